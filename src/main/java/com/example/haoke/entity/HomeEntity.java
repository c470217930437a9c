/*
 * Holds two lists, HomeEntityClass items and HomeEntityTeacher items, behind plain getters and
 * setters; both fields are package-private and stay null until set.
 */
package com.example.haoke.entity;

import java.util.List;

public class HomeEntity
{

	List<HomeEntityClass> classes;
	List<HomeEntityTeacher> teachers;

	public List<HomeEntityClass> getClasses()
	{
		return classes;
	}

	public void setClasses(List<HomeEntityClass> classes)
	{
		this.classes = classes;
	}

	public List<HomeEntityTeacher> getTeachers()
	{
		return teachers;
	}

	public void setTeachers(List<HomeEntityTeacher> teachers)
	{
		this.teachers = teachers;
	}

}
