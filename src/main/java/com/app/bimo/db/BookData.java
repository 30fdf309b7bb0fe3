/*
 * A book model used both for book entries and for module rows. Each constructor fills a different
 * set of fields and leaves the rest at null or 0: the long one fills book and reading-state
 * fields, the two-argument one sets only the id and mType, and the module one sets module fields
 * plus ext. Equality and hashing use novelid alone, so collections treat entries with the same id
 * as one book, whatever their other fields hold.
 */
package com.app.bimo.db;

import androidx.annotation.Nullable;

import java.util.List;

public class BookData {

    private String novelid;
    private String cover;
    private String novelName;
    private String authorName;
    private int promotionType;
    private int isComplete;
    private String lastChapterTitle;
    private int lastChapterNumber;
    private int updateChapterNum;
    private String lastReadTime;
    private String lastChapterName;
    private String summary;
    private String uuid;
    private int inBookself;
    private int inDownLoad;
    private int inReadRecord;
    /**
     * Set by the long and module constructors, and otherwise only through setExt.
     */
    private BookExtData ext;
    private int mType;//书的类型
    private String moduleName;
    private String moduleid;
    private String description;
    private int showType;
    private int isShowMore;
    private int modulePromotionType;

    /**
     * Stored and returned by reference; persistence of such a list goes through
     * BookClassDataConvert as JSON.
     */
    private List<BookClassData> categoryNames;
    private int isVip;
    private String lastChapterid;

    /**
     * The argument order differs from the field order: lastChapterName, summary and lastChapterid
     * come before lastChapterNumber. mType and the module fields stay at their defaults.
     */
    public BookData(String novelid, String cover, String novelName, String authorName,
            int promotionType, int isComplete, String lastChapterTitle,
            String lastChapterName, String summary, String lastChapterid,
            int lastChapterNumber, int updateChapterNum, String lastReadTime,
            List<BookClassData> categoryNames, int isVip, String uuid,
            int inBookself, int inDownLoad, int inReadRecord, BookExtData ext) {
        this.novelid = novelid;
        this.cover = cover;
        this.novelName = novelName;
        this.authorName = authorName;
        this.promotionType = promotionType;
        this.isComplete = isComplete;
        this.lastChapterTitle = lastChapterTitle;
        this.lastChapterName = lastChapterName;
        this.summary = summary;
        this.lastChapterid = lastChapterid;
        this.lastChapterNumber = lastChapterNumber;
        this.updateChapterNum = updateChapterNum;
        this.lastReadTime = lastReadTime;
        this.categoryNames = categoryNames;
        this.isVip = isVip;
        this.uuid = uuid;
        this.inBookself = inBookself;
        this.inDownLoad = inDownLoad;
        this.inReadRecord = inReadRecord;
        this.ext = ext;
    }

    /**
     * Leaves every field at null or 0, so values come only through setters.
     */
    public BookData() {
    }

    /**
     * Sets only the id and mType; other fields stay null or 0.
     */
    public BookData(String novelid, int mType) {
        this.novelid = novelid;
        this.mType = mType;
    }

    /**
     * Book fields such as novelName and cover stay null.
     */
    public BookData(String novelid, String moduleid, String moduleName, String description, int showType, int modulePromotionType, BookExtData ext, int isShowMore) {
        // showType and modulePromotionType come before ext and isShowMore comes after it; swapping
        // two of these int arguments still compiles.
        this.novelid = novelid;
        this.moduleid = moduleid;
        this.moduleName = moduleName;
        this.description = description;
        this.showType = showType;
        this.modulePromotionType = modulePromotionType;
        this.ext = ext;
        this.isShowMore = isShowMore;

    }


    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public String getNovelid() {
        return novelid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public String getNovelName() {
        return novelName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setLastChapterTitle(String lastChapterTitle) {
        this.lastChapterTitle = lastChapterTitle;
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }

    public void setLastChapterNumber(int lastChapterNumber) {
        this.lastChapterNumber = lastChapterNumber;
    }

    public int getLastChapterNumber() {
        return lastChapterNumber;
    }

    public void setUpdateChapterNum(int updateChapterNum) {
        this.updateChapterNum = updateChapterNum;
    }

    public int getUpdateChapterNum() {
        return updateChapterNum;
    }

    public void setLastReadTime(String lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getLastReadTime() {
        return lastReadTime;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Two books are equal when their novelid values match; all other fields are ignored. A book
     * without a novelid equals only itself.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return this == obj || obj instanceof BookData && novelid != null && novelid.equals(((BookData) obj).getNovelid());
    }

    @Override
    public int hashCode() {
        // Agrees with equals: two books with the same novelid hash alike, so a HashSet keeps only
        // the first one added; a null novelid hashes to 0.
        return novelid == null ? 0 : novelid.hashCode();
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getInBookself() {
        return inBookself;
    }

    public void setInBookself(int inBookself) {
        this.inBookself = inBookself;
    }

    public int getInDownLoad() {
        return inDownLoad;
    }

    public void setInDownLoad(int inDownLoad) {
        this.inDownLoad = inDownLoad;
    }

    public int getInReadRecord() {
        return inReadRecord;
    }

    public void setInReadRecord(int inReadRecord) {
        this.inReadRecord = inReadRecord;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getIsShowMore() {
        return isShowMore;
    }

    public void setIsShowMore(int isShowMore) {
        this.isShowMore = isShowMore;
    }

    /**
     * Separate from promotionType: the module constructor fills this one, the long constructor
     * fills the other.
     */
    public int getModulePromotionType() {
        return modulePromotionType;
    }

    public void setModulePromotionType(int modulePromotionType) {
        this.modulePromotionType = modulePromotionType;
    }

    public BookExtData getExt() {
        return ext;
    }

    public void setExt(BookExtData ext) {
        this.ext = ext;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    /**
     * Returns the stored list itself, so changes by the caller reach this object.
     */
    public List<BookClassData> getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(List<BookClassData> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * Filled by the long constructor or the setter below; the other constructors leave it null.
     */
    public String getLastChapterid() {
        return lastChapterid;
    }

    public void setLastChapterid(String lastChapterid) {
        this.lastChapterid = lastChapterid;
    }
}
