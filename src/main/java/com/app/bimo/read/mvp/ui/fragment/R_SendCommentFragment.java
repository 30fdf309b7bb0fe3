/*
 * Lets the user write a review of a novel with a star rating from 1 to 5, defaulting to 5, while
 * showing the book's cover, name and author. The presenter loads the book details, and setData
 * draws them from whichever of initView or detailDataNotify sees detailData set; it also hides the
 * stars once the book already has the user's comment. The publish button sends the text and the
 * chosen rating. On success, the returned CommentData is put in the bundle under "NovelData" and
 * the app navigates up toward pageNam.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_SendCommentContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.model.R_SendCommentModel;
import com.app.bimo.read.mvp.presenter.R_SendCommentPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/read/sendCommentFragment")
public class R_SendCommentFragment extends BaseFragment<R_SendCommentPresenter> implements View.OnClickListener, R_SendCommentContract.View {
    private TextView title;
    private TextView right;
    private EditText editText;
    private TextView stv1, stv2, stv3, stv4, stv5, bookName, auther;
    private ImageView book;

    @Autowired(name = "Novelid")
    String novelid;

    @Autowired(name = "pagename")
    String pageNam;

    @Autowired(name = "ChangeUserData")
    String loginSuccess;

    /**
     * Carries the posted comment back through navigationUp.
     */
    private Bundle bundle = new Bundle();

    /**
     * Star views are kept in display order, so index i stands for rating i + 1; star holds the
     * rating that gets sent.
     */
    private List<TextView> stars = new ArrayList<>();
    private int star = 5;
    BookDetailData detailData;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new R_SendCommentPresenter(new R_SendCommentModel(), this);
        mPresenter.getBookDetail(novelid);
        initToobar();
        editText = getView(R.id.edit);
        stv1 = getView(R.id.stv1);
        stv2 = getView(R.id.stv2);
        stv3 = getView(R.id.stv3);
        stv4 = getView(R.id.stv4);
        stv5 = getView(R.id.stv5);
        stars.add(stv1);
        stars.add(stv2);
        stars.add(stv3);
        stars.add(stv4);
        stars.add(stv5);
        // Index 4 selects the fifth star, the same as star's starting value of 5.
        checkItme(4);
        book = getView(R.id.book);
        bookName = getView(R.id.bookName);
        auther = getView(R.id.auther);

        if (detailData != null) {
            setData();
        }


        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setOnClickListener(this);
        }
        hideLoading();
    }

    private void setData() {

        if (detailData != null) {
            // The cast needs the cover's parent to be a ConstraintLayout; only the width is
            // changed, to SystemUtil.getImgW45.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) book.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = SystemUtil.getImgW45(getContext());
                book.setLayoutParams(layoutParams);
            }
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(detailData.getCover(), book, SystemUtil.dip2px(getContext(), 3f));
            bookName.setText(detailData.getNovelName());
            auther.setText(detailData.getAuthorName());

            if (detailData.getHadComment() == 1) {
                //已评论时隐藏评分，未评论时显示评分
                for (int i = 0; i < stars.size(); i++) {
                    stars.get(i).setVisibility(View.GONE);
                }
            } else {
                for (int i = 0; i < stars.size(); i++) {
                    stars.get(i).setVisibility(View.VISIBLE);
                }
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_send_comment;
    }

    private void initToobar() {
        title = getView(R.id.title);
        right = getView(R.id.right);
        right.setTextColor(getResources().getColor(R.color.green_23b38c));
        right.setTextSize(15f);
        right.setText("发表");

        title.setText("写书评");
        right.setOnClickListener(this);

    }

    @Override
    protected int getBaseViewLayout() {
        return super.getBaseViewLayout();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.right) {
            // Sends the current text and the chosen rating; the result comes back through
            // sendCommentNotify.
            mPresenter.sendComment(novelid, editText.getText().toString(), star);
        }
        if (id == R.id.stv1) {
            checkItme(0);
        }
        if (id == R.id.stv2) {
            checkItme(1);
        }
        if (id == R.id.stv3) {
            checkItme(2);
        }

        if (id == R.id.stv4) {
            checkItme(3);
        }

        if (id == R.id.stv5) {
            checkItme(4);
        }

    }

    private void checkItme(int p) {

        // Every star up to and including p gets the star_r_23px icon; only star p gets the yFFC43D
        // text colour, and the stars after p get star_g_23px. E.g. p = 2 sets star to 3 and
        // highlights the text of the third star.
        for (int i = 0; i < stars.size(); i++) {
            star = p + 1;
            if (i == p) {
                UiUtil.setImgToTextView(getContext(), R.drawable.star_r_23px, stars.get(i), UiUtil.Top);
                stars.get(i).setTextColor(getResources().getColor(R.color.yFFC43D));
            } else if (i < p) {
                UiUtil.setImgToTextView(getContext(), R.drawable.star_r_23px, stars.get(i), UiUtil.Top);
                stars.get(i).setTextColor(getResources().getColor(R.color.gbdc0ca));
            } else {
                stars.get(i).setTextColor(getResources().getColor(R.color.gbdc0ca));
                UiUtil.setImgToTextView(getContext(), R.drawable.star_g_23px, stars.get(i), UiUtil.Top);
            }

        }


    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
    }


    @Override
    public void sendCommentNotify(CommentData commentData) {
        // The comment is stored before navigating, so the page named by pageNam can read it back
        // under "NovelData".
        showMessage("发表成功");
        bundle.putSerializable("NovelData", commentData);
        ARUtil.navigationUp(getView(), bundle, pageNam);

    }

    @Override
    public void detailDataNotify(BookDetailData data) {
        // The details may arrive before or after initView; setData is run here only when data is
        // not null.
        this.detailData = data;
        if (detailData != null)
            setData();
    }
}
