package com.example.haoke.entity;

public class XilieClassZEntity {
	private String Message;
	private int ResultType;
	private XilieClassZData data;

	public String getMessage() { return Message; }
	public void setMessage(String Message) { this.Message = Message; }
	public int getResultType() { return ResultType; }
	public void setResultType(int ResultType) { this.ResultType = ResultType; }
	public XilieClassZData getData() { return data; }
	public void setData(XilieClassZData data) { this.data = data; }
}
