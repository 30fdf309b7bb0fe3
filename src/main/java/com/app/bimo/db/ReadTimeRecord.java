/*
 * Plain mutable record of one book's reading session that ReadTimeRecordDao stores in
 * READ_TIME_RECORD, with the chapter list kept in a single text column.
 */
package com.app.bimo.db;

import java.util.List;

/**
 * A reading session of a book with the chapter ids read. status: 0 not uploaded, 2 done.
 */
public class ReadTimeRecord {
    /**
     * Null until inserted; the DAO then sets it to the generated row id.
     */
    private Long id;
    private String uuid;
    private String novelid;
    /**
     * The constructor and setter keep the given list itself, so later changes by the caller show
     * up here and are saved on the next update.
     */
    private List<String> chapter;
    private int status;

    public ReadTimeRecord(Long id, String uuid, String novelid, List<String> chapter, int status) {
        this.id = id;
        this.uuid = uuid;
        this.novelid = novelid;
        this.chapter = chapter;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNovelid() {
        return novelid;
    }

    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public List<String> getChapter() {
        return chapter;
    }

    public void setChapter(List<String> chapter) {
        this.chapter = chapter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
