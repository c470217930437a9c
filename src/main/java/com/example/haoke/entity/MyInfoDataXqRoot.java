/*
 * Carries Message, ResultType and a MyInfoDataXqEntity payload, all through plain accessors;
 * getData returns null until setData runs, so callers null-check before reading the payload.
 */
package com.example.haoke.entity;

public class MyInfoDataXqRoot {
    private String Message;
    private int ResultType;
    private MyInfoDataXqEntity data;

    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getMessage() {
        return this.Message;
    }

    public void setResultType(int ResultType) {
        this.ResultType = ResultType;
    }
    public int getResultType() {
        return this.ResultType;
    }

    public void setData(MyInfoDataXqEntity data) {
        this.data = data;
    }
    public MyInfoDataXqEntity getData() {
        return this.data;
    }

}
