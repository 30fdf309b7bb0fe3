/*
 * Runs the VIP membership purchase screen: a list of packages with a header card showing the
 * user's membership state and a footer. initView asks the presenter for the package list and the
 * pay ways, and the answers come back through vipDataNotify and payWayNotify. Tapping a package
 * stores it in chooseVipData and either pays at once or opens the pay-way dialog, depending on how
 * many pay ways arrived. pay checks the WeChat client before asking the presenter for an order,
 * and createdOrderNotify sends the signed order to WeChat or Alipay. After a WeChat payment,
 * onResume refetches the user so the header and adapter show the new state.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.user.R;
import com.app.bimo.user.minterface.PayWayDialogClick;
import com.app.bimo.user.mvp.contract.U_VipContract;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.VipData;
import com.app.bimo.user.mvp.model.model.U_VipModel;
import com.app.bimo.user.mvp.presenter.U_VipPresenter;
import com.app.bimo.user.mvp.ui.adapter.U_VipAdapter;
import com.app.bimo.user.util.VipPayWayDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/vipFragment")
public class U_VipFragment extends BaseFragment<U_VipPresenter> implements U_VipContract.View, View.OnClickListener {


    //头视图的控件
    private View vipCardBg;//会员卡背景
    private ImageView userImg;//用户头像
    private TextView userName;//用户名
    private TextView vipStatus;//vip激活状态：未开通、已开通
    private TextView userHint;//描述1
    private TextView userHint1;//描述2
    private TextView vipIdFree;
    private TextView vipId;
    private TextView vipIdRetroactive;
    private TextView vipIdOther;


    /**
     * Backing list handed to the adapter; vipDataNotify clears and refills this same instance so
     * the adapter keeps seeing it.
     */
    private List<VipData> list = new ArrayList<>();//vip套餐列表
    /**
     * Filled by payWayNotify. Its size decides what a package tap does, and onClick reads entries
     * 0 and 1 by index.
     */
    private List<PayWayData> payWays = new ArrayList<>();//支付方式集合
    /**
     * First read from the local user store and later replaced by userDataNotify; it may be null,
     * so setHead is only called from initHeadView when a user exists.
     */
    private UserData userData;//用户数据
    private IWXAPI api;//微信的sdk
    /**
     * Stays null until a package is tapped, and pay refuses to create an order while it is null.
     */
    private VipData chooseVipData;//用户选择的vip套餐
    private GridLayoutManager gridLayoutManager;
    //view
    private HeadFootRecyclerView listView;
    private View footView;//尾部视图
    private View headView;//头部视图
    /**
     * Only built when there are at least two pay ways, so it stays null with zero or one.
     */
    private VipPayWayDialog payDialog;//用户选择支付方式弹窗
    //adapter
    private U_VipAdapter adapter;
    /**
     * Reused on every back press to carry the "ChangeUserData" flag to the mine screen.
     */
    private Bundle bundle = new Bundle();

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        userData = UserHelper.getsInstance().findUser();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        // The requests start before the list exists. The reply handlers call adapter, so they rely
        // on initlistView having run by the time they arrive.
        mPresenter = new U_VipPresenter(new U_VipModel(), this);
        mPresenter.getVipList();//获取vip列表
        mPresenter.getPayWay();//获取用户的支付方式
        // Created with a null app id. pay uses it for the WeChat support-level check, and wxPay
        // receives it.
        api = WXAPIFactory.createWXAPI(getContext(), null);//微信sdk
        initToolBar();
        // Footer and header must be inflated first because initlistView attaches both to the list.
        initFootView();
        initHeadView();
        initlistView();
        hideLoading();
    }


    /**
     * 初始化支付选择方式dialog
     */
    private void initPayDialog() {
        payDialog = new VipPayWayDialog(this.getContext());
        payDialog.setListener(new PayWayDialogClick() {
            @Override
            public void onClick(PayWayData data) {
                // A dialog choice goes through the same checks as a direct single-way payment.
                pay(data);
            }
        });
    }


    /**
     * 垂直线性布局
     */
    private void initLinearView() {
        // A grid with a span count of 1 lays the packages out as a single vertical column.
        gridLayoutManager = new GridLayoutManager(getContext(), 1); //设置1列
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true); //对非直接列表内容影响RecycleView的显示大小
    }


    /**
     * 主视图填充
     */
    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        listView.addFooterView(footView);
        listView.addHeaderView(headView);
        // The adapter gets the same list instance that vipDataNotify later refills.
        adapter = new U_VipAdapter(list, getContext());
        adapter.setUserData(userData);
        listView.setAdapter(adapter);
        adapter.setListener(new com.app.bimo.user.minterface.VipClick() {
            @Override
            public void click(VipData data) {
                chooseVipData = data;
                // With exactly one pay way the order starts without a dialog. With none, the tap
                // only records the choice. With more, the dialog opens if payWayNotify has built
                // it.
                if (payWays.size() == 1) {
                    pay(payWays.get(0));
                } else if (payWays.size() > 1) {
                    if (payDialog!=null){
                        payDialog.show();
                    }
                }
            }
        });
    }


    /**
     * 尾部视图填充
     */
    private void initFootView() {
        footView = View.inflate(getContext(), R.layout.u_view_vip_foot, null);
    }


    /**
     * 头部视图填充
     */
    private void initHeadView() {
        headView = View.inflate(getContext(), R.layout.u_view_vip_head, null);
        vipCardBg = headView.findViewById(R.id.vipCardBg);
        userImg = headView.findViewById(R.id.userImg);
        userName = headView.findViewById(R.id.userName);
        vipStatus = headView.findViewById(R.id.vipStatus);
        userHint = headView.findViewById(R.id.userHint);
        userHint1 = headView.findViewById(R.id.userHint1);
        vipIdFree = headView.findViewById(R.id.vipIdFree);
        vipId = headView.findViewById(R.id.vipId);
        vipIdRetroactive = headView.findViewById(R.id.vipIdRetroactive);
        vipIdOther = headView.findViewById(R.id.vipIdOther);
        if (userData != null) {
            setHead();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A non-null "wxPayStatus" triggers one user refresh. Writing null back makes the next
        // resume skip it until a new value is stored.
        if (SharedPreUtils.getInstance(getContext()).getString("wxPayStatus")!=null){
            mPresenter.getUserInfo();
            SharedPreUtils.getInstance(getContext()).putString("wxPayStatus",null);
        }
    }

    /**
     * 头部信息集合
     */
    private void setHead() {

        // 0 selects the non-member look. Any other value gets the member colours, background and
        // the server-provided vip tips.
        if (userData.getIsVip() == 0) {
            //头
            vipCardBg.setBackground(getResources().getDrawable(R.drawable.v_vip_no_bg));
            vipStatus.setText("未开通");
            userHint.setText("开通会员，万本图书免费看");
            userHint1.setText("开通会员，每月最高可省99元");
            //颜色
            userName.setTextColor(getResources().getColor(R.color.g515767));
            userHint.setTextColor(getResources().getColor(R.color.g515767));
            vipStatus.setTextColor(getResources().getColor(R.color.g515767));
            userHint1.setTextColor(getResources().getColor(R.color.g515767));


            UiUtil.setImgToTextView(getContext(), R.drawable.v_no_vip_icon, userName, UiUtil.Right);
            userImg.setBackground(getResources().getDrawable(R.drawable.cic_g969eb2));

        } else {
            UiUtil.setImgToTextView(getContext(), R.drawable.v_vip_icon, userName, UiUtil.Right);
            vipCardBg.setBackground(getResources().getDrawable(R.drawable.v_vip_bg));
            //颜色
            userName.setTextColor(getResources().getColor(R.color.yFFD180));
            userHint.setTextColor(getResources().getColor(R.color.yFFD180));
            vipStatus.setTextColor(getResources().getColor(R.color.yFFD180));
            userHint1.setTextColor(getResources().getColor(R.color.yFFD180));
            vipStatus.setText("已开通");
            userHint.setText("笔墨会员，万本图书免费畅读");
            userHint1.setText(userData.getVipTips());
            userImg.setBackground(getResources().getDrawable(R.drawable.cic_ycfbb8b));

        }
        // Avatar and nickname are applied in both branches, with a default image as placeholder.
        GlideImagSetUtil.loadCicleCenterCrop(userData.getAvatar(), userImg, R.drawable.default_user_img);
        userName.setText(userData.getNickname());
    }


    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.g7c7a77));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_w));
        TextView title = toolbar.findViewById(R.id.title);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText("VIP");
        title.setTypeface(Typeface.DEFAULT);
        // Light status-bar icons are chosen to sit over the dark toolbar colour set above.
        ImmersionBar.with(getAppActivity())
                .statusBarDarkFont(false)
                .init();
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_title_toolbar;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_vip_list;
    }

    @Override
    public void vipDataNotify(List<VipData> list) {
        // A null or empty reply keeps the packages already shown instead of clearing the list.
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press and returns to the mine screen with the "ChangeUserData"
        // flag set to "back".
        bundle.putString("ChangeUserData", "back");
        ARUtil.navigationUp(getView(), bundle, "/user/mineFragment");
        return true;
    }

    @Override
    public void payWayNotify(List<PayWayData> list) {
        // The old ways are replaced, and an empty reply stops here with no dialog.
        payWays.clear();
        payWays.addAll(list);
        if (payWays.size() == 0) {
            return;
        }
        // A fresh dialog is built on every reply with two or more ways, and initView fills it with
        // the current list.
        if (payWays.size() >= 2) {
            initPayDialog();
            payDialog.initView(payWays);
        }
    }


    /**
     * 创建订单成功
     */
    @Override
    public void createdOrderNotify(PaySign sign) {
        // An order whose sign has empty params is paid through WeChat. Any other order goes to
        // Alipay with the host activity.
        if (DataUtil.isEmpty(sign.getParams())) {
            //wx支付
            mPresenter.wxPay(api, sign);
        } else {
            //ali支付
            mPresenter.aliPay(sign, getActivity());
        }

    }


    /**
     * 获取用户信息成功
     */
    @Override
    public void userDataNotify(UserData data) {
        // The new user goes to the adapter and the header together so both show the same
        // membership state.
        userData = data;
        adapter.setUserData(data);
        adapter.notifyDataSetChanged();
        setHead();
    }


    /**
     * 支付渠道弹框点击事件
     */
    private void pay(PayWayData data) {
        // Both guards return before any order request, so a missing pay way or package never
        // reaches the presenter.
        if (data == null) return;
        if (chooseVipData == null) {
            showMessage("请先选择一个充值金额");
            return;
        }
        // Pay keys other than "wechatPay" and "aliPay" fall through and do nothing.
        if (data.getPayKey().equals("wechatPay")) {
            int wxSdkVersion = api.getWXAppSupportAPI();
            boolean flag = true;
            // Anything below this fixed support level counts as too old. The install check runs
            // first, so a missing WeChat reports "install" rather than "outdated".
            if (wxSdkVersion < 0x22000001) {
                flag = false;
            }
            if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                showMessage("请先安装微信");
                return;
            }
            if (flag) {
                // The order pairs the chosen package's recharge id with the pay way's id, and the
                // reply arrives in createdOrderNotify.
                mPresenter.createdOrder(chooseVipData.getRechargeid(), data.getPayid());
            } else {
                showMessage("当前微信版本过低请更新后重试");
            }
        } else if (data.getPayKey().equals("aliPay")) {
            mPresenter.createdOrder(chooseVipData.getRechargeid(), data.getPayid());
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
        // Retry shows a blocking loader and reloads all three sources. showError hides that loader
        // when a request fails.
        showDialogLoading();
        mPresenter.getVipList();//获取vip列表
        mPresenter.getUserInfo();//获取当前用户信息
        mPresenter.getPayWay();//获取用户的支付方式
    }

    @Override
    public void showError() {
        super.showError();
        hideDialogLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Button payWay1 maps to payWays[0] and payWay2 to payWays[1], matching the order given to
        // the pay dialog.
        if (id == R.id.payWay1) {
            payDialog.dismiss();
            pay(payWays.get(0));
        }
        if (id == R.id.payWay2) {
            payDialog.dismiss();
            pay(payWays.get(1));
        }
    }
}
