/*
 * Its data is a list of MySelectClassData beside Message and ResultType; the list is stored by
 * reference, and unset data reads null, not an empty list.
 */
package com.example.haoke.entity;

import java.util.List;

public class MySelectClassRoot {
    private String Message;
    private int ResultType;
    private List<MySelectClassData> data;

    public void setData(List<MySelectClassData> data) {
        this.data = data;
    }
    public List<MySelectClassData> getData() {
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
