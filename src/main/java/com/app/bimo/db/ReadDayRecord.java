/*
 * Plain mutable record of one reading span that ReadDayRecordDao stores in READ_DAY_RECORD.
 */
package com.app.bimo.db;

/**
 * A span of reading by a user, times in seconds. status: 0 not uploaded, 2 uploaded.
 */
public class ReadDayRecord {
    /**
     * Nullable so a new record can be inserted without an id; the DAO then writes the generated
     * row id back here.
     */
    private Long id;
    private String uuid;
    /**
     * Stored as a long in a NOT NULL column, as are endTime and status.
     */
    private long creatTime;
    private long endTime;
    private int status;

    public ReadDayRecord(Long id, String uuid, long creatTime, long endTime, int status) {
        this.id = id;
        this.uuid = uuid;
        this.creatTime = creatTime;
        this.endTime = endTime;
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

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
