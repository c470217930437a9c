package com.example.haoke.entity;

public class MyClassZEntity {
	private String Message;
	private int ResultType;
	private MyClassZData data;

	public String getMessage() { return Message; }
	public void setMessage(String Message) { this.Message = Message; }
	public int getResultType() { return ResultType; }
	public void setResultType(int ResultType) { this.ResultType = ResultType; }
	public MyClassZData getData() { return data; }
	public void setData(MyClassZData data) { this.data = data; }
}
