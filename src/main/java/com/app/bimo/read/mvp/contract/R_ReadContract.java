/*
 * Declares the reader screen: loading all chapters or selected ones, buying one or several
 * chapters, book detail, adding to the bookrack, share rewards and reporting read time. The View
 * receives chapter lists together with BookChapterInterface items, purchase results and chapter
 * errors. The View is also asked through canRead about a TxtChapter.
 */
package com.app.bimo.read.mvp.contract;

import androidx.collection.ArrayMap;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.ChapterData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.valrera.reader.model.BookChapterInterface;
import com.valrera.reader.page.TxtChapter;

import io.reactivex.Observable;

import java.util.List;

public interface R_ReadContract {
    interface View extends IView {
        void finishChapterContentLoad(ChapterData data);

        void loadLocal(BookChapterInterface data);

        void detailDataNotify(BookDetailData data);

        /**
         * Unlike the book detail contract's version, this one also carries whether the add
         * succeeded.
         */
        void addToBookrackNotify(Object data, boolean isSucceed);

        void getChaptersNotify(List<BookChapterInterface> bookLocalList, List<ChapterData> data);

        void buyOneChapterNotify(ChapterData data);

        void buyMoreChapterNotify(List<ChapterData> data);

        void chapterError(boolean disPlayLoading);


        /**
         * A query that the view answers with a boolean for a TxtChapter, rather than a
         * notification.
         */
        boolean canRead(TxtChapter txtChapter);
    }


    interface Model extends IModel {
        Observable<BaseResult<List<ChapterData>>> getChapters(String bookId);

        Observable<BaseResult<ChapterData>> buyOneChapter(String bookId, String chapterId);

        /**
         * Buys the chapters whose ids are joined, comma-separated, in chapterIds.
         */
        Observable<BaseResult<List<ChapterData>>> buyMoreChapters(String bookId, String chapterIds, int isDownload);

        Observable<BaseResult<OtherData>> shareReward(int shareType, String shareTime, String sign);

        Observable<BaseResult<BookDetailData>> getBookDetail(String bookId);

        Observable<BaseResult<Object>> addToBookrack(String bookId);

        /**
         * The read-time reports pass their fields as an ArrayMap of string pairs. leaveRead also
         * has an overload with each field named.
         */
        Observable<BaseResult<Object>> dayReadTime(ArrayMap<String, String> params);

        Observable<BaseResult<Object>> leaveRead(ArrayMap<String, String> params);

        /**
         * Explicit-field form of leaveRead: book id, chapter ids, last read chapter and time, read
         * time and a sign value, all as Strings.
         */
        Observable<BaseResult<Object>> leaveRead(String bookId, String chapterIds, String lastReadChapterId, String lastReadTime, String readTime, String sign);

        /**
         * Overload that asks only for the chapters whose ids are joined in chapterIds.
         */
        Observable<BaseResult<List<ChapterData>>> getChapters(String bookId, String chapterIds);
    }
}
