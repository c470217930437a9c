package com.example.haoke.entity;

/**
 * Holds an option's content and sort as strings; sort is text, not a number, so callers comparing
 * it must parse it first.
 */
public class MyCollectedOptions {
	private String content;
	private String sort;

	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
	public void setSort(String sort){
		this.sort = sort;
	}
	public String getSort(){
		return this.sort;
	}
}
