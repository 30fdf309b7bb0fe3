/*
 * Carries the free-reading block: a remaining-time count and the list of free books.
 */
package com.app.bimo.home.mvp.model.entiy;

import com.app.bimo.db.BookData;

import java.util.List;

public class FreeData {
    /**
     * restTime : 2311
     */

    private long restTime;
    private List<BookData> novelList;

    public long getRestTime() {
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    public List<BookData> getNovelList() {
        return novelList;
    }

    public void setNovelList(List<BookData> novelList) {
        this.novelList = novelList;
    }

}
