/*
 * Holds two int counters, count_in and count_over, with plain accessors; both read 0 until set.
 */
package com.example.haoke.entity;

public class MyClassZCount {

	int count_in;

	int count_over;

	public int getCount_in() {
		return count_in;
	}

	public void setCount_in(int count_in) {
		this.count_in = count_in;
	}

	public int getCount_over() {
		return count_over;
	}

	public void setCount_over(int count_over) {
		this.count_over = count_over;
	}
}
