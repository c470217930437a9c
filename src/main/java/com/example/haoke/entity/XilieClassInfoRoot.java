/*
 * Wraps one XilieClassInfoData payload with a message and an int result code; until set, data and
 * Message are null and ResultType is 0.
 */
package com.example.haoke.entity;

public class XilieClassInfoRoot {
	private XilieClassInfoData data;
	private String Message;
	private int ResultType;
	public void setData(XilieClassInfoData data) {
		this.data = data;
	}
	public XilieClassInfoData getData() {
		return data;
	}
	public void setMessage(String Message) {
		this.Message = Message;
	}
	public String getMessage() {
		return Message;
	}
	public void setResultType(int ResultType) {
		this.ResultType = ResultType;
	}
	public int getResultType() {
		return ResultType;
	}
	

}
