/*
 * Shows the social login screen for WeChat, QQ and Weibo through ShareSDK, with a link to phone
 * login, and marks the method used last time. A platform button calls authorize, which starts that
 * platform's authorization with this fragment as listener. onComplete then hands off to login on
 * the UI thread, and login reads the platform's stored profile and sends it to the presenter. The
 * presenter answers in loginDataNotify, which stores the token and login type and asks for user
 * info. getUserDataNotify then picks where to navigate.
 */
package com.app.bimo.account.mvp.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.account.R;
import com.app.bimo.account.mvp.constract.LoginContract;
import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.account.mvp.model.model.LoginUserModel;
import com.app.bimo.account.mvp.persenter.LoginPresenter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.RetrofitServiceManager;

import java.util.HashMap;

@Route(path = "/account/LoginActivity")
public class LoginFragment extends BaseFragment<LoginPresenter> implements View.OnClickListener, LoginContract.View, PlatformActionListener {


    private TextView wxTv;
    private TextView qqTv, sinaTv;
    private TextView phoneLogin;
    private TextView title;
    /**
     * True while no authorization is pending. Each platform button sets it false before authorize,
     * and onComplete, onError and onCancel set it back, so taps during a pending authorization do
     * nothing.
     */
    private boolean isFinish = true;
    private boolean isSy = false;
    /**
     * Read from the LOGIN_TYPE preference: 1 Weibo, 2 QQ, 3 WeChat, and 4 when the phone screen
     * logged in. These are the same codes that login sends as platType. The value is 0 when
     * nothing is stored.
     */
    private int lastLoginType = 0;

    private String openid;
    private String unionid;
    private PlatformDb db;
    /**
     * One Bundle shared by the hint1 link and getUserDataNotify, so keys put in for one navigation
     * stay in it for later ones.
     */
    Bundle bundle = new Bundle();
    private OtherResult otherResult;
    /**
     * Route to return to after login. An empty value means this screen is simply popped.
     */
    @Autowired(name = "ChangeUserData")
    String changeUserData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before setData so the right label gets the last-used mark.
        lastLoginType = SharedPreUtils.getInstance(getContext()).getInt("LOGIN_TYPE", 0);
        mPresenter = new LoginPresenter(new LoginUserModel(), this);
        title = getView(R.id.title);
        getView(R.id.hint1).setOnClickListener(this);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        title.setText(getString(R.string.login));
        toolbar.setNavigationIcon(null);
        phoneLogin = getView(R.id.phoneLogin);
        phoneLogin.setOnClickListener(this);
        qqTv = getView(R.id.qqTv);
        wxTv = getView(R.id.wxTv);
        getView(R.id.wxBtn).setOnClickListener(this);
        getView(R.id.qqBtn).setOnClickListener(this);
        sinaTv = getView(R.id.sinaTv);
        getView(R.id.sinaBtn).setOnClickListener(this);
        setData();
        hideLoading();
    }

    /**
     * Adds a small "(last time)" suffix to the platform matching lastLoginType and plain labels to
     * the rest. For example, 3 marks WeChat, while 0 or 4 marks none.
     */
    private void setData() {
        if (lastLoginType == 2) {
            qqTv.setText(Html.fromHtml("QQ登录<small>（上次）</small>"));
            wxTv.setText("微信登录");
            sinaTv.setText("微博登录");
        } else if (lastLoginType == 3) {
            qqTv.setText("QQ登录");
            sinaTv.setText("微博登录");
            wxTv.setText(Html.fromHtml("微信登录<small>（上次）</small>"));
        } else if (lastLoginType == 1) {
            sinaTv.setText(Html.fromHtml("微博登录<small>（上次）</small>"));
            wxTv.setText("微信登录");

            qqTv.setText("QQ登录");
        } else {
            wxTv.setText("微信登录");
            sinaTv.setText("微博登录");
            qqTv.setText("QQ登录");
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.account_login_fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneLogin) {
            // A fresh Bundle keeps the shared field's keys out of the phone screen's arguments.
            // Passing changeUserData on lets that screen return to the same destination.
            Bundle bundle = new Bundle();
            bundle.putString("ChangeUserData", changeUserData);
            ARUtil.navigationFragment("/account/PhoneLogin", getView(), bundle);
        }
        if (id == R.id.hint1) {
            bundle.putString("url", "user");
            ARUtil.navigationFragment("/user/webFragment", getView(), bundle);
        }
        if (id == R.id.wxBtn) {
            final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            // Only WeChat checks for an installed client before starting; QQ and Weibo go straight
            // to authorize.
            if (wechat.isClientValid()) {
                if (isFinish) {
                    isFinish = !isFinish;
                    authorize(ShareSDK.getPlatform(Wechat.NAME), true);
                }
            } else {
                showMessage("请先安装微信");
            }
        }

        if (id == R.id.qqBtn) {
            if (isFinish) {
                isFinish = !isFinish;
                authorize(ShareSDK.getPlatform(QQ.NAME), true);
            }

        }

        if (id == R.id.sinaBtn) {
            if (isFinish) {
                isFinish = !isFinish;
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME), true);
            }
        }
    }

    /**
     * 授权
     *
     * @param plat        platform
     * @param reauthorize :申请授权
     */
    public void authorize(Platform plat, boolean reauthorize) {
        if (plat == null) {
            return;
        }

        if (plat.isClientValid()) {
            if (reauthorize) {
                plat.removeAccount(true);
            } else {
                // db must be set before login because login reads every value from it.
                db = plat.getDb();
                if (plat.getDb().getUserId() != null) {
                    login(plat.getName());
                    return;
                }
            }
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(this);
        plat.authorize();
    }

    /**
     * 获取用户信息
     *
     * @param name platform name
     */
    public void login(String name) {
        int platType = 0;
        if (name.equals(Wechat.NAME)) {
            openid = db.get("openid");
            unionid = db.get("unionid");
            platType = 3;
        } else if (name.equals(SinaWeibo.NAME)) {
            openid = db.getUserId();
            unionid = db.getUserId();
            platType = 1;

        } else if (name.equals(QQ.NAME)) {
            openid = db.getUserId();
            unionid = db.getUserId();
            platType = 2;
        }

        String gender = db.getUserGender();
        int sex = 3;
        if (gender == null) {
            sex = 3;
        } else if (gender.equals("m")) {
            sex = 1;
        } else {
            sex = 2;
        }

        String nickName = db.getUserName();
        String avatar = db.getUserIcon();
        if (!DataUtil.isEmpty(openid)) mPresenter.requestFromModel(platType, openid, unionid, nickName, avatar, sex);
        isSy = false;
    }

    @Override
    public void onComplete(Platform platform, int action, final HashMap<String, Object> res) {
        isFinish = true;
        db = platform.getDb();
        // db is set before posting so login reads this platform's data, and login runs on the
        // activity's UI thread.
        getAppActivity().runOnUiThread(() -> login(platform.getName()));

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        isFinish = true;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        isFinish = true;
    }

    @Override
    public boolean exit() {
        return true;
    }

    @Override
    public void loginDataNotify(int type, OtherResult data) {
        SharedPreUtils.getInstance(getContext()).putString("client-token", data.getToken());
        SharedPreUtils.getInstance(getContext()).putInt("LOGIN_TYPE", type);
        RetrofitServiceManager.getInstance().addAllHead("client-token", data.getToken());
        mPresenter.getUserInfoFromModel();
        // Kept for getUserDataNotify, which checks isRegister on it.
        otherResult = data;
    }

    @Override
    public void getUserDataNotify(UserData data) {
        if (otherResult != null && otherResult.getIsRegister() == 1) {
            bundle.putString("ChangeUserData", "/account/LoginActivity");
            bundle.putInt("isRegister", 1);
            ARUtil.navigationFragment("/account/PreferenceFragment", getView(), bundle);
        } else if (!DataUtil.isEmpty(changeUserData)) {
            bundle.putString("ChangeUserData", "back");
            ARUtil.navigationUp(getView(), bundle, changeUserData);
        } else {
            ARUtil.navigationUp(getView());
        }
    }
}
