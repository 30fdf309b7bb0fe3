/*
 * Shows the books of one category page by page in a single-column list, with a filter panel above
 * it that three check boxes open. Request parameters live in map: the page size and category id,
 * plus one parameter per filter choice held in chooseMap by section type. Refresh, load-more,
 * retry and filter changes all send map and page to the presenter. Results come back through
 * getBookListNotify, showEmpty or showMessage, and page is the shared cursor that both the
 * requests and these callbacks read and adjust.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.BookClassDetailListContract;
import com.app.bimo.home.mvp.model.entiy.BookClassDetailPopData;
import com.app.bimo.home.mvp.model.model.BookClassDetailListModel;
import com.app.bimo.home.mvp.presenter.BookClassDetailListPresenter;
import com.app.bimo.home.mvp.ui.adapter.BookStoreOtherListAdapter;
import com.app.bimo.home.util.UiUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/bookClassDetail")
public class BookClassDetailListFragment extends BaseFragment<BookClassDetailListPresenter>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BookClassDetailListContract.View, OnRefreshLoadMoreListener {

    /**
     * page is 1-based; pageSize is sent as the "pagesize" parameter on every request.
     */
    private int page = 1, pageSize = 50;
    private HeadFootRecyclerView listView;
    private BookStoreOtherListAdapter adapter;
    private List<BookData> list = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private SmartRefreshLayout refresh;
    private View empty;
    private TextView emptyTv, emptyRetry;
    private ArrayMap<String, String> map = new ArrayMap<>();
    /**
     * Holds at most one choice per section type from 1 to 4; a new choice for a type replaces the
     * old one.
     */
    private ArrayMap<Integer, BookClassDetailPopData> chooseMap = new ArrayMap<>();
    private BookClassChoosePopView popView;
    private CheckBox btn1, btn2, btn3;

    @Autowired(name = "moduleName")
    String titleStr;

    @Autowired(name = "NovelData")
    String categoryid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter has to exist before the first request below and before initPopView, which
        // asks it for the filter lists.
        mPresenter = new BookClassDetailListPresenter(new BookClassDetailListModel(), this);
        initToolbar();
        initlistView();
        initRefresh();
        map.put("pagesize", pageSize + "");
        // categoryid must already be injected from the arguments when this runs.
        map.put("categoryid", categoryid);
        mPresenter.getBookClassDetail(map, page);
        initPopView();
        hideLoading();
        initEmptyLay();
    }

    private void initPopView() {
        popView = getView(R.id.popView);
        // The lists from getPopData(1) through getPopData(4) are passed in the order price type,
        // status, word count, hot, which matches section types 1 to 4 in the panel.
        popView.setListData(mPresenter.getPopData(1),
                mPresenter.getPopData(2),
                mPresenter.getPopData(3),
                mPresenter.getPopData(4));
        popView.setListener(new BookClassChoosePopView.BookClassChoosePopViewClick() {
            // Set when a price-type or status choice has changed map but no request has been sent
            // for it yet.
            boolean isChange = false;

            @Override
            public void click(int type, BookClassDetailPopData data) {
                chooseMap.put(type, data);

                page = 1;
                // map is rebuilt from scratch, so a replaced choice leaves no stale parameter, and
                // a choice with an empty parameter name adds none. Example: choosing a status
                // entry and then a word-count entry gives pagesize, categoryid and both entries'
                // parameters.
                map.clear();
                map.put("pagesize", pageSize + "");
                map.put("categoryid", categoryid);
                for (int i = 0; i < chooseMap.values().size(); i++) {
                    BookClassDetailPopData choice = chooseMap.valueAt(i);
                    if (!DataUtil.isEmpty(choice.getParamName())) {
                        map.put(choice.getParamName(), choice.getParam());
                    }
                }
                // Word-count and hot choices (types 3 and 4) reload at once and close the panel;
                // price-type and status choices wait for the submit tap.
                if (type > 2) {
                    showDialogLoading();
                    setPopViewGone();
                    mPresenter.getBookClassDetail(map, page);
                } else {
                    isChange = true;
                }
            }

            @Override
            public void click() {
                setPopViewGone();
                // Submit always closes the panel but reloads only when a change is pending.
                if (isChange) {
                    showDialogLoading();
                    page = 1;
                    mPresenter.getBookClassDetail(map, page);
                    isChange = false;
                }
            }
        });

        // A tap on the panel outside its buttons and submit view closes it.
        popView.setOnClickListener(v -> setPopViewGone());
    }

    private void setPopViewGone() {
        popView.setVisibility(View.GONE);
        // Unchecking a box that was checked fires onCheckedChanged with false, which also hides
        // popView.
        btn1.setChecked(false);
        btn2.setChecked(false);
        btn3.setChecked(false);
    }

    private void initEmptyLay() {
        empty = getView(R.id.empty);
        emptyTv = getView(R.id.emptyTv);
        emptyTv.setText("\u6682\u65e0\u6570\u636e");
        emptyRetry = getView(R.id.retryBtn);
        emptyRetry.setOnClickListener(v -> onRefresh(refresh));
    }

    private void initToolbar() {
        TextView title = getView(R.id.title), right;
        title.setText(titleStr);
        right = getView(R.id.right);
        right.setOnClickListener(this);
        UiUtil.setImgToTextView(getContext(), R.drawable.bookstore_search_g, right, UiUtil.Right);
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_classdetail_list;
    }

    private void initLinearView() {
        // A span count of 1 makes the grid a plain single-column list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView() {
        listView = getView(R.id.list);
        btn1 = getView(R.id.btn1);
        btn2 = getView(R.id.btn2);
        btn3 = getView(R.id.btn3);
        initLinearView();
        adapter = new BookStoreOtherListAdapter(list, getContext());
        listView.setAdapter(adapter);
        btn1.setOnCheckedChangeListener(this);
        btn2.setOnCheckedChangeListener(this);
        btn3.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", getView());
        }
    }

    private void choose(int id) {
        // btn1, btn2 and btn3 ask the panel for sections 1, 2 and 3, and setData treats 3 as its
        // default case, the hot section. Unchecking the other boxes fires their listeners, which
        // set popView to GONE, so the visibility check has to come after them to show the panel
        // again.
        if (id == R.id.btn1) {
            popView.setData(1);
            btn3.setChecked(false);
            btn2.setChecked(false);
        } else if (id == R.id.btn2) {
            btn3.setChecked(false);
            btn1.setChecked(false);
            popView.setData(2);
        } else {
            btn1.setChecked(false);
            btn2.setChecked(false);
            popView.setData(3);
        }
        if (popView.getVisibility() == View.GONE) {
            popView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // The refresh and load-more indicators are stopped, and a failed load-more gives its page
        // back. The message text is not displayed.
        if (page > 1) page--;
        finishRefresh(true);
    }


    /**
     * Passing false marks the list as having no more data, so the refresh layout stops offering
     * load-more.
     */
    private void finishRefresh(boolean hasMore) {
        refresh.finishRefresh();
        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page to 1 before the request makes getBookListNotify replace the rows instead
        // of appending to them.
        page = 1;
        if (mPresenter != null) {
            mPresenter.getBookClassDetail(map, page);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page moves forward before the request, and a failure reported through showMessage moves
        // it back. Example: on page 2, load-more asks for page 3, and if that fails page returns
        // to 2.
        page = page + 1;
        if (mPresenter != null) {
            mPresenter.getBookClassDetail(map, page);
        }
    }

    @Override
    public void getBookListNotify(List<BookData> list) {
        hideDialogLoading();
        empty.setVisibility(View.GONE);
        // An empty page counts as the end of the data.
        finishRefresh(list.size() > 0);
        // The adapter holds this same list object, so it is refilled in place rather than
        // replaced. Page 1 replaces the rows; later pages append to them.
        if (page == 1) this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            choose(buttonView.getId());
        } else {
            popView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Only the empty view is shown; any rows already in the list stay in place.
        hideDialogLoading();
        empty.setVisibility(View.VISIBLE);
    }

}
