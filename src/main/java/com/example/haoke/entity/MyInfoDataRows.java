package com.example.haoke.entity;

public class MyInfoDataRows {
	private String id;
	private String title;
	private String created_time;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCreated_time() { return created_time; }
	public void setCreated_time(String created_time) { this.created_time = created_time; }
}
