/*
 * Uploads an avatar image. It wraps the file in a multipart form body and sends it through the
 * model under a loading lifecycle, then hands the server's reply to upLoadPhotosNotify.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_SettingContract;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class U_SettingPresenter extends BasePresenter<U_SettingContract.Model, U_SettingContract.View> {
    public U_SettingPresenter(U_SettingContract.Model model, U_SettingContract.View rootView) {
        super(model, rootView);
    }

    public void upLoadPhotos(File file) {
        RxObservableUtil.subscribe(mModel.upLoadPhotos(getRequestBody(file)), bindCustomLoadingLifecycle(true), data -> {
            mRootView.upLoadPhotosNotify(data);
        });

    }

    /**
     * 拼装文件参数
     */
    private RequestBody getRequestBody(File file) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)
                ).build();
    }
}
