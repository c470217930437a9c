package com.example.haoke.entity;

public class MyNotFAllEntity {
	private String Message;
	private int ResultType;
	private MyNotFAllData data;

	public String getMessage() { return Message; }
	public void setMessage(String Message) { this.Message = Message; }
	public int getResultType() { return ResultType; }
	public void setResultType(int ResultType) { this.ResultType = ResultType; }
	public MyNotFAllData getData() { return data; }
	public void setData(MyNotFAllData data) { this.data = data; }
}
