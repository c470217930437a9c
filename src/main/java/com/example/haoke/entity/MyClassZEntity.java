package com.example.haoke.entity;

/**
 * Pairs a Message string and an int ResultType, which defaults to 0, with a MyClassZData payload;
 * the envelope has the shape of MyAsynTaskRoot but a typed data field.
 */
public class MyClassZEntity {
	private String Message;
	private int ResultType;
	private MyClassZData data;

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
	public void setData(MyClassZData data){
		this.data = data;
	}
	public MyClassZData getData(){
		return this.data;
	}
}
