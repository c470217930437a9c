package com.example.haoke.entity;

/**
 * Wraps a MyGTeaEntity payload with a Message string and an int ResultType, the same envelope as
 * MyAsynTaskRoot; ResultType is 0 until set.
 */
public class MyGTeaData {
	private String Message;
	private int ResultType;
	private MyGTeaEntity data;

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
	public void setData(MyGTeaEntity data){
		this.data = data;
	}
	public MyGTeaEntity getData(){
		return this.data;
	}
}
