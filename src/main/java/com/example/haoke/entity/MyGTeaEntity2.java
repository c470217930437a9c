/*
 * Carries nine string fields, id, name, avatar, teach_year, motto, grade_name, teach_count,
 * subject_name and img_url, each behind a getter and setter that pass values through unchanged and
 * read back null until set.
 */
package com.example.haoke.entity;

public class MyGTeaEntity2 {
    /**
     * Fields have no access modifier, so any class in com.example.haoke.entity can read and write
     * them without the accessors.
     */
    String id;
    String name;
    /**
     * avatar and img_url are two separate image strings; nothing here falls back from one to the
     * other when one is null.
     */
    String avatar;
    /**
     * teach_year and teach_count are strings, so numeric use needs parsing, and Integer.parseInt
     * throws on null or non-numeric text.
     */
    String teach_year;
    String motto;
    String grade_name;
    String teach_count;
    String subject_name;
    String img_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTeach_year() {
        return teach_year;
    }

    public void setTeach_year(String teach_year) {
        this.teach_year = teach_year;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getTeach_count() {
        return teach_count;
    }

    public void setTeach_count(String teach_count) {
        this.teach_count = teach_count;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
