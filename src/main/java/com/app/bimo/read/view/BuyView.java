/*
 * Shows a purchase panel on a reader page, with the chapter price, the account balance, a "buy
 * next" checkbox and buy buttons, and passes button clicks to a BuyPageListener. initData and
 * refreshTotal compare the price with the balance and call setNight, which restyles the buttons
 * for day or night and for enough or too little balance. Changes are redrawn through an optional
 * ViewDrawUtil, but initData calls it without a null check, so setViewDrawUtil must come first.
 * The host calls isTouch to learn whether a raw screen touch lands on the checkbox or a button.
 */
package com.app.bimo.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.read.R;
import com.app.bimo.read.pagestyle.PageStyle1;
import com.app.bimo.read.util.ViewDrawUtil;

public class BuyView extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setListener is called; while null, clicks are ignored and checkbox changes are
     * neither reported nor redrawn.
     */
    private BuyPageListener listener;

    private boolean isNight = false;
    /**
     * True when the price exceeds the balance; buyOneBtn then acts as a pay button and buyMoreBtn
     * is hidden.
     */
    private boolean isNoMoney = false;
    /**
     * Last chapter index accepted by initData; -1 lets the first real index through.
     */
    private int mCurrent = -1;

    private ViewDrawUtil viewDrawUtil;

    private TextView priceTxtView;
    private TextView totalTxtView;
    private TextView hint1;
    private CheckBox hint2;
    private View line;
    private TextView bottom_hint;
    private TextView buyOneBtn;
    private TextView buyMoreBtn;

    /**
     * Key under which the buy-next choice is stored in SharedPreUtils.
     */
    private String novelid;

    public BuyView(Context context) {
        this(context, null);
    }

    public BuyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.r_view_read_buy, this, true);
        priceTxtView = this.findViewById(R.id.price);
        totalTxtView = this.findViewById(R.id.total);
        hint1 = this.findViewById(R.id.hint1);
        hint2 = this.findViewById(R.id.hint2);
        line = this.findViewById(R.id.line);
        bottom_hint = this.findViewById(R.id.bottom_hint);

        buyOneBtn = this.findViewById(R.id.buyOneBtn);
        buyMoreBtn = this.findViewById(R.id.buyMoreBtn);

        buyMoreBtn.setOnClickListener(this);
        buyOneBtn.setOnClickListener(this);
        // This also fires when setNovelid or setNight call setChecked, so those calls reach
        // checkBuyNext as well.
        hint2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.checkBuyNext(isChecked);
                if (viewDrawUtil != null) {
                    viewDrawUtil.refreshView(BuyView.this, true);
                }
            }
        });
        // Default colours come from PageStyle1; viewDrawUtil is still null here, so setTextColor
        // skips its redraw.
        setBackground(new PageStyle1().getBgColor());
        setTextColor(new PageStyle1().getFontColor());
    }

    public void initData(String price, String total, int current) {

        // A repeated call for the same chapter does nothing, even if price or total changed.
        if (current == mCurrent)
            return;
        // A zero price returns before mCurrent is stored, so a later call with the same index is
        // still handled; a non-numeric price throws NumberFormatException.
        if (Double.parseDouble(price) == 0)
            return;
        mCurrent = current;
        // Not enough balance when the price exceeds the account total
        setNight(isNight, Double.parseDouble(price) > Double.parseDouble(total));


        priceTxtView.setText(String.format(getResources().getString(R.string.r_price_text), price));
        // The raw price string is kept as the tag so refreshTotal can compare it against a new
        // balance.
        priceTxtView.setTag(price);
        totalTxtView.setText(String.format(getResources().getString(R.string.r_total_text), total));
        viewDrawUtil.refreshView(BuyView.this, true);
    }

    public void refreshTotal(String total) {
        totalTxtView.setText(String.format(getResources().getString(R.string.r_total_text), total));
        // The state flips only when the comparison crosses: in pay mode, price 30 and total 30
        // stay in pay mode because recovery needs price strictly below total. Parse errors are
        // swallowed after the total text is already updated.
        try {
            if (isNoMoney) {
                if (Double.parseDouble("" + priceTxtView.getTag()) < Double.parseDouble(total)) {
                    setNight(isNight, false);
                }
            } else {
                if (Double.parseDouble("" + priceTxtView.getTag()) > Double.parseDouble(total)) {
                    setNight(isNight, true);
                }
            }

        } catch (Exception e) {

        }
    }

    public void setBackground(@ColorRes int colorId) {
        setBackgroundColor(getResources().getColor(colorId));

    }

    /**
     * Only the texts and the divider are recoloured; the buttons and bottom_hint are styled by
     * setNight.
     */
    public void setTextColor(@ColorRes int colorId) {
        hint1.setTextColor(getResources().getColor(colorId));
        hint2.setTextColor(getResources().getColor(colorId));
        line.setBackgroundColor(getResources().getColor(colorId));

        totalTxtView.setTextColor(getResources().getColor(colorId));
        priceTxtView.setTextColor(getResources().getColor(colorId));
        if (viewDrawUtil != null) {
            viewDrawUtil.refreshView(this);
        }
    }

    public void setListener(BuyPageListener listener) {
        this.listener = listener;
    }

    /**
     * Restores the stored buy-next choice for this novel, defaulting to unchecked.
     */
    public void setNovelid(String novelid) {
        this.novelid = novelid;
        boolean buynext = SharedPreUtils.getInstance(getContext()).getBoolean(novelid, false);
        hint2.setChecked(buynext);
        if (viewDrawUtil != null) {
            viewDrawUtil.refreshView(BuyView.this, true);
        }
    }

    /**
     * Changes only the theme and keeps the current balance state.
     */
    public void setNight(boolean isNight) {

        setNight(isNight, isNoMoney);
    }

    public void setNight(boolean isNight, boolean isNoMoney) {
        // Returns early when nothing changed. Both flags start false, so a first call with (false,
        // false) leaves the inflated layout styling as it is.
        if (this.isNight == isNight && isNoMoney == this.isNoMoney)
            return;
        this.isNight = isNight;
        this.isNoMoney = isNoMoney;
        if (isNight) {
            if (isNoMoney) {
                buyOneBtn.setText(R.string.r_pay_text);
                buyOneBtn.setTextColor(getResources().getColor(R.color.gc4c4c4));
                buyOneBtn.setBackground(getResources().getDrawable(R.drawable.bg_yad7157_r_22dp));
                buyMoreBtn.setVisibility(View.INVISIBLE);
                // Unchecking reports checkBuyNext(false), saves false under novelid, and disables
                // the box so the user cannot re-enable auto-buy without balance.
                hint2.setChecked(false);
                SharedPreUtils.getInstance(getContext()).putBoolean(novelid, false);
                hint2.setEnabled(false);
            } else {
                hint2.setEnabled(true);
                buyMoreBtn.setVisibility(View.VISIBLE);
                // With enough balance the box is checked again, but true is not written to
                // SharedPreUtils.
                hint2.setChecked(true);
                buyOneBtn.setText(R.string.r_single_text);
                buyOneBtn.setTextColor(getResources().getColor(R.color.gc4c4c4));
                buyOneBtn.setBackground(getResources().getDrawable(R.drawable.bg_green_166c4f_r_22dp));
                buyMoreBtn.setTextColor(getResources().getColor(R.color.green_166C4F));
                buyMoreBtn.setBackground(getResources().getDrawable(R.drawable.bg_tran_b_green_1644cf_r_22dp));
            }
            // The night checkbox icon is set in both balance cases, after the branch.
            UiUtil.setImgToTextView(getContext(), R.drawable.selector_read_buy_night_check_btn, hint2, UiUtil.Left);
            bottom_hint.setTextColor(getResources().getColor(R.color.yA47157));
        } else {
            if (isNoMoney) {
                buyOneBtn.setText(R.string.r_pay_text);
                buyMoreBtn.setVisibility(View.INVISIBLE);
                buyOneBtn.setTextColor(getResources().getColor(R.color.white));
                buyOneBtn.setBackground(getResources().getDrawable(R.drawable.bg_yff8041_r22));
                hint2.setChecked(false);
                SharedPreUtils.getInstance(getContext()).putBoolean(novelid, false);
                hint2.setEnabled(false);
            } else {
                hint2.setChecked(true);
                hint2.setEnabled(true);
                buyMoreBtn.setVisibility(View.VISIBLE);
                buyOneBtn.setText(R.string.r_single_text);
                buyOneBtn.setTextColor(getResources().getColor(R.color.white));
                buyOneBtn.setBackground(getResources().getDrawable(R.drawable.bg_green_00bc7e_r_22dp));
                buyMoreBtn.setTextColor(getResources().getColor(R.color.green_00BC7E));
                buyMoreBtn.setBackground(getResources().getDrawable(R.drawable.bg_tran_b_green00bc7e_r_22dp));

            }

            bottom_hint.setTextColor(getResources().getColor(R.color.yff8041));
            // The day checkbox icon replaces any night icon set earlier.
            UiUtil.setImgToTextView(getContext(), R.drawable.selector_read_check_btn, hint2, UiUtil.Left);
        }
    }

    public void setViewDrawUtil(ViewDrawUtil viewDrawUtil) {
        this.viewDrawUtil = viewDrawUtil;


    }

    public boolean isBuyNext() {
        return hint2.isChecked();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click has nowhere to go.
        if (listener == null)
            return;
        int id = v.getId();
        if (id == R.id.buyOneBtn) {
            // The same button either pays or buys one chapter, depending on the current balance
            // state.
            if (isNoMoney) {
                listener.pay();
            } else {
                listener.buyOne();
            }
        }
        if (id == R.id.buyMoreBtn) {
            listener.buyMore();
        }
    }

    /**
     * Compares raw screen coordinates against each child's on-screen bounds, so it works whatever
     * the host's own coordinate origin is.
     */
    public boolean isTouch(MotionEvent event) {
        boolean onCheckBox = isTouchPointInView(hint2, (int) event.getRawX(), (int) event.getRawY());
        boolean onBuyOne = isTouchPointInView(buyOneBtn, (int) event.getRawX(), (int) event.getRawY());
        boolean onBuyMore = isTouchPointInView(buyMoreBtn, (int) event.getRawX(), (int) event.getRawY());
        return onCheckBox || onBuyOne || onBuyMore;
    }

    /**
     * Bounds are inclusive on every edge and use the measured size. Example: a view at screen
     * (100, 200) measuring 50 by 20 accepts x from 100 to 150 and y from 200 to 220.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }


    /**
     * Callbacks from the panel: pay when the balance is too low, buy one or more chapters, and
     * report checkbox changes.
     */
    public interface BuyPageListener {
        void pay();

        void buyOne();

        void buyMore();

        void checkBuyNext(boolean check);
    }
}
