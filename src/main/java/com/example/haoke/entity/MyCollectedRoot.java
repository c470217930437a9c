/*
 * Top-level holder pairing Message and ResultType with a MyCollectedData payload and two lists,
 * subjects and question_type, each kept by reference through plain accessors. Lists and data never
 * set read back as null rather than empty, and ResultType reads back as 0, so callers null-check
 * before iterating.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyCollectedRoot {
    private String Message;
    private int ResultType;
    private List<MyCollectedSubjects> subjects;
    private List<MyCollectedQuestion_type> question_type;
    private MyCollectedData data;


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

    public void setData(MyCollectedData data) {
        this.data = data;
    }
    public MyCollectedData getData() {
        return this.data;
    }

    public List<MyCollectedSubjects> getSubjects() {
        return subjects;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getSubjects.
     */
    public void setSubjects(List<MyCollectedSubjects> subjects) {
        this.subjects = subjects;
    }

    public List<MyCollectedQuestion_type> getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(List<MyCollectedQuestion_type> question_type) {
        this.question_type = question_type;
    }
}
