/*
 * Wraps a MyActivityInfoData with a Message string and an int ResultType behind plain getters and
 * setters; data and Message stay null and ResultType 0 until set.
 */
package com.example.haoke.entity;

public class MyActivityInfoRoot {

	private String Message;

	private int ResultType;

	private MyActivityInfoData data;

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public String getMessage() {
		return this.Message;
	}

	public void setResultType(int ResultType) {
		this.ResultType = ResultType;
	}

	public int getResultType() {
		return this.ResultType;
	}

	public void setData(MyActivityInfoData data) {
		this.data = data;
	}

	public MyActivityInfoData getData() {
		return this.data;
	}
}
