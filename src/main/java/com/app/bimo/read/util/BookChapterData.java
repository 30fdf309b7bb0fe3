/*
 * Adapts chapter rows to the reader's chapter interface, either copied from a stored ChapterData
 * or built from just a book id and chapter id. Equality and hashing rest on the book id and
 * chapter id, so a bare two-id instance can match a full one in collections.
 */
package com.app.bimo.read.util;

import com.app.bimo.db.ChapterData;
import com.valrera.reader.model.BookChapterInterface;

public class BookChapterData implements BookChapterInterface {

    private String novelId;
    private String title;
    private String chapterId;
    private String price;
    private int start;
    private boolean canUseLocal = false;
    private boolean canDown = false;

    public BookChapterData(ChapterData data) {
        this.novelId = data.getNovelid();
        this.title = data.getChapterTitle();
        this.chapterId = data.getChapterid();
        this.price = data.getBookCoin() + "";
        this.start = data.getChapterNumber();
        // Both flags come from the same canDownload value: 1 makes both true, any other value
        // makes both false.
        canUseLocal = (data.getCanDownload() == 1);
        canDown = (data.getCanDownload() == 1);

    }

    /**
     * Leaves title and price null and start 0; treats the chapter file as locally usable and not
     * downloadable.
     */
    public BookChapterData(String novelId, String chapterId) {
        this.novelId = novelId;
        this.chapterId = chapterId;
        canUseLocal = true;
        canDown = false;
    }

    @Override
    public String getBookId() {
        return novelId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLink() {
        return chapterId;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public boolean canDown() {
        return canDown;
    }

    /**
     * 若BookChapterData是通过ChapterData转化,则无法直接判断BookChapterData对应章节的章节缓存文件本地也存在
     */
    @Override
    public boolean canUseCache() {
        return  canUseLocal;
    }

    @Override
    public long getEnd() {
        return 0;
    }

    /**
     * 用于该BookChapterData转化为ChapterData后 ,由外部给该BookChapterData指定是否存在章节缓存文件
     */
    public void setCanUseLocal(boolean canUseLocal){
        this.canUseLocal = canUseLocal;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BookChapterData) {
            BookChapterData chapter = (BookChapterData) o;
            // With both book ids present, equal means the same book id and the same chapter id;
            // otherwise it falls back to identity.
            if (chapter.getBookId() !=  null && getBookId() != null){
                return chapter.getBookId().equals(getBookId())&&
                        chapter.getLink().equals(getLink());
            }
            else {
                return super.equals(o);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: ids b1 and c9 hash the string "b1/c9", and a null book id uses the
        // identity hash.
        return getBookId() != null ? (getBookId() + "/" + getLink()).hashCode() : super.hashCode();
    }
}
