/*
 * Holds a reply with Message and ResultType, matching the sample keys, plus a liveClassroomId and
 * an int live_status, all through plain accessors. It implements Serializable and has only String
 * and int fields, so an instance can go through Java object serialization as it stands.
 */
package com.example.haoke.entity;

import java.io.Serializable;

public class MyLookVedioRoot implements Serializable{
    private String Message;//"Message": "Resource created",
    private int ResultType;//"ResultType": 0
    private String liveClassroomId;//"liveClassroomId": "cb5de161-86d7-11e6-94d6-00163e006f45",
    /**
     * live_status is an int, so an instance where it was never set reports 0, the same value a
     * real status of 0 would give.
     */
    private int live_status;
    private String p;


    public void setResultType(int ResultType) {
        this.ResultType = ResultType;
    }
    public int getResultType() {
        return this.ResultType;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }
    public int getLive_status() {
        return this.live_status;
    }

    public void setLiveClassroomId(String liveClassroomId) {
        this.liveClassroomId = liveClassroomId;
    }
    public String getLiveClassroomId() {
        return this.liveClassroomId;
    }

    public void setP(String p) {
        this.p = p;
    }
    public String getP() {
        return this.p;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getMessage() {
        return this.Message;
    }
}
