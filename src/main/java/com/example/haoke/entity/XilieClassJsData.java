/*
 * Bundles a list of XilieClassGaiYao intros, one XilieClassApplyClass as class1, and a boolean
 * is_buy that defaults to false; all fields are package-private with plain accessors.
 */
package com.example.haoke.entity;

import java.util.List;

public class XilieClassJsData {
	//is_buy	class	intros
	List<XilieClassGaiYao>intros;
	XilieClassApplyClass class1;
	boolean is_buy;
	public List<XilieClassGaiYao> getIntros() {
		return intros;
	}
	public void setIntros(List<XilieClassGaiYao> intros) {
		this.intros = intros;
	}
	public XilieClassApplyClass getClass1() {
		return class1;
	}
	public void setClass1(XilieClassApplyClass class1) {
		this.class1 = class1;
	}
	public boolean isIs_buy() {
		return is_buy;
	}
	public void setIs_buy(boolean is_buy) {
		this.is_buy = is_buy;
	}
	
	
}
