package com.example.haoke.entity;

import java.util.List;

public class MyCollectedData {
	private String total;
	private List<MyCollectedRows> rows;

	public String getTotal() { return total; }
	public void setTotal(String total) { this.total = total; }
	public List<MyCollectedRows> getRows() { return rows; }
	public void setRows(List<MyCollectedRows> rows) { this.rows = rows; }
}
