package com.example.haoke.entity;

import java.util.List;

public class MyGTeaEntity1 {
	private String total;
	private List<MyGTeaEntity2> rows;

	public String getTotal() { return total; }
	public void setTotal(String total) { this.total = total; }
	public List<MyGTeaEntity2> getRows() { return rows; }
	public void setRows(List<MyGTeaEntity2> rows) { this.rows = rows; }
}
