/*
 * Holds four lists, correct, error, no and wait, together with an int total count, an int count
 * for each list, and an int percent. Every accessor passes its value through unchanged, and unset
 * lists read back null while unset numbers read 0.
 */
package com.example.haoke.entity;

import java.util.List;

public class MySecondJiguoData {
    private List<MySecondJiguoCorrect> correct;
    private List<MySecondJiguoError> error;
    private List<MySecondJieguoNo> no;
    private List<MySecondJieguoWait> wait;
    /**
     * The counts are independent of the lists: nothing here derives count_correct from
     * correct.size() or checks that count equals the sum of the four per-list counts, so they
     * agree only if whoever calls the setters makes them agree.
     */
    private int count;
    private int count_correct;
    private int count_wait;
    private int count_error;
    private int count_no;
    /**
     * percent is an int, so it holds whole numbers only; a share such as two of three has to
     * arrive already rounded or truncated, e.g. 66 or 67.
     */
    private int percent;

    public void setWait(List<MySecondJieguoWait> wait) {
        this.wait = wait;
    }
    public List<MySecondJieguoWait> getWait() {
        return this.wait;
    }

    public void setNo(List<MySecondJieguoNo> no) {
        this.no = no;
    }
    public List<MySecondJieguoNo> getNo() {
        return this.no;
    }

    public void setError(List<MySecondJiguoError> error) {
        this.error = error;
    }
    public List<MySecondJiguoError> getError() {
        return this.error;
    }

    public void setCorrect(List<MySecondJiguoCorrect> correct) {
        this.correct = correct;
    }
    public List<MySecondJiguoCorrect> getCorrect() {
        return this.correct;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() {
        return this.count;
    }

    public void setCount_correct(int count_correct) {
        this.count_correct = count_correct;
    }
    public int getCount_correct() {
        return this.count_correct;
    }

    public void setCount_wait(int count_wait) {
        this.count_wait = count_wait;
    }
    public int getCount_wait() {
        return this.count_wait;
    }

    public void setCount_error(int count_error) {
        this.count_error = count_error;
    }
    public int getCount_error() {
        return this.count_error;
    }

    public void setCount_no(int count_no) {
        this.count_no = count_no;
    }
    public int getCount_no() {
        return this.count_no;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
    public int getPercent() {
        return this.percent;
    }
}
