/*
 * Contract for the bookshelf screen: the model returns BaseResult-wrapped Observables for shelf
 * pages and weekly read time, and the view receives a list, an OtherResult, an error code or an
 * empty signal.
 */
package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface BookrackContract {
    interface Model extends IModel {
        /**
         * The page number travels as a String and is passed straight through as the page query
         * value.
         */
        Observable<BaseResult<List<BookData>>> getBooks(String page);
        Observable<BaseResult<OtherResult>> weekReadTime();
    }

    interface View extends IView {
        void bookrackDataNotify(List<BookData> data);
        void weekReadTimeNotify(OtherResult otherResult);
        void bookrackErrorDataNotify(String code);
        void empty();
    }
}
