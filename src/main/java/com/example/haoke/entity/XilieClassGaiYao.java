package com.example.haoke.entity;

/**
 * Holds a title and content pair as strings, each stored and returned unchanged, null until set.
 */
public class XilieClassGaiYao {
	private String title;
	private String content;

	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
}
