package com.app.bimo.bookrack.mvp.model.entiy;

/**
 * One Discover entry; a tap opens the book with novelid.
 */
public class FindData {
    private String novelid;

    private String cover;

    private String title;

    private String description;

    public String getNovelid() {
        return novelid;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
