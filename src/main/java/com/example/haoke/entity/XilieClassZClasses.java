package com.example.haoke.entity;

import java.util.List;

/**
 * Wraps a list of XilieClassZRows, storing the caller's list reference as given.
 */
public class XilieClassZClasses {
	private List<XilieClassZRows> rows;

	public void setRows(List<XilieClassZRows> rows){
		this.rows = rows;
	}
	public List<XilieClassZRows> getRows(){
		return this.rows;
	}
}
