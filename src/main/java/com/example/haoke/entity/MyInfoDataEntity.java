/*
 * Pairs a list of MyInfoDataRows with a total stored as a String; total is not derived from the
 * list, so it can differ from rows.size().
 */
package com.example.haoke.entity;

import java.util.List;

public class MyInfoDataEntity {
    private String total;
    private List<MyInfoDataRows> rows;

    public void setRows(List<MyInfoDataRows> rows) {
        this.rows = rows;
    }
    public List<MyInfoDataRows> getRows() {
        return this.rows;
    }

    public void setTotal(String total) {
        this.total = total;
    }
    public String getTotal() {
        return this.total;
    }
}
