package com.example.haoke.entity;

public class MyGTeaData {
	private String Message;
	private int ResultType;
	private MyGTeaEntity data;

	public String getMessage() { return Message; }
	public void setMessage(String Message) { this.Message = Message; }
	public int getResultType() { return ResultType; }
	public void setResultType(int ResultType) { this.ResultType = ResultType; }
	public MyGTeaEntity getData() { return data; }
	public void setData(MyGTeaEntity data) { this.data = data; }
}
