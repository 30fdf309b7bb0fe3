/*
 * Plain holder for one chapter of a novel: ids, title and name, order number, price in book coins,
 * word count, content text and several int flags, plus an isDown boolean that the full constructor
 * does not set. Two instances are equal when both carry a novelid and their novelid and chapterid
 * match; otherwise identity decides. hashCode follows the same split, so equal objects get equal
 * hash codes.
 */
package com.app.bimo.db;

import androidx.annotation.Nullable;

import java.util.Objects;

public class ChapterData {
    private String id;
    private String novelid;
    private String chapterid;
    private String chapterTitle;             //章节标题
    private String chapterName;           //章节名字
    private int chapterNumber;                  //顺序
    private String decTime;
    /**
     * Kept as a double; getBookCoinInt gives the truncated whole amount.
     */
    private double bookCoin;
    private int wordNum;                         //章节字数
    private String content;
    /**
     * Starts at 0 when the no-argument constructor is used; the full constructor overwrites it.
     */
    private int isRead = 0;
    private int canRead;
    private int canDownload;
    private int isFree;
    /**
     * Not a constructor parameter, so it is false until setIsDown is called.
     */
    private boolean isDown = false;

    public ChapterData() {
    }

    /**
     * The parameter order puts canRead and canDownload before isRead, which differs from the field
     * order; callers passing positional ints must follow this signature.
     */
    public ChapterData(String id, String novelid, String chapterid, String chapterTitle, String chapterName, int chapterNumber, String decTime, double bookCoin, int wordNum, String content, int canRead, int canDownload, int isRead, int isFree) {
        this.id = id;
        this.novelid = novelid;
        this.chapterid = chapterid;
        this.chapterTitle = chapterTitle;
        this.chapterName = chapterName;
        this.chapterNumber = chapterNumber;
        this.decTime = decTime;
        this.bookCoin = bookCoin;
        this.wordNum = wordNum;
        this.content = content;
        this.canRead = canRead;
        this.canDownload = canDownload;
        this.isRead = isRead;
        this.isFree = isFree;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getDecTime() {
        return decTime;
    }

    public void setDecTime(String decTime) {
        this.decTime = decTime;
    }

    public double getBookCoin() {
        return bookCoin;
    }

    /**
     * Casting truncates toward zero: 2.9 becomes 2 and -1.5 becomes -1.
     */
    public int getBookCoinInt(){
        return (int)bookCoin;
    }

    public void setBookCoin(double bookCoin) {
        this.bookCoin = bookCoin;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNovelid() {
        return novelid;
    }

    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof ChapterData){
            ChapterData data = (ChapterData) obj;
            // If either side lacks a novelid, the comparison falls back to Object identity, so two
            // chapters without novelids are equal only when they are the same instance.
            if(data.getNovelid()==null||getNovelid()==null)
                return super.equals(obj);
            // When both novelids are present, equality needs both novelid and chapterid to match.
            return data.getNovelid().equals(getNovelid())
                    &&data.getChapterid().equals(getChapterid());
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the identity hash is used without a novelid, otherwise a hash of novelid
        // and chapterid, so equal chapters land in the same bucket.
        return getNovelid() == null ? super.hashCode() : Objects.hash(getNovelid(), getChapterid());
    }

    public int getCanRead() {
        return canRead;
    }

    public void setCanRead(int canRead) {
        this.canRead = canRead;
    }

    public int getCanDownload() {
        return canDownload;
    }

    public void setCanDownload(int canDownload) {
        this.canDownload = canDownload;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public boolean getIsDown() {
        return isDown;
    }

    public void setIsDown(boolean isDown) {
        this.isDown = isDown;
    }
}
