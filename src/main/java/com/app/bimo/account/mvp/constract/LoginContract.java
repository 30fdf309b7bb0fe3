/*
 * Declares the login screen's contract: a model that logs in with third-party identity fields and
 * loads account info, and a view notified with each result.
 */
package com.app.bimo.account.mvp.constract;

import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

public class LoginContract {

    public interface Model extends IModel {
        Observable<BaseResult<OtherResult>> login(int type, String openId, String unionId, String nickName, String avatar, int sex);

        Observable<BaseResult<UserData>> getUserInfo();

    }

    public interface View extends IView {
        /**
         * loginType is the type the presenter sent with the request, so the view can tell which
         * login answered.
         */
        void loginDataNotify(int loginType, OtherResult result);
        void getUserDataNotify(UserData data);
    }
}
