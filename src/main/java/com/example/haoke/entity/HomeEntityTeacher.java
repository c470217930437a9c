package com.example.haoke.entity;

public class HomeEntityTeacher {
	private String id;
	private String avatar;
	private String name;
	private String grade_name;
	private String subject_name;
	private String teach_year;
	private String teach_count;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getGrade_name() { return grade_name; }
	public void setGrade_name(String grade_name) { this.grade_name = grade_name; }
	public String getSubject_name() { return subject_name; }
	public void setSubject_name(String subject_name) { this.subject_name = subject_name; }
	public String getTeach_year() { return teach_year; }
	public void setTeach_year(String teach_year) { this.teach_year = teach_year; }
	public String getTeach_count() { return teach_count; }
	public void setTeach_count(String teach_count) { this.teach_count = teach_count; }
}
