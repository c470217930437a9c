/*
 * Wraps one MyTeacherEntity in a package-private field that stays null until set.
 */
package com.example.haoke.entity;

public class MyTeacher {
    MyTeacherEntity teacher;


    public MyTeacherEntity getTeacher() {
        return teacher;
    }

    public void setTeacher(MyTeacherEntity teacher) {
        this.teacher = teacher;
    }
}
