/*
 * Phone binding roles, declared as a class holding public interfaces: the model requests a code
 * for a phone number and an int type, then binds the phone together with that code. The view shows
 * and hides a loading dialog and gets separate callbacks for code success, code failure message
 * and binding.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

public class U_PhoneBindingContract {
    public interface Model extends IModel {
        Observable<BaseResult<Object>> getCode(String phone, int type);

        Observable<BaseResult<Object>> bindingPhone(String phone, String code);
    }

    public interface View extends IView {

        @Override
        void hideDialogLoading();

        @Override
        void showDialogLoading();

        void getCodeDataNotify(Object o);

        void getCodeError(String msg);

        void bindingNotify(Object o);
    }
}
