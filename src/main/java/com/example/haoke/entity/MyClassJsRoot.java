/*
 * Wraps a MyClassJsData with a Message string and an int ResultType through plain accessors;
 * unset, data and Message are null and ResultType is 0.
 */
package com.example.haoke.entity;

public class MyClassJsRoot {

	private MyClassJsData data;

	private String Message;

	private int ResultType;

	public void setData(MyClassJsData data) {
		this.data = data;
	}

	public MyClassJsData getData() {
		return this.data;
	}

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
}
