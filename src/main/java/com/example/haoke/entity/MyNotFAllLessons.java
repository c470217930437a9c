/*
 * Describes one lesson entry as twelve String fields covering ids, title, sort, date, begin and
 * end times, teacher id and name, and two status values, each behind a pass-through getter and
 * setter. It implements Serializable and holds only Strings, so a whole instance can be serialized
 * without custom handling.
 */
package com.example.haoke.entity;

import java.io.Serializable;

public class MyNotFAllLessons implements Serializable {
    /**
     * Fields carry no access modifier, so code in com.example.haoke.entity can change them without
     * going through the setters.
     */
    String id;
    String appointment_series_class_user_id;//报名表id
    String series_class_lesson_id;//课程id
    /**
     * status and lesson_status are distinct fields; setting one never touches the other, so a
     * caller reading a status must choose which one it means.
     */
    String status;
    String title;//课程title
    /**
     * sort is a String, so ordering lessons by it compares text: "10" sorts before "9" unless the
     * values are parsed as numbers first.
     */
    String sort;
    String class_date;
    /**
     * Begin and end times are raw strings with no check that the end follows the begin.
     */
    String class_begin_time;
    String class_end_time;
    String teacher_id;

    String lesson_status;
    String teacher_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppointment_series_class_user_id() {
        return appointment_series_class_user_id;
    }

    public void setAppointment_series_class_user_id(String appointment_series_class_user_id) {
        this.appointment_series_class_user_id = appointment_series_class_user_id;
    }

    public String getSeries_class_lesson_id() {
        return series_class_lesson_id;
    }

    public void setSeries_class_lesson_id(String series_class_lesson_id) {
        this.series_class_lesson_id = series_class_lesson_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }


    public String getClass_date() {
        return class_date;
    }

    public void setClass_date(String class_date) {
        this.class_date = class_date;
    }

    public String getClass_begin_time() {
        return class_begin_time;
    }

    public void setClass_begin_time(String class_begin_time) {
        this.class_begin_time = class_begin_time;
    }

    public String getClass_end_time() {
        return class_end_time;
    }

    public void setClass_end_time(String class_end_time) {
        this.class_end_time = class_end_time;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getLesson_status() {
        return lesson_status;
    }

    public void setLesson_status(String lesson_status) {
        this.lesson_status = lesson_status;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }
}
