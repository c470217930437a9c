/*
 * Wraps a list of MyNotFAllLessons in a package-private field; getLessons returns null until set.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyNotFAllData {
    List<MyNotFAllLessons> lessons;

    public List<MyNotFAllLessons> getLessons() {
        return lessons;
    }

    public void setLessons(List<MyNotFAllLessons> lessons) {
        this.lessons = lessons;
    }
}
