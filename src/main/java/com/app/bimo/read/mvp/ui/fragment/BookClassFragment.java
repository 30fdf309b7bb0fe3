/*
 * Shows the book categories for one channel in a two-column grid. initView reads the channel from
 * the fragment arguments, builds a BookClassPresenter over a new BookClassModel with this fragment
 * as its view, and asks it for that channel's categories. It then binds a BookClassAdapter to the
 * still-empty string list.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.BookClassContract;
import com.app.bimo.read.mvp.model.model.BookClassModel;
import com.app.bimo.read.mvp.presenter.BookClassPresenter;
import com.app.bimo.read.mvp.ui.adapter.BookClassAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public  class BookClassFragment extends BaseFragment<BookClassPresenter> implements View.OnClickListener, BookClassContract.View {
    private HeadFootRecyclerView listView;
    private List<String> list = new ArrayList<>();
    private BookClassAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Category channel sent with the presenter's request; it is 1 unless the constructor passes
     * another value, which the arguments keep for a page the system re-creates.
     */
    private int channel=1;
    public BookClassFragment() {}
    @SuppressLint("ValidFragment")
    BookClassFragment(int n) {
        channel=n;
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
        return 0;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing "channel" key falls back to the field's current value. A page made with the
        // no-argument constructor has no arguments, so it keeps channel 1.
        if (getArguments() != null) channel = getArguments().getInt("channel", channel);
        mPresenter = new BookClassPresenter(new BookClassModel(), this);
        mPresenter.getBookCategoryData(channel);
        initlistView();
    }
    /**
     * Closes the soft keyboard attached to the window that holds the given view. The flags value 0
     * requests no special hide behaviour.
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    @Override
    protected int getBaseViewLayout() {
        return super.getBaseViewLayout();
    }
    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
    }
    @Override
    public void onClick(View v) {
    }
    private void initLinearView() {
        // Two spans per row, so each category item fills half the width.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }
    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        // The adapter is given the same list instance the fragment owns, and that list starts
        // empty.
        adapter = new BookClassAdapter(list, getContext());
        listView.setAdapter(adapter);
    }
}
