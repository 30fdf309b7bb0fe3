/*
 * Book list roles: unlike the other contracts, the model's Observable emits a plain List<BookData>
 * without a BaseResult wrapper, and the view receives that list.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;

import io.reactivex.Observable;

import java.util.List;

public interface U_DownContract {
    interface Model extends IModel {
        Observable<List<BookData>> getBooks();
    }

    interface View extends IView {
        void getBooksNotify(List<BookData> listData);
    }
}
