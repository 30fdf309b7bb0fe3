/*
 * Shows one novel's detail page. The header holds cover, rating, categories, price, latest
 * chapter, a collapsible summary and up to three recommended books, the list holds comments, and
 * the footer links to all comments. initView creates the presenter, issues the detail, comment and
 * recommendation requests, then builds the toolbar, header, footer, list and bottom bar. The
 * presenter answers through the *Notify callbacks, which fill these views. detailDataNotify stores
 * the details in detailData, which sharing, the summary's pre-draw check and onResume all read.
 * One Bundle is reused for every navigation out of the page.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.RatingBar;
import com.app.bimo.commonui.view.ShareDialog;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.BookDetailClick;
import com.app.bimo.read.mvp.contract.R_BookDetailContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.RecommendBookData;
import com.app.bimo.read.mvp.model.model.R_BookDetailModel;
import com.app.bimo.read.mvp.presenter.R_BookDetailPresenter;
import com.app.bimo.read.mvp.ui.adapter.R_BookDetailAdapter;
import com.app.bimo.read.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/read/bookDetailFragment")
public class R_BookDetailFragment extends BaseFragment<R_BookDetailPresenter> implements View.OnClickListener, R_BookDetailContract.View, PlatformActionListener {

    private GridLayoutManager gridLayoutManager;
    private View headView, footView, headExplandBg,line1;
    private TextView headExpland, commentEmpty;
    private TextView commentfootBg;
    private ImageView book;
    private TextView bookTop, bookName, starNum, auther, bookClass, price, summary;
    private TextView chapter;
    private ImageView expland;
    private RatingBar starView;
    private TextView upLoadTime;
    private TextView footTitle, footContent, commentFootBtn, right;
    private LinearLayout recommentBookLay;
    private TextView recommendtitle, recommendBtn;
    private HeadFootRecyclerView listView;
    private R_BookDetailAdapter adapter;
    private TextView addBtn, readBg, readBtn, downBtn, title;

    /**
     * The adapter holds this same list, so commentsDataNotify refills it in place instead of
     * replacing the reference.
     */
    private List<CommentData> list = new ArrayList<>();
    /**
     * isExpland flips the footer arrow; isHeadExpland switches the summary between 3 lines and the
     * full text.
     */
    private boolean isExpland = false, isHeadExpland = false;
    /**
     * One Bundle serves every navigation, so keys from earlier taps stay in it. For example,
     * "pagename" put by the read button is still present when the comment footer button navigates
     * later.
     */
    Bundle bundle = new Bundle();
    private BookDetailData detailData;
    @Autowired(name = "Novelid")
    String novelid;
    /**
     * When this argument is non-null, onResume reloads comments and details on every resume, not
     * just the first.
     */
    @Autowired(name = "NovelData")
    CommentData reCommentData;

    Dialog replyDialog;
    EditText replyDialogEdit;
    /**
     * commentData and replayItme hold the target of the pending reply. The adapter's click sets
     * them before the dialog opens, and sendReplyNotify clears them.
     */
    CommentData commentData;
    CommentListTextView.CommentInfo replayItme;

    /**
     * When true, onResume shows the book as already in the bookshelf without making a request.
     */
    @Autowired(name = "addtobookRack")
    boolean addToBookRack;


    private TextView commentTotleNum;


    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The presenter is created here, before the requests below and before any callback can
        // reach it.
        mPresenter = new R_BookDetailPresenter(new R_BookDetailModel(), this);

        // With an empty id, no request is made and the page keeps its empty views.
        if (!DataUtil.isEmpty(novelid)) {
            mPresenter.getBookDetail(novelid);
            mPresenter.getCommentList(novelid);
            mPresenter.getRecommendBookData(novelid);

        }
        // headView and footView must exist before initlistView attaches them. setHeadFootData also
        // needs the views found by initToobar, initHeadFootView and initUI.
        initDialog();
        initToobar();
        initHeadFootView();
        initlistView();
        initUI();
    }


    private void initUI() {
        addBtn = getView(R.id.addBtn);
        readBg = getView(R.id.readBg);
        readBtn = getView(R.id.readBtn);
        readBg.setOnClickListener(this);
        downBtn = getView(R.id.downBtn);
        downBtn.setOnClickListener(this);
    }

    private ShareDialog shareDialog;

    /**
     * The dialog is built once and reused. Each platform choice shows the loading indicator and
     * passes this fragment as the share listener. onResume hides the indicator when the fragment
     * comes back.
     */
    private void initShare() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
            shareDialog.setShareTitleTv(getString(R.string.novel_share_dialog_title));
            // The lambda reads detailData without a check; onClick only calls initShare once
            // detailData is non-null.
            shareDialog.setListener(id -> {
                showDialogLoading();
                if (id == R.id.friends) {
                    new ShareUtil().shareNovel(getContext(), WechatMoments.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_BookDetailFragment.this);
                } else if (id == R.id.wechat) {
                    new ShareUtil().shareNovel(getContext(), Wechat.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_BookDetailFragment.this);
                } else if (id == R.id.qq) {
                    new ShareUtil().shareNovel(getContext(), QQ.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_BookDetailFragment.this);
                } else if (id == R.id.qzone) {
                    new ShareUtil().shareNovel(getContext(), QZone.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_BookDetailFragment.this);
                } else if (id == R.id.weibo) {
                    new ShareUtil().shareNovel(getContext(), SinaWeibo.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_BookDetailFragment.this);
                }
            });

        }
        shareDialog.show();
    }

    private void initHeadFootView() {
        headView = View.inflate(getContext(), R.layout.r_detail_head, null);
        book = headView.findViewById(R.id.book);
        bookTop = headView.findViewById(R.id.bookTop);
        bookName = headView.findViewById(R.id.bookName);
        starView = headView.findViewById(R.id.starView);
        starNum = headView.findViewById(R.id.starNum);
        auther = headView.findViewById(R.id.auther);
        bookClass = headView.findViewById(R.id.bookClass);
        price = headView.findViewById(R.id.price);
        summary = headView.findViewById(R.id.summary);
        chapter = headView.findViewById(R.id.chapter);
        upLoadTime = headView.findViewById(R.id.upLoadTime);
        headExplandBg = headView.findViewById(R.id.headExplandBg);
        headExpland = headView.findViewById(R.id.headExpland);
        recommentBookLay = headView.findViewById(R.id.recommentBookLay);
        recommendtitle = headView.findViewById(R.id.recommendtitle);
        recommendBtn = headView.findViewById(R.id.recommendBtn);
        line1 = headView.findViewById(R.id.line1);
        commentEmpty = headView.findViewById(R.id.commentEmpty);
        // The line count is only known after layout, so it is checked just before the first draw
        // after the details have set the summary. The listener then removes itself so it runs
        // once. Returning false skips that frame so the new visibility is drawn in the next one.
        summary.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Until the details arrive the summary is empty. Returning true here keeps the
                // listener attached so that a later frame performs the check.
                if (detailData == null) return true;
                // For example, a 2-line summary hides the expand control, while a 3-line or longer
                // one shows it.
                if (summary.getLineCount() < 3) {
                    headExpland.setVisibility(View.GONE);
                    headExplandBg.setVisibility(View.GONE);
                } else {
                    headExpland.setVisibility(View.VISIBLE);
                    headExplandBg.setVisibility(View.VISIBLE);
                }
                summary.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        commentTotleNum = headView.findViewById(R.id.commentTotleNum);


        headView.findViewById(R.id.recommendBtn).setOnClickListener(this);
        headView.findViewById(R.id.commentBtn).setOnClickListener(this);
        headView.findViewById(R.id.chapterBtn).setOnClickListener(this);
        headExplandBg.setOnClickListener(this);
        footView = View.inflate(getContext(), R.layout.r_detail_foot, null);
        footTitle = footView.findViewById(R.id.footTitle);
        expland = footView.findViewById(R.id.expland);
        commentFootBtn = footView.findViewById(R.id.commentFootBtn);
        commentfootBg = footView.findViewById(R.id.commentfootBg);
        expland.setOnClickListener(this);
        footContent = footView.findViewById(R.id.footContent);
        footView.findViewById(R.id.commentFootBtn).setOnClickListener(this);
    }

    /**
     * setHeadFootData passes commentNum > 5. For example, 6 comments show the link to the full
     * comment page, while 5 hide it.
     */
    private void setCommentFootBtn(boolean show) {
        if (show) {
            commentFootBtn.setVisibility(View.VISIBLE);
            commentfootBg.setVisibility(View.VISIBLE);
        } else {
            commentFootBtn.setVisibility(View.GONE);
            commentfootBg.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every detail response, including the reloads from onResume and retry, so each field
     * is set again rather than only once.
     */
    private void setHeadFootData(BookDetailData data) {


        title.setText(data.getNovelName());
        // The cover's width comes from SystemUtil.getImgW122. The null check skips resizing when
        // the image has no layout params.
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) book.getLayoutParams();
        if (p != null) {
            p.width = SystemUtil.getImgW122(getContext());
            book.setLayoutParams(p);
        }
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), book, SystemUtil.dip2px(getContext(), 3));
        bookName.setText(data.getNovelName());
        starView.setStar(data.getStarNum());
        // The average score is followed by the number of people who rated, in the format
        // "<score>分（<count>人打分）".
        starNum.setText(data.getAverageScore() + "分（" + data.getScoreNum() + "人打分）");
        // Each category name is followed by two spaces, including the last one; an empty category
        // list leaves the text empty.
        String categories = "";
        for (int i = 0; i < data.getCategoryNames().size(); i++) {
            categories = categories + data.getCategoryNames().get(i).getClassName() + "  ";
        }
        bookClass.setText(categories);
        auther.setText(data.getAuthorName());
        if (data.getIsVip() == 1) {
            bookTop.setText("VIP");
            bookTop.setVisibility(View.VISIBLE);
        } else {
            bookTop.setVisibility(View.GONE);
        }
        // A limited-free book shows 限免 in the tag instead; otherwise the VIP tag stays as set.
        if (data.getPromotionType() == 1) {
            bookTop.setText("限免");
            bookTop.setVisibility(View.VISIBLE);
            // A limited-free book shows its remaining time in place of the price. Otherwise the
            // price per thousand words and the word count are shown.
            price.setText(data.getExt().getRestTimeString());
        } else {
            price.setText(data.getWordPrice() + "墨点/千字，" + data.getWordNum());
        }
        // When the last chapter has no title, the chapter line stays blank; otherwise the number
        // and title fill the read_chapterstr format.
        if (DataUtil.isEmpty(data.getLastChapter().getChapterTitle())) {
            chapter.setText("");
        } else
            chapter.setText(String.format(getResources().getString(R.string.read_chapterstr), data.getLastChapter().getChapterNumber() + "", data.getLastChapter().getChapterTitle()));
        upLoadTime.setText(data.getLastChapter().getDecTime());
        summary.setText(data.getSummary());
        commentTotleNum.setText(String.format(getString(R.string.comment_total), data.getCommentNum()));


        setCommentFootBtn(data.getCommentNum() > 5);
        // For a book already in the bookshelf, the button's listener is removed so it cannot add
        // the book again. setAddToBookUI applies the same look.
        if (data.getInBookshelf() == 1) {
            addBtn.setText("已在书架");
            addBtn.setTextColor(getResources().getColor(R.color.green_9900BC7E));
            UiUtil.setImgToTextView(addBtn, R.drawable.r_book_detail_addbook_icon_r, UiUtil.Top);
            addBtn.setOnClickListener(null);
        } else {
            addBtn.setText("加入书架");
            addBtn.setTextColor(getResources().getColor(R.color.green_00BC7E));
            UiUtil.setImgToTextView(addBtn, R.drawable.r_book_detail_addbook_icon, UiUtil.Top);
            addBtn.setOnClickListener(this);

        }
        readBtn.setText(mPresenter.getBottomStr(data));

    }


    /**
     * The reply dialog is built once and reused. Dismissing it by any means closes the soft
     * keyboard.
     */
    private void initDialog() {
        replyDialog = DialogUtil.initReplyDialog(getContext());
        replyDialog.findViewById(R.id.cancel).setOnClickListener(this);
        replyDialog.findViewById(R.id.send).setOnClickListener(this);
        replyDialogEdit = replyDialog.findViewById(R.id.edit);
        replyDialog.setOnDismissListener(dialog -> SystemUtil.closeInput(getAppActivity()));
    }

    /**
     * A span count of 1 gives a single-column list.
     */
    private void initLinearView() {
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }


    /**
     * The header occupies adapter position 0, so comment i sits at position i + 1. The notify
     * callbacks below rely on this offset.
     */
    private void initlistView() {
        listView = getView(R.id.list);
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        initLinearView();
        adapter = new R_BookDetailAdapter(list, getContext());
        listView.setAdapter(adapter);
        adapter.setClickListener(new BookDetailClick() {
            @Override
            public void onClick(CommentData data, CommentListTextView.CommentInfo replay) {
                // Replying requires a bound phone number; without one the user is sent to phone
                // binding, with this route stored as "ChangeUserData".
                String phoneNum = ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getMobile();
                if (DataUtil.isEmpty(phoneNum)) {
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    ARUtil.navigationFragment("/user/bindingPhoneFragment", getView(), bundle);
                    return;
                }
                replayItme = replay;
                commentData = data;
                replyDialog.show();
                replyDialogEdit.setHint("回复：" + replay.getNickname());
                // Focus and the keyboard are requested 100 ms after show(), once the dialog is on
                // screen.
                new Handler().postDelayed(() -> {
                    replyDialogEdit.requestFocus();
                    UiUtil.isHideInpout(replyDialogEdit, false);
                }, 100);

            }

            @Override
            public void loadMore(CommentData data) {
                mPresenter.getReplyList(data);
            }

            @Override
            public void like(CommentData data) {
                // Liking requires only a login, unlike replying, which checks for a phone number.
                boolean isLogin = ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin();
                if (!isLogin) {//判断是否登陆
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
                    return;
                }
                mPresenter.like(data);
            }
        });

    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_book_detail;
    }

    private void initToobar() {
        title = getView(R.id.title);
        right = getView(R.id.right);
        right.setTextColor(getResources().getColor(R.color.g515767));
        right.setTextSize(15);
        right.setText("分享");
        right.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }


    @Override
    protected int getBaseViewLayout() {

        return super.getBaseViewLayout();
    }

    /**
     * The branches are separate ifs keyed on the view id, and the login state is looked up once
     * per click, even for taps that do not use it.
     */
    @Override
    public void onClick(View view) {
        boolean isLogin = ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin();
        int id = view.getId();
        // Sharing needs the novel's name, id, summary and cover, so it is offered only once the
        // details have loaded.
        if (id == R.id.right && detailData != null) {//分享功能
            initShare();
        }
        if (id == R.id.cancel) {
            replyDialog.dismiss();
        }
        if (id == R.id.send) {
            /**发送按钮*/
            mPresenter.sendReply(commentData, replayItme, replyDialogEdit.getText().toString());
        }
        if (id == R.id.expland) {
            isExpland = !isExpland;
            expland.setImageResource(isExpland ? R.drawable.arrow_top : R.drawable.arrow_down);
            footContent.setVisibility(isExpland ? View.GONE : View.GONE);
            // With the header at position 0, adapter position list.size() is the last comment. For
            // example, 5 comments scroll to position 5.
            listView.scrollToPosition(list.size());
        }
        if (id == R.id.headExplandBg) {
            isHeadExpland = !isHeadExpland;

            UiUtil.setImgToTextView(getContext(), isHeadExpland ? R.drawable.green_arrow_up : R.drawable.green_arrow_down, headExpland, UiUtil.Right);
            headExpland.setText(isHeadExpland ? "收起更多" : "展开更多");
            // When expanded, the summary is allowed up to 10000 lines, and its bottom padding
            // grows from 30 dp to 50 dp.
            summary.setMaxLines(isHeadExpland ? 10000 : 3);
            summary.setPadding(0, 0, 0, SystemUtil.dip2px(getContext(), isHeadExpland ? 50 : 30));

        }
        if (id == R.id.recommendBtn) {
            // Asks the presenter for recommendations again; recommendBooksNotify then replaces the
            // shown books.
            mPresenter.getRecommendBookData(novelid);
        }
        if (id == R.id.commentFootBtn) {
            bundle.putString("Novelid", novelid);
            ARUtil.navigationFragment("/read/commentFragment", getView(), bundle);
        }
        if (id == R.id.readBg) {
            bundle.putString("Novelid", novelid);
            bundle.putString("pagename", "/read/bookDetailFragment");

            ARUtil.navigationFragment("/read/readFragment", getView(), bundle);

        }
        if (id == R.id.chapterBtn) {
            bundle.putString("Novelid", novelid);
            bundle.putString("pagename", "/read/bookDetailFragment");
            ARUtil.navigationFragment("/read/chapterFragment", getView(), bundle);
        }
        // Adding to the bookshelf requires login. On success, addToBookrackNotify switches the
        // button to its added state.
        if (id == R.id.addBtn) {
            if (!isLogin) {//判断是否登陆
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/account/LoginActivity", view, bundle);
                return;
            }
            mPresenter.addToBookrack(novelid);
        }
        if (id == R.id.commentBtn) {
            // Writing a comment requires a bound phone number, the same rule as replying.
            if (DataUtil.isEmpty(((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getMobile())) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/user/bindingPhoneFragment", view, bundle);
                return;
            }
            bundle.putSerializable("Novelid", novelid);
            bundle.putString("pagename", "/read/bookDetailFragment");
            ARUtil.navigationFragment("/read/sendCommentFragment", getView(), bundle);
        }
        // Downloading requires login; otherwise the login page opens with this route stored as
        // "ChangeUserData".
        if (id == R.id.downBtn) {//下载图书
            if (!isLogin) {//判断是否登陆
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/account/LoginActivity", view, bundle);
                return;
            }
            bundle.putString("Novelid", novelid);
            ARUtil.navigationFragment("/read/downLoadFragment", getView(), bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideDialogLoading();
        // This passes detailData, which stays null until the first detail response arrives.
        readBtn.setText(mPresenter.getBottomStr(detailData));
        // When the page was opened with a comment argument, comments and details are requested
        // again on each resume.
        if (reCommentData != null) {
            mPresenter.getCommentList(novelid);
            mPresenter.getBookDetail(novelid);
        }
        if (addToBookRack) {
            setAddToBookUI();
        }
    }


    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
    }

    @Override
    public void detailDataNotify(BookDetailData data) {
        detailData = data;
        setHeadFootData(data);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void commentsDataNotify(List<CommentData> data) {
        commentEmpty.setVisibility(View.GONE);
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void replyDataNotify(CommentData replyData) {
        // The +1 skips the header. For example, the third comment, at index 2, refreshes position
        // 3. A comment not in the list gives -1 + 1 = 0, the header.
        adapter.notifyItemChanged(list.indexOf(replyData) + 1);

    }

    /**
     * After a reply is sent, the pending target and input are cleared so the next reply starts
     * empty.
     */
    @Override
    public void sendReplyNotify(CommentData replyData) {
        showMessage("评论成功");
        adapter.notifyItemChanged(list.indexOf(replyData) + 1);
        commentData = null;
        replayItme = null;
        replyDialogEdit.setText("");
        replyDialog.dismiss();
    }

    @Override
    public void likeNotify(CommentData commentData) {
        adapter.notifyItemChanged(list.indexOf(commentData) + 1);
    }

    @Override
    public void recommendBooksNotify(RecommendBookData data) {

        List<BookData> booksBeans = data.getList();
        if (data.getShowChange() == 1) {
            recommendBtn.setVisibility(View.VISIBLE);
        } else {
            recommendBtn.setVisibility(View.GONE);
        }
        if (booksBeans != null && booksBeans.size() > 0) {
            recommentBookLay.setVisibility(View.VISIBLE);
            recommentBookLay.removeAllViews();
            recommendtitle.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            int size = booksBeans.size() > 3 ? 3 : booksBeans.size();
            for (int i = 0; i < size; i++) {
                BookData recommendBookData = booksBeans.get(i);
                View v = View.inflate(getContext(), R.layout.r_detail_book_grid, null);
                ImageView book = v.findViewById(R.id.book);
                TextView txt = v.findViewById(R.id.bookName);
                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) book.getLayoutParams();
                p.width = SystemUtil.getImgW122(getContext());
                book.setLayoutParams(p);
                GlideImagSetUtil.loadImgRoundedCornersCenterCrop(recommendBookData.getCover(), book, SystemUtil.dip2px(getContext(), 2));
                txt.setText(recommendBookData.getNovelName());
                // Tapping a recommended book opens this same route with that book's id, which is
                // put into the shared bundle.
                v.setOnClickListener(v1 -> {
                    bundle.putSerializable("Novelid", recommendBookData.getNovelid());
                    ARUtil.navigationFragment("/read/bookDetailFragment", getView(), bundle);
                });
                recommentBookLay.addView(v);
            }
        } else {
            recommentBookLay.setVisibility(View.GONE);
            recommendtitle.setVisibility(View.GONE);
            recommendBtn.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onBackPressed() {
        // Navigates up and returns true in every case.
        ARUtil.navigationUp(getView());
        return true;
    }

    @Override
    public void addToBookrackNotify(Object o) {
        showMessage("已添加到书架");
        setAddToBookUI();
    }

    /**
     * Used both after a successful add and from onResume when addToBookRack is set. It matches the
     * in-bookshelf look from setHeadFootData and removes the click listener.
     */
    private void setAddToBookUI() {
        // book details may not have loaded yet when called from onResume
        if (detailData != null) {
            detailData.setInBookshelf(1);
        }
        addBtn.setText("已在书架");
        addBtn.setTextColor(getResources().getColor(R.color.green_9900BC7E));
        UiUtil.setImgToTextView(addBtn, R.drawable.r_book_detail_addbook_icon_r, UiUtil.Top);
        addBtn.setOnClickListener(null);
    }

    @Override
    public void commentEmpty() {
        commentEmpty.setVisibility(View.VISIBLE);
        commentfootBg.setVisibility(View.GONE);
        commentFootBtn.setVisibility(View.GONE);
    }


    @Override
    public String getErrorText() {
        return getResources().getString(R.string.empty_network);
    }

    @Override
    public String getEmptyRetryText() {
        return getResources().getString(R.string.empty_network_retry);
    }

    /**
     * Issues the same three requests as initView, with the loading indicator shown.
     */
    @Override
    protected void retry() {
        showDialogLoading();
        if (!DataUtil.isEmpty(novelid)) {
            mPresenter.getBookDetail(novelid);
            mPresenter.getCommentList(novelid);
            mPresenter.getRecommendBookData(novelid);

        }
    }

    @Override
    public void showError() {
        // On error, the loading indicator and the share button are both hidden.
        super.showError();
        hideDialogLoading();
        right.setVisibility(View.GONE);
    }


    @Override
    protected void emptyRetry() {
        // Retrying from the empty state leaves the page rather than reloading it.
        onBackPressed();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showMessage(getString(R.string.share_succ));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void shareSuccessNotify(OtherData otherDataEntiy) {

    }
}
