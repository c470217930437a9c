/*
 * Wraps a MyJifenData payload with Message and ResultType; on an instance whose setters were never
 * called, getResultType reads 0 and getData reads null.
 */
package com.example.haoke.entity;

public class MyJiFenRoot {
    private String Message;
    private int ResultType;
    private MyJifenData data;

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

    public void setData(MyJifenData data) {
        this.data = data;
    }
    public MyJifenData getData() {
        return this.data;
    }
}
