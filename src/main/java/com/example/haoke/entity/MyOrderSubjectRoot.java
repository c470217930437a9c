/*
 * Its data is a list of MyOrderSubjetData rather than a single object, alongside Message and
 * ResultType; setData stores the list reference itself, so later edits to the caller's list show
 * through getData.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyOrderSubjectRoot {
    private String Message;
    private int ResultType;
    private List<MyOrderSubjetData> data;

    public void setData(List<MyOrderSubjetData> data) {
        this.data = data;
    }
    public List<MyOrderSubjetData> getData() {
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
