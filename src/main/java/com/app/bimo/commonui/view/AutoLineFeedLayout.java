/*
 * A flow layout for tag views. setTags replaces the children with one padded TextView per
 * AutoTextData, and a click reports the tag's list index. onMeasure and onLayout walk the children
 * with the same wrapping rule, so the measured height matches the placed positions. The rule
 * starts a new row when a child would pass the content width, unless it is first on its row.
 * Neighbours and rows are separated by the space gap, and each row is as tall as its tallest
 * child.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bimo.base.util.SystemUtil;

import java.util.List;

/**
 * Lays its tags out left to right and starts a new line where the next one does not fit.
 */
public class AutoLineFeedLayout extends ViewGroup {
    private OnTagClickListener onTagClickListener;
    /**
     * A 10 dp gap in pixels. It also serves as the tags' horizontal padding, and half of it as
     * their vertical padding.
     */
    private final int space;

    public AutoLineFeedLayout(Context context) {
        this(context, null);
    }

    public AutoLineFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = SystemUtil.dip2px(context, 10);
    }

    public void setTags(List<AutoTextData> tags) {
        removeAllViews();
        // At density 3, space is 30 px, so each tag gets 30 px left and right and 15 px top and
        // bottom.
        int padH = space, padV = space / 2;
        for (int i = 0; i < tags.size(); i++) {
            AutoTextData data = tags.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(data.text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setPadding(padH, padV, padH, padV);
            // Highlighted tags get a different text colour and background colour from plain ones.
            tv.setTextColor(data.highlight ? Color.parseColor("#FF5400") : Color.parseColor("#515767"));
            tv.setBackgroundColor(data.highlight ? Color.parseColor("#FFF0E8") : Color.parseColor("#F5F5F7"));
            // A final copy of the loop index so each click listener reports its own tag.
            final int index = i;
            tv.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, index);
                }
            });
            addView(tv);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width inside the padding. Children are measured at most this wide, so one long tag
        // is clipped to a single row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // With maxWidth 300 and space 30, tags 120 and 120 fit on one row (x becomes 150, then
            // 300). A third tag of 100 wraps because 300 + 100 > 300. The x > 0 test keeps an
            // over-wide first tag from producing an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                // The next row starts below the tallest child of the previous row plus the gap.
                y += lineHeight + space;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Width takes the full spec size. Height is the rows plus vertical padding, fitted to the
        // spec by resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the final bounds, so it matches onMeasure when the layout receives the
        // width it measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            // Positions are offset by the left and top padding, which the running x and y leave
            // out.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public static class AutoTextData {
        private final String text;
        private final boolean highlight;

        public AutoTextData(String text, boolean highlight) {
            this.text = text;
            this.highlight = highlight;
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View v, int index);
    }
}
