/*
 * Reading-position record for one book: the constructor loads the stored BookRecord through
 * ChapterHelper, setters change only that in-memory object, and nothing is persisted until
 * saveBookRecord is called.
 */
package com.app.bimo.read.util;

import com.app.bimo.db.BookRecord;
import com.app.bimo.db.helper.ChapterHelper;
import com.valrera.reader.model.BookRecordInterface;

public class BookRecordUtil implements BookRecordInterface {

    private BookRecord bookRecord;

    public BookRecordUtil(String bookId) {
        // Chapter -1 keeps the stored position, and the user id is empty.
        this(bookId,-1,"");
    }

    /**
     * 创建并  在表中查询对应数据
     */
    public BookRecordUtil(String bookId, int chapter, String uid) {
        bookRecord = ChapterHelper.getInstance().getBookRecord(bookId,uid);
        // A real chapter moves the record there and restarts at page 0, e.g. chapter 4 gives
        // chapter 4, page 0.
        if (chapter != -1) {
            setChapter(chapter);
            setPagePos(0);
        }
    }
    /**
     * 若BookRecordInterface修改了 同步在此修改,
     * 若数据库需不需要bookId则不设置
     */
    @Override
    public void setBookId(String bookId) {
        bookRecord.setBookId(bookId);
    }

    @Override
    public void setChapter(int chapter) {
        bookRecord.setChapter(chapter);
    }

    @Override
    public void setPagePos(int pagePos) {
        bookRecord.setPagePos(pagePos);
    }

    @Override
    public void saveBookRecord() {
        ChapterHelper.getInstance().saveBookRecord(bookRecord);
    }

    @Override
    public int getChapter() {
        return bookRecord.getChapter();
    }

    @Override
    public int getPagePos() {
        return bookRecord.getPagePos();
    }
}
