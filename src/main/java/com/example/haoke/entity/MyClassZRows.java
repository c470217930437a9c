/*
 * Holds one class session row as plain mutable state: identifiers, display text, image path,
 * lesson figures, media type code, remark, creation time, teacher name, and the session's date,
 * begin and end times, status and course type. Each getter and setter pair stores and returns its
 * value unchanged with no validation, so null or any string is kept as given. Fields never set
 * read back as null, except course_type, which reads back as 0, outside the 1 to 3 range its
 * comment lists.
 */
package com.example.haoke.entity;

import java.io.Serializable;

/**
 * Implements Serializable and has only String and int fields, so a whole instance can go through
 * Java object serialization without custom handling.
 */
public class MyClassZRows implements Serializable{
    private String class_date;//"class_date": "2016-09-30",
    /**
     * Begin and end times are separate raw strings; nothing here checks that the begin time comes
     * before the end time or that either has the two-digit hour and minute shape of the samples.
     */
    private String class_begin_time;//"class_begin_time": "09:34",
    private String class_end_time;//"class_end_time": "11:36",
    /**
     * class_status is a String while course_type is an int, so callers compare the status as text,
     * e.g. "1".equals(getClass_status()), not with ==.
     */
    private String class_status;//"class_status": "1",
    private int course_type;//课程类别：1-单人课，2-小班课，3-大班课',

    private String id;//"id": "59f72a5e-86d4-11e6-94d6-00163e006f45",
    private String series_class_id;//"class_id": "ccf71005-8626-11e6-94d6-00163e006f45",
    private String content;//"title": "《光的直线传播》规律的探究",
    private String img_url;//": "/public/upload/live/1/20160916171651.jpg",
    /**
     * lesson_count and lesson_hour are strings, so arithmetic on them needs parsing first, and
     * Integer.parseInt throws on null or non-numeric text.
     */
    private String lesson_count;//": 10,
    private String lesson_hour;//": 10,
    /**
     * type is a String code, so matching it against a code such as 4 means comparing with the text
     * "4".
     */
    private String type;//  直播 1视频  0 ppt  2 pdf  3图片  4直播回放 5音频 6视频回放 7音频回放 8 pdf回放 9文档 10文档回放 11图片回放',
    private String remark;//课时备注',
    private String created_time;//创建时间
    private String teacher_name;//老师姓名

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return this.id;
    }

    public void setSeries_class_id(String series_class_id) {
        this.series_class_id = series_class_id;
    }
    public String getSeries_class_id() {
        return this.series_class_id;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return this.content;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public String getImg_url() {
        return this.img_url;
    }

    public void setLesson_count(String lesson_count) {
        this.lesson_count = lesson_count;
    }
    public String getLesson_count() {
        return this.lesson_count;
    }

    public void setLesson_hour(String lesson_hour) {
        this.lesson_hour = lesson_hour;
    }
    public String getLesson_hour() {
        return this.lesson_hour;
    }

    public void setClass_date(String class_date) {
        this.class_date = class_date;
    }
    public String getClass_date() {
        return this.class_date;
    }

    public void setClass_begin_time(String class_begin_time) {
        this.class_begin_time = class_begin_time;
    }
    public String getClass_begin_time() {
        return this.class_begin_time;
    }

    public void setClass_end_time(String class_end_time) {
        this.class_end_time = class_end_time;
    }
    public String getClass_end_time() {
        return this.class_end_time;
    }

    public void setClass_status(String class_status) {
        this.class_status = class_status;
    }
    public String getClass_status() {
        return this.class_status;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }
    public int getCourse_type() {
        return this.course_type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return this.type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getRemark() {
        return this.remark;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }
}
