/*
 * Fetches the font type list by calling ReaderService.getFont, which it obtains from
 * RetrofitServiceManager under the "com.app.bimo.read" key, and returns that Observable without
 * subscribing to it or changing it.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.db.FontTypeData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_FontContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;

import io.reactivex.Observable;

import java.util.List;

public class R_FontModel implements R_FontContract.Model {

    public R_FontModel() {

    }

    @Override
    public Observable<BaseResult<List<FontTypeData>>> getFont() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getFont();
    }

    @Override
    public void onDestroy() {

    }
}
