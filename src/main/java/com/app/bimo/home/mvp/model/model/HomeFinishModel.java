package com.app.bimo.home.mvp.model.model;

import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.contract.HomeFinishContract;
import com.app.bimo.home.mvp.model.api.service.HomeService;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * Model for the finished-books page. It reads store modules per channel and paged books of one
 * module.
 */
public class HomeFinishModel implements HomeFinishContract.Model {

    @Override
    public Observable<BaseResult<List<BookStoreData>>> getBooks(int channelId, int tag) {
        // The tag is passed through as given and is not checked here.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getBooks(channelId, tag);
    }


    @Override
    public Observable<BaseResult<List<BookData>>> getModuleList(String id, int channel, int page, int limit) {
        // The module id, channel, page and limit go to HomeService.getModuleList unchanged.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.home", HomeService.class)
                .getModuleList(id, channel, page, limit);
    }

    @Override
    public void onDestroy() {

    }
}
