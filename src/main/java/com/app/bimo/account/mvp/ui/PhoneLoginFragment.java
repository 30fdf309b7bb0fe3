/*
 * Logs in or registers with a phone number and an SMS code. codeBtn checks the number and asks the
 * presenter for a code. getCodeDataNotify starts a 60-second countdown that blocks codeBtn, and
 * getCodeError cancels it. loginBtn checks the number and code, then calls registerFromModel.
 * registerDataNotify saves the login type and token, records whether the account is new, and asks
 * for user info. userInfoNotify then decides how far to navigate back.
 */
package com.app.bimo.account.mvp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.account.R;
import com.app.bimo.account.mvp.constract.PhoneLoginContract;
import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.account.mvp.model.model.PhoneLoginUserModel;
import com.app.bimo.account.mvp.persenter.PhoneLoginPresenter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.VerificationCountDownTimer;
import com.app.bimo.db.UserData;

@Route(path = "/account/PhoneLogin")
public class PhoneLoginFragment extends BaseFragment<PhoneLoginPresenter> implements View.OnClickListener, PhoneLoginContract.View {

    private TextView title;
    private EditText phoneNum;
    private EditText codeEd;
    private TextView loginBtn;
    private TextView codeBtn;
    private VerificationCountDownTimer timer;
    private TextView errorHint;
    private Bundle bundle = new Bundle();
    /**
     * Handler() binds to the looper of the thread creating the fragment. It only carries the
     * error-hide task, so clearing all its callbacks drops nothing else.
     */
    private Handler handler = new Handler();
    /**
     * Set in registerDataNotify and read in userInfoNotify.
     */
    private boolean isRegister = false;
    @Autowired(name = "ChangeUserData")
    String changeUserData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new PhoneLoginPresenter(new PhoneLoginUserModel(), this);
        title = getView(R.id.title);
        errorHint = getView(R.id.errorHint);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        title.setText(getString(R.string.phone_login));
        phoneNum = getView(R.id.phoneNum);
        codeEd = getView(R.id.codeEd);
        codeBtn = getView(R.id.codeBtn);
        loginBtn = getView(R.id.loginBtn);
        codeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        // loginBtn is enabled only while the phone field has text. Before the first edit, it keeps
        // whatever state it starts with.
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (DataUtil.isEmpty(s.toString())) {
                    loginBtn.setEnabled(false);
                } else {
                    loginBtn.setEnabled(true);
                }
            }
        });
        initTimer();
        hideLoading();
    }

    private void initTimer() {
        // Runs for 60000 ms with a tick every 1000 ms. Each tick shows the seconds left on codeBtn
        // and makes it unclickable, and finish restores the "send code" label and clicks.
        timer = new VerificationCountDownTimer(1000 * 60, 1000);
        timer.setListener(new VerificationCountDownTimer.Listener() {
            @Override
            public void listener(int sec) {
                codeBtn.setClickable(false);
                codeBtn.setText("（" + sec + "s)后重试");
            }

            @Override
            public void finish() {
                codeBtn.setClickable(true);
                codeBtn.setText("发送验证码");
            }
        });
    }

    /**
     * An empty text hides the hint. Otherwise the hint shows and hides itself after 5 * 1000 ms.
     * Every call posts its own delayed hide and drops the one an earlier call left pending.
     */
    private void showError(String msg) {
        if (DataUtil.isEmpty(msg)) {
            errorHint.setVisibility(View.GONE);
        } else {
            errorHint.setVisibility(View.VISIBLE);
            errorHint.setText(msg);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    errorHint.setVisibility(View.GONE);
                }
            }, 5 * 1000);
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.account_phone_login_fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.codeBtn) {
            // SystemUtil.isPhone decides validity; an invalid number gets the "number does not
            // exist" hint and no request.
            if (SystemUtil.isPhone(phoneNum.getText().toString())) {
                mPresenter.getCodeFromModel(phoneNum.getText().toString(), 1);
            } else {
                showError("您输入的手机号不存在");
            }
        }

        if (id == R.id.loginBtn) {
            // The number is checked first, then the code is only checked for being non-empty;
            // whether it is correct is left to the server.
            if (!SystemUtil.isPhone(phoneNum.getText().toString())) {
                showError("您输入的手机号不存在");
                return;
            }
            if (DataUtil.isEmpty(codeEd.getText().toString())) {
                showError("您输入的验证码不正确");
                return;
            }
            mPresenter.registerFromModel(phoneNum.getText().toString(), codeEd.getText().toString());
        }

    }

    @Override
    public void getCodeDataNotify(Object obj) {
        // The countdown starts only after the server reports the code as sent, so a failed request
        // leaves codeBtn usable.
        timer.timerStart(true);
        showMessage("验证码已经发送至您的手机！");
    }

    @Override
    public void registerDataNotify(OtherResult result) {
        // 4 marks phone login, which LoginFragment's setData gives no last-used mark.
        SharedPreUtils.getInstance(getContext()).putInt("LOGIN_TYPE", 4);
        timer.mcancle();
        SharedPreUtils.getInstance(getContext()).putString("client-token", result.getToken());
        isRegister = result.getIsRegister() == 1;
        // The dialog stays up until userInfoNotify hides it.
        showDialogLoading();
        mPresenter.getUserInfoFromModel();
    }

    @Override
    public void getCodeError(String msg) {
        // Stops any countdown so the user can ask for a code again, and shows the message only
        // when it is non-empty.
        timer.mcancle();
        if (!DataUtil.isEmpty(msg)) {
            showMessage(msg);
        }
    }

    @Override
    public void userInfoNotify(UserData data) {
        hideDialogLoading();
        if (isRegister) {
            ARUtil.navigationUp(getView());
            ARUtil.navigationUp(getView());
            bundle.putString("ChangeUserData", "/account/LoginActivity");
            bundle.putInt("isRegister", 1);
            ARUtil.navigationFragment("/account/PreferenceFragment", getView(), bundle);
        } else if (!DataUtil.isEmpty(changeUserData)) {
            ARUtil.navigationUp(getView());
            ARUtil.navigationUp(getView());
        } else
            ARUtil.navigationUp(getView());
        showMessage(isRegister ? "注册成功" : "登录成功");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        timer.mcancle();
    }
}
