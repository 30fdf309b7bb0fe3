/*
 * Presenter for recharging: loads recharge options and payment methods, creates an order, and pays
 * through the WeChat or Alipay SDK using the returned PaySign. The Alipay call runs on a worker
 * thread and posts its result map to mHandler, which shows the outcome and calls paySuccess. A
 * UserData event received after addObservable also calls paySuccess.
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
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_RechargeContract;
import com.app.bimo.user.mvp.model.entiy.PayResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

public class U_RechargePresenter extends BasePresenter<U_RechargeContract.Model, U_RechargeContract.View> {
    public U_RechargePresenter(U_RechargeContract.Model model, U_RechargeContract.View view) {
        super(model, view);
    }


    /**
     * 通过网络获取个人信息
     */
    public void getUserInfo() {
        RxObservableUtil.subscribe(
                mModel.getUserInfo(),
                bindCustomLoadingLifecycle(true),
                //返回的数据
                userData -> {
                    // Any stored user is removed before the new one is saved. Errors are ignored,
                    // and the view gets no callback for them.
                    if (UserHelper.getsInstance().findUser() != null) {
                        UserHelper.getsInstance().removeUser();
                    }
                    UserHelper.getsInstance().saveUser(userData);
                    mRootView.userDataNotify(true);
                }, apiException -> {
                });
    }

    public void getRechargeCenterList(String payId) {
        RxObservableUtil.subscribe(mModel.getRechargeCenterList(payId),
                bindCustomLoadingLifecycle(true),
                result -> mRootView.rechargeDataNotify(result));
    }

    public void getPayWay() {
        RxObservableUtil.subscribe(mModel.getPayWay(),
                bindCustomLifecycle(true),
                payWay -> {
                    mRootView.hideDialogLoading();
                    mRootView.payWayNotify(payWay);
                });
    }


    public void createdOrder(String charge, String paymentWay) {
        // On success the order reply goes to the view before loading is hidden. Failures get no
        // handler here.
        RxObservableUtil.subscribe(mModel.createdOrder(charge, paymentWay),
                bindCustomLoadingLifecycle(true),
                result -> {
                    mRootView.createdOrderNotify(result);
                    mRootView.hideLoading();
                });
    }

    /**
     * Does nothing for a null bean. Otherwise it registers the app id from the order reply and
     * sends a PayReq filled field by field from it.
     */
    public void wxPay(IWXAPI Api, PaySign bean) {
        if (bean != null) {
            Api.registerApp(bean.getAppid());
            PayReq payReq = new PayReq();
            payReq.appId = bean.getAppid();
            payReq.partnerId = bean.getPartnerid();
            // Appending "" turns these values into the strings PayReq holds.
            payReq.prepayId = bean.getPrepayid() + "";
            payReq.packageValue = bean.getPackageStr();
            payReq.nonceStr = bean.getNoncestr();
            payReq.timeStamp = bean.getTimestamp() + "";
            payReq.sign = bean.getSign();
            Api.sendReq(payReq);
        }

    }


    public void aliPay(final PaySign bean, final Activity activity) {
        // An empty params value ends the call without any message. bean must be non-null, because
        // it is dereferenced here.
        if (DataUtil.isEmpty(bean.getParams())) {
            return;
        }
        final String authInfo = bean.getParams();
        // The result map is wrapped in a Message tagged SDK_PAY_FLAG and sent to mHandler, so it
        // is handled on the handler's thread rather than the worker.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The message code mHandler matches to recognise Alipay results.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * presenter, which is where the view callbacks below run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success and calls paySuccess. Any other status,
                    // null included, only shows the failure message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mRootView.showMessage("支付成功");
                        mRootView.paySuccess();
                    } else {
                        mRootView.showMessage("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each UserData event delivered through toObservableSticky calls paySuccess; the event's data
     * is not read.
     */
    public void addObservable() {
        toObservableSticky(UserData.class, userData -> {
            mRootView.paySuccess();
        });
    }
}
