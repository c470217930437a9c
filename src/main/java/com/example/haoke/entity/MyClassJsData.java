/*
 * Pairs a single MyClassJsClass1 record with a list of MyClassJsIntros; both references stay null
 * until their setters are called.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyClassJsData {

	private MyClassJsClass1 class1;

	private List<MyClassJsIntros> intros;

	public void setClass1(MyClassJsClass1 class1) {
		this.class1 = class1;
	}

	public MyClassJsClass1 getClass1() {
		return this.class1;
	}

	public void setIntros(List<MyClassJsIntros> intros) {
		this.intros = intros;
	}

	public List<MyClassJsIntros> getIntros() {
		return this.intros;
	}
}
