/*
 * Fetches the category list for a channel through HomeService.getBookCategory and returns the
 * Observable for BookClassPresenter to subscribe to. The service is looked up from
 * RetrofitServiceManager on each call.
 */
package com.app.bimo.home.mvp.model.model;

import com.app.bimo.home.mvp.contract.BookClassContract;
import com.app.bimo.home.mvp.model.api.service.HomeService;
import com.app.bimo.home.mvp.model.entiy.BookCategoryData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class BookClassModel implements BookClassContract.Model {

    @Override
    public Observable<BaseResult<List<BookCategoryData>>> getBookCategoryData(int channel) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getBookCategory(channel);
    }

    /**
     * No fields are held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
