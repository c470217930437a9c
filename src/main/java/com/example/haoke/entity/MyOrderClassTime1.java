package com.example.haoke.entity;

/**
 * Holds one time value as a string, shaped like MyOrderClassTime0.
 */
public class MyOrderClassTime1 {
	private String time;

	public void setTime(String time){
		this.time = time;
	}
	public String getTime(){
		return this.time;
	}
}
