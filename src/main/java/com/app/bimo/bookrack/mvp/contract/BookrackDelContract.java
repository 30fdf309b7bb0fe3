/*
 * Contract for editing the shelf: the model fetches shelf pages and deletes a book by novel id,
 * and the view receives the list or a completion call.
 */
package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface BookrackDelContract {
    interface Model extends IModel {
        Observable<BaseResult<List<BookData>>> getBooks(String page);
        Observable<BaseResult<Object>> delBook(String novelId);
    }

    interface View extends IView {
       void channelDataNotify( List<BookData> data);
       /**
        * Takes no arguments, so the view learns only that a delete finished.
        */
       void delDataNotify(  );

    }
}
