/*
 * Simplest holder here: ResultType, Message and a user kept as a plain String rather than a nested
 * object, so any structure inside user must be parsed by the caller.
 */
package com.example.haoke.entity;

public class Root {
    private int ResultType;
    private String Message;
    private String user;

    public void setResultType(int ResultType) {
        this.ResultType = ResultType;
    }
    public int getResultType() {
        return this.ResultType;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getMessage() {
        return this.Message;
    }

    public void setUser(String user) {
        this.user = user;
    }
    public String getUser() {
        return this.user;
    }
}
