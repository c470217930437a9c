package com.example.haoke.entity;

public class MyOrderClassConDate {
	private String date;

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
}
