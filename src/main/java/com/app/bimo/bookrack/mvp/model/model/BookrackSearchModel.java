/*
 * Implements the search contract: hot keywords and paged keyword search are fetched through the
 * BookrackService obtained from the RetrofitServiceManager singleton under the application id.
 */
package com.app.bimo.bookrack.mvp.model.model;

import com.app.bimo.bookrack.BuildConfig;
import com.app.bimo.bookrack.mvp.contract.BookrackSearchContract;
import com.app.bimo.bookrack.mvp.model.api.service.BookrackService;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.SearchHistory;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class BookrackSearchModel implements BookrackSearchContract.Model {
    @Override
    public Observable<BaseResult<List<SearchData>>> getHotSearch() {
        // GET hot/search takes no parameters.
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .getHotSearch();
    }

    @Override
    public Observable<BaseResult<List<SearchHistory>>> getSearchHistory() {
        return null;
    }

    @Override
    public Observable<BaseResult<List<SearchData>>> getSearch(String key,int page) {
        // The key becomes the keyword query parameter and the page becomes the page parameter of
        // GET search; neither is checked here.
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .getSearch(key,page);
    }

    @Override
    public void onDestroy() {

    }
}
