/*
 * A popup built from one layout with three items. Each click closes it, then calls the listener
 * method that matches the view id. The fourth constructor argument makes it focusable. Outside
 * touches are on and the background is transparent, so a tap outside the menu closes it.
 */
package com.app.bimo.read.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.bimo.read.R;

/**
 * The reader's "more" menu: share, the bookshelf and the book's detail. A choice closes it.
 */
public class ReadTopPopView extends PopupWindow implements View.OnClickListener {

    private MoreClickListener listener;

    public ReadTopPopView(Context context) {
        super(View.inflate(context, R.layout.r_view_read_top_pop, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.moreShare).setOnClickListener(this);
        getContentView().findViewById(R.id.moreBookrack).setOnClickListener(this);
        getContentView().findViewById(R.id.moreDetail).setOnClickListener(this);
    }

    public void setListener(MoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Runs before the listener check, so a click closes the menu even without a listener.
        dismiss();
        if (listener == null) {
            return;
        }
        // Ids outside the three items fall through and only close the menu.
        int id = v.getId();
        if (id == R.id.moreShare) {
            listener.share();
        } else if (id == R.id.moreBookrack) {
            listener.gotoBookrack();
        } else if (id == R.id.moreDetail) {
            listener.gotoDetail();
        }
    }

    public interface MoreClickListener {
        void share();

        void gotoBookrack();

        void gotoDetail();
    }
}
