/*
 * Same shape as MySelectClassRoot, but the data list holds MySelectSubjectData; unset data reads
 * null, so iterating getData without a null check throws NullPointerException on an unfilled
 * instance.
 */
package com.example.haoke.entity;

import java.util.List;

public class MySelectSubjectRoot {
    private String Message;
    private int ResultType;
    private List<MySelectSubjectData> data;

    public void setData(List<MySelectSubjectData> data) {
        this.data = data;
    }
    public List<MySelectSubjectData> getData() {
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
