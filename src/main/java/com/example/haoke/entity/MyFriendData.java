/*
 * Groups a list of MyFriendRows with an int scores value and a url string; rows is kept by
 * reference and reads back null until set, while scores reads back 0.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyFriendData {
    private List<MyFriendRows> rows;
    private int scores;
    private String url;

    public List<MyFriendRows> getRows() {
        return rows;
    }

    public void setRows(List<MyFriendRows> rows) {
        this.rows = rows;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }
    public int getScores() {
        return this.scores;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return this.url;
    }
}
