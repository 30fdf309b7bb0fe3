package com.valrera.reader.model;

import android.content.Context;

import com.valrera.reader.page.TxtChapter;

import java.util.List;

/**
 * The book the reader shows: its chapters, where its cached chapter files live and its read
 * records.
 */
public interface BookInterface {

    String getId();

    String getCover();

    boolean isUpdate();

    String getUpdated();

    List<BookChapterInterface> getBookChapters();

    /**
     * The user whose cache folder holds the chapter files.
     */
    String getUid();

    void setLastRead(String chapterId);

    void setBookChapters(List<BookChapterInterface> list);

    void setLastChapter(String link);

    void setUpdated(String updated);

    void setIsUpdate(boolean isUpdate);

    void saveBook();

    boolean isChapterCached(Context context, TxtChapter txtChapter);

    /**
     * Marks the chapter as read.
     */
    void saveReadRecord(TxtChapter txtChapter);
}
