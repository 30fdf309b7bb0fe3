/*
 * Defines a home list screen whose view takes a module's books and a plain book list. Unlike the
 * other contracts, getBooks here returns books rather than modules; the model can also page the
 * choiceness list or one module.
 */
package com.app.bimo.home.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface HomeOtherListContract {
    interface View extends IView {
        void moduleDataNotify(List<BookData> bookData);
        void bookDataNotify(List<BookData> bookData);
    }

    interface Model extends IModel {
        Observable<BaseResult<List<BookData>>> getBooks(int channel, int tag);
        Observable<BaseResult<List<BookData>>> getChoiceness(int page, int pageSize);
        Observable<BaseResult<List<BookData>>> getModuleList(String moduleId, int channel, int page, int pageSize);
    }
}
