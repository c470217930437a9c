package com.example.haoke.entity;

import java.util.List;

/**
 * Wraps a list of MyClassZRows; the setter keeps the caller's list reference rather than a copy.
 */
public class MyClassZAppointments {
	private List<MyClassZRows> rows;

	public void setRows(List<MyClassZRows> rows){
		this.rows = rows;
	}
	public List<MyClassZRows> getRows(){
		return this.rows;
	}
}
