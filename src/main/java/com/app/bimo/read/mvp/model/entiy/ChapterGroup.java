/*
 * Groups chapters for a chapter list, with a selection flag and a label built from the chapter
 * numbers of its first and last entries.
 */
package com.app.bimo.read.mvp.model.entiy;

import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.ChapterData;

import java.util.ArrayList;
import java.util.List;

public class ChapterGroup {

    /**
     * Item-type constants, 0 and 1; nothing in this class reads them.
     */
    public static final int PARENT_ITEM = 0;
    public static final int CHILD_ITEM = 1;

    private List<ChapterData> list = new ArrayList<>();

    private boolean isChoose = false;

    /**
     * Reads the first and last entries, so it throws on an empty list and relies on the list being
     * ordered. Chapters 21 through 40 give groupChapter(21, 40).
     */
    public String getName() {

        int firstNo = list.get(0).getChapterNumber();
        int lastNo = list.get(list.size()-1).getChapterNumber();

        return DataUtil.groupChapter(firstNo, lastNo);
    }

    public List<ChapterData> getList() {
        return list;
    }

    /**
     * Replaces the list reference itself, and a null list makes getName throw a
     * NullPointerException.
     */
    public void setList(List<ChapterData> list) {
        this.list = list;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        this.isChoose = choose;
    }
}
