/*
 * Pairs Message and ResultType with a single MyOrderClassData object; a null from getData means
 * setData was never called or was given null.
 */
package com.example.haoke.entity;

public class MyOrderClassRoot {
    private String Message;
    private int ResultType;
    private MyOrderClassData data;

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

    public void setData(MyOrderClassData data) {
        this.data = data;
    }
    public MyOrderClassData getData() {
        return this.data;
    }
}
