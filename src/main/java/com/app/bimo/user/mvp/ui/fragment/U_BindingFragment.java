/*
 * Lets the user link or unlink QQ, WeChat, Weibo and a phone number. A click on a third-party
 * button starts ShareSDK authorization, and the isFinish flag blocks a second one while it runs.
 * onComplete hands the platform data to BindingUtil, and its callback sends the bind request to
 * the presenter on the UI thread. Unbinding goes straight to the presenter, but only while more
 * than one login method would be left. The shared mtype field records which method a request is
 * for, and bindingNotify and unBindingNotify read it to update the stored user flags and redraw
 * the buttons.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.Constant;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_BindingContract;
import com.app.bimo.user.mvp.model.model.U_BindingModel;
import com.app.bimo.user.mvp.presenter.U_BindingPresenter;
import com.app.bimo.user.util.BindingUtil;

import java.util.HashMap;

@Route(path = "/user/binding")
public class U_BindingFragment extends BaseFragment<U_BindingPresenter> implements U_BindingContract.View, View.OnClickListener, PlatformActionListener {

    private TextView bindingQQBtn;
    private TextView bindingWxBtn;
    private TextView bindingSinaBtn;
    private TextView bindingPhoneBtn;
    /**
     * Loaded in onResume; the click handlers and getBindingNum read its flags directly.
     */
    private UserData userData;
    private Bundle bundle;
    private BindingUtil bindingUtil;
    /**
     * True while an authorization is in progress. Each of onComplete, onError and onCancel clears
     * it so the next click can authorize again.
     */
    private boolean isFinish = false;
    /**
     * The login type of the request in flight. It must be set before calling the presenter,
     * because the notify callbacks choose which flag to change from it.
     */
    private int mtype;

    public U_BindingFragment() {
        bundle = new Bundle();
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new U_BindingPresenter(new U_BindingModel(), this);
        initToolbar();
        bindingQQBtn = getView(R.id.bindingQQBtn);
        bindingWxBtn = getView(R.id.bindingWxBtn);
        bindingSinaBtn = getView(R.id.bindingSinaBtn);
        bindingPhoneBtn = getView(R.id.bindingPhoneBtn);
        bindingQQBtn.setOnClickListener(this);
        bindingWxBtn.setOnClickListener(this);
        bindingSinaBtn.setOnClickListener(this);
        bindingPhoneBtn.setOnClickListener(this);
        bindingUtil = new BindingUtil();
        // Runs after BindingUtil.login has collected the third-party profile. It records the type
        // for bindingNotify and moves the request onto the UI thread, since the callback may
        // arrive on another thread.
        bindingUtil.setBinding((loginType, openid, unionid, sex, nickname, headUrl) -> {
            this.mtype = loginType;
            getAppActivity().runOnUiThread(() -> mPresenter.binding(loginType, openid, sex, unionid, nickname, headUrl));
        });
        hideLoading();
    }

    /**
     * 更新用户绑定数据
     */
    private void setUserData() {
        // A flag counts as bound only when it equals 1; the phone counts as bound when the mobile
        // string is non-empty.
        setUserData(bindingQQBtn, userData.getQq() == 1 ? true : false);
        setUserData(bindingWxBtn, userData.getWechat() == 1 ? true : false);
        setUserData(bindingSinaBtn, userData.getWeibo() == 1 ? true : false);
        setUserData(bindingPhoneBtn, !DataUtil.isEmpty(userData.getMobile()));
    }

    private void setUserData(TextView tv, boolean isBound) {
        // An unbound method shows a filled green "绑定" button, and a bound one shows an outlined
        // "解绑" button.
        if (!isBound) {
            tv.setBackground(getResources().getDrawable(R.drawable.bg_green_00bc7e_r_22dp));
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setText("绑定");
        } else {
            tv.setBackground(getResources().getDrawable(R.drawable.bg_tran_b_green00bc7e_r_22dp));
            tv.setTextColor(getResources().getColor(R.color.green_00BC7E));
            tv.setText("解绑");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so a phone bound on the pushed bindingPhone screen shows up when
        // the user comes back.
        userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            setUserData();
        }
    }

    private void initToolbar() {
        TextView tvTitle = getView(R.id.title);
        tvTitle.setText("绑定账号");
    }


    /**
     * Counts the linked login methods, so unlinking can never remove the last one. For example,
     * QQ=1, WeChat=0, Weibo=1 and an empty mobile give 2, which still allows one unlink.
     */
    public int getBindingNum() {
        int count = 0;
        if (userData.getQq() == 1)
            count = count + 1;
        if (userData.getWechat() == 1)
            count = count + 1;
        if (userData.getWeibo() == 1)
            count = count + 1;
        if (!DataUtil.isEmpty(userData.getMobile()))
            count = count + 1;
        return count;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_binding;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bindingQQBtn) {
            // A flag of 0 means not linked yet, so the click authorizes; otherwise it tries to
            // unlink.
            bindingAndUnBinding(userData.getQq() == 0, QQ.NAME, Constant.QQ_LOGIN);
        }
        if (id == R.id.bindingWxBtn) {
            // WeChat authorization needs the client app installed, so without it only a message is
            // shown.
            if (ShareSDK.getPlatform(Wechat.NAME).isClientValid())
                bindingAndUnBinding(userData.getWechat() == 0, Wechat.NAME, Constant.WECHAT_LOGIN);
            else
                showMessage("请先安装微信");

        }
        if (id == R.id.bindingSinaBtn) {
            bindingAndUnBinding(userData.getWeibo() == 0 ? true : false, SinaWeibo.NAME, Constant.SINA_LOGIN);
        }
        if (id == R.id.bindingPhoneBtn) {
            // With no phone on record, it opens the phone-binding screen in register mode instead
            // of calling the presenter.
            if (DataUtil.isEmpty(userData.getMobile())) {
                bundle.putBoolean("isRegister",true);
                ARUtil.navigationFragment("/user/bindingPhoneFragment",getView(),bundle);
            } else //解除手机绑定
            {
                if (getBindingNum() > 1) {
                    mtype = Constant.PHONE_LOGIN;
                    mPresenter.unbinding(mtype);
                } else {
                    showMessage(getString(R.string.unbinding_hint));
                }
            }
        }
    }

    /**
     * 绑定或解绑
     *
     * @param bind
     */
    private void bindingAndUnBinding(boolean bind, String name, int mtype) {
        if (bind) {
            if (!isFinish) {
                isFinish = true;
                bindingUtil.authorize(ShareSDK.getPlatform(name), true, this);
            }
        } else {
            // With only one method left, the unlink click does nothing here and shows no message.
            if (getBindingNum() > 1) {//登录方式多于1种才能解绑（三方+手机）
                this.mtype = mtype;
                mPresenter.unbinding(this.mtype);
            }
        }
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        isFinish = false;
        // Passes the platform's stored account data to BindingUtil before login, which reads it
        // and ends in the callback set in initView.
        bindingUtil.setDb(platform.getDb());
        bindingUtil.login(platform.getName());
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        isFinish = false;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        isFinish = false;
    }

    @Override
    public void bindingNotify() {//绑定响应
        showMessage("绑定成功");
        //更新本地绑定数据
        if (mtype == Constant.WECHAT_LOGIN) {
            userData.setWechat(1);
        } else if (mtype == Constant.QQ_LOGIN) {
            userData.setQq(1);
        } else {
            userData.setWeibo(1);
        }
        UserHelper.getsInstance().updateUser(userData);
        setUserData();
    }

    @Override
    public void unBindingNotify() {//解绑响应
        showMessage("解绑成功");
        //更新本地数据
        if (mtype == Constant.WECHAT_LOGIN) {
            userData.setWechat(0);
        } else if (mtype == Constant.QQ_LOGIN) {
            userData.setQq(0);
        } else if (mtype == Constant.SINA_LOGIN) {
            userData.setWeibo(0);
        } else {
            userData.setMobile("");
        }
        UserHelper.getsInstance().updateUser(userData);
        setUserData();
    }


}
