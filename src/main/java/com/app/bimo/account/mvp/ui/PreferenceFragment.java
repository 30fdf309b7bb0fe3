/*
 * Lets the user pick a reading channel (the men view sets 1, the women view sets 2), then pick
 * preferences in UserPreferView and submit them. initData marks the stored user's channel and
 * fetches that channel's preference list. chooseBtn switches to the settings panel. settingBtn
 * sends the channel, the chosen string and isRegister. setPreDataNotify saves the channel locally
 * and navigates according to changeUserData. Back goes from the settings panel to the choose panel
 * before leaving the screen.
 */
package com.app.bimo.account.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.account.R;
import com.app.bimo.account.mvp.constract.PreferenceContract;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.account.mvp.model.model.PreferenceUserModel;
import com.app.bimo.account.mvp.persenter.PreferencePresenter;
import com.app.bimo.account.mvp.ui.view.UserPreferView;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.Constant;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;

import java.util.List;

@Route(path = "/account/PreferenceFragment")
public class PreferenceFragment extends BaseFragment<PreferencePresenter> implements View.OnClickListener, PreferenceContract.View {

    private View chooseLay;
    private View settingLay;
    private UserPreferView preferView;
    private ImageView men, menCheck, women, womenCheck;
    /**
     * Defaults to 1 when no user is stored. After that it follows the stored user and then each
     * men or women click.
     */
    private int channel = 1;
    Bundle bundle = new Bundle();
    @Autowired(name = "isRegister")
    int isRegister = 0;
    @Autowired(name = "ChangeUserData")
    String changeUserData;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a network the error state is shown, but setup still runs; retry fetches again.
        if (!SystemUtil.isNetworkAvailable(getContext())) {
            showError();
        }

        mPresenter = new PreferencePresenter(new PreferenceUserModel(), this);
        initToolbar();
        chooseLay = getView(R.id.chooseLay);
        settingLay = getView(R.id.settingLay);
        men = getView(R.id.men);
        menCheck = getView(R.id.menCheck);
        women = getView(R.id.women);
        womenCheck = getView(R.id.womenCheck);
        preferView = getView(R.id.userPrefer);
        men.setOnClickListener(this);
        women.setOnClickListener(this);
        getView(R.id.chooseBtn).setOnClickListener(this);
        getView(R.id.settingBtn).setOnClickListener(this);
        initData();

        hideLoading();
    }


    private void initData() {
        // With no stored user, nothing is fetched and channel stays 1. Any stored channel other
        // than 1 marks women.
        UserData userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            channel = userData.getChannel();
            if (userData.getChannel() == 1) {
                menCheck.setVisibility(View.VISIBLE);
                womenCheck.setVisibility(View.GONE);
            } else {
                menCheck.setVisibility(View.GONE);
                womenCheck.setVisibility(View.VISIBLE);
            }
            mPresenter.getPreFromModel(channel);
        }
    }

    private void initToolbar() {
        TextView title = getView(R.id.title);
        title.setText("阅读偏好设置");
        // The toolbar shows only when PreferenceHaveTop is present and true. getArguments() must
        // be non-null, which the injector already requires.
        if (getArguments().containsKey("PreferenceHaveTop")) {
            if (getArguments().getBoolean("PreferenceHaveTop")) {
                toolbar.setVisibility(View.VISIBLE);
                // The toolbar arrow uses the same two-step back() as the system back key.
                toolbar.setNavigationOnClickListener(view -> back());
            } else {
                toolbar.setVisibility(View.GONE);
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.account_preference_fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.men) {
            menCheck.setVisibility(View.VISIBLE);
            womenCheck.setVisibility(View.GONE);
            channel = 1;
        }
        if (id == R.id.women) {
            womenCheck.setVisibility(View.VISIBLE);
            menCheck.setVisibility(View.GONE);
            channel = 2;
        }
        // Once the channel is chosen, the preference list for it is fetched again, because the
        // channel may have changed since the first fetch.
        if (id == R.id.chooseBtn) {
            chooseLay.setVisibility(View.GONE);
            settingLay.setVisibility(View.VISIBLE);
            mPresenter.getPreFromModel(channel);
        }
        if (id == R.id.settingBtn) {
            mPresenter.setPreFromModel(channel, preferView.getChooseString(), isRegister);
        }

    }

    @Override
    public boolean onBackPressed() {
        back();
        return true;
    }

    private void back() {
        // A hidden chooseLay means the settings panel is showing, so back returns to the choose
        // panel instead of leaving.
        if (chooseLay.getVisibility() == View.GONE) {
            chooseLay.setVisibility(View.VISIBLE);
            settingLay.setVisibility(View.GONE);
        } else {
            ARUtil.navigationUp(getView());
        }
    }

    @Override
    public void getPreDataNotify(List<PreferenceData> list) {
        preferView.setList(list);
    }

    @Override
    public void setPreDataNotify() {
        showMessage("设置成功");
        // The channel is written to the local user record, when one is stored, only after the
        // server accepts the setting.
        UserData userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            userData.setChannel(channel);
            UserHelper.getsInstance().updateUser(userData);
        }
        // the store stops offering its preference row once a preference is set
        SharedPreUtils.getInstance(getContext()).putBoolean(Constant.USER_PRE_SETTING, true);
        // The login route pops two screens and the PreferenceFragment route pops three. Any other
        // route navigates up to it with ChangeUserData "back", and an empty value pops one screen.
        if (!DataUtil.isEmpty(changeUserData)) {
            bundle.putString("ChangeUserData", "back");
            if (changeUserData.equals("/account/LoginActivity")) { // 登录页
                ARUtil.navigationUp(getView());
                ARUtil.navigationUp(getView());
            } else if (changeUserData.equals("/account/PreferenceFragment")) { // 阅读偏好页
                ARUtil.navigationUp(getView());
                ARUtil.navigationUp(getView());
                ARUtil.navigationUp(getView());
            } else {
                ARUtil.navigationUp(getView(), bundle, changeUserData);
            }
        } else {
            ARUtil.navigationUp(getView());
        }
    }


    @Override
    public String getErrorText() {
        return getResources().getString(R.string.empty_network);
    }

    @Override
    public String getEmptyRetryText() {
        return getResources().getString(R.string.empty_network_retry);
    }

    @Override
    protected void retry() {
        super.retry();
        showDialogLoading();
        mPresenter.getPreFromModel(channel);
    }


    @Override
    public void showError() {
        super.showError();
        hideDialogLoading();
    }
}
