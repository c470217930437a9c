package com.example.haoke.entity;

/**
 * Holds a subject_id and title as strings; unlike MySelectClassData, its key field is subject_id
 * rather than id.
 */
public class MySelectSubjectData {
	private String subject_id;
	private String title;

	public void setSubject_id(String subject_id){
		this.subject_id = subject_id;
	}
	public String getSubject_id(){
		return this.subject_id;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
}
