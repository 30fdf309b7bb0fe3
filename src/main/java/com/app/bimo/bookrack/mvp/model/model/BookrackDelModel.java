/*
 * Implements the delete contract by asking the RetrofitServiceManager singleton for a
 * BookrackService keyed by the application id and forwarding each call unchanged. No fields are
 * kept, so createRetrofit is called again on every request, and onDestroy has nothing to release.
 */
package com.app.bimo.bookrack.mvp.model.model;

import com.app.bimo.bookrack.BuildConfig;
import com.app.bimo.bookrack.mvp.contract.BookrackDelContract;
import com.app.bimo.bookrack.mvp.model.api.service.BookrackService;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class BookrackDelModel implements BookrackDelContract.Model {
    @Override
    public Observable<BaseResult<List<BookData>>> getBooks(String page) {
        // The page string becomes the page query parameter of GET bookshelf.
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .getBooks(page);
    }

    @Override
    public Observable<BaseResult<Object>> delBook(String novelId) {
        // The novelId becomes the novelid query parameter of a DELETE on bookshelf.
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .delBooks(novelId);
    }

    @Override
    public void onDestroy() {

    }
}
