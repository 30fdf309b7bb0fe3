/*
 * Backs the bookshelf contract: each method obtains BookrackService through the
 * RetrofitServiceManager singleton, keyed by the application id, and returns its Observable
 * without subscribing to it. The presenter that holds this model does the subscribing and
 * threading. No state is kept between calls.
 */
package com.app.bimo.bookrack.mvp.model.model;

import com.app.bimo.bookrack.BuildConfig;
import com.app.bimo.bookrack.mvp.contract.BookrackContract;
import com.app.bimo.bookrack.mvp.model.api.service.BookrackService;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class BookrackModel implements BookrackContract.Model {
    @Override
    public Observable<BaseResult<List<BookData>>> getBooks(String page) {
        // Forwards the page string unchanged to GET bookshelf.
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .getBooks(page);
    }

    @Override
    public Observable<BaseResult<OtherResult>> weekReadTime() {
        // GET week/readtime takes no parameters, and its result arrives as an OtherResult whose
        // readTime is a long.
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .weekReadTime();
    }

    @Override
    public void onDestroy() {

    }
}
