package com.example.haoke.entity;

public class MyTeacherData {
	private String Message;
	private int ResultType;
	private MyTeacher data;

	public String getMessage() { return Message; }
	public void setMessage(String Message) { this.Message = Message; }
	public int getResultType() { return ResultType; }
	public void setResultType(int ResultType) { this.ResultType = ResultType; }
	public MyTeacher getData() { return data; }
	public void setData(MyTeacher data) { this.data = data; }
}
