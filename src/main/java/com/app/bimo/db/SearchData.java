/*
 * Plain holder for one book shown in search results, stored by SearchDataDao as one row per
 * novelid. The all-argument constructor takes the fields in column order and is what the DAO calls
 * when reading a row. The setters let the DAO refill an existing instance.
 */
package com.app.bimo.db;

import java.util.List;

/**
 * A hot-search or search-result book.
 */
public class SearchData {
    /**
     * Primary key of the row; it has to be set before inserting, because the column is NOT NULL.
     */
    private String novelid;
    private String novelName;
    private String cover;
    private String authorName;
    private String summary;
    /**
     * Kept in one text column through the DAO's converter; null is written as SQL NULL and read
     * back as null.
     */
    private List<BookClassData> categoryNames;
    /**
     * Primitive, so it always has a value; a field never set is stored as 0.
     */
    private int isTop;

    public SearchData() {
    }

    public SearchData(String novelid, String novelName, String cover, String authorName, String summary, List<BookClassData> categoryNames, int isTop) {
        this.novelid = novelid;
        this.novelName = novelName;
        this.cover = cover;
        this.authorName = authorName;
        this.summary = summary;
        this.categoryNames = categoryNames;
        this.isTop = isTop;
    }

    public String getNovelid() {
        return novelid;
    }

    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public String getNovelName() {
        return novelName;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<BookClassData> getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(List<BookClassData> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
}
