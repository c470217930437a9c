/*
 * Stores one row's content, score and created_time as strings through plain accessors; score and
 * created_time are not parsed, so any text or null is accepted.
 */
package com.example.haoke.entity;

public class MyAccountRows {
	private String content;
	private String score;
	private String created_time;

	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
	public void setScore(String score){
		this.score = score;
	}
	public String getScore(){
		return this.score;
	}
	public void setCreated_time(String created_time){
		this.created_time = created_time;
	}
	public String getCreated_time(){
		return this.created_time;
	}
}
