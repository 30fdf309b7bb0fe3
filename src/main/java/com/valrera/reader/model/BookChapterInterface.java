package com.valrera.reader.model;

/**
 * One chapter of a book as the app hands it to the reader.
 */
public interface BookChapterInterface {

    String getBookId();

    String getTitle();

    /**
     * The chapter id.
     */
    String getLink();

    /**
     * The coin price as text.
     */
    String getPrice();

    /**
     * The chapter number.
     */
    long getStart();

    long getEnd();

    boolean canDown();

    /**
     * Whether a locally cached file of the chapter may be read.
     */
    boolean canUseCache();
}
