/*
 * Shows the user's downloaded books in a three-column grid, with a "管理下载" toolbar action that
 * opens the edit screen. Books are requested from the presenter on every onResume, so the grid
 * refreshes after returning from that screen. getBooksNotify replaces the contents of the list
 * shared with the adapter. The manage action appears only once some books have arrived, and
 * showEmpty hides it again.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_DownContract;
import com.app.bimo.user.mvp.model.model.U_DwonModel;
import com.app.bimo.user.mvp.presenter.U_DwonPresenter;
import com.app.bimo.user.mvp.ui.adapter.U_DownAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载
 */
@Route(path = "/user/downLoadFragment")
public class U_DownFragment extends BaseFragment<U_DwonPresenter> implements U_DownContract.View {
    private HeadFootRecyclerView listView;
    private U_DownAdapter adapter;
    /**
     * Passed to the adapter once; later updates change its contents in place so the adapter keeps
     * the same reference.
     */
    private List<BookData> list=new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private TextView right;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new U_DwonPresenter(new U_DwonModel(), this);
        initToolBar();
        initlistView();
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on each resume rather than in initView, so deletions made on the edit screen show
        // up here.
        mPresenter.getBooks();
    }

    /**
     * 设置网格布局
     */
    private void initLinearView() {
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        listView.setLayoutManager( gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        adapter = new U_DownAdapter(getContext(), list);
        listView.setAdapter(adapter);
    }

    private void initToolBar() {
        TextView tvTitle = getView(R.id.title);
        right = getView(R.id.right);
        right.setTextColor(getResources().getColor(R.color.g515767));
        tvTitle.setText("我的下载");
        right.setText("管理下载");
        // Hidden until books arrive, so the edit screen is never opened from an empty list.
        right.setVisibility(View.GONE);
        right.setOnClickListener(v->ARUtil.navigationFragment("/user/downLoadEditFragment",v));
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_download_list;
    }

    @Override
    public void getBooksNotify(List<BookData> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        // An empty result does not hide the button here; hiding is left to showEmpty.
        if (this.list.size()>0)
        {
            right.setText("管理下载");
            right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getEmptyText() {
        return getResources().getString(R.string.empty_download);
    }


    @Override
    public void showEmpty() {
        super.showEmpty();
        // Hides the manage action when no downloads remain, for example after every book was
        // deleted on the edit screen.
        right.setVisibility(View.GONE);
    }

    @Override
    public String getEmptyRetryText() {
        return "";
    }
}
