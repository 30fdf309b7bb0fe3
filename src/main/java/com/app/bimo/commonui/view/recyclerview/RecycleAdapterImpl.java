/*
 * Base adapter that lays out an optional header at adapter position 0, then the list items, then
 * an optional footer at the last position. getItemCount, getItemViewType and onBindViewHolder work
 * in adapter positions and subtract one when a header exists. Subclasses supply holder creation,
 * the layout id and per-item binding, and they only ever see list positions. The public header,
 * footer and listener fields are filled by HeadFootRecyclerView.setAdapter.
 */
package com.app.bimo.commonui.view.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecycleAdapterImpl<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    public AdapterView.OnItemClickListener mOnItemClickListener;
    public AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    protected List<T> list;
    public View customHeaderView = null;
    public View customFooterView = null;
    protected Context context;

    /**
     * While a header or footer view is set, a subclass view type equal to 7 or 8 would be served
     * that view instead of a data row.
     */
    public class VIEW_TYPES {
        public static final int FOOTER = 8;
        public static final int HEADER = 7;
    }

    /**
     * The list is kept by reference, so later changes to it show in getCount and getItem.
     */
    public RecycleAdapterImpl(List<T> list, Context pContext) {
        this.list = list;
        this.context = pContext;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * With a header, a footer and 5 items this returns 7; an empty list with both views still
     * gives 2 rows.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (customHeaderView != null) {
            itemCount++;
        }
        if (customFooterView != null) {
            itemCount++;
        }
        itemCount += getCount();
        return itemCount;
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Header and footer rows are never bound here, because their holders wrap views that are
        // already built.
        if (customHeaderView != null && position == 0 || customFooterView != null && position == getItemCount() - 1) {
            return;
        }
        // List position: with a header, adapter position 3 maps to list item 2.
        final int pos = customHeaderView != null ? position - 1 : position;
        // The listeners receive a null parent and the list position captured at bind time, passed
        // as both position and id.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(null, holder.itemView,
                            pos, pos);
                }

            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener.onItemLongClick(null,
                            holder.itemView, pos, pos);
                }
            });
        }

        // Fills the holder's declared view fields by reflection before the subclass binds them.
        holder.initView();

        initView(holder, pos);
    }

    /**
     * getHold is given the layout id returned by getViewId, not the raw view type.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPES.HEADER && customHeaderView != null) {
            return new RecyclerViewHolder(customHeaderView, this.context);
        }

        if (viewType == VIEW_TYPES.FOOTER && customFooterView != null) {
            return new RecyclerViewHolder(customFooterView, this.context);
        }
        return getHold(getViewId(viewType));

    }


    /**
     * The footer is tested first, so with only a footer and an empty list, position 0 is the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (customFooterView != null && position == getItemCount() - 1) {
            return VIEW_TYPES.FOOTER;
        } else if (customHeaderView != null && position == 0) {
            return VIEW_TYPES.HEADER;
        }

        // The base RecyclerView.Adapter returns 0 for every position, so data rows share type 0
        // unless a subclass overrides this.
        return customHeaderView != null ? super.getItemViewType(position - 1) : super.getItemViewType(position);
    }

    public abstract RecyclerViewHolder getHold(int viewType);

    /**
     * @param viewType view type
     * @return 根据viewType返回布局id
     */
    public abstract int getViewId(int viewType);

    /**
     * @param holder view holder
     * @param pos    position
     */
    public abstract void initView(RecyclerViewHolder holder, int pos);
}
