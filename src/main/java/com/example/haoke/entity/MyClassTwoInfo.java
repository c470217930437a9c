/*
 * Holds three Strings, an id, a class_status and a teacher_id, with plain accessors; the status is
 * kept as text, so any comparison is left to callers.
 */
package com.example.haoke.entity;

public class MyClassTwoInfo {

	private String id;

	private String class_status;

	private String teacher_id;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setClass_status(String class_status) {
		this.class_status = class_status;
	}

	public String getClass_status() {
		return this.class_status;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
}
