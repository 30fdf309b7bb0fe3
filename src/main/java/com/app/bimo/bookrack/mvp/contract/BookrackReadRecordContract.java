/*
 * Contract for the reading-record list: the model fetches record pages and deletes records, and
 * the view receives the list or a completion call.
 */
package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface BookrackReadRecordContract {
    interface Model extends IModel {
        Observable<BaseResult<List<BookData>>> getBooks(String page);
        /**
         * Takes no id, unlike the shelf delete, so the request names no single book.
         */
        Observable<BaseResult<Object>> delBooks();
    }

    interface View extends IView {
        void readRecordNotify(List<BookData> bookData);
        void delNotify( );

    }
}
