package com.example.haoke.entity;

public class MyInfoDataXqEntity {
	private String title;
	private String created_time;
	private String content;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCreated_time() { return created_time; }
	public void setCreated_time(String created_time) { this.created_time = created_time; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
