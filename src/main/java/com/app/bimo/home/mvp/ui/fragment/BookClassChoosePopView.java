/*
 * Builds a filter panel as a vertical list of titled button grids from four lists of
 * BookClassDetailPopData held by the host. setListData stores the lists, and each setData call
 * discards the current views and rebuilds the sections for one toolbar button, so a choice
 * survives a rebuild only through its entry's isCheck flag. In each non-empty list, entry 0
 * supplies the section title and the remaining entries become buttons. Tapping a button makes it
 * the only checked entry in its list and reports it through the listener together with the section
 * type. The status section (type 2) is followed by a submit view whose tap fires the listener's
 * no-argument click.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.model.entiy.BookClassDetailPopData;

import java.util.List;

public class BookClassChoosePopView extends LinearLayout {

    private Context context;
    private BookClassChoosePopViewClick listener;
    private LinearLayout linearLayout;

    /**
     * Each list is kept by reference and its entries' isCheck flags are changed in place, so the
     * caller's lists always reflect the current selection.
     */
    private List<BookClassDetailPopData> bookPriceType, bookStatus, bookWordNum, bookHot;

    public BookClassChoosePopView(Context context) {
        this(context, null);
    }

    public BookClassChoosePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        linearLayout = this;
        // The width is fixed to the screen width from SystemUtil.getWidth, the same width the
        // button sizes below are computed from.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(SystemUtil.getWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(VERTICAL);
    }

    public void setListener(BookClassChoosePopViewClick listener) {
        this.listener = listener;
    }

    public void setListData(List<BookClassDetailPopData> bookPriceType,
                            List<BookClassDetailPopData> bookStatus,
                            List<BookClassDetailPopData> bookWordNum,
                            List<BookClassDetailPopData> bookHot) {
        this.bookPriceType = bookPriceType;
        this.bookStatus = bookStatus;
        this.bookWordNum = bookWordNum;
        this.bookHot = bookHot;
    }

    /**
     * Button 1 shows the price-type and status sections (types 1 and 2), button 2 shows the
     * word-count section (type 3), and any other value shows the hot section (type 4); the host
     * passes 3 for its third check box, which lands in that last case. A white spacer of
     * dip2px(15) height is always appended last.
     */
    public void setData(int button) {
        linearLayout.removeAllViews();
        if (button == 1) {
            initView(1, bookPriceType);
            initView(2, bookStatus);
        } else if (button == 2) {
            initView(3, bookWordNum);
        } else {
            initView(4, bookHot);
        }

        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SystemUtil.dip2px(context, 15)));
        view.setBackgroundColor(context.getResources().getColor(R.color.white));

        linearLayout.addView(view);
    }

    // The first entry is the section title, the rest become selectable buttons
    private void initView(int type, List<BookClassDetailPopData> list) {
        // An empty list adds nothing: no title, no grid and, for type 2, no submit view.
        if (list.size() == 0) return;
        TextView textView = new TextView(context);
        textView.setText(list.get(0).getBtnName());
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.g757b8a));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        textView.setPadding(SystemUtil.dip2px(context, 15),
                SystemUtil.dip2px(context, 5),
                SystemUtil.dip2px(context, 5),
                SystemUtil.dip2px(context, 5));
        linearLayout.addView(textView);

        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        gridLayout.setLayoutParams(new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridLayout.setPadding(SystemUtil.dip2px(context, 10),
                0,
                SystemUtil.dip2px(context, 10),
                SystemUtil.dip2px(context, 0));
        gridLayout.setColumnCount(3);
        gridLayout.removeAllViews();

        // Child k of the grid stands for list entry k + 1, because entry 0 became the title; the
        // click handler below depends on this offset.
        for (int j = 0; j < list.size() - 1; j++) {
            BookClassDetailPopData data = list.get(j + 1);
            TextView textViewItem = new TextView(context);
            GridLayout.LayoutParams layoutParamsItem = new GridLayout.LayoutParams();
            layoutParamsItem.setMargins(SystemUtil.dip2px(context, 5), SystemUtil.dip2px(context, 10), SystemUtil.dip2px(context, 5), SystemUtil.dip2px(context, 10));
            // The 50 subtracted covers the grid's 10 + 10 side padding plus three buttons' 5 + 5
            // side margins, so exactly three buttons fill a row. Example: a 1080-pixel screen
            // where dip2px(50) gives 150 makes each button (1080 - 150) / 3 = 310 pixels wide.
            layoutParamsItem.width = (SystemUtil.getWidth(context) - SystemUtil.dip2px(context, 50)) / 3;
            layoutParamsItem.height = SystemUtil.dip2px(context, 30);
            textViewItem.setLayoutParams(layoutParamsItem);
            textViewItem.setBackground(context.getResources().getDrawable(R.drawable.bg_gf2f4f7_r_22px));
            textViewItem.setTextColor(context.getResources().getColor(R.color.g757b8a));
            textViewItem.setTextSize(14);
            textViewItem.setText(data.getBtnName());
            textViewItem.setGravity(Gravity.CENTER);

            gridLayout.addView(textViewItem);

            // Because setData rebuilds every view, the stored isCheck flag is what restores an
            // entry's highlight when the panel is shown again.
            if (data.isCheck()) {
                textViewItem.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_22dp));
                textViewItem.setTextColor(context.getResources().getColor(R.color.white));
            }

            // Walks every button in this grid: the tapped one is highlighted, and all the others
            // are cleared together with their isCheck flags, so at most one entry per list stays
            // checked. The listener is told only about a change; tapping the button that is
            // already checked just restyles it.
            textViewItem.setOnClickListener(v -> {
                for (int k = 0; k < gridLayout.getChildCount(); k++) {
                    TextView textViewChild = (TextView) gridLayout.getChildAt(k);
                    if (textViewChild == v) {
                        if (!list.get(k + 1).isCheck()) {
                            list.get(k + 1).setCheck(true);
                            listener.click(type, list.get(k + 1));
                        }
                        textViewChild.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_22dp));
                        textViewChild.setTextColor(context.getResources().getColor(R.color.white));

                    } else {
                        list.get(k + 1).setCheck(false);
                        textViewChild.setBackground(context.getResources().getDrawable(R.drawable.bg_gf2f4f7_r_22px));
                        textViewChild.setTextColor(context.getResources().getColor(R.color.g757b8a));
                    }
                }
            });

        }
        linearLayout.addView(gridLayout);
        // Only the status section gets the submit view, so it appears only under button 1, after
        // both of that button's sections.
        if (type == 2) {
            View view = View.inflate(context, R.layout.h_view_book_class_choose_pop_submit, null);
            linearLayout.addView(view);
            view.setOnClickListener(v -> {
                listener.click();
            });
        }
    }

    /**
     * Callbacks to the host: the two-argument form reports a newly checked entry with its section
     * type from 1 to 4, and the no-argument form reports a tap on the submit view.
     */
    interface BookClassChoosePopViewClick {
        void click(int type, BookClassDetailPopData data);

        void click();
    }

}
