/*
 * Displays one channel's FindData in a pull-to-refresh list that pages on load-more, and lets the
 * user share the app for a reward. initView resolves the channel, creates the presenter and
 * requests page 1. Results arrive through findDataNotify, or showError on failure, and both go
 * through finishRefresh to end the refresh indicator. The page field is shared by onRefresh,
 * onLoadMore and those two callbacks, so it always names the page of the latest request. For
 * sharing, the dialog listener records shareType before calling ShareUtil, onComplete sends that
 * shareType to shareReward, and shareSuccessNotify shows the coins awarded.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.Bookrack_FindContract;
import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.bookrack.mvp.model.model.Bookrack_FindModel;
import com.app.bimo.bookrack.mvp.presenter.Bookrack_FindPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.Bookrack_FindAdapter;
import com.app.bimo.bookrack.util.ShareUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.ShareDialog;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one channel's paged list of FindData, with a header offering share, VIP and free-book
 * entries. The channel constructor also puts the channel in the arguments, which the system's
 * no-argument constructor reads back when it recreates the page.
 */
@SuppressLint({"ValidFragment"})
public class Bookrack_FindFragment extends BaseFragment<Bookrack_FindPresenter> implements View.OnClickListener, Bookrack_FindContract.View,
        OnRefreshLoadMoreListener, PlatformActionListener {
    private SmartRefreshLayout refresh;
    private HeadFootRecyclerView listView;
    private GridLayoutManager gridLayoutManager;
    private Bookrack_FindAdapter adapter;
    // Backing list shared with the adapter; only a page-1 result clears it, and every other page
    // is appended to it.
    private List<FindData> list = new ArrayList<>();

    private View headView, footView;
    // 1-based page of the latest request: onRefresh sets it to 1, onLoadMore raises it, and
    // showError lowers it after a failed load-more.
    private int page = 1;
    // One Bundle kept for the VIP-login and free-book navigations in onClick.
    private Bundle bundle = new Bundle();

    // Channel id sent with every requestFromModel call; the view-pager page creates this fragment
    // with 1 or 2.
    private int channel;

    private ShareDialog shareDialog;
    private Dialog shareSuccDialog;
    // Set in the share dialog listener before sharing starts and read back in onComplete.
    private int shareType;

    // Used when the system recreates the fragment; channel is then read from the arguments in
    // initView.
    public Bookrack_FindFragment() {
    }

    @SuppressLint("ValidFragment")
    public Bookrack_FindFragment(int channel) {
        this.channel = channel;
        Bundle args = new Bundle();
        args.putInt("channel", channel);
        setArguments(args);
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_fragment_find;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The argument value wins, and the field is only the default when the key is missing.
        if (getArguments() != null) channel = getArguments().getInt("channel", channel);
        mPresenter = new Bookrack_FindPresenter(new Bookrack_FindModel(), this);
        // page is still 1 here, so the result replaces whatever the list holds.
        mPresenter.requestFromModel(channel, page);
        initRefresh();
        // Must run before initlistView, because addHeaderView there uses the headView built here.
        initHeadView();
        initlistView();
        initShare();
        hideLoading();
    }

    private void initShare() {
        // Built once, so later calls keep the existing dialog and its listener.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
            shareDialog.setShareTitleTv("");
            // shareType identifies the target platform when claiming the share reward
            shareDialog.setListener(viewId -> {
                if (viewId == R.id.cancel) {
                    shareDialog.dismiss();
                } else {
                    // The share callbacks never hide this loading dialog; only onResume and
                    // showError do.
                    showDialogLoading();
                    if (viewId == R.id.friends) {
                        shareType = 1;
                        new ShareUtil().shareApp(getContext(), WechatMoments.NAME, Bookrack_FindFragment.this);
                    } else if (viewId == R.id.wechat) {
                        shareType = 2;
                        new ShareUtil().shareApp(getContext(), Wechat.NAME, Bookrack_FindFragment.this);
                    } else if (viewId == R.id.qq) {
                        shareType = 3;
                        new ShareUtil().shareApp(getContext(), QQ.NAME, Bookrack_FindFragment.this);
                    } else if (viewId == R.id.qzone) {
                        shareType = 4;
                        new ShareUtil().shareApp(getContext(), QZone.NAME, Bookrack_FindFragment.this);
                    } else if (viewId == R.id.weibo) {
                        shareType = 5;
                        new ShareUtil().shareApp(getContext(), SinaWeibo.NAME, Bookrack_FindFragment.this);
                    }
                }
            });
        }
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    private void initLinearView() {
        // A grid with one column, so rows stack like a vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        listView.addHeaderView(headView);
        adapter = new Bookrack_FindAdapter(getContext(), list);
        listView.setAdapter(adapter);
    }

    private void initHeadView() {
        headView = View.inflate(getContext(), R.layout.bookrack_view_findhead, null);
        headView.findViewById(R.id.shareBtn).setOnClickListener(this);
        headView.findViewById(R.id.vipBtn).setOnClickListener(this);
        headView.findViewById(R.id.freeBookBtn).setOnClickListener(this);
        // The footer is built here but attached only by showError, when a load fails and the list
        // is empty.
        initFootView();
    }

    private void initFootView() {
        footView = View.inflate(getContext(), R.layout.empty_lay, null);

        TextView refreshBtn = footView.findViewById(R.id.retryBtn);
        TextView errorText = footView.findViewById(R.id.emptyTv);
        ImageView errorIcon = footView.findViewById(R.id.emptyImg);

        refreshBtn.setText(getResources().getString(R.string.empty_network_retry));
        errorText.setText(getResources().getString(R.string.empty_network));
        errorIcon.setImageDrawable(getResources().getDrawable(R.drawable.error_wifi));
        // Height is getHigh(...) minus dip2px(..., 193); if those return 1920 and 579, the footer
        // is 1341 pixels tall.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SystemUtil.getHigh(getContext()) - SystemUtil.dip2px(getContext(), 193));
        footView.setLayoutParams(params);
        footView.setVisibility(View.VISIBLE);
        // Retry goes through the pull-to-refresh path, so it reloads from page 1.
        refreshBtn.setOnClickListener(v -> {
            showDialogLoading();
            onRefresh(refresh);
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // These are separate ifs, but a view has one id, so at most one branch runs per click.
        if (viewId == R.id.shareBtn) {
            shareDialog.show();
        }
        if (viewId == R.id.vipBtn) {
            // Login state comes from the service that ARouter builds for the account route, cast
            // to LoginService.
            boolean isLogin = ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin();
            if (isLogin) {
                ARUtil.navigationFragment("/user/vipFragment", v);
            } else {
                // The login screen receives this fragment's route under the ChangeUserData key.
                bundle.putString("ChangeUserData", "/bookrack/BookrackFindFragment");
                ARUtil.navigationFragment("/account/LoginActivity", v, bundle);
            }
        }
        if (viewId == R.id.freeBookBtn) {
            bundle.putString("goToPageStyle", "free");
            ARUtil.navigationFragment("/home/HomeActivity", v, bundle);
        }
    }

    @Override
    public void findDataNotify(List<FindData> data) {
        // An empty page turns off further load-more; any non-empty page leaves it on.
        finishRefresh(data.size() > 0);
        // Page 1 means a first load or a refresh, so the old rows are dropped before adding the
        // new ones.
        if (page == 1) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void shareSuccessNotify(OtherResult otherResult) {
        // A null result or a coin count of zero or less shows nothing.
        if ((otherResult != null) && (otherResult.getBookCoin() > 0)) {
            initShareSucDialog(otherResult.getBookCoin() + "");
        }
    }

    private void finishRefresh(boolean hasMore) {
        // If the error footer is attached, it is replaced with null, and the adapter is set again
        // so the list redraws without it.
        if (listView.getFooterView() != null) {
            listView.addFooterView(null);
            listView.setAdapter(adapter);
        }
        refresh.finishRefresh();
        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a loading dialog left open by the share or retry actions once the page is visible
        // again.
        hideDialogLoading();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is incremented before the request; showError lowers it again if the request fails.
        page++;
        mPresenter.requestFromModel(channel, page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting first makes findDataNotify clear the list, and makes showError treat a failure
        // as a refresh failure.
        page = 1;
        mPresenter.requestFromModel(channel, page);
    }

    @Override
    public void showError() {
        hideDialogLoading();
        // A failed load-more leaves paging on, and the next one asks for the same page again.
        finishRefresh(page > 1);
        // Undoes the onLoadMore increment: a failed request for page 3 sets page back to 2.
        if (page > 1) page--;
        // The footer is attached only when nothing is shown and no footer is present, so repeated
        // failures add it just once.
        if ((list.size() == 0) && (listView.getFooterView() == null)) {
            listView.addFooterView(footView);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean isBaiduMobStatEnable() {
        return false;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Claims the reward with the platform chosen in the dialog and the value of
        // SystemUtil.getIMEI.
        mPresenter.shareReward(shareType, SystemUtil.getIMEI(getContext()));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    private void initShareSucDialog(String txt) {
        // Created once and reused; only the title text changes between shows.
        if (shareSuccDialog == null) {
            shareSuccDialog = DialogUtil.initShareGifts(getContext());
        }
        TextView textView = shareSuccDialog.findViewById(R.id.shareTitle);
        // The coin count goes into HTML, where a font tag colors the amount #FFC43D.
        textView.setText(Html.fromHtml("奖励您<font color='#FFC43D'>" + txt + "墨点</font>"));
        shareSuccDialog.show();
    }
}
