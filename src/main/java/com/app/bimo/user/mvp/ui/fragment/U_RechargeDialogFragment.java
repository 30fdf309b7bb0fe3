/*
 * Shows the recharge screen as a bottom-anchored dialog that loads payment methods, selects the
 * first one, and shows that method's recharge options in a two-column grid. The recharge button
 * creates an order through the presenter, and the returned PaySign is sent to either the WeChat
 * call or the aliPay call. The presenter answers through the contract callbacks in a chain:
 * payWayNotify, then rechargeDataNotify, createdOrderNotify, paySuccess and userDataNotify. A true
 * result in userDataNotify dismisses the dialog. The chosen method is kept in choosePayWey and
 * applied again in onResume, so the options are requested again each time the dialog resumes.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseDialogFragment;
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
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so it is opened by path rather than by class.
 */
@Route(path = "/user/rechargeDialogFragment")
public class U_RechargeDialogFragment extends BaseDialogFragment<U_RechargePresenter> implements U_RechargeContract.View, View.OnClickListener {

    private HeadFootRecyclerView listView;
    /**
     * Backing list handed to the adapter at construction; rechargeDataNotify refills it in place
     * so the adapter keeps reading the same list.
     */
    private List<RechargeRecordData> list = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private View headView;
    private TextView choosePayWayBtn;
    private TextView rechargeBtn;
    private U_RechargeAdapter adapter;
    /**
     * Built once in initView and rebuilt when two or more payment methods arrive; it is filled
     * with methods only in that second case.
     */
    private PayWayDialog payDialog;
    private IWXAPI api;
    /**
     * Last method list from payWayNotify; its size decides whether the method chooser may open.
     */
    private List<PayWayData> payWays = new ArrayList<>();
    /**
     * Currently selected payment method; null until a non-empty method list arrives, and pay
     * returns without a message while it is null.
     */
    private PayWayData choosePayWey;
    private ImageView choosePayWayIcon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Window features only take effect before content is added, so requestFeature and the
        // other window settings run before the super call builds the view.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hides the system navigation bar while this dialog is showing.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        mPresenter = new U_RechargePresenter(new U_RechargeModel(), this);
        mPresenter.getPayWay();
        // Created without an app id; pay reads the installed WeChat support level from it, and
        // createdOrderNotify passes it to the presenter's WeChat call.
        api = WXAPIFactory.createWXAPI(getContext(), null);
        initPayDialog();
        initToolbar();
        // initFootView must run before initlistView, because it inflates headView, which
        // initlistView adds as the list header. It also binds the button and icon that
        // changePayWay writes to.
        initFootView();
        initlistView();
        hideLoading();
    }

    private void initToolbar() {
        TextView textView = getView(R.id.title);
        textView.setText("您的墨点不足，请先充值");
        textView.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.addObservable();
        // Full screen width and a fixed 531 dp height, set again on every resume.
        getDialog().getWindow().setLayout(SystemUtil.getWidth(getContext()), SystemUtil.dip2px(getContext(), 531));
        // Requests the options again for the method already chosen; skipped before the first
        // method list has arrived.
        if (choosePayWey != null) changePayWay(choosePayWey);
    }

    @Override
    public boolean onBackPressed() {
        // Dismisses the dialog and returns true to mark the back event as handled; userDataNotify
        // also uses this method to close the dialog.
        getDialog().dismiss();
        return true;
    }

    private void initPayDialog() {
        payDialog = new PayWayDialog(getContext());
        // Picking another method resets the adapter's state with changeWay before the new method
        // is stored and its options are requested.
        payDialog.setListener(choosePayWey -> {
            adapter.changeWay();
            this.choosePayWey = choosePayWey;
            changePayWay(choosePayWey);
        });
    }


    private void initLinearView() {
        // Two columns, so each recharge option takes one cell.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView() {
        listView = getView(R.id.list);
        rechargeBtn = getView(R.id.rechargeBtn);
        rechargeBtn.setOnClickListener(this);
        initLinearView();
        listView.addHeaderView(headView);
        adapter = new U_RechargeAdapter(list, getContext());
        listView.setAdapter(adapter);
    }


    private void initFootView() {
        headView = View.inflate(getContext(), R.layout.u_view_recharge_head, null);
        choosePayWayBtn = headView.findViewById(R.id.choosePayWayBtn);
        choosePayWayIcon = headView.findViewById(R.id.choosePayWayIcon);
        choosePayWayBtn.setOnClickListener(this);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_recharge_dialog_list;
    }

    @Override
    public void rechargeDataNotify(List<RechargeRecordData> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void payWayNotify(List<PayWayData> list) {
        payWays.clear();
        payWays.addAll(list);
        // An empty response clears payWays but keeps the previous selection and header unchanged.
        // With one method, that method is selected and its options are loaded, but the chooser
        // gets no entries. With three methods, the first is selected and the chooser lists all
        // three.
        if (payWays.size() == 0) return;
        if (payWays.size() > 0) {
            choosePayWey = payWays.get(0);
            changePayWay(choosePayWey);
        }
        if (payWays.size() >= 2) {
            // Replaces the chooser with a new instance on each such response before handing it the
            // list.
            initPayDialog();
            payDialog.initView(payWays);
        }
    }

    private void changePayWay(PayWayData data) {
        // Options are requested per payment method id and arrive through rechargeDataNotify. The
        // header label and round icon follow the same selection.
        mPresenter.getRechargeCenterList(data.getPayid());
        choosePayWayBtn.setText(data.getPayName());
        GlideImagSetUtil.loadCicleCenterCrop(data.getIcon(), choosePayWayIcon);
    }

    @Override
    public void createdOrderNotify(PaySign data) {
        // An empty params field sends the order to the WeChat call with the shared IWXAPI;
        // otherwise the order goes to the aliPay call, which is given the host activity.
        if (DataUtil.isEmpty(data.getParams())) {
            mPresenter.wxPay(api, data);
        } else {
            mPresenter.aliPay(data, getActivity());
        }
    }

    @Override
    public void userDataNotify(boolean result) {
        // Closes the dialog only when the presenter reports true; on false it stays open.
        if (result) onBackPressed();
    }

    @Override
    public void paySuccess() {
        // A finished payment does not close the dialog directly; it asks the presenter for the
        // user info.
        mPresenter.getUserInfo();
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        // The chooser opens only with more than one method, because with a single method it was
        // never given entries.
        if (resId == R.id.choosePayWayBtn && payWays.size() > 1 && payDialog != null) {
            payDialog.show();
        }
        if (resId == R.id.rechargeBtn) {
            pay(choosePayWey);
        }
    }

    /**
     * Checks run in order. A null method returns silently. A missing checked amount shows a
     * prompt. Then the method-specific checks run. Only when all of these pass is an order
     * created, using the checked option's rechargeid and the method's payid. A payKey other than
     * wechatPay or aliPay does nothing.
     */
    private void pay(PayWayData payWey) {
        if (payWey == null) return;
        if (adapter.getCheckData() == null) {
            showMessage("请先选择一个充值金额");
            return;
        }
        // WeChat needs two things before an order is made: the client must be installed, as
        // ShareSDK reports it, and the support level read from api must meet the threshold below.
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


}
