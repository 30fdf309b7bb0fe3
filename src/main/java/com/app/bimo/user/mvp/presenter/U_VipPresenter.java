/*
 * Drives the VIP purchase flow. It fetches plans, payment channels and the current user, creates
 * an order, and then launches WeChat or Alipay with the returned PaySign. Alipay's blocking call
 * runs on a new thread and posts its result map to mHandler. mHandler reports success or failure
 * to the view and, on success, calls getUserInfo so the cached user and the view pick up the new
 * state.
 */
package com.app.bimo.user.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_VipContract;
import com.app.bimo.user.mvp.model.entiy.PayResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

public class U_VipPresenter extends BasePresenter<U_VipContract.Model, U_VipContract.View> {
    public U_VipPresenter(U_VipContract.Model model, U_VipContract.View rootView) {
        super(model, rootView);
    }

    /**
     * 查询用户信息
     */
    public void getUserInfo() {
        RxObservableUtil.subscribe(mModel.getUserInfo(), bindCustomLifecycle(), data -> {
            // Any stored user is removed before the fetched one is saved, so the stored record is
            // always the one just returned.
            if (UserHelper.getsInstance().findUser() != null) {
                UserHelper.getsInstance().removeUser();
            }
            UserHelper.getsInstance().saveUser(data);
            mRootView.userDataNotify(data);
        }, e -> {
        });
    }


    public void getVipList() {
        RxObservableUtil.subscribe(mModel.getVip(), bindCustomLifecycle(true), data -> {

            mRootView.vipDataNotify(data);

        }, e -> {
        });
    }

    public void getPayWay() {
        RxObservableUtil.subscribe(mModel.getPayWay(), bindCustomLoadingLifecycle(true), datas -> {
            mRootView.payWayNotify(datas);
            mRootView.hideLoading();
        });
    }

    public void createdOrder(String id, String payChannel) {
        RxObservableUtil.subscribe(mModel.createdOrder(id, payChannel), bindCustomLoadingLifecycle(true), datas -> {
            mRootView.createdOrderNotify(datas);
            mRootView.hideLoading();
        });
    }

    public void wxPay(IWXAPI api, PaySign paySign) {
        // A null paySign does nothing. Otherwise the app id is registered and every signed field
        // is copied into a PayReq.
        if (paySign != null) {

            api.registerApp(paySign.getAppid());
            PayReq request = new PayReq();
            request.appId = paySign.getAppid();
            request.partnerId = paySign.getPartnerid();
            // The prepay id and timestamp are turned into strings by concatenation with "",
            // because the PayReq fields are strings.
            request.prepayId = "" + paySign.getPrepayid();
            request.packageValue = paySign.getPackageStr();
            request.nonceStr = paySign.getNoncestr();
            request.timeStamp = "" + paySign.getTimestamp();
            request.sign = paySign.getSign();
            api.sendReq(request);

        }
    }


    /**
     * Tags the messages that carry an Alipay result, so handleMessage can tell them apart from
     * others.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates the
     * presenter. Its callbacks, including mRootView calls, run on that thread and not on the
     * payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mRootView.showMessage("支付成功");
                        // Refetching the user after payment refreshes both the stored user and the
                        // view via userDataNotify.
                        getUserInfo();
                    } else {
                        mRootView.showMessage("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Returns early when getParams is empty. Otherwise the params string is the order info passed
     * to PayTask.payV2. That call blocks, so it runs on a newly started thread; the result map
     * then travels to mHandler tagged with SDK_PAY_FLAG.
     */
    public void aliPay(PaySign paySign, Activity context) {
        if (DataUtil.isEmpty(paySign.getParams())){
            return;
        }
        final String authInfo = paySign.getParams();
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = payTask.payV2(authInfo, true);

                // The result is handed over as a Message because run() executes on the worker
                // thread, while the view must be updated on mHandler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用，结果交给 mHandler
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
