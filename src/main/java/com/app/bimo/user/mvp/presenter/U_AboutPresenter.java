/*
 * Presenter for the about screen: checks the server for a newer app version and, when an upgrade
 * is flagged, starts one APK download through AppDownloadManager. A tag on the clicked view serves
 * as the in-progress flag.
 */
package com.app.bimo.user.mvp.presenter;

import android.view.View;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.commonui.view.AppDownloadManager;
import com.app.bimo.db.AppData;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_AboutContract;

public class U_AboutPresenter extends BasePresenter<U_AboutContract.Model, U_AboutContract.View> {

    public U_AboutPresenter(U_AboutContract.Model model, U_AboutContract.View view) {
        super(model, view);
    }


    public void checkAppUpData() {
        // On success the version data goes to the view and loading is hidden. On failure the view
        // gets null, so appDataNotify must accept a null argument.
        RxObservableUtil.subscribe(mModel.checkAppUpData(), bindCustomLoadingLifecycle(true), appData -> {
            mRootView.appDataNotify(appData);
            mRootView.hideLoading();
        }, e -> mRootView.appDataNotify(null));
    }

    public void downLoadApp(AppData appData, AppDownloadManager downloadManager, View view){
        // Only isUpgrade == 1 starts a download. Null data or any other value does nothing.
        if (appData!=null && appData.getIsUpgrade()==1){
            // A null tag means no download is running. The tag is set before the download starts
            // and cleared only when progress equals total, so a second tap in between just shows
            // the downloading message.
            if (view.getTag(R.id.updataAppBtn)==null){
                view.setTag(R.id.updataAppBtn,"1");
                downloadManager.downloadApk(appData.getUrl(), "", "", "更新");
                downloadManager.setUpdateListener((progress, total) -> {
                    if (progress==total){
                        mRootView.showMessage("下载完成");
                        view.setTag(R.id.updataAppBtn,null);
                    }
                });

            }else {
                mRootView.showMessage("正在下载...");
            }
        }

    }


}
