/*
 * A RecyclerView that holds an optional header view, footer view and item click listeners, and
 * copies them into a RecycleAdapterImpl when an adapter is set. The copy happens only inside
 * setAdapter, so addHeaderView, addFooterView and the listener setters must run before it. With a
 * GridLayoutManager it installs its own span lookup. That lookup gives the header and footer the
 * full row and forwards other rows to the lookup the manager had before, shifting the position by
 * one when a header exists.
 */
package com.app.bimo.commonui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeadFootRecyclerView extends RecyclerView {
    /**
     * A null value means the adapter gets no header row; the same holds for the footer field
     * below.
     */
    private View mHeaderView = null;
    private View mFooterView = null;
    /**
     * Each list has its own listeners. They reach only adapters set after the setter call.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;
    public AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    private Toolbar toolbar;
    /**
     * The lookup the grid manager held before this view replaced it; it is asked with list
     * positions, which exclude the header.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public HeadFootRecyclerView(Context context) {
        super(context);
    }

    public HeadFootRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeadFootRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the manager's existing lookup, then replaces it, so a lookup the caller set before
     * this call still decides data rows.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager gridlayout = (GridLayoutManager) layout;
            if (gridlayout.getSpanSizeLookup() != null) {
                spanSizeLookup = gridlayout.getSpanSizeLookup();
            }

            // The span count read now is the full-row width, so with span count 3 the header and
            // footer each return 3.
            gridlayout.setSpanSizeLookup(new GridSpanSizeLookup(gridlayout.getSpanCount()));
        }
    }

    public void addHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Exposes the protected scroll-offset computation to callers outside the view.
     */
    public int getcomputeVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public void addFooterView(View footerView) {
        this.mFooterView = footerView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Only a RecycleAdapterImpl receives the header, footer and listeners, and only the values
     * held at this moment; other adapters are set without them.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof RecycleAdapterImpl) {
            RecycleAdapterImpl adapterImpl = (RecycleAdapterImpl) adapter;
            adapterImpl.mOnItemClickListener = mOnItemClickListener;
            adapterImpl.mOnItemLongClickListener = mOnItemLongClickListener;
            adapterImpl.customHeaderView = mHeaderView;
            adapterImpl.customFooterView = mFooterView;
        }
    }

    /**
     * Takes a list position; with a header, list position 4 scrolls to adapter position 5.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(mHeaderView != null ? position + 1 : position);
    }

    /**
     * Scrolls to adapter position 0, which is the header when one exists, without the shift
     * applied in smoothScrollToPosition.
     */
    public void smootmScrollToTop() {
        super.smoothScrollToPosition(0);
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemListener) {
        this.mOnItemClickListener = itemListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onLongClickListener) {
        this.mOnItemLongClickListener = onLongClickListener;
    }

    private class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private int mSpanSize = 1;

        public GridSpanSizeLookup(int spansize) {
            mSpanSize = spansize;
        }

        @Override
        public int getSpanSize(int position) {
            // Header and footer take the full row; other items defer to the original lookup
            RecycleAdapterImpl<?> adapter = ((RecycleAdapterImpl<?>) getAdapter());
            // With span count 2 and a header, position 0 returns 2 and position 3 asks the
            // original lookup for list position 2; without an original lookup every data row takes
            // one span.
            return (adapter.getItemViewType(position) == RecycleAdapterImpl.VIEW_TYPES.HEADER
                    || adapter.getItemViewType(position) == RecycleAdapterImpl.VIEW_TYPES.FOOTER) ? mSpanSize : spanSizeLookup != null ? (mHeaderView != null ? spanSizeLookup.getSpanSize(position - 1) : spanSizeLookup.getSpanSize(position)) : 1;
        }
    }
}
