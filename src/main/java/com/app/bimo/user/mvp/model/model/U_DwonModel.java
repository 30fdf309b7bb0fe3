/*
 * Model for the downloaded-books screen. The matching presenter loads its book list from
 * BookHelper directly, not through this class.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.db.BookData;
import com.app.bimo.user.mvp.contract.U_DownContract;

import io.reactivex.Observable;

import java.util.List;

public class U_DwonModel implements U_DownContract.Model {
    @Override
    public Observable<List<BookData>> getBooks() {
        return null;
    }

    @Override
    public void onDestroy() {

    }
}
