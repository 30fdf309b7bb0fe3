/*
 * Holds one search-history entry: the term, which is the table's primary key, and its time as a
 * long.
 */
package com.app.bimo.db;

/**
 * A searched term; searching it again replaces its row.
 */
public class SearchHistory {
    private String name;
    /**
     * Stored as INTEGER NOT NULL, so an unset value is saved as 0.
     */
    private long creatTime;

    public SearchHistory() {
    }

    public SearchHistory(String name, long creatTime) {
        this.name = name;
        this.creatTime = creatTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }
}
