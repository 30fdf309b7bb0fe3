/*
 * Describes one store module in the channel response: its id, name and description, integer
 * display and promotion codes, extra data, the books it lists and a show-more flag. It is
 * Serializable so it can be passed whole, which needs the BookExtData and BookData objects it
 * holds to be serializable at runtime, or writing it fails.
 */
package com.app.bimo.home.mvp.model.entiy;

import com.app.bimo.db.BookData;
import com.app.bimo.db.BookExtData;

import java.io.Serializable;
import java.util.List;

public class BookStoreData implements Serializable {
    /**
     * moduleid
     * moduleName
     * description
     * showType
     * promotionType
     * ext
     * novelList
     * isShowMore
     */

    private String moduleid;
    private String moduleName;
    private String description;
    /**
     * showType and promotionType stay raw integer codes; this class gives no meaning to their
     * values.
     */
    private int showType;
    private int promotionType;
    private BookExtData ext;
    private List<BookData> novelList;
    /**
     * An int rather than a boolean, matching the response field, so callers compare the value
     * themselves.
     */
    private int isShowMore;

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public BookExtData getExt() {
        return ext;
    }

    public void setExt(BookExtData ext) {
        this.ext = ext;
    }

    public void setNovelList(List<BookData> novelList) {
        this.novelList = novelList;
    }

    public List<BookData> getNovelList() {
        return novelList;
    }

    public void setIsShowMore(int isShowMore) {
        this.isShowMore = isShowMore;
    }

    public int getIsShowMore() {
        return isShowMore;
    }

}
