/*
 * A minimal BookInterface for the reader, keyed by novel id. It holds the chapter list and the
 * last chapter link, and answers cache and read-record queries from the local cache folder and
 * ChapterHelper. The user id is looked up from UserHelper on each call, so a user record must
 * exist whenever cache checks or read records run.
 */
package com.app.bimo.read.util;

import android.content.Context;

import com.app.bimo.base.util.MD5Utils;
import com.app.bimo.db.ChapterRecord;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.valrera.reader.model.BookChapterInterface;
import com.valrera.reader.model.BookInterface;
import com.valrera.reader.page.TxtChapter;
import com.valrera.reader.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadBook implements BookInterface {

    private String id;
    private List<BookChapterInterface> list = new ArrayList<>();
    private String lastChapter;

    ReadBook(String novelId){
        this.id = novelId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getCover() {
        return null;
    }

    @Override
    public boolean isUpdate() {
        return false;
    }

    @Override
    public String getUpdated() {
        return null;
    }

    @Override
    public List<BookChapterInterface> getBookChapters() {
        return list;
    }

    @Override
    public String getUid() {
        return UserHelper.getsInstance().findUser().getUuid();
    }

    @Override
    public void setLastRead(String chapterId) {

    }

    /**
     * Copies the given entries into the held list, so later changes to the caller's list are not
     * reflected here; getBookChapters returns the held list itself.
     */
    @Override
    public void setBookChapters(List<BookChapterInterface> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public void setLastChapter(String link) {
        lastChapter = link;
    }

    public String getLastChapter(){
        return lastChapter;
    }

    @Override
    public void setUpdated(String updated) {

    }

    @Override
    public void setIsUpdate(boolean isUpdate) {

    }

    @Override
    public void saveBook() {

    }

    /**
     * A chapter that isCanUse rejects counts as not cached without touching the disk; otherwise
     * the answer is whether its .bimo file exists.
     */
    @Override
    public boolean isChapterCached(Context context, TxtChapter txtChapter) {
        if(!txtChapter.isCanUse()){
            return false;
        }
        return isFileHave(context, getUid(), id, txtChapter.getFileName());
    }

    @Override
    public void saveReadRecord(TxtChapter txtChapter) {
        ChapterRecord chapterReadRecord = new ChapterRecord();
        chapterReadRecord.setIsDown(0);
        chapterReadRecord.setIsRead(1);
        chapterReadRecord.setUid(getUid());
        chapterReadRecord.setNovelId(getId());
        chapterReadRecord.setChapterId(txtChapter.getLink());
        // The id is MD5Utils.strToMd5By16 of the chapter link plus the novel id, so reading the
        // same chapter again yields the same id and updateChapterRecord gets the same key.
        chapterReadRecord.setId(MD5Utils.strToMd5By16(chapterReadRecord.getChapterId()+chapterReadRecord.getNovelId()));
        ChapterHelper.getInstance().updateChapterRecord(chapterReadRecord);
    }

    /**
     * The path is cache path + uid/novelId/fileName + ".bimo". No separator is added before uid,
     * so the cache path must end with one.
     */
    public static boolean isFileHave(Context context, String uid, String novelId, String fileName){
        return new File(FileUtils.getBookCachePath(context) + uid+ File.separator + novelId + File.separator + fileName + ".bimo").exists();
    }
}
