/*
 * Wraps a MyFriendData payload with Message and ResultType; until the setters run, getData returns
 * null and getResultType returns 0, indistinguishable from a real ResultType of 0.
 */
package com.example.haoke.entity;

public class MyFriendRoot {
    private String Message;
    private int ResultType;
    private MyFriendData data;

    public void setData(MyFriendData data) {
        this.data = data;
    }
    public MyFriendData getData() {
        return this.data;
    }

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
}
