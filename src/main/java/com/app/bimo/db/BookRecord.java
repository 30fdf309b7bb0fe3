/*
 * Plain reading-position holder for one book and one user, with a no-argument constructor, an
 * all-fields constructor, and a getter and setter for each field. Values are stored as given,
 * without checks.
 */
package com.app.bimo.db;

/**
 * Where a user stopped reading a book: chapter index and page position.
 */
public class BookRecord {
    private String bookId;
    private String uid;
    private int chapter;
    private int pagePos;

    /**
     * Leaves the strings null and both positions 0.
     */
    public BookRecord() {
    }

    public BookRecord(String bookId, String uid, int chapter, int pagePos) {
        this.bookId = bookId;
        this.uid = uid;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
