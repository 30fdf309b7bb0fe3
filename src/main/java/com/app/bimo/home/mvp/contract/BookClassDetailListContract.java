/*
 * Defines the category detail list: the view takes a list of books, and the model loads them
 * either from free-form query parameters or by channel and tag.
 */
package com.app.bimo.home.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface BookClassDetailListContract {
    interface View extends IView {
        void getBookListNotify(List<BookData> list);
    }

    interface Model extends IModel {
        Observable<BaseResult<List<BookData>>> getBookClassDetail(Map<String, String> para);
        Observable<BaseResult<List<BookData>>> getBooks(int channel, int tag);
    }
}
