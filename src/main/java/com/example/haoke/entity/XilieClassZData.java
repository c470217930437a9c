/*
 * Pairs a list of XilieClassZSubjects with one XilieClassZClasses object. Both fields are
 * package-private, null until set, and stored by reference.
 */
package com.example.haoke.entity;

import java.util.List;

public class XilieClassZData {
	List<XilieClassZSubjects> subjects;
	XilieClassZClasses classes;
	
	public XilieClassZClasses getClasses() {
		return classes;
	}
	public void setClasses(XilieClassZClasses classes) {
		this.classes = classes;
	}
	public List<XilieClassZSubjects> getSubjects() {
		return subjects;
	}
	public void setSubjects(List<XilieClassZSubjects> subjects) {
		this.subjects = subjects;
	}
	
	
	

}
