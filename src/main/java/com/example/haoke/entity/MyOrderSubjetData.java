package com.example.haoke.entity;

/**
 * Holds an id and content pair as strings, each stored and returned unchanged.
 */
public class MyOrderSubjetData {
	private String id;
	private String content;

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
}
