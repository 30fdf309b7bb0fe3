/*
 * Shows the user's reading history as a paged single-column list with pull-to-refresh and
 * load-more, and lets the user clear all of it through a confirm dialog. initView creates the
 * presenter and asks it for page 1, and the presenter answers through readRecordNotify, delNotify
 * or showError. These methods all share the page field: refresh and load-more set it before each
 * request, and readRecordNotify reads it to decide whether to replace or append. The toolbar's
 * right button appears only while the list holds records and opens the dialog, whose confirm
 * button asks the presenter to delete.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.BookrackReadRecordContract;
import com.app.bimo.bookrack.mvp.model.model.BookrackReadRecordModel;
import com.app.bimo.bookrack.mvp.presenter.BookrackReadRecordPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.BookrackReadRecordAdapter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Route(path = "/bookrack/ReadRecord")
public class BookrackReadRecordFragment extends BaseFragment<BookrackReadRecordPresenter> implements View.OnClickListener, BookrackReadRecordContract.View, OnRefreshLoadMoreListener {

    /**
     * The adapter is given this same instance in initLinListView and it is never reassigned;
     * changes are made in place and announced with notifyDataSetChanged.
     */
    private List<BookData> list = new ArrayList<>();
    private HeadFootRecyclerView listView;
    private GridLayoutManager gridLayoutManager;
    private BookrackReadRecordAdapter adapter;
    private TextView right;
    /**
     * Page numbers start at 1. onRefresh resets to 1, onLoadMore advances before requesting, and
     * showError takes a failed load-more's page back.
     */
    private int page = 1;
    private SmartRefreshLayout refresh;
    private TextView delDialogTitle;
    private TextView delDialogContent;
    private TextView delDialogLeft;
    private TextView delDialogright;
    private Dialog delDialog;

    public BookrackReadRecordFragment() {
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    private void initDialog() {
        // Built only once, so later calls keep the existing dialog and its listeners. Both dialog
        // buttons route back to onClick by view id.
        if (delDialog == null) {
            delDialog = DialogUtil.initDialogTips(getContext());
            delDialogTitle = delDialog.findViewById(R.id.dialog_title);
            delDialogContent = delDialog.findViewById(R.id.dialog_content);
            delDialogLeft = delDialog.findViewById(R.id.dialogLeft);
            delDialogright = delDialog.findViewById(R.id.dialogRight);
            delDialogLeft.setOnClickListener(this);
            delDialogright.setOnClickListener(this);
            delDialogLeft.setText("取消");
            delDialogright.setText("确定");
            delDialogTitle.setText("提示");
            delDialogContent.setText("删除后不可恢复，确定要删除吗？");
        }
    }

    @Override
    protected void initView(Bundle bundle) {
        // Creates the presenter with this fragment as its view and asks for page 1; the list,
        // refresh layout and dialog are set up after the request is sent.
        mPresenter = new BookrackReadRecordPresenter(new BookrackReadRecordModel(), this);
        mPresenter.requestFromModel(page);
        initView();
        initRefresh();
        initDialog();
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    private void initView() {
        initToolBar();
        listView = getView(R.id.list);
        initLinListView();
    }

    private void initLinListView() {
        // A grid with one column, so the records lay out as a single vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        adapter = new BookrackReadRecordAdapter(getContext(), list);
        listView.setAdapter(adapter);
    }

    private void initToolBar() {
        ((TextView) getView(R.id.title)).setText("阅读足迹");
        right = getView(R.id.right);
        right.setText("清除足迹");
        right.setOnClickListener(this);
        right.setTextColor(getResources().getColor(R.color.g515767));
        right.setTextSize(15);
        // Hidden until readRecordNotify receives at least one record.
        right.setVisibility(View.GONE);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_fragment_read_record;
    }

    @Override
    public void showMessage(@NonNull String message) {
        Timber.e(message);
    }

    @Override
    public void onClick(View v) {
        // The toolbar's clear button and both dialog buttons share this handler. The confirm path
        // dismisses the dialog before requesting the delete, whose result arrives in delNotify.
        int id = v.getId();
        if (id == R.id.right) {
            //清除阅读足迹
            delDialog.show();
        } else if (id == R.id.dialogLeft) {
            delDialog.dismiss();
        } else if (id == R.id.dialogRight) {
            delDialog.dismiss();
            mPresenter.requestFromDel();
        }
    }

    @Override
    public void readRecordNotify(List<BookData> records) {
        refresh.finishRefresh();
        // An empty page ends load-more with no more data. For example, if page 3 returns 0
        // records, the footer stops asking and the list keeps pages 1 and 2.
        if (records.size() == 0) {
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            refresh.finishLoadMore();
        }
        // Page 1 (initial load, refresh, retry) replaces the list; later pages append to it.
        if (page == 1) {
            list.clear();
        }
        list.addAll(records);
        adapter.notifyDataSetChanged();
        // The clear button tracks whether anything is listed after the merge.
        if (list.size() > 0) {
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
    }

    @Override
    public void delNotify() {
        ToastUtils.showToast(getContext(), "删除成功");
        // After a successful delete the local list is emptied without refetching, so the clear
        // button is hidden.
        list.clear();
        adapter.notifyDataSetChanged();
        if (list.size() > 0) {
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
    }

    @Override
    public String getEmptyText() {
        return getResources().getString(R.string.empty_read_record);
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
        // Shows the blocking loading dialog and reloads from page 1; showError hides that dialog
        // if the request fails.
        super.retry();
        showDialogLoading();
        onRefresh(refresh);
    }

    @Override
    public void showError() {
        super.showError();
        hideDialogLoading();
        // A failed load-more is finished, and the next one asks for the same page again.
        if (page > 1) {
            page--;
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes readRecordNotify replace the list instead of appending.
        page = 1;
        mPresenter.requestFromModel(page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances before requesting. If the request fails, showError steps it back: 2 becomes 3,
        // fails, and returns to 2.
        page++;
        mPresenter.requestFromModel(page);
    }
}
