/*
 * Shows one novel's header details above a paged list of its comments, and lets the user reply,
 * like, write a comment and share the novel. initView creates the presenter and, when a novel id
 * is present, requests the book details and the first comment page. It then wires the refresh
 * layout, reply dialog, toolbar, header and list. The presenter answers through the notify
 * callbacks, which update the header or the shared list and refresh adapter rows. The reply target
 * fields are set by an adapter click and consumed by the dialog's send button. Share results come
 * back through the PlatformActionListener methods.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.BookDetailClick;
import com.app.bimo.read.mvp.contract.R_CommentContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.model.R_CommentlModel;
import com.app.bimo.read.mvp.presenter.R_CommentPresenter;
import com.app.bimo.read.mvp.ui.adapter.R_CommentAdapter;
import com.app.bimo.read.util.ShareUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/read/commentFragment")
public class R_CommentFragment extends BaseFragment<R_CommentPresenter> implements View.OnClickListener, R_CommentContract.View, PlatformActionListener {
    private TextView title;
    private TextView right;
    private SmartRefreshLayout refresh;
    private HeadFootRecyclerView listView;
    private ImageView book;
    private TextView bookTop;
    private TextView bookName;
    private RatingBar starView;
    private TextView starNum;
    private TextView auther;
    private TextView bookClass;
    private TextView price;
    private TextView commentTotleNum;
    /**
     * This is the same list instance handed to the adapter, so changes made here show after a
     * notify call.
     */
    private List<CommentData> list = new ArrayList<>();
    private R_CommentAdapter adapter;
    private View headView;
    private TextView headExpland;
    private GridLayoutManager gridLayoutManager;
    /**
     * The reply dialog is built once in initDialog and shown again for every reply.
     */
    Dialog replyDialog;
    EditText replyDialogEdit;
    @Autowired(name = "NovelData")
    CommentData reCommentData;
    /**
     * commentData and replayItme are set when a reply is started, read by the send button, and
     * cleared in sendReplyNotify.
     */
    CommentData commentData;
    @Autowired(name = "Novelid")
    String novelid;
    CommentListTextView.CommentInfo replayItme;
    /**
     * Holds the Y position of the last touch on the list.
     */
    private int y;
    /**
     * A single Bundle is reused for every navigation, so keys put earlier stay in it for later
     * navigations.
     */
    Bundle bundle = new Bundle();
    private TextView chapter;
    private TextView summary;
    /**
     * Paging cursor: the id of the last loaded comment, sent with each request for the next page.
     */
    private String lastCommentId;
    private int pageSize = 50;
    /**
     * Only whether page equals 1 matters; commentsDataNotify clears the list on page 1 and appends
     * on any other page.
     */
    private int page = 1;
    private BookDetailData detailData;
    private ShareDialog shareDialog;

    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_comment;
    }

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The requests are made here, but commentsDataNotify uses the adapter and setHeadFootData
        // uses the title and header views, all of which are assigned further down.
        mPresenter = new R_CommentPresenter(new R_CommentlModel(), this);
        if (!DataUtil.isEmpty(novelid)) {
            mPresenter.getBookDetail(novelid);
            mPresenter.getCommentList(novelid, pageSize, lastCommentId);
        }
        initRefresh();
        initDialog();
        initToobar();
        // initHeadFootView must come before initlistView because initlistView adds headView as the
        // list header.
        initHeadFootView();
        initlistView();
        getView(R.id.sendCommentBtn).setOnClickListener(this);
        listView.setOnTouchListener((view, motionEvent) -> {
            y = (int) motionEvent.getY();
            // Returning false records the Y position without consuming the touch, so the list
            // still scrolls and clicks.
            return false;
        });
        hideLoading();
    }

    private void initToobar() {
        title = getView(R.id.title);
        right = getView(R.id.right);
        right.setTextColor(getResources().getColor(R.color.g515767));
        right.setTextSize(15f);
        right.setText("分享");
        right.setOnClickListener(this);
    }

    @Override
    protected int getBaseViewLayout() {
        return super.getBaseViewLayout();
    }

    @Override
    public void onClick(View view) {
        ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin();
        int id = view.getId();
        // Sharing opens only after detailDataNotify has stored the details, because initShare
        // reads the name, id, summary and cover from them.
        if (id == R.id.right) {
            if (detailData != null) {
                initShare();
            }
        }
        //回复
        if (id == R.id.cancel) {
            replyDialog.dismiss();
        }

        // A user without a mobile number is sent to bind a phone first; otherwise the novel id and
        // this page's route are passed to the send-comment page. The bottomBtn branch below does
        // the same.
        if(id==R.id.commentBtn){
            if (DataUtil.isEmpty(((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getMobile())) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/user/bindingPhoneFragment", view, bundle);
                return;
            }
            bundle.putSerializable("Novelid", novelid);
            bundle.putString("pagename", "/read/commentFragment");
            ARUtil.navigationFragment("/read/sendCommentFragment", getView(), bundle);
        }

        if (id == R.id.send) {
            // This sends the text typed in the dialog for the comment and reply item stored when
            // the reply was started.
            mPresenter.sendReply(commentData, replayItme, replyDialogEdit.getText().toString());
        }

        if (id == R.id.bottomBtn) {
            if (DataUtil.isEmpty(((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getMobile())) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/user/bindingPhoneFragment", view, bundle);
                return;
            }
            bundle.putSerializable("Novelid", novelid);
            bundle.putString("pagename", "/read/commentFragment");
            ARUtil.navigationFragment("/read/sendCommentFragment", getView(), bundle);
        }

    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The request uses lastCommentId, not page, to choose the next page; page is
                // incremented only so the result is appended.
                page++;
                mPresenter.getCommentList(novelid, pageSize, lastCommentId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refreshing resets both values, so the result replaces the list and starts from
                // the newest comment.
                page = 1;
                lastCommentId = "";
                mPresenter.getCommentList(novelid, pageSize, lastCommentId);
            }
        });
    }

    /**
     * When isMore is false, the footer switches to a no-more-data state and further load-more
     * pulls stop.
     */
    private void finishRefresh(boolean isMore) {
        refresh.finishRefresh();
        if (isMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
        // Every message also stops the refresh and load-more spinners, leaving load-more enabled.
        finishRefresh(true);
    }

    private void initHeadFootView() {
        headView = View.inflate(getContext(), R.layout.r_comment_head, null);
        book = headView.findViewById(R.id.book);
        bookTop = headView.findViewById(R.id.bookTop);
        bookName = headView.findViewById(R.id.bookName);
        starView = headView.findViewById(R.id.starView);
        starNum = headView.findViewById(R.id.starNum);
        auther = headView.findViewById(R.id.auther);
        bookClass = headView.findViewById(R.id.bookClass);
        price = headView.findViewById(R.id.price);
        commentTotleNum = headView.findViewById(R.id.commentTotleNum);
        headView.findViewById(R.id.commentBtn).setOnClickListener(this);
    }

    @Override
    public void detailDataNotify(BookDetailData data) {
        this.detailData = data;
        setHeadFootData(data);
    }

    @Override
    public void commentsDataNotify(List<CommentData> datas) {
        // An empty page ends paging. For example, if page 2 returns nothing, the list and
        // lastCommentId stay unchanged and the footer shows no more data.
        finishRefresh(datas.size() > 0);
        if (page == 1) {
            list.clear();
        }
        list.addAll(datas);
        if (list.size() > 0) {
            // With 50 comments loaded, this takes the 50th comment's id, so the next load-more
            // asks for comments after it.
            lastCommentId = list.get(list.size() - 1).getCommentid();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void replyDataNotify(CommentData commentData) {
        // The header takes adapter position 0, so list index 3 maps to position 4. If the item is
        // not in the list, indexOf gives -1 and position 0, the header, is refreshed instead.
        adapter.notifyItemChanged(list.indexOf(commentData) + 1);
    }

    @Override
    public void sendReplyNotify(CommentData data) {
        adapter.notifyItemChanged(list.indexOf(data) + 1);
        // The reply target and text are cleared so the next reply starts empty.
        commentData = null;
        replayItme = null;
        replyDialogEdit.setText("");
        replyDialog.dismiss();
    }

    private void setHeadFootData(BookDetailData data) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) book.getLayoutParams();
        if (params != null) {
            params.width = SystemUtil.getImgW122(getContext());
            book.setLayoutParams(params);
        }
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), book, SystemUtil.dip2px(getContext(), 3f));
        bookName.setText(data.getNovelName());
        title.setText(data.getNovelName());
        starView.setStar(data.getStarNum());
        // Shows the average score followed by the number of people who rated.
        starNum.setText(data.getAverageScore() + "分（" + data.getScoreNum() + "人打分）");
        String bookClassStr = "";
        // Each category name is followed by two spaces; for example, names A and B give "A  B  ".
        for (int i = 0; i < data.getCategoryNames().size(); i++) {
            bookClassStr = bookClassStr + data.getCategoryNames().get(i).getClassName() + "  ";
        }
        bookClass.setText(bookClassStr);
        auther.setText(data.getAuthorName());
        if (data.getIsVip() == 1) {
            bookTop.setText("VIP");
            bookTop.setVisibility(View.VISIBLE);
        } else {
            bookTop.setVisibility(View.GONE);
        }

        // A promotion type of 1 runs after the VIP check, so it overwrites the badge text and
        // shows the remaining time instead of the per-thousand-words price and word count.
        if (data.getPromotionType() == 1) {
            bookTop.setText("限免");
            bookTop.setVisibility(View.VISIBLE);
            price.setText(data.getExt().getRestTimeString());
        } else {
            price.setText(data.getWordPrice() + "墨点/千字，" + data.getWordNum());
        }

        commentTotleNum.setText(String.format(getString(R.string.comment_total), data.getCommentNum()));
    }

    private void initDialog() {
        replyDialog = DialogUtil.initReplyDialog(getContext());
        replyDialog.findViewById(R.id.cancel).setOnClickListener(this);
        replyDialog.findViewById(R.id.send).setOnClickListener(this);
        replyDialogEdit = replyDialog.findViewById(R.id.edit);
        replyDialog.setOnDismissListener(dialogInterface -> {
        });
    }


    private void initLinearView() {
        // A grid with one span lays the comments out as a single column.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView() {
        listView = this.getView(R.id.list);
        listView.addHeaderView(headView);
        getView(R.id.bottomBtn).setOnClickListener(this);
        initLinearView();
        adapter = new R_CommentAdapter(list, this.getContext());
        listView.setAdapter(adapter);
        adapter.setClickListener(new BookDetailClick() {
            // This login state is read once, when the listener is created, so like() keeps using
            // it even if the user logs in later.
            boolean isLogin = ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin();

            @Override
            public void onClick(CommentData data, CommentListTextView.CommentInfo info) {
                if (DataUtil.isEmpty(((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getMobile())) {
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    ARUtil.navigationFragment("/user/bindingPhoneFragment", getView(), bundle);
                    return;
                }

                // The tapped comment and reply item are stored for the send button in onClick.
                replayItme = info;
                commentData = data;
                replyDialog.show();
                replyDialogEdit.setHint("回复：" + info.getNickname());
                // Focus and the UiUtil.isHideInpout call with false wait 100 ms, after the dialog
                // shown above has had time to appear.
                new Handler().postDelayed(() -> {
                    replyDialogEdit.requestFocus();
                    UiUtil.isHideInpout(replyDialogEdit, false);
                }, 100);
            }

            @Override
            public void loadMore(CommentData data) {
                // The presenter loads the replies and answers through replyDataNotify.
                mPresenter.getReplyList(data);
            }

            @Override
            public void like(CommentData data) {
                if (!isLogin) {
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
                    return;
                }
                mPresenter.like(data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When comment data came in the arguments, every resume reloads the first page from the
        // newest comment.
        if (reCommentData != null) {
            page = 1;
            lastCommentId = "";
            mPresenter.getCommentList(novelid, pageSize, lastCommentId);
        }
    }

    @Override
    public void likeNotify(CommentData data) {
        adapter.notifyItemChanged(list.indexOf(data) + 1);
    }

    private void initShare() {
        // The share dialog is created once and reused. Its listener reads detailData when the user
        // picks a platform.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
            shareDialog.setShareTitleTv(getString(R.string.novel_share_dialog_title));
            shareDialog.setListener(res -> {
                // A loading dialog is shown before sharing; each share passes this fragment as the
                // listener for the result.
                showDialogLoading();
                if (res == R.id.friends) {
                    new ShareUtil().shareNovel(getContext(), WechatMoments.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                } else if (res == R.id.wechat) {
                    new ShareUtil().shareNovel(getContext(), Wechat.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                } else if (res == R.id.qq) {
                    new ShareUtil().shareNovel(getContext(), QQ.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                } else if (res == R.id.qzone) {
                    new ShareUtil().shareNovel(getContext(), QZone.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                } else if (res == R.id.weibo) {
                    new ShareUtil().shareNovel(getContext(), SinaWeibo.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                }
            });
        }
        shareDialog.show();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A successful share goes through showMessage, which also stops the refresh and load-more
        // spinners.
        showMessage(getString(R.string.share_succ));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
