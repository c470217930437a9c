package com.example.haoke.entity;

public class MyAsynTaskRoot {
	private String Message;
	private int ResultType;
	private String data;

	public String getMessage() { return Message; }
	public void setMessage(String Message) { this.Message = Message; }
	public int getResultType() { return ResultType; }
	public void setResultType(int ResultType) { this.ResultType = ResultType; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
}
