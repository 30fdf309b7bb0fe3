/*
 * Holds one font entry's images, size, download link and download state as a plain mutable object
 * that FontTypeDataDao maps to and from a table row.
 */
package com.app.bimo.db;

/**
 * A reading font. status: 0 can be downloaded, 1 downloading, 2 downloaded, 3 in use.
 */
public class FontTypeData {
    /**
     * The primary key and the sole basis of equality; FontTypeDataDao never generates it, so it
     * must be set before insert.
     */
    private String id;
    private String imageNormal;
    private String imageSelected;
    private String fileSize;
    private String downloadUrl;
    private int status;
    /**
     * Kept as a float and stored by the DAO in a REAL column.
     */
    private float progress;

    public FontTypeData() {
    }

    public FontTypeData(String id, String imageNormal, String imageSelected, String fileSize, String downloadUrl, int status, float progress) {
        this.id = id;
        this.imageNormal = imageNormal;
        this.imageSelected = imageSelected;
        this.fileSize = fileSize;
        this.downloadUrl = downloadUrl;
        this.status = status;
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageNormal() {
        return imageNormal;
    }

    public void setImageNormal(String imageNormal) {
        this.imageNormal = imageNormal;
    }

    public String getImageSelected() {
        return imageSelected;
    }

    public void setImageSelected(String imageSelected) {
        this.imageSelected = imageSelected;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Rows are looked up by id with indexOf, so a probe carrying only the id matches.
     */
    @Override
    public boolean equals(Object obj) {
        // Only id counts: two entries with the same id but progress 0.3 and 0.8 are equal, while
        // two entries whose ids are both null are equal only when they are the same object.
        return this == obj || obj instanceof FontTypeData && id != null && id.equals(((FontTypeData) obj).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone to stay consistent with equals; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
