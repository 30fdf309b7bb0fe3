/*
 * Declares the reading preference contract: the model reads categories for a channel, saves chosen
 * ones and loads account info, and the view shows the list, learns when saving ended and controls
 * a loading dialog.
 */
package com.app.bimo.account.mvp.constract;

import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public class PreferenceContract {

    public interface Model extends IModel {
        Observable<BaseResult<List<PreferenceData>>> getPre(int channel);

        /**
         * channel goes out as channel, as in getPre. prelikeid goes out as categoryids, and
         * isRegister as isRegiest.
         */
        Observable<BaseResult<Object>> setPre(int channel, String prelikeid, int isRegister);

        Observable<BaseResult<UserData>> getUserInfo();

    }

    public interface View extends IView {
        /**
         * The shown presenter calls this only with a non-empty list; an empty reply goes to
         * showEmpty instead.
         */
        void getPreDataNotify(List<PreferenceData> list);

        /**
         * Takes no data because the presenter drops the body of the setPre reply.
         */
        void setPreDataNotify();

        @Override
        void showDialogLoading();

        @Override
        void hideDialogLoading();

    }
}
