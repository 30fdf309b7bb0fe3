/*
 * Backs the hot list screen with two HomeService reads: store modules for a channel and tag, and a
 * page of books for one module. Each call looks up the service through RetrofitServiceManager and
 * returns the Observable without subscribing, leaving scheduling and lifecycle to HotPresenter.
 */
package com.app.bimo.home.mvp.model.model;

import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.contract.HotListContract;
import com.app.bimo.home.mvp.model.api.service.HomeService;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class HotListModel implements HotListContract.Model {

    @Override
    public Observable<BaseResult<List<BookStoreData>>> getBooks(int channelId, int tag) {
        // Channel and tag go to HomeService.getBooks as given.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getBooks(channelId, tag);
    }

    @Override
    public Observable<BaseResult<List<BookData>>> getModuleList(String id, int channel, int page, int limit) {
        // The id, channel, page and limit go to HomeService unchanged.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getModuleList(id, channel, page, limit);
    }

    @Override
    public void onDestroy() {

    }
}
