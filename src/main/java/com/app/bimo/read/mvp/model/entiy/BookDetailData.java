/*
 * Holds the book-detail response that ReaderService.getBookDetail returns. Each field has a getter
 * and a setter that read or write it directly, except getWordPrice, which reformats the stored
 * price when it is read. Flags such as isComplete, isVip, inBookshelf and hadComment stay as the
 * ints received, and no method checks their range. Because the class implements Serializable, Java
 * serialization also needs the nested OtherData, BookClassData and ChapterData values to be
 * serializable at runtime.
 */
package com.app.bimo.read.mvp.model.entiy;

import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.BookClassData;
import com.app.bimo.db.ChapterData;

import java.io.Serializable;
import java.util.List;

public class BookDetailData implements Serializable {

    private String novelid;
    private String novelName;
    private String cover; // 封面
    private String summary; // 简介
    private String authorid;
    private String authorName; // 作者名
    /**
     * Held as a string, so no arithmetic or number formatting is applied to the word count here.
     */
    private String wordNum; // 字数
    /**
     * Kept as the raw string; callers see it only through the reformatting in getWordPrice.
     */
    private String wordPrice; // 字数单价
    private int isComplete;
    private int isVip;
    private int lengthType;
    private int promotionType;
    /**
     * ext and explain share the OtherData type but are separate fields, each set on its own.
     */
    private OtherData ext;
    private List<BookClassData> categoryNames;
    private int scoreNum;
    private int commentNum; //评论数
    /**
     * averageScore is a string while starNum is a float; they are stored separately and nothing
     * here keeps them consistent.
     */
    private String averageScore; //评分
    private ChapterData lastChapter;
    /**
     * Stored as an int flag. Nothing here maps it to a boolean, so callers compare the value
     * themselves.
     */
    private int inBookshelf; //是否加入书架
    private int hadComment; //是否已评论
    private OtherData explain;
    private float starNum; // 评星
    private int isFree;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getWordNum() {
        return wordNum;
    }

    public void setWordNum(String wordNum) {
        this.wordNum = wordNum;
    }

    /**
     * Returns the stored price passed through DataUtil.subZeroAndDot rather than the field itself.
     * So after setWordPrice(x), getWordPrice need not return x, and any serializer that reads
     * getters sees the reformatted value.
     */
    public String getWordPrice() {
        return DataUtil.subZeroAndDot(wordPrice);
    }

    /**
     * Stores the value unchanged; the reformatting happens only when it is read.
     */
    public void setWordPrice(String wordPrice) {
        this.wordPrice = wordPrice;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getLengthType() {
        return lengthType;
    }

    public void setLengthType(int lengthType) {
        this.lengthType = lengthType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public OtherData getExt() {
        return ext;
    }

    public void setExt(OtherData ext) {
        this.ext = ext;
    }

    public List<BookClassData> getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(List<BookClassData> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public  String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public ChapterData getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(ChapterData lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getInBookshelf() {
        return inBookshelf;
    }

    public void setInBookshelf(int inBookshelf) {
        this.inBookshelf = inBookshelf;
    }

    public int getHadComment() {
        return hadComment;
    }

    public void setHadComment(int hadComment) {
        this.hadComment = hadComment;
    }

    public OtherData getExplain() {
        return explain;
    }

    public void setExplain(OtherData explain) {
        this.explain = explain;
    }

    public float getStarNum() {
        return starNum;
    }

    public void setStarNum(float starNum) {
        this.starNum = starNum;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
}
