package com.example.haoke.entity;

/**
 * Holds eight string fields for one lesson entry, from sort and title to class_date and the begin
 * and end times, all through plain accessors. Nothing is parsed or cross-checked.
 */
public class XilieClassLessons {
	/**
	 * sort is text, so ordering by it needs parsing; compared as strings, "10" comes before "2".
	 */
	private String sort;
	private String title;
	private String teacher_name;
	private String status;
	private String intro;
	private String class_date;
	/**
	 * Begin and end times are separate strings; nothing here ensures the end follows the begin or
	 * that either matches class_date.
	 */
	private String class_begin_time;
	private String class_end_time;

	public void setSort(String sort){
		this.sort = sort;
	}
	public String getSort(){
		return this.sort;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
	public void setTeacher_name(String teacher_name){
		this.teacher_name = teacher_name;
	}
	public String getTeacher_name(){
		return this.teacher_name;
	}
	public void setStatus(String status){
		this.status = status;
	}
	public String getStatus(){
		return this.status;
	}
	public void setIntro(String intro){
		this.intro = intro;
	}
	public String getIntro(){
		return this.intro;
	}
	public void setClass_date(String class_date){
		this.class_date = class_date;
	}
	public String getClass_date(){
		return this.class_date;
	}
	public void setClass_begin_time(String class_begin_time){
		this.class_begin_time = class_begin_time;
	}
	public String getClass_begin_time(){
		return this.class_begin_time;
	}
	public void setClass_end_time(String class_end_time){
		this.class_end_time = class_end_time;
	}
	public String getClass_end_time(){
		return this.class_end_time;
	}
}
