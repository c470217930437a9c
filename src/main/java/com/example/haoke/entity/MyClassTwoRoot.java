/*
 * Wraps a MyClassTwoData with a Message string and an int ResultType through plain getters and
 * setters; unset, data and Message are null and ResultType is 0.
 */
package com.example.haoke.entity;

public class MyClassTwoRoot {

	private String Message;

	private int ResultType;

	private MyClassTwoData data;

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

	public void setData(MyClassTwoData data) {
		this.data = data;
	}

	public MyClassTwoData getData() {
		return this.data;
	}
}
