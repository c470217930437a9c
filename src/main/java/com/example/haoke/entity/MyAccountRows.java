package com.example.haoke.entity;

public class MyAccountRows {
	private String content;
	private String score;
	private String created_time;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public String getCreated_time() { return created_time; }
	public void setCreated_time(String created_time) { this.created_time = created_time; }
}
