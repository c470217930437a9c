package com.example.haoke.entity;

/**
 * Holds one content string, returned unchanged by its getter.
 */
public class MyClassWrongOptions {
	private String content;

	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
}
