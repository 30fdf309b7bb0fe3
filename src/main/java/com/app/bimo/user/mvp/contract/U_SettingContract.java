/*
 * Avatar upload roles: the model posts a prebuilt OkHttp RequestBody and yields an OtherResult,
 * while the view's callback takes a plain Object, so the typed result is not carried in its
 * signature.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.OtherResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface U_SettingContract {
    interface Model extends IModel {
        Observable<BaseResult<OtherResult>> upLoadPhotos(RequestBody requestBody);
    }

    interface View extends IView {

        void upLoadPhotosNotify(Object o);
    }
}
