package com.example.haoke.entity;

public class MyCollectedQuestion_type {
	private String title;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
