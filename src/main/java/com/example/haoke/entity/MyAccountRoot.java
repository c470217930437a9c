/*
 * Carries a Message string, an int ResultType, a MyAccountUser and a MyAccountScores behind plain
 * accessors; the capitalized field names match their accessor names, unset objects stay null and
 * ResultType defaults to 0.
 */
package com.example.haoke.entity;

public class MyAccountRoot {

	private String Message;
	
	private int ResultType;
	
	private MyAccountUser user;
	
	private MyAccountScores scores;

	
	
	public void setMessage(String Message){
		this.Message = Message;
	}
	public String getMessage(){
		return this.Message;
	}
	
	public void setResultType(int ResultType){
		this.ResultType = ResultType;
	}
	public int getResultType(){
		return this.ResultType;
	}
	
	public void setUser(MyAccountUser user){
		this.user = user;
	}
	public MyAccountUser getUser(){
		return this.user;
	}
	
	public void setScores(MyAccountScores scores){
		this.scores = scores;
	}
	public MyAccountScores getScores(){
		return this.scores;
	}
}
