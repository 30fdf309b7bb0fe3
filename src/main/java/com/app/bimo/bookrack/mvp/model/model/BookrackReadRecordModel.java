/*
 * Backs the reading-record contract with the same Retrofit lookup as the other models, mapping the
 * contract's methods onto the read-record endpoints rather than the shelf ones. No state is kept,
 * so onDestroy is empty.
 */
package com.app.bimo.bookrack.mvp.model.model;

import com.app.bimo.bookrack.BuildConfig;
import com.app.bimo.bookrack.mvp.contract.BookrackReadRecordContract;
import com.app.bimo.bookrack.mvp.model.api.service.BookrackService;
import com.app.bimo.db.BookData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class BookrackReadRecordModel implements BookrackReadRecordContract.Model {
    @Override
    public Observable<BaseResult<List<BookData>>> getBooks(String page) {
        // Despite the contract name getBooks, this calls the read-record endpoint
        // account/novel/read, not bookshelf.
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .getReadRecordBooks(page);
    }

    @Override
    public Observable<BaseResult<Object>> delBooks() {
        // Sends a DELETE to account/novel/read with no query parameters.
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .delReadRecordBooks();
    }

    @Override
    public void onDestroy() {

    }
}
