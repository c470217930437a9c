/*
 * Carries Message, ResultType and a MyInfoDataEntity payload through plain accessors, the same
 * shape as MyInfoDataXqRoot except for the payload type. Until set, ResultType is 0 and data is
 * null.
 */
package com.example.haoke.entity;

public class MyInfoDataRoot {
    private String Message;
    private int ResultType;
    private MyInfoDataEntity data;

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

    public void setData(MyInfoDataEntity data) {
        this.data = data;
    }
    public MyInfoDataEntity getData() {
        return this.data;
    }
}
