package com.example.haoke.entity;

public class MyCollectedOptions {
	private String content;
	private String sort;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getSort() { return sort; }
	public void setSort(String sort) { this.sort = sort; }
}
