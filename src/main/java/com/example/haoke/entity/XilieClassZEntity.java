package com.example.haoke.entity;

/**
 * Combines a Message string, an int ResultType defaulting to 0, and an XilieClassZData payload,
 * the same envelope shape as MyClassZEntity.
 */
public class XilieClassZEntity {
	private String Message;
	private int ResultType;
	private XilieClassZData data;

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
	public void setData(XilieClassZData data){
		this.data = data;
	}
	public XilieClassZData getData(){
		return this.data;
	}
}
