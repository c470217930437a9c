/*
 * Holds one class application record as eleven private String fields, each with a plain getter and
 * setter and no checks, defaults or conversion. Every value, including counts and times, stays as
 * text. A field reads back null until its setter runs, and afterwards returns exactly what was
 * last stored. XilieClassJsData carries one instance as its class1 field.
 */
package com.example.haoke.entity;

public class XilieClassApplyClass {
	private String id;
	private String content;
	private String teacher_names;
	/**
	 * live_time and deadline are kept exactly as given; no date or time format is parsed or
	 * checked here.
	 */
	private String live_time;
	private String deadline;
	private String grade_names;
	private String subject_names;
	private String lesson_count;
	private String lesson_hour;
	/**
	 * limited_num and application_num are both text, so comparing them needs numeric parsing
	 * first; compared as strings, "9" sorts after "10".
	 */
	private String limited_num;
	private String application_num;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setTeacher_names(String teacher_names) {
		this.teacher_names = teacher_names;
	}
	public String getTeacher_names() {
		return teacher_names;
	}
	public void setLive_time(String live_time) {
		this.live_time = live_time;
	}
	public String getLive_time() {
		return live_time;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setGrade_names(String grade_names) {
		this.grade_names = grade_names;
	}
	public String getGrade_names() {
		return grade_names;
	}
	public void setSubject_names(String subject_names) {
		this.subject_names = subject_names;
	}
	public String getSubject_names() {
		return subject_names;
	}
	public void setLesson_count(String lesson_count) {
		this.lesson_count = lesson_count;
	}
	public String getLesson_count() {
		return lesson_count;
	}
	public void setLesson_hour(String lesson_hour) {
		this.lesson_hour = lesson_hour;
	}
	public String getLesson_hour() {
		return lesson_hour;
	}
	public void setLimited_num(String limited_num) {
		this.limited_num = limited_num;
	}
	public String getLimited_num() {
		return limited_num;
	}
	public void setApplication_num(String application_num) {
		this.application_num = application_num;
	}
	public String getApplication_num() {
		return application_num;
	}
	

}
