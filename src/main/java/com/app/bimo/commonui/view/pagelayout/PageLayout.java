/*
 * Wraps a target view in a FrameLayout and switches between it and full-size state views.
 * Builder.create puts the PageLayout in the target's place in its parent, with the same index and
 * layout params, and re-parents the target as content. It then stacks a loading view (a custom
 * one, or a progress bar with blinking text), an empty view and an error view above it. show() is
 * the one switch: it records the current view and makes only that one visible. Every switch stops
 * the loading text's blink.
 */
package com.app.bimo.commonui.view.pagelayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.bimo.base.util.SystemUtil;

/**
 * Takes the place of a content view and shows, over it, one of the loading, empty and error
 * states, or the content itself. The empty and error states carry a retry button when it has text.
 */
public class PageLayout extends FrameLayout {
    private View content, loading, empty, error;
    private TextView blinkText;
    private View current;

    /**
     * Private: instances come only from Builder.create, which sets content, loading, empty and
     * error before show() dereferences all four.
     */
    private PageLayout(Context context) {
        super(context);
    }

    public void showLoading() {
        show(loading);
        // Null when the builder got a custom loading view; then there is nothing to animate.
        if (blinkText != null) {
            // Fades between full and 30% alpha, reversing every 800 ms, until onStop or the next
            // show call clears it.
            AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
            blink.setDuration(800);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            blinkText.startAnimation(blink);
        }
    }

    public boolean isLoading() {
        return current == loading;
    }

    public void hide() {
        show(content);
    }

    public void showEmpty() {
        show(empty);
    }

    public void showError() {
        show(error);
    }

    /**
     * Public so that the host can stop the blink itself; show() also calls it before every switch.
     */
    public void onStop() {
        if (blinkText != null) {
            blinkText.clearAnimation();
        }
    }

    private void show(View view) {
        onStop();
        current = view;
        // Content becomes INVISIBLE rather than GONE, so it keeps its measured size under the
        // state views. Unused state views are GONE and take no space.
        content.setVisibility(view == content ? VISIBLE : INVISIBLE);
        loading.setVisibility(view == loading ? VISIBLE : GONE);
        empty.setVisibility(view == empty ? VISIBLE : GONE);
        error.setVisibility(view == error ? VISIBLE : GONE);
    }

    public interface OnRetryClickListener {
        void onRetry();
    }

    /**
     * Collects options for create(). Everything is optional except initPage, because create reads
     * the target's parent and adds the target.
     */
    public static class Builder {
        private final Context context;
        private View target, customView;
        private String blinkText, errorText, emptyText, emptyRetryText, errorRetryText;
        private int errorDrawable, emptyDrawable;
        private OnRetryClickListener onRetryListener, onEmptyRetryListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initPage(View target) {
            this.target = target;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setDefaultLoadingBlinkText(String text) {
            this.blinkText = text;
            return this;
        }

        public Builder setDefaultErrorText(String text) {
            this.errorText = text;
            return this;
        }

        public Builder setErrorDrawable(int id) {
            this.errorDrawable = id;
            return this;
        }

        public Builder setEmptyDrawable(int id) {
            this.emptyDrawable = id;
            return this;
        }

        public Builder setDefaultEmptyText(String text) {
            this.emptyText = text;
            return this;
        }

        public Builder setDefaultEmptyRetryText(String text) {
            this.emptyRetryText = text;
            return this;
        }

        public Builder setDefaultErrorRetryText(String text) {
            this.errorRetryText = text;
            return this;
        }

        public Builder setOnRetryListener(OnRetryClickListener listener) {
            this.onRetryListener = listener;
            return this;
        }

        public Builder setOnEmptyRetryListener(OnRetryClickListener listener) {
            this.onEmptyRetryListener = listener;
            return this;
        }

        public PageLayout create() {
            PageLayout page = new PageLayout(context);
            ViewGroup parent = (ViewGroup) target.getParent();
            // A target without a parent is only re-parented into the page, and the page itself is
            // not placed anywhere.
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                // The target must leave its old parent first: a view can have only one parent, and
                // adding it to the page below would otherwise throw.
                parent.removeView(target);
                parent.addView(page, index, params);
            }
            page.content = target;
            // Added first, so the state views added after it draw on top in the FrameLayout.
            page.addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (customView != null) {
                page.loading = customView;
                // A custom loading view gets the FrameLayout's default layout params and no blink
                // text.
                page.addView(customView);
            } else {
                LinearLayout loading = state(page);
                loading.addView(new ProgressBar(context));
                page.blinkText = text(loading, blinkText, "#757B8A");
                page.loading = loading;
            }
            page.empty = stateView(page, emptyDrawable, emptyText, emptyRetryText, onEmptyRetryListener);
            page.error = stateView(page, errorDrawable, errorText, errorRetryText, onRetryListener);
            // A new page starts by showing the content.
            page.hide();
            return page;
        }

        private LinearLayout state(PageLayout page) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(Color.WHITE);
            // Clickable, so the full-size state layout consumes taps on its blank area.
            layout.setClickable(true);
            page.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return layout;
        }

        private TextView text(LinearLayout layout, String text, String color) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(Color.parseColor(color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER);
            int pad = SystemUtil.dip2px(context, 12);
            // 12 dp of vertical padding and twice that, 24 dp, on each side.
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            layout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return tv;
        }

        private View stateView(PageLayout page, int drawable, String message, String retryText, OnRetryClickListener listener) {
            LinearLayout layout = state(page);
            ImageView image = new ImageView(context);
            if (drawable != 0) {
                image.setImageResource(drawable);
            }
            layout.addView(image);
            text(layout, message, "#757B8A");
            TextView retry = text(layout, retryText, "#FFFFFF");
            retry.setBackgroundColor(Color.parseColor("#00BC7E"));
            // The retry button shows only when retryText is neither null nor empty.
            retry.setVisibility(TextUtils.isEmpty(retryText) ? GONE : VISIBLE);
            retry.setOnClickListener(v -> {
                // Without a listener the button still shows but does nothing.
                if (listener != null) {
                    listener.onRetry();
                }
            });
            return layout;
        }
    }
}
