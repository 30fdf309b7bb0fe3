/*
 * A plain holder for one chapter of the catalogue, filled in through its setters. Equality and
 * hashing look only at the link, so chapters that share a link count as one in sets and list
 * lookups even when their titles, prices or other fields differ.
 */
package com.valrera.reader.page;

/**
 * A chapter in the reader's catalogue. Two chapters are equal when their links are.
 */
public class TxtChapter {

    private String link;
    private String title;
    /**
     * The chapter's own title, which names its cache file.
     */
    private String fileName;
    private long start;
    private String price;
    private boolean canUse;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TxtChapter)) return false;
        // Compared with a null check, so two chapters that both have a null link are equal.
        String other = ((TxtChapter) o).link;
        return link == null ? other == null : link.equals(other);
    }

    @Override
    public int hashCode() {
        // A null link hashes to 0, which keeps this in step with equals for link-less chapters.
        return link == null ? 0 : link.hashCode();
    }
}
