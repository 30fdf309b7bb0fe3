/*
 * Declares the chapter download screen: fetching chapters and book detail, reading buy discounts
 * and buying a batch of chapters. It also declares the view callbacks for these results.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.ChapterData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.ChapterGroup;
import com.app.bimo.read.mvp.model.entiy.DiscountsResult;

import io.reactivex.Observable;

import java.util.List;

public interface R_DownLoadContract {
    interface View extends IView {
        /**
         * Receives the chapters both grouped and as one flat list, plus the defaultDown flag.
         */
        void getChaptersNotify(List<ChapterGroup> chapterData, List<ChapterData> allChapter, boolean defaultDown);

        void buyDiscountsNotify(DiscountsResult discounts);

        /**
         * Same shape as DownLoadClick.isDown: a per-chapter boolean query that the view answers.
         */
        boolean isDown(ChapterData chapterData);

        void finishChapterContentLoad(ChapterData chapterData);

        void buyMoreChapterNotify();
    }

    interface Model extends IModel {
        Observable<BaseResult<List<ChapterData>>> getChapters(String bookId);

        Observable<BaseResult<BookDetailData>> getBookDetail(String bookId);

        Observable<BaseResult<DiscountsResult>> getBuyDiscounts();

        /**
         * Buys the chapters whose ids are joined, comma-separated, in chapterIds.
         */
        Observable<BaseResult<List<ChapterData>>> buyMoreChapters(String bookId, String chapterIds, int isDownload);
    }
}
