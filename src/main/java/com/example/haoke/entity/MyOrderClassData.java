/*
 * Holds three independent lists, date, time0 and time1, each with its own element type, stored by
 * reference and read back null until set; nothing here keeps their lengths in step.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyOrderClassData {
    private List<MyOrderClassConDate> date;
    private List<MyOrderClassTime0> time0;
    private List<MyOrderClassTime1> time1;

    public void setDate(List<MyOrderClassConDate> date) {
        this.date = date;
    }
    public List<MyOrderClassConDate> getDate() {
        return this.date;
    }

    public void setTime0(List<MyOrderClassTime0> time0) {
        this.time0 = time0;
    }
    public List<MyOrderClassTime0> getTime0() {
        return this.time0;
    }

    public void setTime1(List<MyOrderClassTime1> time1) {
        this.time1 = time1;
    }
    public List<MyOrderClassTime1> getTime1() {
        return this.time1;
    }
}
