/*
 * Holds a single score value as an unparsed string, null until set.
 */
package com.example.haoke.entity;

public class MyAccountUser {
	private String score;

	public void setScore(String score){
		this.score = score;
	}
	public String getScore(){
		return this.score;
	}
}
