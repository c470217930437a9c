package com.example.haoke.entity;

/**
 * Holds one date value as an unparsed string, null until set.
 */
public class MyOrderClassConDate {
	private String date;

	public void setDate(String date){
		this.date = date;
	}
	public String getDate(){
		return this.date;
	}
}
