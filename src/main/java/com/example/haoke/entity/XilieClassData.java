/*
 * Groups one XilieClassApClass1 with a list of XilieClassLessons. Both package-private fields stay
 * null until set, and the list is stored by reference.
 */
package com.example.haoke.entity;

import java.util.List;

public class XilieClassData {
	XilieClassApClass1 class1;
	List<XilieClassLessons> lessons;
	public XilieClassApClass1 getClass1() {
		return class1;
	}
	
	public void setClass1(XilieClassApClass1 class1) {
		this.class1 = class1;
	}

	public List<XilieClassLessons> getLessons() {
		return lessons;
	}

	public void setLessons(List<XilieClassLessons> lessons) {
		this.lessons = lessons;
	}

	
}
