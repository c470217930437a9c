package com.example.haoke.entity;

/**
 * Holds an id and title pair as strings; the setters accept null and any text.
 */
public class MySelectClassData {
	private String id;
	private String title;

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
}
