/*
 * Declares the phone login contract: the model asks for a code, registers a phone with that code,
 * and loads account info, and the view gets a callback for each of these, plus dialog loading
 * control and an error hook for the code request.
 */
package com.app.bimo.account.mvp.constract;

import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

public class PhoneLoginContract {
    public interface Model extends IModel {
        /**
         * type goes out as the type query of the code request.
         */
        Observable<BaseResult<Object>> getCode(String phone, int type);

        Observable<BaseResult<OtherResult>> phoneRegister(String phone, String code);

        Observable<BaseResult<UserData>> getUserInfo();

    }

    public interface View extends IView {
        @Override
        void showDialogLoading();

        @Override
        void hideDialogLoading();

        /**
         * obj is the untyped payload of the code reply.
         */
        void getCodeDataNotify(Object obj);

        /**
         * By the time this is called, the presenter has already set the result's token as the
         * client-token header.
         */
        void registerDataNotify(OtherResult result);

        void userInfoNotify(UserData userData);

        void getCodeError(String msg);

    }
}
