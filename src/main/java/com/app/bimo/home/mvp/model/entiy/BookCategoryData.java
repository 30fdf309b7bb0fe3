/*
 * Read-only holder of one category's id, name and cover; this class has no setter or constructor
 * that fills them.
 */
package com.app.bimo.home.mvp.model.entiy;

/**
 * One category of a channel from getBookCategory.
 */
public class BookCategoryData {
    private String categoryid;
    private String categoryName;
    private String cover;

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCover() {
        return cover;
    }
}
