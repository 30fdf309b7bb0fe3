package com.valrera.reader.model;

/**
 * Where reading of a book stopped: chapter index and page index within it.
 */
public interface BookRecordInterface {

    void setBookId(String bookId);

    void setChapter(int chapter);

    void setPagePos(int pagePos);

    void saveBookRecord();

    int getChapter();

    int getPagePos();
}
