package com.example.haoke.entity;

/**
 * Holds a single title string, null until setTitle is called.
 */
public class MyCollectedQuestion_type {
	private String title;

	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
}
