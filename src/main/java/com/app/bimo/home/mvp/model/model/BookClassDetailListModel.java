/*
 * Supplies a category's filtered book list by passing a filter map to
 * HomeService.getBookClassDetail and returning the Observable without subscribing, so the
 * presenter controls when the request runs.
 */
package com.app.bimo.home.mvp.model.model;

import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.contract.BookClassDetailListContract;
import com.app.bimo.home.mvp.model.api.service.HomeService;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class BookClassDetailListModel implements BookClassDetailListContract.Model {

    @Override
    public Observable<BaseResult<List<BookData>>> getBookClassDetail(Map<String, String> map) {
        // The map reaches the service unchanged, including the page entry the presenter puts in
        // it.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getBookClassDetail(map);
    }


    @Override
    public Observable<BaseResult<List<BookData>>> getBooks(int channel, int tag) {
        return null;
    }

    @Override
    public void onDestroy() {

    }
}
