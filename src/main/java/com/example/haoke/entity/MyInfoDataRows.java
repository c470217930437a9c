package com.example.haoke.entity;

/**
 * Holds an id, title and created_time for one row as strings; created_time is kept as the given
 * text, with no date parsing or format check.
 */
public class MyInfoDataRows {
	private String id;
	private String title;
	private String created_time;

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
	public void setCreated_time(String created_time){
		this.created_time = created_time;
	}
	public String getCreated_time(){
		return this.created_time;
	}
}
