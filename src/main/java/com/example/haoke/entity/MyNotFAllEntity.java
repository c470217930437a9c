package com.example.haoke.entity;

/**
 * Combines a Message string, an int ResultType that defaults to 0, and a MyNotFAllData payload,
 * the envelope shape also used by MyClassZEntity and MyGTeaData.
 */
public class MyNotFAllEntity {
	private String Message;
	private int ResultType;
	private MyNotFAllData data;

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
	public void setData(MyNotFAllData data){
		this.data = data;
	}
	public MyNotFAllData getData(){
		return this.data;
	}
}
