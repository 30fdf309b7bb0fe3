/*
 * Gathers the home screen's four remote reads: store modules by channel and tag, hot searches,
 * banners by type, and the free section. Each is a direct pass-through to one HomeService method.
 * Every method looks up the service from RetrofitServiceManager under the same module key and
 * returns the Observable unsubscribed. HomePresenter subscribes to it and routes each result to
 * the view.
 */
package com.app.bimo.home.mvp.model.model;

import com.app.bimo.db.SearchData;
import com.app.bimo.home.mvp.contract.HomeContract;
import com.app.bimo.home.mvp.model.api.service.HomeService;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class HomeModel implements HomeContract.Model {

    @Override
    public Observable<BaseResult<List<BookStoreData>>> getBooks(int channelId, int tag) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getBooks(channelId, tag);
    }

    @Override
    public Observable<BaseResult<List<SearchData>>> getHotSearch() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getHotSearch();
    }

    @Override
    public Observable<BaseResult<List<ADData>>> getBanner(int type) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getBanner(type);
    }

    @Override
    public Observable<BaseResult<FreeData>> getFree() {
        // Takes no arguments, and the reply carries a single FreeData rather than a list.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getFree();
    }

    @Override
    public void onDestroy() {

    }
}
