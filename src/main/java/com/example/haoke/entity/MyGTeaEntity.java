/*
 * Combines a list of MyGTeaEntity4 subject entries with one MyGTeaEntity1 value named teachers.
 * Both fields are package-private, so same-package code can bypass the accessors.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyGTeaEntity {
    List<MyGTeaEntity4> subjects;
    MyGTeaEntity1 teachers;


    public List<MyGTeaEntity4> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<MyGTeaEntity4> subjects) {
        this.subjects = subjects;
    }

    public MyGTeaEntity1 getTeachers() {
        return teachers;
    }

    public void setTeachers(MyGTeaEntity1 teachers) {
        this.teachers = teachers;
    }
}
