/*
 * Declares a dialog that loads user info, sends a reward for a book chapter and fetches a book's
 * reward record, with a view callback for each.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.RewardData;

import io.reactivex.Observable;

public interface R_PlyTourDialogContract {
    interface View extends IView {
        void userDataNotify(UserData userData);

        /**
         * Takes UserData like userDataNotify, while rewordNotify takes the Object payload of the
         * reward call.
         */
        void back(UserData userData);

        void rewordNotify(Object userData);

        void getRewordRecordNotify(RewardData rewardData);
    }

    interface Model extends IModel {
        Observable<BaseResult<UserData>> getUserInfo();

        /**
         * amount is sent as a String, not a number.
         */
        Observable<BaseResult<Object>> reward(String bookId, String chapterId, String amount);

        Observable<BaseResult<RewardData>> getrewardRecord(String bookId);
    }
}
