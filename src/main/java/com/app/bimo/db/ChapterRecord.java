/*
 * Per-user, per-chapter state row that ChapterRecordDao stores under the String id the caller
 * chooses, with novelId and chapterId naming the chapter. It keeps values as given, without
 * checks. With the no-argument constructor both int flags start at 0 and the strings at null.
 */
package com.app.bimo.db;

/**
 * Per-user chapter flags: downloaded (isDown) and read (isRead), 0 or 1.
 */
public class ChapterRecord {
    private String id;
    private String uid;
    private String novelId;
    private String chapterId;
    private int isDown;
    private int isRead;

    public ChapterRecord() {
    }

    /**
     * The parameter order matches the column order that ChapterRecordDao.readEntity passes: id,
     * uid, novelId, chapterId, isDown, isRead.
     */
    public ChapterRecord(String id, String uid, String novelId, String chapterId, int isDown, int isRead) {
        this.id = id;
        this.uid = uid;
        this.novelId = novelId;
        this.chapterId = chapterId;
        this.isDown = isDown;
        this.isRead = isRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNovelId() {
        return novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getIsDown() {
        return isDown;
    }

    public void setIsDown(int isDown) {
        this.isDown = isDown;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
