/*
 * Shows one bookstore module's novels as a paged, single-column list under a toolbar titled with
 * the module name. Before the view exists, onLazyBeforeView reads the stored user's channel and
 * maps a zero type to 1. initView then builds the presenter, toolbar, list and refresh layout, and
 * asks for page 1. Pull-to-refresh resets page to 1 and load-more raises it, and both ask the
 * presenter with the same moduleid, channel and page size. Results come back through
 * moduleDataNotify and errors through showMessage, and both read the shared page field to decide
 * what to do.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.HomeOtherListContract;
import com.app.bimo.home.mvp.model.model.HomeOtherListModel;
import com.app.bimo.home.mvp.presenter.HomeOtherListPresenter;
import com.app.bimo.home.mvp.ui.adapter.BookStoreOtherListAdapter;
import com.app.bimo.home.util.UiUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/otherListFragment")
public class BookStorOtherListFragment extends BaseFragment<HomeOtherListPresenter> implements View.OnClickListener, HomeOtherListContract.View, OnRefreshLoadMoreListener {
    private HeadFootRecyclerView listView;
    private GridLayoutManager gridLayoutManager;
    private BookStoreOtherListAdapter adapter;
    private SmartRefreshLayout refresh;

    /**
     * Stays 1 when no user is stored.
     */
    private int channel = 1;
    private UserData userData;

    /**
     * Backing list handed to the adapter. It is changed in place, and notifyDataSetChanged makes
     * the adapter show the change.
     */
    private List<BookData> list = new ArrayList<>();

    /**
     * The ARouter injector fills these three fields from the route arguments; this class never
     * sets them itself.
     */
    @Autowired(name = "moduleid")
    String moduleid;
    @Autowired(name = "moduleName")
    String titleStr;
    @Autowired(name = "type")
    int type;

    /**
     * 1-based page of the latest request. Page 1 replaces the shown list and higher pages append
     * to it.
     */
    private int page = 1;
    private int pageSize = 50;


    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        userData = UserHelper.getsInstance().findUser();
        if (userData==null) channel = 1;
        else channel = userData.getChannel();

        // A route without "type" leaves 0 (the Bundle default), so 0 is treated as 1.
        if(type==0){
            type=1;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The views are set up before the first request so that the callbacks find the adapter and
        // refresh layout ready.
        mPresenter = new HomeOtherListPresenter(new HomeOtherListModel(),this);
        initToolbar();
        initlistView();
        initRefresh();
        mPresenter.getModuleList(moduleid, channel, page, pageSize);
    }

    private void initToolbar(){
        TextView title = getView(R.id.title);
        TextView right = getView(R.id.right);
        title.setText(titleStr);
        right.setOnClickListener(this);
        UiUtil.setImgToTextView(getContext(), R.drawable.res_search_b, right,UiUtil.Right);
    }
    private void initRefresh(){
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(this);
    }
    private void initLinearView(){
        // A grid with a span count of 1 lays items out as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(),1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView(){
        listView = getView(R.id.list);
        initLinearView();
        adapter = new BookStoreOtherListAdapter(list,getContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_finish_list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right) {
            // The search icon opens the bookrack search screen.
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment",getView());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes moduleDataNotify replace the list instead of appending to it.
        page = 1;
        if (null != mPresenter) {
            mPresenter.getModuleList(moduleid, channel, page, pageSize);
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Any message ends the refresh and load-more animations so they do not stay on screen. A
        // failed load-more gives its page back, to be asked again.
        if (page > 1) page--;
        finishRefresh(true);
    }

    @Override
    public void bookDataNotify(List<BookData> list) {

    }

    @Override
    public void moduleDataNotify(List<BookData> list) {
        // Any non-empty result counts as having more pages, and an empty one disables load-more.
        // Page 1 replaces the shown list; later pages append to it.
        finishRefresh(list.size()>0);
        if (page == 1) this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void finishRefresh(boolean haveNextPage){
        // The pull-to-refresh animation always ends; the flag only decides whether load-more stays
        // enabled.
        refresh.finishRefresh();
        if (haveNextPage){
            refresh.finishLoadMore();
        }else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request so that the result is appended. For example, from
        // page 1 a load-more asks for page 2, and if it fails showMessage sets page back to 1.
        page++;
        if (null != mPresenter) {
            mPresenter.getModuleList(moduleid, channel, page, pageSize);
        }
    }
}
