/*
 * Pairs a list of MyAccountRows with a total held as a String, not a number; both stay null until
 * set.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyAccountScores {

	private List<MyAccountRows> rows;
	
	private String total;

	
	
	public void setRows(List<MyAccountRows> rows){
		this.rows = rows;
	}
	public List<MyAccountRows> getRows(){
		return this.rows;
	}
	
	public void setTotal(String total){
		this.total = total;
	}
	public String getTotal(){
		return this.total;
	}
}
