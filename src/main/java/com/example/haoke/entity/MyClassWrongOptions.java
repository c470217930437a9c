package com.example.haoke.entity;

public class MyClassWrongOptions {
	private String content;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
