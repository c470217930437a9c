package com.example.haoke.entity;

/**
 * Wraps a MyTeacher payload with a Message string and an int ResultType, the same three-field
 * envelope as MyGTeaData; ResultType reads 0 until set.
 */
public class MyTeacherData {
	private String Message;
	private int ResultType;
	private MyTeacher data;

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
	public void setData(MyTeacher data){
		this.data = data;
	}
	public MyTeacher getData(){
		return this.data;
	}
}
