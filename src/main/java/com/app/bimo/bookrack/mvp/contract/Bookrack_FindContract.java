/*
 * Contract for discovery and share rewards: the model fetches paged FindData by channel and posts
 * a share reward, and the view receives the list or the reward result.
 */
package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface Bookrack_FindContract {
    interface Model extends IModel {
        Observable<BaseResult<List<FindData>>> getFind(int channel,int page);
        Observable<BaseResult<OtherResult>> shareReward(int shareType, String timestamp, String signature);
    }

    interface View extends IView {
        void findDataNotify(List<FindData> data);
        /**
         * Receives the reward call's OtherResult, whose fields are a read time and a book-coin
         * amount.
         */
        void shareSuccessNotify(OtherResult otherResult);
    }
}
