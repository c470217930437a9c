package com.example.haoke.entity;

import java.util.List;

/**
 * Pairs a string total with a list of MyGTeaEntity2 rows; the two are set separately and never
 * checked against each other.
 */
public class MyGTeaEntity1 {
	private String total;
	private List<MyGTeaEntity2> rows;

	public void setTotal(String total){
		this.total = total;
	}
	public String getTotal(){
		return this.total;
	}
	public void setRows(List<MyGTeaEntity2> rows){
		this.rows = rows;
	}
	public List<MyGTeaEntity2> getRows(){
		return this.rows;
	}
}
