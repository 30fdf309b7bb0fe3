/*
 * Search screen for books, made of a toolbar search box, a normal panel with hot-search tags and
 * saved history, and a paged result list with an empty view. A search starts from the keyboard
 * search action, the toolbar right button or a history entry. Each of these resets page to 1 and
 * calls the presenter, which answers through searchNotify, showSearchEmtyView or hotSearchNotify.
 * searchKey follows the edit text on every change, and refresh, load-more and the adapter all use
 * it. Clearing the text switches back from results to the normal panel.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.BookrackSearchContract;
import com.app.bimo.bookrack.mvp.model.model.BookrackSearchModel;
import com.app.bimo.bookrack.mvp.presenter.BookrackSearchPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.BookrackSearchBookAdapter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.AutoLineFeedLayout;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.SearchHistory;
import com.app.bimo.db.helper.SearchHistoryHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bookrack/BookrackSearchFragment")
public class BookrackSearchFragment extends BaseFragment<BookrackSearchPresenter> implements View.OnClickListener, BookrackSearchContract.View, AutoLineFeedLayout.OnTagClickListener {

    private EditText searchEdit;
    private ImageView editCleanBtn;
    private SmartRefreshLayout refresh;//刷新控件
    private HeadFootRecyclerView listView;//列表
    private View searchNomal;
    private View empty;
    private BookrackSearchBookAdapter adapter;//适配器
    private AutoLineFeedLayout feedLayout;
    private LinearLayout historyLay;

    /**
     * Filled from the arguments by the matching Autowired injector; it is used only as the search
     * box hint.
     */
    @Autowired(name = "searchKey")
    String bundleSearchKey;

    /**
     * Tags are rebuilt from hotList in setFeedData, so tag i matches hotList entry i; the tag
     * listener relies on that index match.
     */
    private List<AutoLineFeedLayout.AutoTextData> tags = new ArrayList<>();
    private List<SearchData> hotList = new ArrayList<>();
    /**
     * The same bundle is reused for every hot-tag navigation, and each tap overwrites its
     * "Novelid" entry.
     */
    private Bundle bundle = new Bundle();
    private List<SearchData> searchList = new ArrayList<>();
    private String searchKey;
    private List<SearchHistory> searchHistorys;
    private TextView searchHistoryTitle;
    private TextView right;
    /**
     * Result page, starting at 1. In searchNotify, page 1 replaces searchList and higher pages
     * append.
     */
    private int page = 1;

    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            String s = searchEdit.getText().toString();
            if (!DataUtil.isEmpty(s)) {
                SearchHistory h = new SearchHistory(s, System.currentTimeMillis() / 1000);
                SearchHistoryHelper.getsInstance().saveHistory(h);
                page = 1;
                mPresenter.requestSearchFromModel(s, page);
                initHistoryData();
            }
        }
    };

    public BookrackSearchFragment() {
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle arguments) {
        mPresenter = new BookrackSearchPresenter(new BookrackSearchModel(), this);
        // Asks for hot searches first; the reply fills the tags through setFeedData and then
        // rebuilds the history rows.
        mPresenter.requestHotSearchFromModel(false);
        initToolbar();
        initFeedView();
        searchNomal = getView(R.id.nomal);
        historyLay = getView(R.id.historyLay);
        searchHistoryTitle = getView(R.id.searchHistoryTitle);
        initHistoryData();
        initSearchResult();
        initRefresh();
        // The passed key only becomes the hint, and no search is started from it.
        if (!DataUtil.isEmpty(bundleSearchKey)) {
            searchEdit.setHint(bundleSearchKey);
        }
        initEmpty();
        hideLoading();
    }

    private void initEmpty() {
        empty = getView(R.id.empty);
        TextView emptyTv = getView(R.id.emptyTv);
        emptyTv.setText(getString(R.string.search_empty_tv));
        //隐藏重试按钮
        View view = getView(R.id.retryBtn);
        // Here the empty view means no results, so its retry button is hidden.
        view.setVisibility(View.GONE);
    }

    /**
     * 初始化搜索结果列表
     */
    private void initSearchResult() {
        listView = getView(R.id.list);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(manager);
        adapter = new BookrackSearchBookAdapter(getContext(), searchList);
        listView.setAdapter(adapter);
        // Results stay hidden until the first searchNotify.
        setListVisible(false);
    }

    private void initHistoryData() {
        // Rebuilds the history rows from the helper's stored records. A null or empty result hides
        // both the title and the container.
        searchHistorys = SearchHistoryHelper.getsInstance().findAll();
        if (searchHistorys != null && searchHistorys.size() > 0) {
            searchHistoryTitle.setVisibility(View.VISIBLE);
            historyLay.setVisibility(View.VISIBLE);
            // Old rows are removed first, so repeated calls after a save, delete or hot-search
            // reply don't duplicate entries.
            historyLay.removeAllViews();
            for (int i = 0; i < searchHistorys.size(); i++) {
                View htv = View.inflate(getContext(), R.layout.bookrack_view_search_history, null);
                TextView key = htv.findViewById(R.id.key);
                key.setText(searchHistorys.get(i).getName());
                // Each row keeps its index. Delete rebuilds all rows from a fresh findAll, so the
                // indices match the current searchHistorys list again.
                final int finalI = i;
                htv.findViewById(R.id.del).setOnClickListener(v -> {
                    if (searchHistorys.size() > 0) {
                        SearchHistoryHelper.getsInstance().delHistory(searchHistorys.get(finalI));
                        initHistoryData();
                    }
                });
                key.setOnClickListener(v -> {
                    String s = searchHistorys.get(finalI).getName();
                    // setText fires afterTextChanged, which sets searchKey to s before
                    // searchNotify passes it to the adapter. A history tap searches without saving
                    // a new history record.
                    searchEdit.setText(s);
                    searchEdit.setSelection(s.length());
                    page = 1;
                    mPresenter.requestSearchFromModel(s, page);
                });
                historyLay.addView(htv);
            }
        } else {
            historyLay.removeAllViews();
            searchHistoryTitle.setVisibility(View.GONE);
            historyLay.setVisibility(View.GONE);
        }
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        // Refresh and load-more use searchKey, which holds the current edit text and not
        // necessarily the last submitted query.
        refresh.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.requestSearchFromModel(searchKey, page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                mPresenter.requestSearchFromModel(searchKey, page);
            }
        });
    }

    private void initFeedView() {
        feedLayout = getView(R.id.al);
        feedLayout.setOnTagClickListener(this);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookeack_fragment_search_home;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.bookrack_layout_search_toolbar;
    }

    private void initToolbar() {
        // Removes the toolbar's navigation icon; going back is handled by the back view in
        // onClick.
        toolbar.setNavigationIcon(null);
        searchEdit = getView(R.id.searchEd);
        editCleanBtn = getView(R.id.editCleanBtn);
        editCleanBtn.setOnClickListener(this);
        View backBtn = getView(R.id.back);
        backBtn.setOnClickListener(this);
        right = getView(R.id.right);
        right.setOnClickListener(this);
        editCleanBtn.setVisibility(View.GONE);
        // Only the search action starts a request, and returning true consumes every editor
        // action. This path sets searchKey and page but does not save history.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKey = v.getText().toString();
                page = 1;
                mPresenter.requestSearchFromModel(searchKey, page);
            }
            return true;
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKey = s.toString();
                // Empty text hides the no-results view and the result list and shows the normal
                // panel again. The clean button shows only while there is text.
                if (DataUtil.isEmpty(s.toString())) {
                    if (empty.getVisibility() == View.VISIBLE) {
                        empty.setVisibility(View.GONE);
                    }
                    if (searchNomal.getVisibility() == View.GONE) {
                        searchNomal.setVisibility(View.VISIBLE);
                        setListVisible(false);
                    }
                    editCleanBtn.setVisibility(View.GONE);
                } else {
                    editCleanBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Saves the query with a timestamp in seconds, searches page 1, then redraws the history
        // so the new entry appears. Empty text does nothing.
        if (id == R.id.right) {
            String s = searchEdit.getText().toString();
            if (!DataUtil.isEmpty(s)) {
                SearchHistory h = new SearchHistory(s, System.currentTimeMillis() / 1000);
                SearchHistoryHelper.getsInstance().saveHistory(h);
                page = 1;
                mPresenter.requestSearchFromModel(s, page);
                initHistoryData();
            }
        }
        if (id == R.id.back) {
            ARUtil.navigationUp(getView());
        }
        if (id == R.id.editCleanBtn) {
            // Emptying the box makes afterTextChanged return the screen to the normal panel.
            searchEdit.setText("");
        }
    }

    /**
     * setFeedData replaces this listener with one that opens the book detail once hot data
     * arrives.
     */
    @Override
    public void onTagClick(View v, int index) {
    }

    @Override
    public void hotSearchNotify(List<SearchData> list) {
        setFeedData(list);
        // History rows are rebuilt after each hot-search reply as well.
        initHistoryData();
    }

    @Override
    public void searchNotify(List<SearchData> list) {
        // Any result hides the empty view and the normal panel, ends both the refresh and
        // load-more animations, and shows the list.
        empty.setVisibility(View.GONE);
        refresh.finishLoadMore();
        refresh.finishRefresh();
        setListVisible(true);
        searchNomal.setVisibility(View.GONE);
        if (page == 1) {
            searchList.clear();
        }
        searchList.addAll(list);
        // Passes the current searchKey to the adapter before redrawing.
        adapter.setSearchKey(searchKey);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchEmtyView() {
        // Only the empty view changes here; the list and the normal panel keep their state.
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void historyNotify(List<SearchHistory> historyData) {
    }

    private void setFeedData(List<SearchData> list) {
        // An empty hot list leaves the previous list, its tags and the tag listener as they were.
        if (list.size() > 0) hotList.clear();
        hotList.addAll(list);
        if (hotList.size() > 0) {
            tags.clear();
            for (int i = 0; i < hotList.size(); i++) {
                // Each tag's text is the novel name, and a tag is flagged when getIsTop() equals
                // 1.
                tags.add(new AutoLineFeedLayout.AutoTextData(hotList.get(i).getNovelName(), hotList.get(i).getIsTop() == 1));
            }
            feedLayout.setTags(tags);
            // Reads hotList at tap time and sends the tapped novel's id under "Novelid" to the
            // book detail route.
            feedLayout.setOnTagClickListener((v, index) -> {
                if (hotList.get(index) != null) {
                    bundle.putSerializable("Novelid", hotList.get(index).getNovelid());
                    ARUtil.navigationFragment("/read/bookDetailFragment", getView(), bundle);
                }
            });
        }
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
        super.retry();
        // Retry shows the loading dialog and reloads hot searches with true, where the first load
        // in initView passes false.
        showDialogLoading();
        mPresenter.requestHotSearchFromModel(true);
    }

    private void setListVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }
}
