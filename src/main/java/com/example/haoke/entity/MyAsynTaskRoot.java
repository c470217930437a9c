/*
 * Holds a reply envelope of a Message string, an int ResultType and a data string; ResultType
 * reads 0 until setResultType is called.
 */
package com.example.haoke.entity;

public class MyAsynTaskRoot {
	private String Message;
	private int ResultType;
	private String data;

	public void setMessage(String Message){
		this.Message = Message;
	}
	public String getMessage(){
		return this.Message;
	}
	public void setResultType(int ResultType){
		this.ResultType = ResultType;
	}
	public int getResultType(){
		return this.ResultType;
	}
	public void setData(String data){
		this.data = data;
	}
	public String getData(){
		return this.data;
	}
}
