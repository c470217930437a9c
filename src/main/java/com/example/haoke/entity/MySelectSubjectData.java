package com.example.haoke.entity;

public class MySelectSubjectData {
	private String subject_id;
	private String title;

	public String getSubject_id() { return subject_id; }
	public void setSubject_id(String subject_id) { this.subject_id = subject_id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
