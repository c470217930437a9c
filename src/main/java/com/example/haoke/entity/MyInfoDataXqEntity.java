package com.example.haoke.entity;

/**
 * Holds a title, created_time and content as strings through plain accessors; it shares the title
 * and created_time pair of MyInfoDataRows but has no id.
 */
public class MyInfoDataXqEntity {
	private String title;
	private String created_time;
	private String content;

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
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
}
