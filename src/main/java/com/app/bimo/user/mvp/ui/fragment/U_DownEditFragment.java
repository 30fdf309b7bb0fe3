/*
 * Edit screen for downloaded books: the user selects books in a three-column grid and deletes them
 * after confirming. The presenter's getBooks fills list through getBooksNotify, which also resets
 * the selection. The adapter and this fragment share the same chooseList instance. The adapter's
 * listener and the select-all toggle both rewrite the toolbar label and the delete button's count
 * from it. Confirming the dialog hands chooseList to the presenter. When the presenter reports an
 * empty list, showEmpty leaves the screen.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_DownContract;
import com.app.bimo.user.mvp.model.model.U_DwonModel;
import com.app.bimo.user.mvp.presenter.U_DwonPresenter;
import com.app.bimo.user.mvp.ui.adapter.U_DownEditAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */
@Route(path = "/user/downLoadEditFragment")
public class U_DownEditFragment extends BaseFragment<U_DwonPresenter> implements U_DownContract.View, View.OnClickListener {
    private HeadFootRecyclerView listView;
    private U_DownEditAdapter adapter;
    /**
     * Owned here and passed to the adapter; getBooksNotify changes its contents in place so the
     * adapter's reference stays valid.
     */
    private List<BookData> list = new ArrayList<>();
    /**
     * The selected books; this same instance is given to the adapter, which adds and removes items
     * in it.
     */
    private List<BookData> chooseList = new ArrayList<>();

    private GridLayoutManager gridLayoutManager;
    private TextView right, delBtn;
    private Dialog delDialog;
    private TextView delDialogLeft;
    private TextView delDialogright;
    private TextView delDialogTitle;
    private TextView delDialogContent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new U_DwonPresenter(new U_DwonModel(), this);
        initToolBar();
        initlistView();
        mPresenter.getBooks();
        initDialog();
        hideLoading();
    }

    private void initDialog() {
        // Built once and reused; later calls only change the content text before showing it.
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

    /**
     * 设置网格布局
     */
    private void initLinearView() {
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView() {
        listView = getView(R.id.list);
        delBtn = getView(R.id.delBtn);
        initLinearView();
        adapter = new U_DownEditAdapter(getContext(), list);
        listView.setAdapter(adapter);
        adapter.setChooseList(chooseList);
        // Called after the user toggles an item. It matches the header and delete button to the
        // new selection; for example, 5 books with 2 selected give "全选" and "删除所选书目（2）".
        adapter.setListener(() ->
        {
            // Because containsAll is used, the label becomes "取消全选" only once every loaded book is
            // selected.
            if (chooseList.containsAll(list)) {
                right.setText("取消全选");
            } else {
                right.setText("全选");
            }
            if (chooseList.size() == 0) {
                delBtn.setEnabled(false);
            } else {
                delBtn.setEnabled(true);
            }
            delBtn.setText("删除所选书目（" + chooseList.size() + "）");

        });
        delBtn.setOnClickListener(this);
    }

    private void initToolBar() {
        // Removes the default back icon, so the left "取消" text is the way back.
        toolbar.setNavigationIcon(null);
        right = getView(R.id.right);
        right.setTextColor(getResources().getColor(R.color.g515767));
        TextView left = getView(R.id.left);
        left.setTextColor(getResources().getColor(R.color.g515767));
        left.setText("取消");
        right.setText("全选");
        // Stays hidden until getBooksNotify brings at least one book, and its click listener is
        // attached only then.
        right.setVisibility(View.GONE);
        left.setOnClickListener(this);
    }


    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
    }


    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_two_btn_toolbar;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_download_edit_list;
    }


    @Override
    public void getBooksNotify(List<BookData> list) {
        // Clears the selection first, so books that no longer exist stay out of chooseList.
        chooseList.clear();
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        delBtn.setText("删除所选书目（" + chooseList.size() + "）");
        right.setText("全选");
        if (this.list.size() > 0) {
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.right) {
            // Toggles as a whole: if any book is unselected, all are selected; otherwise the whole
            // selection is cleared.
            if (!chooseList.containsAll(list)) {
                chooseList.clear();
                chooseList.addAll(list);
                right.setText("取消全选");
                delBtn.setEnabled(true);
            } else {
                chooseList.clear();
                right.setText("全选");
                delBtn.setEnabled(false);
            }
            adapter.notifyDataSetChanged();
            delBtn.setText("删除所选书目（" + chooseList.size() + "）");
        }
        if (vId == R.id.delBtn) {
            delDialog.show();
            // Text is set after show so the message counts the current selection, for example
            // "确定要删除这3本书吗？".
            delDialogContent.setText("删除后不可恢复，确定要删除这" + chooseList.size() + "本书吗？");
        }
        if (vId == R.id.dialogLeft) {
            delDialog.dismiss();
        }
        if (vId == R.id.dialogRight) {
            delDialog.dismiss();
            // Passes the live selection list itself, not a copy, to the presenter.
            mPresenter.delRequestFromModel(chooseList);
        }
        if (vId == R.id.left) {
            ARUtil.navigationUp(getView());
        }
    }

    @Override
    public String getEmptyText() {
        return getResources().getString(R.string.empty_download);
    }


    @Override
    public void showEmpty() {
        // Once nothing is left to edit, the screen goes back to the previous screen.
        super.showEmpty();
        ARUtil.navigationUp(getView());
    }

    @Override
    public String getEmptyRetryText() {
        return "";
    }
}
