/*
 * Defines a home tab whose view gets channel modules and pages of books, and whose model loads
 * modules by channel and tag or pages through one module's books by its id.
 */
package com.app.bimo.home.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface HomeFinishContract {
    interface View extends IView {
        void bookDataNotify(List<BookData> bookData);
        void channelDataNotify(List<BookStoreData> list);
    }

    interface Model extends IModel {
        Observable<BaseResult<List<BookStoreData>>> getBooks(int channel, int tag);
        Observable<BaseResult<List<BookData>>> getModuleList(String moduleId, int channel, int page, int pageSize);
    }
}
