/*
 * Pull-to-refresh header for the SmartRefreshLayout library. The constructor inflates a layout
 * holding a status text, an arrow image and a progress image, and builds one endless rotation that
 * every refresh reuses. The layout drives it through callbacks: onStateChanged swaps the text and
 * shows either the arrow or the progress image, onStartAnimator starts the spin, and onFinish
 * writes the result text. The drag, color and init callbacks are empty, so the header does not
 * react to pull distance.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bimo.commonui.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 刷新头部
 */

public class CustomHeader extends LinearLayout implements RefreshHeader {


    private TextView mHeaderText;//标题文本
    private ImageView mArrowView;//箭头
    private ImageView mProgressView;//进度条视图
    /**
     * Single rotation instance shared by onStartAnimator and onAnimationEnd, so cancelling it
     * stops the same animation the progress image is running.
     */
    private RotateAnimation rotate;

    public CustomHeader(Context context) {
        this(context, null);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        //初始化view
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating into this view keeps the children inside this LinearLayout, which is why the
        // findViewById calls below can find them.
        inflate(context, R.layout.view_custom_head_reflash, this);
        mHeaderText = findViewById(R.id.tv);
        mArrowView = findViewById(R.id.img);
        mProgressView = findViewById(R.id.progress);
        // The 20 here is raw pixels, unlike the 60 below, which goes through dp2px.
        setPadding(0, 20, 0, 0);
        mProgressView.setImageDrawable(getResources().getDrawable(R.drawable.reflashing));
        mArrowView.setImageDrawable(getResources().getDrawable(R.drawable.reflash_nomal));
        setMinimumHeight(DensityUtil.dp2px(60));
        //旋转动画
        rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The pivots sit at half the view's own width and height, so the progress image turns
        // about its centre. Linear timing, 800 ms per turn and endless repeats give a steady spin
        // that lasts until it is cancelled.
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(800);//设置动画持续周期
        rotate.setRepeatCount(RotateAnimation.INFINITE);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(0);//执行前的等待时间
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide in together with the content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The layout calls this when refreshing begins; it runs the shared rotation on the
        // progress image.
        mProgressView.startAnimation(rotate);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // When this view's own animation ends, stops the rotation and hides the progress image.
        rotate.cancel();
        mProgressView.setVisibility(View.GONE);
        mProgressView.getAnimation().cancel();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            mHeaderText.setText("刷新完成");
        } else {
            mHeaderText.setText("刷新失败");
        }
        // The layout waits this many milliseconds, here 500, with the result text showing before
        // it retracts the header.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here, such as the finish state, change nothing. The text set by
        // onFinish therefore stays on screen until a None or pull state resets it.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉刷新");
                mArrowView.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                break;
            case Refreshing:
                mHeaderText.setText("刷新中");
                mProgressView.setVisibility(View.VISIBLE);
                mArrowView.setVisibility(View.GONE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("松手刷新");
                mArrowView.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                break;

        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
