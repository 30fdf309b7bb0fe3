/*
 * Response of ReaderService.getRecommendBookData: a list of BookData plus a showChange int flag,
 * both stored and returned unchanged with no checks on either.
 */
package com.app.bimo.read.mvp.model.entiy;

import com.app.bimo.db.BookData;

import java.util.List;

public class RecommendBookData {

    private int showChange;

    private List<BookData> list;

    public int getShowChange() {
        return showChange;
    }

    public void setShowChange(int showChange) {
        this.showChange = showChange;
    }

    public List<BookData> getList() {
        return list;
    }

    public void setList(List<BookData> list) {
        this.list = list;
    }
}
