/*
 * Keeps a row of TextView tabs, one per adapter page, inside a horizontal LinearLayout in step
 * with a ViewPager. setViewPager adds a page-change listener and an adapter observer. The listener
 * records the current position and swipe offset, scrolls the strip and restyles the tabs on
 * selection, and the observer rebuilds the tabs. onDraw paints an optional underline and dividers,
 * then an indicator bar interpolated between the current tab and the next one by that offset. The
 * fluent setters only store values: padding, background and expand reach the tabs only when
 * notifyDataSetChanged rebuilds them.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bimo.base.util.SystemUtil;

/**
 * Tab strip for a ViewPager: one tab per page title, the current one drawn in the selected style
 * with an indicator line under it. Sizes are given in dp, text sizes in sp.
 */
public class ViewpagerIndicator extends HorizontalScrollView {
    /**
     * Sole child of the scroll view; its child at index i is the tab for page i.
     */
    private final LinearLayout container;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by setViewPager. notifyDataSetChanged and updateTabStyles dereference it, so
     * setViewPager has to run before either of them.
     */
    private ViewPager viewPager;
    private boolean expand, indicatorWrapText, showUnderline, showDivider;
    private int indicatorColor, indicatorHeight, underlineColor, underlineHeight, dividerColor, dividerWidth, dividerPadding;
    /**
     * The text sizes default to 14 sp; the other ints default to 0 until a setter runs.
     */
    private int tabTextSize = 14, tabTextColor, tabTypefaceStyle, tabBackgroundResId, tabPadding, scrollOffset;
    private int selectedTabTextSize = 14, selectedTabTextColor, selectedTabTypefaceStyle;
    private Typeface tabTypeface, selectedTabTypeface;
    /**
     * Left-hand page of the current swipe and the fraction, 0..1, moved towards the next page, as
     * reported by onPageScrolled. scrollToTab and onDraw interpolate with them.
     */
    private int currentPosition;
    private float currentOffset;

    public ViewpagerIndicator(Context context) {
        this(context, null);
    }

    public ViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport lets the container stretch to the full width, which expanded tabs need.
        // setWillNotDraw(false) is required because a ViewGroup otherwise skips onDraw, where the
        // underline, dividers and indicator are painted.
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Text styles follow viewPager.getCurrentItem(), not the swipe. The bar slides
                // continuously, but the selected style switches only once a page is selected.
                updateTabStyles();
            }
        });
        // The pager must already have its adapter here. The observer rebuilds the tabs whenever
        // the adapter reports a change.
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // All tabs are recreated, so settings such as padding, background and expand apply from
        // this call on.
        container.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            final int position = i;
            // Each listener captures its own position. A tap selects that page, which then arrives
            // back through onPageSelected.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // With expand, each tab gets width 0 and weight 1 and the tabs share the width
            // equally. Otherwise tabs wrap their text and the strip can scroll.
            container.addView(tab, expand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Reset to the pager's page with no offset, so after a rebuild the indicator sits fully
        // under it.
        currentPosition = viewPager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            boolean selected = i == viewPager.getCurrentItem();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTabTextSize : tabTextSize);
            tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
            // Both the typeface and its style switch with the selection, and a null typeface falls
            // back to the default family with the given style.
            tab.setTypeface(selected ? selectedTabTypeface : tabTypeface, selected ? selectedTabTypefaceStyle : tabTypefaceStyle);
        }
        invalidate();
    }

    private void scrollToTab() {
        View tab = container.getChildAt(currentPosition);
        if (tab != null) {
            // Scrolls so the interpolated tab edge sits scrollOffset px from the left. For
            // example, left 300, width 100, offset 0.5 and scrollOffset 40 give 310.
            // HorizontalScrollView keeps the value within its scroll range.
            scrollTo((int) (tab.getLeft() + currentOffset * tab.getWidth()) - scrollOffset, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (showUnderline) {
            paint.setColor(underlineColor);
            // Spans the container width rather than the view width, so it runs under every tab
            // when the strip scrolls.
            canvas.drawRect(0, height - underlineHeight, container.getWidth(), height, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            // Stops before the last tab, so dividers fall only between tabs, at each tab's right
            // edge.
            for (int i = 0; i < container.getChildCount() - 1; i++) {
                View tab = container.getChildAt(i);
                canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
            }
        }
        View current = container.getChildAt(currentPosition);
        // There are no tabs yet, or the position has no matching tab, so there is no bar to draw.
        if (current == null) {
            return;
        }
        float left = indicatorLeft(current), right = indicatorRight(current);
        View next = container.getChildAt(currentPosition + 1);
        // Moves both edges linearly towards the next tab. For example, current 0..100, next
        // 100..220 and offset 0.25 give 25..130.
        if (next != null && currentOffset > 0) {
            left += currentOffset * (indicatorLeft(next) - left);
            right += currentOffset * (indicatorRight(next) - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private float indicatorLeft(View tab) {
        // With indicatorWrapText the bar covers only the area inside the tab's horizontal padding;
        // otherwise it covers the tab's full bounds.
        return indicatorWrapText ? tab.getLeft() + tab.getPaddingLeft() : tab.getLeft();
    }

    private float indicatorRight(View tab) {
        return indicatorWrapText ? tab.getRight() - tab.getPaddingRight() : tab.getRight();
    }

    public ViewpagerIndicator setExpand(boolean expand) {
        this.expand = expand;
        return this;
    }

    public ViewpagerIndicator setIndicatorWrapText(boolean indicatorWrapText) {
        this.indicatorWrapText = indicatorWrapText;
        return this;
    }

    public ViewpagerIndicator setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        return this;
    }

    public ViewpagerIndicator setIndicatorHeight(int indicatorHeight) {
        // Converted from dp to px here, as are tabPadding and scrollOffset. The underline and
        // divider sizes are stored exactly as passed.
        this.indicatorHeight = SystemUtil.dip2px(getContext(), indicatorHeight);
        return this;
    }

    /**
     * Read only in onDraw, so a change shows at the next redraw of the strip.
     */
    public ViewpagerIndicator setShowUnderline(boolean showUnderline, int underlineColor, int underlineHeight) {
        this.showUnderline = showUnderline;
        this.underlineColor = underlineColor;
        this.underlineHeight = underlineHeight;
        return this;
    }

    public ViewpagerIndicator setShowDivider(boolean showDivider, int dividerColor, int dividerWidth, int dividerPadding) {
        this.showDivider = showDivider;
        this.dividerColor = dividerColor;
        this.dividerWidth = dividerWidth;
        this.dividerPadding = dividerPadding;
        return this;
    }

    /**
     * Stored as sp; updateTabStyles applies it with COMPLEX_UNIT_SP.
     */
    public ViewpagerIndicator setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        return this;
    }

    public ViewpagerIndicator setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
        return this;
    }

    public ViewpagerIndicator setTabTypeface(Typeface tabTypeface) {
        this.tabTypeface = tabTypeface;
        return this;
    }

    public ViewpagerIndicator setTabTypefaceStyle(int tabTypefaceStyle) {
        this.tabTypefaceStyle = tabTypefaceStyle;
        return this;
    }

    public ViewpagerIndicator setTabBackgroundResId(int tabBackgroundResId) {
        this.tabBackgroundResId = tabBackgroundResId;
        return this;
    }

    public ViewpagerIndicator setTabPadding(int tabPadding) {
        this.tabPadding = SystemUtil.dip2px(getContext(), tabPadding);
        return this;
    }

    public ViewpagerIndicator setSelectedTabTextSize(int selectedTabTextSize) {
        this.selectedTabTextSize = selectedTabTextSize;
        return this;
    }

    public ViewpagerIndicator setSelectedTabTextColor(int selectedTabTextColor) {
        this.selectedTabTextColor = selectedTabTextColor;
        return this;
    }

    public ViewpagerIndicator setSelectedTabTypeface(Typeface selectedTabTypeface) {
        this.selectedTabTypeface = selectedTabTypeface;
        return this;
    }

    public ViewpagerIndicator setSelectedTabTypefaceStyle(int selectedTabTypefaceStyle) {
        this.selectedTabTypefaceStyle = selectedTabTypefaceStyle;
        return this;
    }

    public ViewpagerIndicator setScrollOffset(int scrollOffset) {
        this.scrollOffset = SystemUtil.dip2px(getContext(), scrollOffset);
        return this;
    }
}
