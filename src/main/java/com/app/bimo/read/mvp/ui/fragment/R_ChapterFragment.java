/*
 * Shows the chapter catalogue of one novel, opened through the "/read/chapterFragment" route with
 * "Novelid" and "pagename" injected. onLazyBeforeView loads the current user's uuid and this
 * novel's reading record. initView then builds the toolbar and list and asks an R_ReadPresenter
 * for the chapters. The list reads bookRecord to mark the current chapter, so the record must be
 * loaded first. getChaptersNotify fills the shared chapter list with the local chapters. The
 * toolbar's right button flips the order, and onResume re-marks the current chapter.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookRecord;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_ReadContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.model.R_ReadModel;
import com.app.bimo.read.mvp.presenter.R_ReadPresenter;
import com.app.bimo.read.mvp.ui.adapter.R_ChapterAdapter;
import com.valrera.reader.model.BookChapterInterface;
import com.valrera.reader.page.TxtChapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/read/chapterFragment")
public class R_ChapterFragment extends BaseFragment<R_ReadPresenter> implements View.OnClickListener, R_ReadContract.View {
    /**
     * Key for both the reading-record lookup and the chapter request.
     */
    @Autowired(name = "Novelid")
    String novelid;
    @Autowired(name = "pagename")
    String pageName;
    private HeadFootRecyclerView listView;
    private TextView title;
    private TextView right;
    private GridLayoutManager gridLayoutManager;
    private List<ChapterData> list = new ArrayList<>();
    private R_ChapterAdapter adapter;
    /**
     * Starts true to match the sort-down icon set in initToobar. Each tap on the right button
     * flips it.
     */
    private boolean isDec = true;
    private String uuid;
    private BookRecord bookRecord;
    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        // Combined with novelid to find this user's reading record for the book.
        uuid = UserHelper.getsInstance().findUser().getUuid();
        bookRecord = ChapterHelper.getInstance().getBookRecord(novelid, uuid);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        initToobar();
        initlistView();
        mPresenter = new R_ReadPresenter(new R_ReadModel(), this);
        mPresenter.getChapters(novelid, null);
    }
    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        // The adapter receives the record's current chapter so it can mark it. It also shares the
        // list instance that getChaptersNotify and onClick modify.
        adapter = new R_ChapterAdapter(list, getContext(), bookRecord.getChapter(), pageName, uuid);
        listView.setAdapter(adapter);
    }
    private void initLinearView() {
        // A single span, so the grid behaves as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The record is read again on each resume, because the stored chapter may have changed
        // while the page was hidden. The adapter is then given the new chapter id.
        bookRecord= ChapterHelper.getInstance().getBookRecord(novelid,uuid);
        adapter.setCurrentChapterId(bookRecord.getChapter());
    }
    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_chapter;
    }
    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_title_toolbar;
    }
    private void initToobar() {
        title = getView(R.id.title);
        right = getView(R.id.right);
        UiUtil.setImgToTextView(getContext(), R.drawable.r_chapter_sort_down, right, UiUtil.Right);
        title.setText("目录");
        title.setTextColor(getResources().getColor(R.color.g0F132D));
        right.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            isDec = !isDec;
            // Reverses the list in place instead of sorting it, and a full refresh follows because
            // every position moves. For example, chapters 1,2,3 become 3,2,1, isDec goes from true
            // to false, and the icon switches to sort-up.
            Collections.reverse(list);
            adapter.setDec(isDec);
            adapter.notifyDataSetChanged();
            UiUtil.setImgToTextView(getContext(), isDec ? R.drawable.r_chapter_sort_down : R.drawable.r_chapter_sort_up, right, UiUtil.Right);
        }
    }
    @Override
    public boolean canRead(TxtChapter chapter) {
        // Returns false for every chapter.
        return false;
    }
@Override
public String getErrorText(){
    return getResources().getString(R.string.empty_network);
}
@Override
public String getEmptyRetryText(){
    return getResources().getString(R.string.empty_network_retry);
}
@Override
protected void retry() {
        super.retry();
        // showError hides this dialog again when the new request fails.
        showDialogLoading();
        mPresenter.getChapters(novelid,null);
}
    @Override
    public void showError() {
        super.showError();
        // The sort button is hidden while an error is shown, since there is no list to reorder.
        right.setVisibility(View.GONE);
        hideDialogLoading();
    }

@Override
public void getChaptersNotify(List<BookChapterInterface> beans,List<ChapterData> local){
    // Brings the sort button back if an earlier error hid it.
    right.setVisibility(View.VISIBLE);
    // Only the local chapter list is displayed. The beans argument is not read here.
    list.clear();
    list.addAll(local);
    adapter.notifyDataSetChanged();
}
@Override
public void finishChapterContentLoad(ChapterData data){}
        @Override
        public void addToBookrackNotify(Object data,boolean isSucceed){}
        @Override
        public void buyOneChapterNotify(ChapterData data){}
        @Override
        public void buyMoreChapterNotify(List<ChapterData> data){}
        @Override
        public void chapterError(boolean disPlayLoading){}
        @Override
        public void loadLocal(BookChapterInterface data){}
        @Override
        public void detailDataNotify(BookDetailData data){}

}
