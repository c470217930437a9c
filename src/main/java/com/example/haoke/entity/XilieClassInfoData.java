/*
 * Holds the detail of one class as text fields plus an int purchase flag, with plain getters and
 * setters and no checks. Date, begin time and end time are three separate strings, so any display
 * or comparison must join or parse them itself. XilieClassInfoRoot carries one instance as its
 * data field.
 */
package com.example.haoke.entity;

public class XilieClassInfoData {

	private String id;
	private String class_date;
	private String class_begin_time;
	private String class_end_time;
	private String application_num;
	/**
	 * Both seat counts are strings, so a full-class check must parse them before comparing.
	 */
	private String limited_num;
	private String deadline;
	private String content;
	private String teachers;
	private String grade_names;
	private String lesson_count;
	/**
	 * price and lesson_count are text; arithmetic on them needs parsing, and null means the setter
	 * never ran.
	 */
	private String price;
	private String myscore;
	/**
	 * is_buy is an int here, defaulting to 0 when never set, whereas XilieClassJsData keeps a flag
	 * of the same name as a boolean.
	 */
	private int is_buy;
	
	
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setClass_date(String class_date) {
		this.class_date = class_date;
	}
	public String getClass_date() {
		return class_date;
	}
	public void setClass_begin_time(String class_begin_time) {
		this.class_begin_time = class_begin_time;
	}
	public String getClass_begin_time() {
		return class_begin_time;
	}
	public void setClass_end_time(String class_end_time) {
		this.class_end_time = class_end_time;
	}
	public String getClass_end_time() {
		return class_end_time;
	}
	public void setApplication_num(String application_num) {
		this.application_num = application_num;
	}
	public String getApplication_num() {
		return application_num;
	}
	public void setLimited_num(String limited_num) {
		this.limited_num = limited_num;
	}
	public String getLimited_num() {
		return limited_num;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setTeachers(String teachers) {
		this.teachers = teachers;
	}
	public String getTeachers() {
		return teachers;
	}
	public void setGrade_names(String grade_names) {
		this.grade_names = grade_names;
	}
	public String getGrade_names() {
		return grade_names;
	}
	public void setLesson_count(String lesson_count) {
		this.lesson_count = lesson_count;
	}
	public String getLesson_count() {
		return lesson_count;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setMyscore(String myscore) {
		this.myscore = myscore;
	}
	public String getMyscore() {
		return myscore;
	}
	public void setIs_buy(int is_buy) {
		this.is_buy = is_buy;
	}
	public int getIs_buy() {
		return is_buy;
	}
	
	
}
