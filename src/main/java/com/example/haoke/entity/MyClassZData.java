/*
 * Pairs a MyClassZCount with a MyClassZAppointments through plain getters and setters; both fields
 * are package-private and null until set.
 */
package com.example.haoke.entity;

public class MyClassZData {

	MyClassZCount count;

	MyClassZAppointments appointments;

	public MyClassZCount getCount() {
		return count;
	}

	public void setCount(MyClassZCount count) {
		this.count = count;
	}

	public MyClassZAppointments getAppointments() {
		return appointments;
	}

	public void setAppointments(MyClassZAppointments appointments) {
		this.appointments = appointments;
	}
}
