/*
 * Wraps a MySecondJiguoData payload with Message and ResultType; getData is null until set, so
 * reading counts through it needs a null check first.
 */
package com.example.haoke.entity;

public class MySecondJiguoEntity {
    private String Message;
    private int ResultType;
    private MySecondJiguoData data;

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

    public void setData(MySecondJiguoData data) {
        this.data = data;
    }
    public MySecondJiguoData getData() {
        return this.data;
    }
}
