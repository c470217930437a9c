/*
 * A flat record of nine String fields with one getter and setter each; counts, hours and times are
 * all kept as Strings, so callers must parse them before any arithmetic or comparison.
 */
package com.example.haoke.entity;

public class MyClassJsClass1 {

	private String id;

	private String content;

	/**
	 * A single String despite the plural name; no splitting into separate names happens here.
	 */
	private String teacher_names;

	/**
	 * live_time and deadline are opaque Strings; no date format is checked or enforced here.
	 */
	private String live_time;

	private String deadline;

	private String grade_names;

	private String subject_names;

	/**
	 * A String, so a numeric count must be parsed by the caller; a missing value stays null rather
	 * than 0.
	 */
	private String lesson_count;

	private String lesson_hour;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setTeacher_names(String teacher_names) {
		this.teacher_names = teacher_names;
	}

	public String getTeacher_names() {
		return this.teacher_names;
	}

	public void setLive_time(String live_time) {
		this.live_time = live_time;
	}

	public String getLive_time() {
		return this.live_time;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getDeadline() {
		return this.deadline;
	}

	public void setGrade_names(String grade_names) {
		this.grade_names = grade_names;
	}

	public String getGrade_names() {
		return this.grade_names;
	}

	public void setSubject_names(String subject_names) {
		this.subject_names = subject_names;
	}

	public String getSubject_names() {
		return this.subject_names;
	}

	public void setLesson_count(String lesson_count) {
		this.lesson_count = lesson_count;
	}

	public String getLesson_count() {
		return this.lesson_count;
	}

	public void setLesson_hour(String lesson_hour) {
		this.lesson_hour = lesson_hour;
	}

	public String getLesson_hour() {
		return this.lesson_hour;
	}
}
