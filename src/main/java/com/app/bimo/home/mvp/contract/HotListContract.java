/*
 * Defines a ranking-style screen whose view receives modules for a channel and a page of books,
 * loaded through a model that fetches modules by channel and tag or pages one module by id.
 */
package com.app.bimo.home.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface HotListContract {
    interface View extends IView {
        void channelDataNotify(List<BookStoreData> bookStoreData);
        void bookDataNotify(List<BookData> bookData);
    }

    interface Model extends IModel {
        Observable<BaseResult<List<BookStoreData>>> getBooks(int channel, int tag);
        Observable<BaseResult<List<BookData>>> getModuleList(String moduleId, int channel, int page, int pageSize);
    }
}
