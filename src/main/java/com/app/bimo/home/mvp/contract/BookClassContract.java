/*
 * Pairs the book category screen's view, which receives the category list, with a model that
 * fetches the categories for one channel as an observable wrapped result.
 */
package com.app.bimo.home.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.home.mvp.model.entiy.BookCategoryData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface BookClassContract {
    interface View extends IView {
        void channelDataNotify(List<BookCategoryData> list);
    }

    interface Model extends IModel {
        Observable<BaseResult<List<BookCategoryData>>> getBookCategoryData(int channel);
    }
}
