/*
 * Lists either purchase records or recharge records in one column, with pull-to-refresh and
 * load-more at 50 items per page. The type chosen at construction picks both the request and the
 * adapter. Type 1 uses the buy request and buy adapter, and any other value uses the record-list
 * request and recharge adapter. Both adapters are built on one shared list. Paging lives in page:
 * onRefresh sets it to 1, and onLoadMore increments it before requesting. rechargeDataNotify
 * replaces the list on page 1 and appends on later pages. A failed request reaches showMessage,
 * which steps a later page back.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_RecordContract;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;
import com.app.bimo.user.mvp.model.model.U_RecordModel;
import com.app.bimo.user.mvp.presenter.U_RecordPresenter;
import com.app.bimo.user.mvp.ui.adapter.U_RecordBuyAdapter;
import com.app.bimo.user.mvp.ui.adapter.U_RecordRechargeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class U_RecordFragment extends BaseFragment<U_RecordPresenter> implements U_RecordContract.View, OnRefreshLoadMoreListener {

    private HeadFootRecyclerView listView;
    private List<RechargeRecordData> list = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private U_RecordBuyAdapter buyAdapter;
    private U_RecordRechargeAdapter recordRechargeAdapter;
    private SmartRefreshLayout refresh;
    /**
     * One-based page number sent with every request.
     */
    private int page = 1;
    /**
     * Sent as the page size, and also the threshold rechargeDataNotify uses to decide whether more
     * data may follow.
     */
    private int pageSize = 50;
    /**
     * 1 selects purchase records; any other value selects recharge records.
     */
    private int type = 1;


    /**
     * Used when the system recreates the fragment; the type then comes from the saved arguments,
     * and 1 is the default if none were set.
     */
    public U_RecordFragment() {
    }

    /**
     * The type is fixed at construction and chooses both the request and the adapter. It is
     * also put in the arguments, which a page the system recreates reads it back from.
     */
    @SuppressLint("ValidFragment")
    U_RecordFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Arguments take priority, so a fragment rebuilt through the no-arg constructor still gets
        // its type; if the key is missing, the current field stays.
        if (getArguments() != null) type = getArguments().getInt("type", type);
        mPresenter = new U_RecordPresenter(new U_RecordModel(), this);
        if (type == 1) {
            mPresenter.getRecordBuy(page, pageSize);
        } else {
            mPresenter.getrecordList(page, pageSize);
        }
        initlistView();
        initRefresh();
        hideLoading();
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    private void initLinearView() {
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }


    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        // Both adapters read the same list; only the one matching type is attached and later
        // notified.
        buyAdapter = new U_RecordBuyAdapter(list, getContext());
        recordRechargeAdapter = new U_RecordRechargeAdapter(list, getContext());
        if (type == 1) {
            listView.setAdapter(buyAdapter);
        } else {
            listView.setAdapter(recordRechargeAdapter);
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_record_list;
    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
        // Any message ends the refresh and leaves load-more enabled. Messages come from failed
        // requests, so a failed load-more's page is taken back and asked for again next time.
        if (page > 1) page--;
        finishRefresh(true);
    }

    @Override
    public void rechargeDataNotify(List<RechargeRecordData> list) {
        // A full page, for example 50 items of 50, leaves load-more available. A short page, for
        // example 12 items, marks no more data.
        finishRefresh(list.size() >= pageSize);
        // Page 1, from the first load or a refresh, replaces the list; later pages append to it.
        if (page == 1) {
            this.list.clear();
        }
        this.list.addAll(list);
        if (type == 1) {
            buyAdapter.notifyDataSetChanged();
        } else {
            recordRechargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always stops the pull-to-refresh indicator, then either ends load-more normally or marks
     * that there is no more data.
     */
    private void finishRefresh(boolean toLoadMore) {
        refresh.finishRefresh();
        if (toLoadMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page advances before the request; showMessage takes it back if the request fails.
        page++;
        if (type == 1) {
            mPresenter.getRecordBuy(page, pageSize);
        } else {
            mPresenter.getrecordList(page, pageSize);
        }
    }

    @Override
    public String getEmptyText() {
        return getResources().getString(R.string.empty_recharge);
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
    public boolean isBaiduMobStatEnable() {
        return false;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    protected void retry() {
        super.retry();
        showDialogLoading();
        // Retry reuses the refresh path, so it reloads from page 1 with the blocking loader shown.
        onRefresh(refresh);
    }

    @Override
    public void showError() {
        super.showError();
        hideDialogLoading();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes rechargeDataNotify replace the list instead of appending to
        // it.
        page = 1;
        if (type == 1) {
            mPresenter.getRecordBuy(page, pageSize);
        } else {
            mPresenter.getrecordList(page, pageSize);
        }
    }
}
