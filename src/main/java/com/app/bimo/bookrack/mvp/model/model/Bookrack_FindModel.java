package com.app.bimo.bookrack.mvp.model.model;

import com.app.bimo.bookrack.BuildConfig;
import com.app.bimo.bookrack.mvp.contract.Bookrack_FindContract;
import com.app.bimo.bookrack.mvp.model.api.service.BookrackService;
import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * Discovery model; channel is sent as the channel query parameter.
 */
public class Bookrack_FindModel implements Bookrack_FindContract.Model {
    @Override
    public Observable<BaseResult<List<FindData>>> getFind(int channel,int page) {
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .getFind(channel,page);
    }

    @Override
    public Observable<BaseResult<OtherResult>> shareReward(int shareType, String timestamp, String signature) {
        // shareType goes out as the form field type, timestamp as shareTime and signature as sign;
        // nothing here signs them, so the caller must.
        return RetrofitServiceManager.getInstance().
                createRetrofit(BuildConfig.APPLICATION_ID, BookrackService.class)
                .shareReward( shareType,timestamp,signature);
    }

    @Override
    public void onDestroy() {

    }
}
