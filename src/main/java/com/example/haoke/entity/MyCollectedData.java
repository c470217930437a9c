package com.example.haoke.entity;

import java.util.List;

/**
 * Pairs a total, kept as a string, with a list of MyCollectedRows; total is set on its own and
 * never derived from the list's size.
 */
public class MyCollectedData {
	private String total;
	private List<MyCollectedRows> rows;

	public void setTotal(String total){
		this.total = total;
	}
	public String getTotal(){
		return this.total;
	}
	public void setRows(List<MyCollectedRows> rows){
		this.rows = rows;
	}
	public List<MyCollectedRows> getRows(){
		return this.rows;
	}
}
