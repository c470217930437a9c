/*
 * Wraps a MyClassWrongData with a Message string and an int ResultType behind plain accessors;
 * data and Message stay null and ResultType 0 until set.
 */
package com.example.haoke.entity;

public class MyClassWrongRoot {

	private String Message;

	private int ResultType;

	private MyClassWrongData data;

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

	public void setData(MyClassWrongData data) {
		this.data = data;
	}

	public MyClassWrongData getData() {
		return this.data;
	}
}
