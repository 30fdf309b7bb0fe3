/*
 * Shows the recharge center as a full page instead of a dialog. It loads payment methods, selects
 * the first, and lists that method's options in a two-column grid, with a header holding the
 * method chooser and a footer holding the recharge button. Pressing recharge validates the choice,
 * creates an order, and sends the returned PaySign to the WeChat or aliPay call depending on
 * whether its params are empty. After payment, user info is refreshed through the account module's
 * LoginService, and the page stays open. Back navigation returns to the mine page carrying a
 * ChangeUserData marker. Retry and error handling restart from the payment-method request.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_RechargeContract;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;
import com.app.bimo.user.mvp.model.model.U_RechargeModel;
import com.app.bimo.user.mvp.presenter.U_RechargePresenter;
import com.app.bimo.user.mvp.ui.adapter.U_RechargeAdapter;
import com.app.bimo.user.util.PayWayDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/rechargeFragment")
public class U_RechargeFragment extends BaseFragment<U_RechargePresenter> implements U_RechargeContract.View, View.OnClickListener {

    private HeadFootRecyclerView listView;
    private List<RechargeRecordData> list = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private View footView;
    private View headView;
    private TextView choosePayWayBtn;
    private TextView rechargeBtn;
    private U_RechargeAdapter adapter;
    /**
     * Left null until two or more payment methods arrive, and onClick checks for that before
     * showing it.
     */
    private PayWayDialog payDialog;
    private IWXAPI api;
    private List<PayWayData> payWays = new ArrayList<>();
    /**
     * Reused on every back navigation; the ChangeUserData entry set in onBackPressed is what the
     * mine page receives.
     */
    private Bundle bundle = new Bundle();
    /**
     * Selected payment method; null until a non-empty method list arrives, and pay returns
     * silently while it is null.
     */
    private PayWayData choosePayWey;
    private ImageView choosePayWayIcon;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new U_RechargePresenter(new U_RechargeModel(), this);
        mPresenter.getPayWay();
        // Created without an app id; pay reads the installed WeChat support level from it, and
        // createdOrderNotify passes it to the WeChat pay call.
        api = WXAPIFactory.createWXAPI(getContext(), null);
        initToolbar();
        // Must run before initlistView, which attaches the header and footer views inflated here.
        initFootView();
        initlistView();
        hideLoading();
    }

    private void initToolbar() {
        TextView textView = getView(R.id.title);
        textView.setText("充值中心");
        textView.setTypeface(Typeface.DEFAULT);
        // The toolbar's navigation arrow goes through onBackPressed, so both back paths send the
        // same bundle.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void initPayDialog() {
        payDialog = new PayWayDialog(getContext());
        // Choosing another method resets the adapter with changeWay, stores the method and
        // requests its options.
        payDialog.setListener(choosePayWey -> {
            adapter.changeWay();
            this.choosePayWey = choosePayWey;
            changePayWay(choosePayWey);
        });
    }


    private void initLinearView() {
        // Two columns, so each recharge option takes one grid cell.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }


    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        // The footer carries the recharge button and the header the method chooser; both are
        // inflated and wired in initFootView.
        listView.addFooterView(footView);
        listView.addHeaderView(headView);
        adapter = new U_RechargeAdapter(list, getContext());
        listView.setAdapter(adapter);
    }


    private void initFootView() {
        footView = View.inflate(getContext(), R.layout.u_view_recharge_foot, null);
        headView = View.inflate(getContext(), R.layout.u_view_recharge_head, null);
        rechargeBtn = footView.findViewById(R.id.rechargeBtn);
        choosePayWayBtn = headView.findViewById(R.id.choosePayWayBtn);
        choosePayWayIcon = headView.findViewById(R.id.choosePayWayIcon);
        rechargeBtn.setOnClickListener(this);
        choosePayWayBtn.setOnClickListener(this);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_recharge_list;
    }

    @Override
    public void rechargeDataNotify(List<RechargeRecordData> list) {
        // Refills the list the adapter was built on instead of replacing the reference.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void payWayNotify(List<PayWayData> list) {
        payWays.clear();
        payWays.addAll(list);
        // An empty response clears payWays and keeps the old selection. One method gets selected
        // without a chooser being built. Two or more also build the chooser and fill it with every
        // method.
        if (payWays.size() == 0) return;
        if (payWays.size() > 0) {
            choosePayWey = payWays.get(0);
            changePayWay(choosePayWey);
        }
        if (payWays.size() >= 2) {
            initPayDialog();
            payDialog.initView(payWays);
        }
    }

    @Override
    public void createdOrderNotify(PaySign data) {
        // Empty params means the order goes to the WeChat call with api; otherwise the order goes
        // to the aliPay call with the host activity.
        if (DataUtil.isEmpty(data.getParams())) {
            mPresenter.wxPay(api, data);
        } else {
            mPresenter.aliPay(data, getActivity());
        }
    }

    @Override
    public void userDataNotify(boolean result) {

    }

    @Override
    public void paySuccess() {
        // Asks the account module for the user info through the LoginService that ARouter returns
        // for this path; the cast expects that path to resolve to a LoginService.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
        loginService.getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.addObservable();
        // Requests the options again for the kept method on each resume; skipped until a method
        // has been chosen.
        if (choosePayWey != null) changePayWay(choosePayWey);
    }

    private void changePayWay(PayWayData data) {
        // Options come back through rechargeDataNotify; the header label and round icon show the
        // same selection.
        mPresenter.getRechargeCenterList(data.getPayid());
        choosePayWayBtn.setText(data.getPayName());
        GlideImagSetUtil.loadCicleCenterCrop(data.getIcon(), choosePayWayIcon);
    }

    @Override
    public boolean onBackPressed() {
        // Sends ChangeUserData set to back up to the mine page through ARUtil.navigationUp, and
        // returns true to mark the event handled.
        bundle.putString("ChangeUserData", "back");
        ARUtil.navigationUp(getView(), bundle, "/user/mineFragment");
        return true;
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        // The chooser only opens with more than one method, because only then was payDialog
        // created and filled.
        if (resId == R.id.choosePayWayBtn && payWays.size() > 1 && payDialog != null) {
            payDialog.show();
        }
        if (resId == R.id.rechargeBtn) {
            pay(choosePayWey);
        }
    }

    /**
     * A method must be chosen and an amount checked before anything else. For WeChat, an installed
     * client and a high enough support level are also required. Then an order is created from the
     * checked option's rechargeid and the method's payid. Any payKey other than wechatPay or
     * aliPay does nothing.
     */
    private void pay(PayWayData payWey) {
        if (payWey == null) return;
        if (adapter.getCheckData() == null) {
            showMessage("请先选择一个充值金额");
            return;
        }
        // The install check comes from ShareSDK's platform, and the support level is read from
        // api.
        if (payWey.getPayKey().equals("wechatPay")) {
            Platform wx = ShareSDK.getPlatform(Wechat.NAME);
            if (!wx.isClientValid()) {
                showMessage("请先安装微信");
                return;
            }
            // minimum WeChat API level required for payment
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            if (isPaySupported) {
                mPresenter.createdOrder(adapter.getCheckData().getRechargeid(), payWey.getPayid());
            } else {
                showMessage("当前微信版本过低请更新后重试");
            }
        } else if (payWey.getPayKey().equals("aliPay")) {
            mPresenter.createdOrder(adapter.getCheckData().getRechargeid(), payWey.getPayid());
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
        // Shows a blocking loader and starts again from the payment methods, since options and
        // orders both depend on a chosen method.
        super.retry();
        showDialogLoading();
        mPresenter.getPayWay();
    }

    @Override
    public void showError() {
        // Hides the loader shown by retry, so a failed retry does not leave it on screen.
        super.showError();
        hideDialogLoading();
    }
}
