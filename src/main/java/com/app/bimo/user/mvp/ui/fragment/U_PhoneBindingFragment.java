/*
 * Binds a phone number to the account. The code button checks the phone format and asks the
 * presenter for a code; once the code is sent, a 60-second countdown locks that button. The bind
 * button is enabled only while the phone field is non-empty, and it checks the phone format and a
 * non-empty code before calling the presenter. Input errors appear in errorHint and hide
 * themselves. A successful bind stops the countdown, clears the error, asks the account service to
 * reload user info and navigates up.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.VerificationCountDownTimer;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_PhoneBindingContract;
import com.app.bimo.user.mvp.model.model.U_PhoneBindingModel;
import com.app.bimo.user.mvp.presenter.U_PhoneBindingPresenter;

@Route(path ="/user/bindingPhoneFragment")
public class U_PhoneBindingFragment extends BaseFragment<U_PhoneBindingPresenter> implements View.OnClickListener, U_PhoneBindingContract.View {
    private TextView title;
    private EditText  phoneNum;
    private EditText codeEd;
    private TextView errorHint;
    private TextView  codeBtn;
    private TextView loginBtn;
    /**
     * Shared by the send button's countdown and every message path: the showMessage override below
     * cancels it.
     */
    private VerificationCountDownTimer timer;
    private Dialog loadingDialg;
    /**
     * Tied to the looper of the thread that creates the fragment; it only runs the delayed hide of
     * errorHint.
     */
    private Handler handler = new Handler();

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        // Built before the view so that showDialogLoading and hideDialogLoading always have a
        // dialog to use.
        loadingDialg = DialogUtil.initLoadingDialog(getContext());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new U_PhoneBindingPresenter(new U_PhoneBindingModel(),this);
        title = getView(R.id.title);
        errorHint = getView(R.id.errorHint);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        title.setText(getString(R.string.phone_binding));
        phoneNum = getView(R.id.phoneNum);
        codeEd = getView(R.id.codeEd);
        codeBtn = getView(R.id.codeBtn);
        loginBtn = getView(R.id.loginBtn);
        codeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the phone field drives the bind button; the code field is checked on click.
                if(DataUtil.isEmpty(s.toString())){
                    loginBtn.setEnabled(false);
                }else {
                    loginBtn.setEnabled(true);
                }
            }
        });
        initTimer();
        hideLoading();
    }
    private void showError(String msg){
        // An empty message hides the hint at once; bindingNotify uses this to clear any leftover
        // error.
        if(DataUtil.isEmpty(msg)){
            errorHint.setVisibility(View.GONE);
        }else {
            errorHint.setVisibility(View.VISIBLE);
            errorHint.setText(msg);
            // Each message hides itself after 5000 ms. A newer message drops the earlier pending
            // hide, so it gets its own full 5000 ms.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    errorHint.setVisibility(View.GONE);
                }
            },5000);
        }
    }
    private void initTimer()
    {
        // 60000 ms in total with 1000 ms ticks, giving about 60 ticks before finish restores the
        // button.
        timer = new VerificationCountDownTimer(60000, 1000);
        timer.setListener(new VerificationCountDownTimer.Listener() {
            @Override
            public void listener(int i) {
                // Each tick keeps the button unclickable and shows i in the retry label, for
                // example "（42s)后重试".
                codeBtn.setClickable(false);
                codeBtn.setText("（"+i+"s)后重试");
            }
            @Override
            public void finish() {
                codeBtn.setClickable(true);
                codeBtn.setText("发送验证码");
            }
        });
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_binding_phone;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id ==R.id.codeBtn){
            // An invalid number shows an error and sends no request, so the countdown does not
            // start.
            if(SystemUtil.isPhone(phoneNum.getText().toString())){
                mPresenter.getCodeFromModel(phoneNum.getText().toString(),2);
            }else {
                showError("您输入的手机号不存在");
            }

        }
        if(id ==R.id.loginBtn){

            // The phone format is checked first; only a valid number with non-empty code text
            // reaches the presenter.
            if(!SystemUtil.isPhone(phoneNum.getText().toString())){
                showError("您输入的手机号不存在");
            }else if(!DataUtil.isEmpty(codeEd.getText().toString())){
                mPresenter.bindingPhone(phoneNum.getText().toString(),codeEd.getText().toString());
            }else {
                showError("您输入的验证码不正确");
            }


        }
    }

    @Override
    public void getCodeDataNotify(Object data) {
        // The confirmation uses ToastUtils directly, because the showMessage override would cancel
        // the countdown that was just started.
        timer.timerStart(true);
        ToastUtils.showToast(getContext(),"验证码已经发送至您的手机！");

    }

    @Override
    public void bindingNotify(Object data) {
        // Stops the countdown before showMessage, which would also cancel it.
        timer.mcancle();
        showMessage("恭喜您成功绑定手机号");
        showError("");
        // The account service reloads user info before leaving, so screens that read it can pick
        // up the new binding.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
        loginService.getUserInfo();
        ARUtil.navigationUp(getView());
    }

    @Override
    public void getCodeError(String errorHint) {
        // A failed code request stops the countdown; empty error text shows no message.
        timer.mcancle();
        if(!DataUtil.isEmpty(errorHint)){
            showMessage(errorHint);
        }
    }

    @Override
    public void showMessage(@NonNull String msg) {
        // Any message shown through this fragment, from the presenter or base class, also stops a
        // running countdown.
        timer.mcancle();
        super.showMessage(msg);
    }

    @Override
    public void showDialogLoading() {
        loadingDialg.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        timer.mcancle();
    }

    @Override
    public void hideDialogLoading() {
        loadingDialg.dismiss();
    }
}
