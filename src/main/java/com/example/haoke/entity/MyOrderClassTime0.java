package com.example.haoke.entity;

public class MyOrderClassTime0 {
	private String time;

	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
