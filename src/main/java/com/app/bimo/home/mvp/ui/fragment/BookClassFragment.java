/*
 * Shows the book categories of one channel in a two-column grid. The channel comes from the
 * constructor and is read back from the arguments in initView. It is then sent to the presenter,
 * whose answer arrives in channelDataNotify.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.BookClassContract;
import com.app.bimo.home.mvp.model.entiy.BookCategoryData;
import com.app.bimo.home.mvp.model.model.BookClassModel;
import com.app.bimo.home.mvp.presenter.BookClassPresenter;
import com.app.bimo.home.mvp.ui.adapter.BookClassAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BookClassFragment extends BaseFragment<BookClassPresenter>
        implements View.OnClickListener, BookClassContract.View {

    private HeadFootRecyclerView listView;
    private BookClassAdapter adapter;
    private List<BookCategoryData> list = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;

    /**
     * Used when no arguments carry a channel, as with the no-argument constructor.
     */
    private int channel = 1;

    public BookClassFragment() {
    }

    /**
     * The pager passes 1 or 2. It is kept in the arguments too, for the instance the system restores.
     */
    @SuppressLint("ValidFragment")
    BookClassFragment(int channel) {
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
        // A fragment recreated through the no-argument constructor starts with 1, so the saved
        // argument is what restores its real channel.
        if (getArguments() != null) channel = getArguments().getInt("channel", channel);
        mPresenter = new BookClassPresenter(new BookClassModel(), this);
        mPresenter.getBookCategoryData(channel);
        initlistView();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_bookclass_list;
    }

    private void initLinearView() {
        // A span count of 2 places the categories two per row.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        adapter = new BookClassAdapter(list, getContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);

    }

    @Override
    public void channelDataNotify(List<BookCategoryData> list) {
        // The adapter holds this list object, so it is cleared and refilled in place; each answer
        // replaces all categories rather than adding to them.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
