/*
 * Holds a subject id and title as two strings, keeping the field and accessor spelling titile as
 * it stands.
 */
package com.example.haoke.entity;

public class XilieClassZSubjects {
	String subject_id;
	String titile;
	public String getSubject_id() {
		return subject_id;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	public String getTitile() {
		return titile;
	}
	public void setTitile(String titile) {
		this.titile = titile;
	}
	
}
