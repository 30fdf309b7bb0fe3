/*
 * Shows the hot ranking for one channel as a column of radio buttons (one per module) and the
 * novel list of the selected module, with pull-to-refresh and paging. initView asks the presenter
 * for the channel's modules. channelDataNotify then rebuilds the buttons, makes the first module
 * current and shows the novels it came with. Checking a button, refreshing or loading more
 * requests that module's books; bookDataNotify replaces the list on page 1 and appends otherwise.
 * showMessage ends the refresh animations, and showEmpty reveals the empty view, whose retry
 * button asks for the modules again.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.HotListContract;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.model.HotListModel;
import com.app.bimo.home.mvp.presenter.HotPresenter;
import com.app.bimo.home.mvp.ui.adapter.HotAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Built through a constructor that takes the channel and keeps it in the arguments too, for the
 * instance the system restores.
 */
@SuppressLint("ValidFragment")
public class HotFragment extends BaseFragment<HotPresenter> implements View.OnClickListener, HotListContract.View, OnRefreshLoadMoreListener {
    private HeadFootRecyclerView listView;
    private GridLayoutManager gridLayoutManager;
    private HotAdapter adapter;
    private SmartRefreshLayout refresh;
    private RadioGroup radioLay;
    private View empty;
    private TextView emptyTv;
    private TextView emptyRetry;


    private List<BookData> list = new ArrayList<>();
    private List<BookStoreData> modules = new ArrayList<>();
    /**
     * Module whose books are shown. It stays null until channelDataNotify sets it, and until then
     * refresh and load-more send no request.
     */
    private String moduleid ;
    private int page = 1;
    /**
     * The same 50 is written out as the full-page threshold in both notify callbacks.
     */
    private int pageSize = 50;
    private int channel = 1;


    /**
     * Used when the system recreates the fragment; the channel then comes back from the arguments
     * in initView.
     */
    public HotFragment() {
    }

    @SuppressLint("ValidFragment")
    HotFragment(int channel){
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
    protected void initView(Bundle savedInstanceState) {
        // Reads back the channel saved by the channel constructor, keeping the field's value when
        // the key is absent.
        if (getArguments() != null) channel = getArguments().getInt("channel", channel);
        mPresenter = new HotPresenter(new HotListModel(),this);
        initEmptyLay();
        initlistView();
        initRefresh();
        mPresenter.getModuleList(channel,4);
        radioLay = getView(R.id.radioLay);
    }

    private void initEmptyLay() {
        empty = getView(R.id.empty);
        emptyTv = getView(R.id.emptyTv);
        emptyTv.setText("暂无数据");
        emptyRetry = getView(R.id.retryBtn);
        emptyRetry.setOnClickListener(this);
    }


    private void initRadioBtn(List<BookStoreData> list){
        radioLay.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            BookStoreData data = list.get(i);
            RadioButton radioButton = (RadioButton) View.inflate(getContext(),R.layout.home_radiobtn,null);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,SystemUtil.dip2px(getContext(),50)));
            radioButton.setText(data.getModuleName());
            // The first button is checked before its listener is attached, so no request fires for
            // it. The first module's novels come from channelDataNotify instead.
            if(i==0){
                radioButton.setChecked(true);
            }
            // The index is used as the view id, so the ids run from 0 to size-1 and the RadioGroup
            // can track which button is checked.
            radioButton.setId(i);
            // Each button captures its own module. Selecting it restarts at page 1, so the result
            // replaces the list.
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(isChecked) {
                    page=1;
                    moduleid = data.getModuleid();
                    mPresenter.getbookList(moduleid, channel, page, pageSize);
                }
            });
            radioLay.addView(radioButton);
        }
    }

    private void initRefresh(){
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(this);
    }
    private void initLinearView(){
        gridLayoutManager = new GridLayoutManager(getContext(),1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView(){
        listView = getView(R.id.list);
        initLinearView();
        adapter = new HotAdapter(list,getContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_hot_list;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.retryBtn){
            mPresenter.getModuleList(channel,4);
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
        // A failed load-more gives its page back. Ends refresh and load-more but leaves load-more
        // enabled.
        if (page > 1) page--;
        finishRefresh(true);
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    private void finishRefresh(boolean haveNextPage){
        // The pull animation always ends; the flag only chooses between keeping load-more on and
        // marking it as having no more data.
        refresh.finishRefresh();
        if (haveNextPage){
            refresh.finishLoadMore();
        }else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        if (null != moduleid) {
            mPresenter.getbookList(moduleid, channel, page, pageSize);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, page 1 becomes 2 and the result is appended; showMessage sets the page back
        // if the load fails.
        page++;
        if (null != moduleid) {
            mPresenter.getbookList(moduleid, channel, page, pageSize);
        }
    }

    @Override
    public void channelDataNotify(List<BookStoreData> list) {
        // Load-more stays on only when 50 or more modules came back. For example, 12 modules end
        // it with no more data.
        finishRefresh(list.size()>=50);
        this.modules.clear();
        this.modules.addAll(list);
        initRadioBtn(modules);
        // The list must be non-empty. Its first module becomes current, matching the first button,
        // which is already checked.
        moduleid = this.modules.get(0).getModuleid();
        empty.setVisibility(View.GONE);
        this.list.clear();
        this.list.addAll((this.modules.get(0).getNovelList()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bookDataNotify(List<BookData> list) {
        empty.setVisibility(View.GONE);
        // A full page of 50 books keeps load-more on. For example, 37 books mark the list as
        // having no more data.
        finishRefresh(list.size()>=50);
        if(page==1) this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // This only shows the empty view. The next channelDataNotify or bookDataNotify hides it
        // again.
        empty.setVisibility(View.VISIBLE);
    }
}
