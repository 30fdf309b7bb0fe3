/*
 * Shows the user's bookshelf as a three-column grid or a single-column list under a header with
 * this week's reading time, with pull-to-refresh and load-more paging. initView creates the
 * presenter and reads the saved arrangement mode. It then sets up the decoration, toolbar, list,
 * refresh layout and popup menu, and calls onRefresh to request page 1 and the reading time.
 * Results come back through bookrackDataNotify, weekReadTimeNotify, empty and
 * bookrackErrorDataNotify. These share the page counter to decide whether to replace or append and
 * how to end the refresh indicators. The popup menu toggles and saves the layout, and opens
 * editing or reading history only for a logged-in user.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.BookrackContract;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.bookrack.mvp.model.model.BookrackModel;
import com.app.bimo.bookrack.mvp.presenter.BookrackPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.BookrackAdapter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bookrack/BookrackActivity")
public class BookrackFragment extends BaseFragment<BookrackPresenter>  implements View.OnClickListener,  BookrackContract.View , OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout refresh;
    private Toolbar mtoolbar;

    private List<BookData> list = new ArrayList<>();
    /**
     * Saved as arangement_mode, with 1 for grid and 0 for list; the delete screen reads the same
     * key to choose its layout.
     */
    private boolean isGrid = true;
    private BookrackAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * setFootView removes this decoration before adding it again, so it is never attached twice.
     */
    private RecyclerView.ItemDecoration divV;
    /**
     * Empty-shelf placeholder, used as the footer only while the list is empty.
     */
    private View footView;
    private View headView;
    private TextView weekReadTime;
    private TextView readTimeHint;
    private PopupWindow menuDialog;
    private TextView menuChangeListBtn;
    private HeadFootRecyclerView listView;
    /**
     * Sum of vertical scroll deltas since the last layout rebuild or first-page load; it drives
     * the toolbar background alpha.
     */
    private int mDistanceY = 0;
    /**
     * 1 means the next result replaces the shelf; higher values append.
     */
    private int page = 1;
    /**
     * Reused for every login navigation; holds ChangeUserData pointing back to this fragment's
     * route.
     */
    private Bundle bundle = new Bundle();

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_home_fragment;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_empty_toolbar;
    }

    /**
     * Built once, with a fixed width of 141dp. The label and icon name the mode a tap would switch
     * to, not the current one.
     */
    private void initMenuDialog() {
        if (menuDialog == null) {
            View view = View.inflate(getContext(), R.layout.bookrack_menu_home_edit, null);
            menuDialog = new PopupWindow(view, SystemUtil.dip2px(getContext(), 141), ViewGroup.LayoutParams.WRAP_CONTENT);
            menuDialog.setContentView(view);
            menuDialog.setOutsideTouchable(true);
            view.findViewById(R.id.menu_setting).setOnClickListener(this);
            menuChangeListBtn = view.findViewById(R.id.menu_changeList);
            menuChangeListBtn.setOnClickListener(this);
            view.findViewById(R.id.menu_readRecord).setOnClickListener(this);
            menuChangeListBtn.setText(!isGrid ? "宫格模式" : "列表模式");
            UiUtil.setImgToTextView(getContext(), !isGrid ? R.drawable.bookrack_list_gridicon : R.drawable.bookrack_list_linicon, menuChangeListBtn, UiUtil.Left);
            // Restores the full window opacity that backgroundAlpha(0.8f) dimmed when the menu
            // opened, including when an outside touch closes it.
            menuDialog.setOnDismissListener(() -> backgroundAlpha(1f));
        }
    }

    /**
     * Same column spacing as the delete screen's grid, but the layout position is reduced by one
     * for the header view added to the list. Layout position 4 becomes 3, and 3 % 3 = 0 puts it in
     * the left column with an 8dp left margin; the header becomes -1 and gets no offset.
     */
    private void div() {
        divV = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = params.getViewLayoutPosition() - 1;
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
        // The presenter must exist before onRefresh at the end sends the first requests, and
        // isGrid must be read before div and initView choose the layout.
        mPresenter = new BookrackPresenter(new BookrackModel(), this);
        isGrid = SharedPreUtils.getInstance(getContext()).getInt("arangement_mode", 1) == 1;
        div();
        initToolbar();
        initView();
        initRefresh();
        initMenuDialog();
        onRefresh(refresh);
        hideLoading();
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        page = 1;
        // page is reset to 1 on each resume, so the next delivered shelf result replaces the list
        // rather than appending to it.
        mPresenter.addObservable();
    }

    private void initToolbar() {
        mtoolbar = getView(R.id.mtoolbar);
        mtoolbar.setNavigationIcon(null);
        TextView right = getView(R.id.right);
        TextView right1 = getView(R.id.right1);
        UiUtil.setImgToTextView(right, R.drawable.res_search_b, UiUtil.Right);
        UiUtil.setImgToTextView(right1, R.drawable.bookrack_head_edit, UiUtil.Right);
        right1.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    /**
     * Sets the alpha of the whole activity window: 0.8 while the menu is open and 1 on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    private void initView() {
        initHeadView();
        listView = getView(R.id.list);
        if (isGrid) {
            initGridListView();
        } else {
            initLinListView();
        }
        // Scroll is mapped linearly to toolbar background alpha until the head height is passed.
        // With a head height of 200px and 50px scrolled, 50 / 200 = 0.25 gives alpha 63; beyond
        // 200px the toolbar stays opaque.
        int toolbarHeight = SystemUtil.getBookrackHeadHeight(getContext());
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //滚动的距离累加
                mDistanceY += dy;
                //变化alpha值和透明值
                if (mDistanceY <= toolbarHeight) {
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = scale * 255;
                    // mutate() keeps the alpha change on this drawable instead of the state it may
                    // share with other drawables.
                    mtoolbar.getBackground().mutate().setAlpha((int) alpha);
                } else {
                    mtoolbar.getBackground().mutate().setAlpha(255);
                }
            }
        });
    }

    private void initHeadView() {
        headView = View.inflate(getContext(), R.layout.bookrack_home_head, null);
        weekReadTime = headView.findViewById(R.id.weekReadTime);
        readTimeHint = headView.findViewById(R.id.readTimeHint);
        footView = View.inflate(getContext(), R.layout.empty_lay, null);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //创建LayoutParams对象
        // The placeholder height is SystemUtil.getHigh minus the bookrack head height minus 50dp,
        // so it fills the space left below the header.
        linearParams.height = SystemUtil.getHigh(getContext()) - SystemUtil.getBookrackHeadHeight(getContext()) - SystemUtil.dip2px(getContext(), 50);
        footView.setLayoutParams(linearParams);
        footView.setVisibility(View.VISIBLE);
        // The placeholder's retry button opens the home route.
        footView.findViewById(R.id.retryBtn).setOnClickListener(this);
    }

    /**
     * Resets the scroll sum because the list is rebuilt; the grid variant differs only in its span
     * count of 3.
     */
    private void initLinListView() {
        mDistanceY = 0;
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        adapter = new BookrackAdapter(getContext(), list, listView);
        listView.addHeaderView(headView);
        setFootView(list.size() == 0);
    }

    private void initGridListView() {
        mDistanceY = 0;
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        listView.setLayoutManager(gridLayoutManager);
        adapter = new BookrackAdapter(getContext(), list, listView);
        listView.addHeaderView(headView);
        setFootView(list.size() == 0);
    }

    /**
     * Decoration is removed first so repeated calls never stack it, and it is added back only for
     * a non-empty three-span grid. The empty placeholder is set as the footer only when isEmpty;
     * otherwise null is passed. The adapter is set last.
     */
    private void setFootView(boolean isEmpty) {
        listView.removeItemDecoration(divV);
        if (gridLayoutManager.getSpanCount() == 3 && !isEmpty)
            listView.addItemDecoration(divV);
        listView.addFooterView(isEmpty ? footView : null);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right1) {
            // Drops the menu 106dp left of and 13dp above its default position under the edit
            // button, then dims the window.
            menuDialog.showAsDropDown(v, -SystemUtil.dip2px(getContext(), 106), - SystemUtil.dip2px(getContext(), 13));
            backgroundAlpha(0.8f);
        }
        if (id == R.id.menu_setting) {
            menuDialog.dismiss();
            // Login is checked through the LoginService found at /account/Account. A user who is
            // not logged in is sent to the login route with ChangeUserData naming this fragment's
            // route.
            if (((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin())
                ARUtil.navigationFragment("/bookrack/BookrackDelFragment", getView());
            else {
                bundle.putString("ChangeUserData", "/bookrack/BookrackActivity");
                ARUtil.navigationFragment("/account/LoginActivity", v, bundle);
            }
        }
        if (id == R.id.menu_readRecord) {
            menuDialog.dismiss();
            if (((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin())
                ARUtil.navigationFragment("/bookrack/ReadRecord", getView());
            else {
                bundle.putString("ChangeUserData", "/bookrack/BookrackActivity");
                ARUtil.navigationFragment("/account/LoginActivity", v, bundle);
            }
        }
        if (id == R.id.menu_changeList) {
            menuDialog.dismiss();
            // Rebuilds the list with the new span count and saves 1 for grid or 0 for list, which
            // the next initView of either screen reads.
            isGrid = !isGrid;
            menuChangeListBtn.setText(!isGrid ? "宫格模式" : "列表模式");
            UiUtil.setImgToTextView(getContext(), !isGrid ? R.drawable.bookrack_list_gridicon : R.drawable.bookrack_list_linicon, menuChangeListBtn, UiUtil.Left);
            if (isGrid) {
                initGridListView();
                SharedPreUtils.getInstance(getContext()).putInt("arangement_mode", 1);
            } else {
                initLinListView();
                SharedPreUtils.getInstance(getContext()).putInt("arangement_mode", 0);
            }
        }
        if (id == R.id.right) {
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", getView());
        }
        if (id == R.id.retryBtn) {
            ARUtil.navigationFragment("/home/HomeActivity", getView());
        }

    }

    @Override
    protected int getBaseViewLayout() {
        return R.layout.fragment_base_framelayout;
    }

    @Override
    public void bookrackDataNotify(List<BookData> list) {
        // A page with no books ends load-more with no more data; any other page leaves load-more
        // open.
        finishRefresh(list.size() != 0);
        // The first page also ends the pull-to-refresh indicator and resets the scroll sum before
        // the shelf is replaced.
        if (page == 1) {
            refresh.finishRefresh();
            mDistanceY = 0;
            this.list.clear();
        }
        this.list.addAll(list);
        // Only a non-empty first page swaps out the empty footer and restores the grid decoration;
        // later pages just append.
        if (this.list.size() > 0 && page == 1) {
            setFootView(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void finishRefresh(boolean hasMore) {
        if (hasMore) refresh.finishLoadMore();
        else refresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void bookrackErrorDataNotify(String message) {
        // Stops only pull-to-refresh here; the overridden showMessage then also ends load-more
        // with more data still allowed.
        refresh.finishRefresh();
        showMessage(message);
    }

    @Override
    public void weekReadTimeNotify(OtherResult result) {
        // getReadTime is divided by 60 into minutes, and above 120 minutes the display switches to
        // whole hours. 9000 gives 150 minutes, shown as 2 with the hour label. A value from 1 to
        // 59 gives 0 minutes but shows 1 (30 shows 1), and 0 shows 0.
        long minutes = result.getReadTime() / 60;
        if (minutes > 120) {
            weekReadTime.setText(minutes / 60 + "");
            readTimeHint.setText(getString(R.string.read_time_hour));
        } else {
            if (result.getReadTime() > 0 && minutes == 0)
                weekReadTime.setText(1 + "");
            else
                weekReadTime.setText(minutes + "");
            readTimeHint.setText(getString(R.string.read_time_min));
        }
    }

    @Override
    public void empty() {
        // Only a failed request reaches here after a load-more: the shelf stays, and the next
        // load-more asks for the same page again.
        if (page > 1) {
            page--;
            finishRefresh(true);
            return;
        }
        // On page 1 the shelf is empty: both indicators stop, load-more is closed, and the
        // placeholder footer replaces the list.
        refresh.finishRefresh();
        finishRefresh(false);
        list.clear();
        setFootView(true);
    }

    @Override
    public void showLogin() {
        // After the base behaviour, sends the user to login with this fragment's route as
        // ChangeUserData.
        super.showLogin();
        bundle.putString("ChangeUserData", "/bookrack/BookrackActivity");
        ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
        // Every message also ends a pending load-more while keeping more data allowed.
        finishRefresh(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh and the initial load both restart from page 1 and also refresh the
        // weekly reading time.
        page = 1;
        mPresenter.requestFromModel(page);
        mPresenter.readTimeRequestFromModel();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is advanced before the request, and bookrackDataNotify reads it to decide whether
        // to append; empty() takes it back if the request fails.
        page++;
        mPresenter.requestFromModel(page);
    }

    @Override
    public void initImmersionBar() {
        // Uses the same dark status-bar font that onResume sets.
        super.initImmersionBar();
        ImmersionBar.with(this)
        .statusBarDarkFont(true)
        .init();
    }

}
