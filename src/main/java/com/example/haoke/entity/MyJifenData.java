/*
 * Holds class_period and score as ints but user_score as a String, so the two scores differ in
 * type: an unset score reads 0 while an unset user_score reads null.
 */
package com.example.haoke.entity;

public class MyJifenData {
    private int class_period;
    private int score;
    private String user_score;

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }
    public String getUser_score() {
        return this.user_score;
    }

    public void setScore(int score) {
        this.score = score;
    }
    public int getScore() {
        return this.score;
    }

    public void setClass_period(int class_period) {
        this.class_period = class_period;
    }
    public int getClass_period() {
        return this.class_period;
    }
}
