/*
 * Pairs a subject_id with its titile text through getters and setters that pass values through
 * unchanged; both read back null until set.
 */
package com.example.haoke.entity;

public class MyCollectedSubjects {
    private String subject_id;
    private String titile;

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
    public String getSubject_id() {
        return this.subject_id;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }
    public String getTitile() {
        return this.titile;
    }
}
