/*
 * Binds comment rows with the same layout as R_BookDetailAdapter: author, text, time, like and
 * reply counts, an optional rating and a nested reply block. Unlike that adapter, it leaves the
 * comment text margins as laid out and colors the author's name by VIP state. Reply-button,
 * load-more, like and nested-reply taps all go to one BookDetailClick listener with the parent
 * CommentData, and are dropped while no listener is set.
 */
package com.app.bimo.read.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.commonui.view.RatingBar;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.BookDetailClick;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import java.util.ArrayList;
import java.util.List;

public class R_CommentAdapter extends RecycleAdapterImpl<CommentData> {

    private BookDetailClick clickListener;

    public R_CommentAdapter(List<CommentData> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.r_detail_book_adapter_comment;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    public void setClickListener(BookDetailClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        R_CommentAdapter.Hold hold = (R_CommentAdapter.Hold) holder;
        CommentData item = getItem(position);
        if (item != null) {
            GlideImagSetUtil.loadCicleCenterCrop(item.getAvatar(), hold.userImg, R.drawable.default_user_img);
            hold.userName.setText(item.getNickname());
            hold.commentContent.setText(item.getContent());
            hold.commentTime.setText(item.getCreateTime());
            // Zero counts show a word label instead of a number.
            hold.likeBtn.setText(item.getLaudNum() == 0 ? "赞" : item.getLaudNum() + "");
            hold.commentBtn.setText(item.getReplyNum() == 0 ? "评论" : item.getReplyNum() + "");

            // Only rows with isFirst 1 show the rating, set to half the score (score 6 gives 3);
            // other rows hide it, so a recycled row drops an earlier rating.
            if (item.getIsFirst() == 1) {
                hold.starView.setStar(item.getScore() / 2);
                hold.starView.setVisibility(View.VISIBLE);
            } else {
                hold.starView.setVisibility(View.GONE);
            }

            // A null or empty reply list hides the reply block, background, divider and load-more
            // text together.
            if (item.getReplyList() != null && item.getReplyList().size() > 0) {
                hold.replayContent.setVisibility(View.VISIBLE);
                hold.bgView.setVisibility(View.VISIBLE);
                hold.line.setVisibility(View.VISIBLE);
                // The load-more text needs replyNum to exceed the loaded replies: replyNum 7 with
                // 3 loaded shows 4 remaining. Equal counts, or more loaded than counted, keep it
                // hidden.
                if (item.getReplyList().size() == item.getReplyNum()) {
                    hold.loadMoreReplay.setVisibility(View.GONE);
                } else {
                    hold.loadMoreReplay.setVisibility(View.VISIBLE);
                    int remainingReplies = item.getReplyNum() - item.getReplyList().size();
                    if (remainingReplies > 0) {
                        hold.loadMoreReplay.setVisibility(View.VISIBLE);
                        hold.loadMoreReplay.setText("查看剩余" + remainingReplies + "条回复");
                    } else {
                        hold.loadMoreReplay.setVisibility(View.GONE);
                    }
                }
                initReplyList(hold.replayContent, item.getReplyList(), position, item);
            } else {
                hold.replayContent.setVisibility(View.GONE);
                hold.bgView.setVisibility(View.GONE);
                hold.loadMoreReplay.setVisibility(View.GONE);
                hold.line.setVisibility(View.GONE);
            }

            // A reply to the comment itself carries the comment id with an empty reply id and an
            // empty target nickname.
            hold.commentBtn.setOnClickListener(view -> {
                if (clickListener != null) {
                    CommentListTextView.CommentInfo commentInfo = new CommentListTextView.CommentInfo(item.getCommentid(), "",
                            item.getNickname(), item.getContent(), "");
                    clickListener.onClick(item, commentInfo);

                }
            });
            // loadMore receives the whole CommentData, not only its id.
            hold.loadMoreReplay.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.loadMore(item);
                }
            });

            // Both branches set the icon and the name color, so a recycled holder never keeps the
            // VIP look of a previous row.
            if (item.getIsVip() == 1) {
                UiUtil.setImgToTextView(context, R.drawable.comment_vip_icon, hold.userName, UiUtil.Right);
                hold.userName.setTextColor(context.getResources().getColor(R.color.yFFC43D));
            } else {
                UiUtil.setImgToTextView(context, 0, hold.userName, UiUtil.Right);
                hold.userName.setTextColor(context.getResources().getColor(R.color.g757b8a));
            }

            // A liked comment gets a null click listener, so no second like can be sent from this
            // row; an unliked one gets a new listener on each bind.
            if (item.getHadLaud() == 1) {
                hold.likeBtn.setOnClickListener(null);
                UiUtil.setImgToTextView(context, R.drawable.r_book_detail_like_icon_r, hold.likeBtn, UiUtil.Left);
            } else {
                UiUtil.setImgToTextView(context, R.drawable.r_book_detail_like_icon_g, hold.likeBtn, UiUtil.Left);
                hold.likeBtn.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.like(item);
                    }
                });
            }
        }
    }

    /**
     * Each reply becomes a CommentInfo that pairs the parent comment id with the reply's id,
     * author, text and target nickname. The replies are drawn with fixed name and text colors and
     * the setTalkStr text between names. Nickname, target-nickname and line taps all pass the
     * parent CommentData and the tapped info to onClick; taps elsewhere do nothing.
     */
    private void initReplyList(CommentListTextView itemCommentListtextview, List<ReplyData> list, int position, CommentData commentData) {
        itemCommentListtextview.setMaxlines(10000);
        itemCommentListtextview.setNameColor(Color.parseColor("#2a2c41"));
        itemCommentListtextview.setCommentColor(Color.parseColor("#757B8A"));
        itemCommentListtextview.setTalkStr(" 回复 ");
        itemCommentListtextview.setTalkColor(Color.parseColor("#757B8A"));
        List<CommentListTextView.CommentInfo> infoList = new ArrayList<CommentListTextView.CommentInfo>();
        for (int i = 0; i < list.size(); i++) {
            ReplyData data = list.get(i);
            infoList.add(new CommentListTextView.CommentInfo(commentData.getCommentid(), data.getReplyid(), data.getNickname(), data.getContent(), data.getReplyNickname()));
        }
        itemCommentListtextview.setData(infoList);//传入评论数据
        itemCommentListtextview.setonCommentListener(new CommentListTextView.onCommentListener() {
            @Override
            public void onNickNameClick(int position, CommentListTextView.CommentInfo commentInfo) {
                if (clickListener != null) {
                    clickListener.onClick(commentData, commentInfo);
                }
            }

            @Override
            public void onToNickNameClick(int position, CommentListTextView.CommentInfo commentInfo) {
                if (clickListener != null) {
                    clickListener.onClick(commentData, commentInfo);
                }
            }

            @Override
            public void onCommentItemClick(int position, CommentListTextView.CommentInfo commentInfo) {
                if (clickListener != null) {
                    clickListener.onClick(commentData, commentInfo);
                }
            }

            @Override
            public void onOtherClick() {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * View fields for one row of r_detail_book_adapter_comment; replayContent shows the nested
     * replies.
     */
    class Hold extends RecyclerViewHolder {
        ImageView userImg;
        TextView userName;
        RatingBar starView;
        TextView commentTime;
        TextView likeBtn;
        TextView commentBtn;
        CommentListTextView replayContent;
        TextView commentContent;
        TextView loadMoreReplay;
        View bgView;
        View line;

        public Hold(int position, Context context) {
            super(position, context);
        }
    }
}
