/*
 * Runs the profile tab. It shows login state, VIP styling, coin count, nickname, account number
 * and avatar from the locally stored UserData. At start, and on each resume where the injected
 * "ChangeUserData" value is non-empty, it asks the presenter for fresh user info; the reply
 * arrives in userDataNotify, which redraws through setData. A login button goes straight to login.
 * Every other tap first checks login through the account service and sends logged-out users to
 * login instead. An update marker is shown by comparing stored app data with a version saved under
 * "red_version".
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.AppData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_MineContract;
import com.app.bimo.user.mvp.model.model.U_MineModel;
import com.app.bimo.user.mvp.presenter.U_MinePresenter;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/user/mineFragment")
public class U_MineFragment extends BaseFragment<U_MinePresenter> implements View.OnClickListener, U_MineContract.View {
    private TextView mobi;
    private LottieAnimationView userBg;
    private ImageView userImg;
    private UserData userData;
    private TextView userName;
    private TextView bimoNum;
    private TextView vipHint;
    private TextView vipName;
    private TextView vipNum;
    private TextView vipOpen;
    private TextView loginBtn;
    private ImageView vipIcon;
    private ImageView vipBg;
    private ImageView appUpLoad;
    /**
     * Filled by the generated injector from the "ChangeUserData" argument. Nothing in this class
     * resets it, so once it is set every resume refetches user info.
     */
    @Autowired(name = "ChangeUserData")
    String changeUserData;
    /**
     * One bundle is reused by every click, so keys put in earlier, such as "ChangeUserData" and
     * "PreferenceHaveTop", travel with later navigations too.
     */
    Bundle bundle = new Bundle();

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new U_MinePresenter(new U_MineModel(), this);
        // The view first shows the cached record through setData below; the presenter's reply
        // later refreshes it through userDataNotify.
        mPresenter.getUserInfo();
        ImmersionBar.with(getAppActivity())
                .statusBarDarkFont(false)
                .init();
        initView();
        setData();
        hideLoading();

    }

    private void initView() {
        mobi = getView(R.id.mobi);
        userBg = getView(R.id.userBg);
        userImg = getView(R.id.userImg);
        vipBg = getView(R.id.vipBg);
        vipName = getView(R.id.vipName);
        vipIcon = getView(R.id.vipIcon);
        vipHint = getView(R.id.vipHint);
        loginBtn = getView(R.id.loginBtn);
        userName = getView(R.id.userName);
        bimoNum = getView(R.id.bimoNum);
        vipNum = getView(R.id.vipNum);
        vipOpen = getView(R.id.vipOpen);
        appUpLoad = getView(R.id.appUpLoad);
        vipOpen.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        userName.setOnClickListener(this);
        getView(R.id.downLoad).setOnClickListener(this);
        getView(R.id.buyrecord).setOnClickListener(this);
        getView(R.id.preference).setOnClickListener(this);
        getView(R.id.readrecord).setOnClickListener(this);
        getView(R.id.rechargeBtn).setOnClickListener(this);
        getView(R.id.buyrecord).setOnClickListener(this);
        getView(R.id.setting).setOnClickListener(this);
        getView(R.id.vipOpen).setOnClickListener(this);
        // Plays once when bound; the click listener set inside replays it on every tap.
        setLottieAnimationView(userBg, "Image/mine_top", "mine_top.json");

    }

    private void setLottieAnimationView(LottieAnimationView lottieAnimationView, String imagePath, String animationName) {
        lottieAnimationView.setImageAssetsFolder(imagePath);
        lottieAnimationView.setAnimation(animationName);
        lottieAnimationView.playAnimation();
        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LottieAnimationView) v).playAnimation();

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        // Rechecked on each resume, so the update marker follows app data saved while other
        // screens were open.
        setRedView();

        // Only a non-empty injected flag triggers a server refetch here.
        if (!DataUtil.isEmpty(changeUserData)) {
            mPresenter.getUserInfo();
        }
    }


    private void setData() {
        // The record is re-read from the local store each time, so the value assigned in
        // userDataNotify is replaced by whatever findUser returns.
        userData = UserHelper.getsInstance().findUser();
        if (userData == null) {
            setLoginViewSet(false);
            setVipViewSet(false);
            GlideImagSetUtil.loadCicleCenterCrop(null, userImg, R.drawable.default_shadow_user_img);
            // With no record, the login button shows, the VIP area takes non-VIP styling and the
            // coin count reads 0.
            mobi.setText(0 + "");
        } else {
            setLoginViewSet(true);
            // Only isVip == 1 counts as VIP; any other value gets the non-VIP styling.
            setVipViewSet(userData.getIsVip() == 1);
            mobi.setText(userData.getBookCoinInt() + "");
            userName.setText(userData.getNickname());
            bimoNum.setText("笔墨号：" + userData.getUuid());
            GlideImagSetUtil.loadCicleCenterCrop(userData.getAvatar(), userImg, R.drawable.default_shadow_user_img);
            setRedView();
        }
    }

    /**
     * Shows the update marker only when stored app data exists; with no AppData the marker keeps
     * its current visibility.
     */
    private void setRedView() {
        AppData appData = AppDataHelper.getsInstance().findAppData();
        if (appData == null) return;
        // Empty means no version was saved, so the server's isUpgrade flag decides. Otherwise the
        // marker shows whenever the saved version differs in any way from appData's version, not
        // only when it is newer.
        String version = SharedPreUtils.getInstance(getContext()).getString("red_version");
        if (DataUtil.isEmpty(version)) {//说明没查过
            if (appData.getIsUpgrade() == 1) {
                //有新版本
                appUpLoad.setVisibility(View.VISIBLE);
            } else {
                appUpLoad.setVisibility(View.GONE);
            }
        } else {
            if (!version.equals(appData.getVersion())) {//发现新版本
                appUpLoad.setVisibility(View.VISIBLE);
            } else {
                appUpLoad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both branches set the same ten properties (backgrounds, images, colours and texts), so
     * switching between states leaves no styling from the previous one.
     */
    private void setVipViewSet(boolean isVip) {
        if (isVip) {
            vipNum.setBackground(getResources().getDrawable(R.drawable.bg_yffd03b_r8));
            vipBg.setImageResource(R.drawable.vip_bg);
            vipIcon.setImageResource(R.drawable.vip_icon);
            vipName.setTextColor(getResources().getColor(R.color.yFFD180));
            vipHint.setTextColor(getResources().getColor(R.color.yFFD180));
            vipOpen.setTextColor(getResources().getColor(R.color.yFFD180));
            vipOpen.setBackground(getResources().getDrawable(R.drawable.bg_tran_b_yffd180_r12));
            vipOpen.setText("已开通");
            vipHint.setText("笔墨会员，万本图书免费畅读");
            vipName.setText("VIP");
        } else {
            vipBg.setImageResource(R.drawable.no_vip_bg);
            vipIcon.setImageResource(R.drawable.no_vip_icon);
            vipNum.setBackground(getResources().getDrawable(R.drawable.bg_g979eb0_r8));
            vipName.setTextColor(getResources().getColor(R.color.white));
            vipHint.setTextColor(getResources().getColor(R.color.white));
            vipOpen.setTextColor(getResources().getColor(R.color.white));
            vipOpen.setBackground(getResources().getDrawable(R.drawable.bg_tran_b_w_r12));
            vipName.setText("包月VIP");
            vipOpen.setText("开通");
            vipHint.setText("开通会员，万本图书免费看");
        }

    }

    /**
     * Logged out shows only the login button; logged in shows name, account number and the VIP
     * badge instead.
     */
    private void setLoginViewSet(boolean isLogin) {
        if (!isLogin) {
            loginBtn.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            bimoNum.setVisibility(View.GONE);
            vipNum.setVisibility(View.GONE);
        } else {
            loginBtn.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
            bimoNum.setVisibility(View.VISIBLE);
            vipNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_mine;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The login button skips the login check below, since it leads to login anyway.
        if (id == R.id.loginBtn) {
            bundle.putString("ChangeUserData", "/user/mineFragment");
            ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
            return;
        }
        // Each other tap needs a logged-in account; otherwise the user is sent to login with
        // "ChangeUserData" set, so the profile refetches on the next resume.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
        if (!loginService.isLogin()) {
            bundle.putString("ChangeUserData", "/user/mineFragment");
            ARUtil.navigationFragment("/account/LoginActivity", v, bundle);
            return;
        }
        // Download returns early. The remaining checks are separate ifs, but each view id matches
        // at most one of them.
        if (id == R.id.downLoad) {
            ARUtil.navigationFragment("/user/downLoadFragment", getView());
            return;
        }
        if (id == R.id.setting) ARUtil.navigationFragment("/user/setting", getView());


        if (id == R.id.preference) {
            //去 偏好
            bundle.putBoolean("PreferenceHaveTop", true);
            ARUtil.navigationFragment("/account/PreferenceFragment", getView(), bundle);
        }
        if (id == R.id.readrecord) ARUtil.navigationFragment("/bookrack/ReadRecord", getView());

        if (id == R.id.buyrecord) {
            ARUtil.navigationFragment("/user/recordFragment", getView());
        }

        if (id == R.id.vipOpen) {
            ARUtil.navigationFragment("/user/vipFragment", getView());
        }

        // Tapping the nickname opens the same settings screen as the settings entry.
        if (id == R.id.userName) ARUtil.navigationFragment("/user/setting", getView());

        if (id == R.id.rechargeBtn) {
            ARUtil.navigationFragment("/user/rechargeFragment", getView());
        }


    }


    @Override
    public void userDataNotify(UserData data) {
        // setData reloads from the local store right after this assignment.
        this.userData = data;
        setData();
    }


}
