/*
 * Shows the app name and version, whether a newer build exists, and links to four web pages.
 * initView asks the presenter for update info, and the result comes back through appDataNotify.
 * That callback saves it and calls setRedView, which decides whether the red dot shows and then
 * calls setData to set the update label and button. The "red_version" preference links onClick to
 * setRedView: tapping update stores the offered version so the dot stays hidden until a different
 * version arrives. The download manager is created in onLazyBeforeView and follows onResume and
 * onPause.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.AppUtils;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.AppDownloadManager;
import com.app.bimo.db.AppData;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_AboutContract;
import com.app.bimo.user.mvp.model.model.U_AboutModel;
import com.app.bimo.user.mvp.presenter.U_AboutPresenter;

/**
 * 关于界面
 */
@Route(path = "/user/about")
public class U_AboutFragment extends BaseFragment<U_AboutPresenter> implements U_AboutContract.View, View.OnClickListener {
    private TextView title;
    private TextView appName, appHint;
    private TextView updataHint, updataAppBtn;
    private TextView hint1, hint2, hint3;
    private ImageView appUpLoad;
    /**
     * Latest update info from the presenter; it stays null until appDataNotify runs, and setData
     * treats null as "already latest".
     */
    private AppData updata;
    /**
     * One bundle is reused by all four link buttons, so each click overwrites its "url" key before
     * navigating.
     */
    private Bundle bundle=new Bundle();
    private AppDownloadManager manager;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        manager = new AppDownloadManager(getActivity());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new U_AboutPresenter(new U_AboutModel(), this);
        // The check runs asynchronously; its answer comes back through appDataNotify.
        mPresenter.checkAppUpData();
        initToolbar();
        appName = getView(R.id.appName);
        appHint = getView(R.id.appHint);
        appUpLoad = getView(R.id.appUpLoad);
        updataHint = getView(R.id.updataHint);
        hint1 = getView(R.id.hint1);
        hint2 = getView(R.id.hint2);
        hint3 = getView(R.id.hint3);

        appName.setText(AppUtils.getAppName(getContext()) + "  " + AppUtils.getVersionName(getContext()));
        updataAppBtn = getView(R.id.updataAppBtn);
        getView(R.id.connectBtn).setOnClickListener(this);
        getView(R.id.privateBtn).setOnClickListener(this);
        getView(R.id.statementBtn).setOnClickListener(this);
        getView(R.id.protocolBtn).setOnClickListener(this);
        // With updata still null here, this first call always shows "最新" and leaves the update
        // button without a listener.
        setData();
        hideLoading();
    }

    /**
     * 根据本地保存的更新信息显示或隐藏更新红点
     */
    private void setRedView() {
        // Reads the saved copy, not the field, so the dot also works in onResume before the
        // presenter has answered.
        AppData appData = AppDataHelper.getsInstance().findAppData();
        if (appData == null) {
            appUpLoad.setVisibility(View.GONE);
            return;
        }
        String red_version = SharedPreUtils.getInstance(getContext()).getString("red_version");
        // If nothing was stored yet, the server's upgrade flag decides alone; only the value 1
        // shows the dot.
        if (DataUtil.isEmpty(red_version)) {
            if (appData.getIsUpgrade() == 1)
                appUpLoad.setVisibility(View.VISIBLE);
            else
                appUpLoad.setVisibility(View.GONE);
        } else {
            // Once a version has been stored, any different version shows the dot again. For
            // example, stored "2.1" with server "2.2" shows it, while "2.2" with "2.2" hides it.
            if (!red_version.equals(appData.getVersion()))
                appUpLoad.setVisibility(View.VISIBLE);
            else
                appUpLoad.setVisibility(View.GONE);
        }

        setData();
    }

    private void initToolbar() {
        title = getView(R.id.title);
        title.setText("关于");
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_about;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The button only has this fragment as its listener when updata's upgrade flag is nonzero,
        // and the null check covers a click before any update info arrives.
        if (vId == R.id.updataAppBtn && updata != null) {
            // Stores the version the user acted on, so setRedView keeps the dot hidden until a
            // different version is offered.
            SharedPreUtils.getInstance(getContext()).putString("red_version", updata.getVersion());
            appUpLoad.setVisibility(View.GONE);
            RxBus.getInstance().post(1);
            mPresenter.downLoadApp(updata, manager,v);
        }

        if (vId == R.id.connectBtn) {
            bundle.putString("url","https://h5.reader.example/concact");
            ARUtil.navigationFragment("/user/webFragment",getView(),bundle);
        }
        if (vId == R.id.privateBtn) {
            bundle.putString("url","https://h5.reader.example/privacy");
            ARUtil.navigationFragment("/user/webFragment",getView(),bundle);
        }
        if (vId == R.id.statementBtn) {
            bundle.putString("url","https://h5.reader.example/statement");
            ARUtil.navigationFragment("/user/webFragment",getView(),bundle);
        }
        if (vId == R.id.protocolBtn) {
            bundle.putString("url","https://h5.reader.example/protocol");
            ARUtil.navigationFragment("/user/webFragment",getView(),bundle);
        }
    }

    @Override
    public void appDataNotify(AppData appData) {
        // Saved before setRedView so that setRedView, which reads the database, sees this new
        // data.
        updata = appData;
        AppDataHelper.getsInstance().saveAppData(updata);
        setRedView();
    }

    private void setData() {
        if (updata != null) {
            // A flag of 0 means no upgrade and detaches the listener, so tapping does nothing. Any
            // other value shows the version and makes the button start a download.
            if (updata.getIsUpgrade() == 0) {
                updataHint.setText("最新");
                updataAppBtn.setOnClickListener(null);
            } else {
                updataHint.setText("最新/V" + updata.getVersion());
                updataAppBtn.setOnClickListener(this);
            }
        } else {
            updataHint.setText("最新");
            updataAppBtn.setOnClickListener(null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the dot on every return, picking up a version stored while the user was away.
        setRedView();
        // The manager is created in onLazyBeforeView, so it may not exist yet when the fragment
        // first resumes.
        if (manager != null) {
            manager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (manager != null) {
            manager.onPause();
        }
    }
}
