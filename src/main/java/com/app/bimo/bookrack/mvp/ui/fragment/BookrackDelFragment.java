/*
 * Shows the user's shelf books as a selectable single-column list or three-column grid, and
 * deletes the chosen ones after a confirmation dialog. initView creates the presenter, asks it for
 * page 1, reads the saved arrangement mode, and then builds the list, adapter and dialog in that
 * order. The presenter answers through channelDataNotify and delDataNotify. The list field holds
 * every book shown and chooseList holds the selected subset; the toolbar toggle, the delete button
 * and the choose listener all read chooseList, and it is also passed to the adapter. After a
 * successful delete, the fragment updates its state and navigates up.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.BookrackDelContract;
import com.app.bimo.bookrack.mvp.model.model.BookrackDelModel;
import com.app.bimo.bookrack.mvp.presenter.BookrackDelPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.BookrackDelAdapter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bookrack/BookrackDelFragment")
public class BookrackDelFragment extends BaseFragment<BookrackDelPresenter> implements View.OnClickListener, BookrackDelContract.View{

    /**
     * Every book shown; each channelDataNotify replaces it, because page is never advanced in this
     * fragment.
     */
    private List<BookData> list = new ArrayList<>();
    /**
     * Set in initView from the saved arrangement_mode: 1 (the default) selects the three-column
     * grid, and any other value selects the single-column list.
     */
    private boolean isGrid = false;
    private BookrackDelAdapter adapter;
    /**
     * Built by div() before the list view is set up, because initGridListView adds it and
     * initLinListView removes it.
     */
    private RecyclerView.ItemDecoration divV;
    private HeadFootRecyclerView listView;
    private GridLayoutManager gridLayoutManager;
    private TextView delBtn;
    private TextView right;
    private int page = 1;
    private Dialog delDialog;
    private TextView delDialogTitle;
    private TextView delDialogContent;
    private TextView delDialogLeft;
    private TextView delDialogright;



    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_fragment_bookrack_del;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_two_btn_toolbar;
    }

    /**
     * Takes the column from the layout position modulo 3, with no header offset: position 4 gives
     * 4 % 3 = 1, the middle column, which gets no side margin, while columns 0 and 2 get 8dp on
     * their outer side. Every cell gets 12dp below it and a top of 12 raw pixels.
     */
    private void div() {
        divV = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = params.getViewLayoutPosition();
                // A view with no layout position (RecyclerView.NO_POSITION, -1) gets no offset.
                if (position < 0) return;
                if (position % 3 == 0) {
                    outRect.left = SystemUtil.dip2px(getContext(), 8);
                } else if (position % 3 == 1) {
                    outRect.left = SystemUtil.dip2px(getContext(), 0);
                    outRect.right = SystemUtil.dip2px(getContext(), 0);
                } else {
                    outRect.right = SystemUtil.dip2px(getContext(), 8);
                }
                outRect.bottom = SystemUtil.dip2px(getContext(), 12);
                outRect.top = 12;
            }
        };
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter must exist before the first request, and isGrid must be read before
        // initView chooses the layout.
        mPresenter = new BookrackDelPresenter(new BookrackDelModel(), this);
        mPresenter.requestFromModel(page);
        isGrid = SharedPreUtils.getInstance(getContext()).getInt("arangement_mode", 1) == 1;
        div();
        initView();
        initDialog();
        hideLoading();
    }

    private void initView() {
        initToolBar();
        listView = getView(R.id.list);
        delBtn = getView(R.id.delBtn);
        delBtn.setOnClickListener(this);
        if (isGrid) {
            initGridListView();
        } else {
            initLinListView();
        }
        // The adapter only exists once one of the two init methods above has run, so the selection
        // hooks are attached after them.
        adapter.setChooseList(chooseList);
        // Runs when the adapter reports a selection change. It enables delete only when something
        // is chosen, shows the count in the button label, and switches the right label to 取消全选
        // only when every book is chosen (for example 5 of 5).
        adapter.setChooseListener(data -> {
            if (chooseList.size() > 0) delBtn.setEnabled(true);
            else delBtn.setEnabled(false);
            delBtn.setText( "删除所选书目（" + chooseList.size() + "）");
            if (list.size() == chooseList.size()) {
                right.setText("取消全选");
            } else
                right.setText("全选");
        });
    }

    private void initLinListView() {
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        // The grid decoration is removed so single-column rows get no column margins.
        listView.removeItemDecoration(divV);
        adapter = new BookrackDelAdapter(getContext(), list, listView);
        listView.setAdapter(adapter);
    }

    private void initGridListView() {
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        listView.setLayoutManager(gridLayoutManager);
        adapter = new BookrackDelAdapter(getContext(), list, listView);
        listView.setAdapter(adapter);
        listView.addItemDecoration(divV);
    }

    private void initDialog() {
        // Built once; its two buttons route back to onClick through the ids dialogLeft and
        // dialogRight.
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

    private void initToolBar() {
        // The navigation icon is cleared and the left text button takes over. Like the navigation
        // click, it calls navigationUp.
        toolbar.setNavigationIcon(null);
        TextView left = getView(R.id.left);
        left.setText("取消");
        right = getView(R.id.right);
        right.setText("全选");
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.showToast(getContext(), message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right) {
            // Works as a toggle. When everything is chosen (equal sizes) it clears the selection;
            // otherwise it replaces the selection with every book. On an empty shelf both sizes
            // are 0, so it takes the clear branch and leaves delete disabled.
            if (list.size() == chooseList.size()) {
                right.setText("全选");
                chooseList.clear();
                adapter.notifyDataSetChanged();
                delBtn.setEnabled(false);
            } else {
                right.setText("取消全选");
                chooseList.clear();
                chooseList.addAll(list);
                adapter.notifyDataSetChanged();
                delBtn.setEnabled(true);
            }
            delBtn.setText( "删除所选书目（" + chooseList.size() + "）");
        }
        if (id == R.id.delBtn) {
            delDialog.show();
            // The confirmation text is rewritten on each show so it names the current count.
            delDialogContent.setText("删除后不可恢复，确定要删除这" + chooseList.size() + "本书吗？");
        }
        if (id == R.id.dialogLeft) {
            delDialog.dismiss();
        }
        if (id == R.id.dialogRight) {
            delDialog.dismiss();
            // The presenter receives the live chooseList; delDataNotify later removes the same
            // entries from list and then clears chooseList.
            mPresenter.delRequestFromModel(chooseList);
        }
        if (id == R.id.left) {
            ARUtil.navigationUp(getView());
        }

    }

    private List<BookData> chooseList = new ArrayList<>();

    @Override
    public void channelDataNotify(List<BookData> list) {
        if (page == 1) {
            this.list.clear();
        }
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void delDataNotify() {
        showMessage("删除成功");
        // Removes the deleted books locally and resets the button count, its enabled state and the
        // select-all label to an empty selection before leaving the screen.
        list.removeAll(chooseList);
        chooseList.clear();
        adapter.notifyDataSetChanged();
        delBtn.setText("删除所选书目（" + chooseList.size() + "）");
        delBtn.setEnabled(false);
        right.setText("全选");
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        ARUtil.navigationUp(getView());
        return true;
    }


}
