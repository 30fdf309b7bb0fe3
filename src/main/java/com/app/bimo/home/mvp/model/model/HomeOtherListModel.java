/*
 * Serves the paged book list of a home module. getModuleList asks HomeService for one module's
 * books by id and channel, while getChoiceness asks by page and limit alone.
 * HomeOtherListPresenter chooses between them by whether the module id is empty, and both return
 * the Observable unsubscribed.
 */
package com.app.bimo.home.mvp.model.model;

import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.contract.HomeOtherListContract;
import com.app.bimo.home.mvp.model.api.service.HomeService;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class HomeOtherListModel implements HomeOtherListContract.Model {

    @Override
    public Observable<BaseResult<List<BookData>>> getModuleList(String id, int channel, int page, int limit) {
        // Page and limit pass through unchanged, with no paging arithmetic done here.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getModuleList(id, channel, page, limit);
    }

    @Override
    public Observable<BaseResult<List<BookData>>> getChoiceness(int page, int limit) {
        // Paged by page and limit only, with no id or channel.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getChoiceness(page, limit);
    }

    @Override
    public Observable<BaseResult<List<BookData>>> getBooks(int channelId, int tag) {
        return null;
    }

    @Override
    public void onDestroy() {

    }
}
