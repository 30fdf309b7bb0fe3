/*
 * Shows one module's books in a single-column list with pull-to-refresh and paged load-more.
 * initView reads the module id and channel, creates the presenter, wires the list and refresh
 * views, then asks for page 1. Each page request goes through HomeFinishPresenter.getbookList. The
 * answer comes back in bookDataNotify, which replaces the shared `list` on page 1 and appends to
 * it on later pages. The adapter reads that same list. A failed request reaches showMessage, which
 * gives back the page that load-more had claimed.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.HomeFinishContract;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.model.HomeFinishModel;
import com.app.bimo.home.mvp.presenter.HomeFinishPresenter;
import com.app.bimo.home.mvp.ui.adapter.BookStoreFinishAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because this fragment takes constructor arguments. The
 * module id and channel are kept in the fragment's arguments too, for the instance the system
 * restores.
 */
@SuppressLint("ValidFragment")
public class BookStorFinishFragment extends BaseFragment<HomeFinishPresenter> implements  View.OnClickListener, HomeFinishContract.View, OnRefreshLoadMoreListener{
    private SmartRefreshLayout refresh;
    private HeadFootRecyclerView listView;
    private List<BookData> list = new ArrayList<>();
    /**
     * page is the 1-based number of the last page requested; pageSize is sent with every request.
     */
    private int page = 1,pageSize = 50;
    private GridLayoutManager gridLayoutManager;
    private BookStoreFinishAdapter adapter;
    private String moduleid;
    private int channel;

    public BookStorFinishFragment() {
    }

    public BookStorFinishFragment(String moduleid, int channel) {
        this. moduleid = moduleid;
        this.channel = channel;
        Bundle args = new Bundle();
        args.putString("moduleid", moduleid);
        args.putInt("channel", channel);
        setArguments(args);
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The fields act as defaults here, so a fragment built with the no-argument
            // constructor and no arguments keeps moduleid null and channel 0.
            moduleid = getArguments().getString("moduleid", moduleid);
            channel = getArguments().getInt("channel", channel);
        }
        // The presenter has to exist before the call to onRefresh below, because onRefresh sends
        // no request while mPresenter is null.
        mPresenter = new HomeFinishPresenter(new HomeFinishModel(),this);
        initlistView();
        initRefresh();
        onRefresh(refresh);
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(this);
    }
    private void initLinearView() {
        // A span count of 1 makes the grid a plain one-column list.
        gridLayoutManager = new GridLayoutManager(getContext(),1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }
    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        // The adapter holds the same list instance that bookDataNotify changes, so
        // notifyDataSetChanged is all it takes to show new data.
        adapter = new BookStoreFinishAdapter(list,getContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_finish_list;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.right){
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment",getView());
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
        // A failed load-more gives its page back, and true keeps load-more enabled, so the user can
        // try that page again after an error.
        if (page > 1) page--;
        finishRefresh(true);
    }
    @Override
    public void bookDataNotify(List<BookData> mlist) {
        // A page shorter than 50 items marks the end. For example, 30 books calls
        // finishLoadMoreWithNoMoreData, while exactly 50 keeps load-more on. The literal matches
        // the default pageSize.
        finishRefresh(mlist.size() >= 50);
        // Page 1 only comes from a refresh, so the old items are dropped before the new page is
        // added.
        if (page == 1){
            list.clear();
        }
        list.addAll(mlist);
        adapter.notifyDataSetChanged();
    }
    /**
     * Stops the refresh animation every time; isMore decides whether load-more stays on or shows
     * that no more data remains.
     */
    private void finishRefresh(boolean isMore){
        refresh.finishRefresh();
        if (isMore){
            refresh.finishLoadMore();
        }else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }
    @Override
    public void channelDataNotify(List<BookStoreData> mlist) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            // A refresh always starts again from the first page.
            page = 1;
            mPresenter.getbookList(moduleid,channel, page, pageSize);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number goes up before the request is sent; showMessage takes it back down if
        // the request fails.
        page = page + 1;
        mPresenter.getbookList(moduleid,channel, page, pageSize);
    }
}
