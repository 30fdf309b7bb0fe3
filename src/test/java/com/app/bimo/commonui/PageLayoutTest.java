/*
 * Builds a PageLayout around a content view the way BaseFragment does, then steps it through
 * loading, error, empty and hidden states. For each state it checks which texts a user could see
 * and that each retry button calls its own listener. shownText only searches visible views, so a
 * text counts only while it is shown.
 */
package com.app.bimo.commonui;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bimo.commonui.view.pagelayout.PageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The loading, empty and error states every BaseFragment shows, built as BaseFragment builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageLayoutTest {

    /**
     * Depth-first search. An invisible view hides its whole subtree, so nothing below it is
     * returned.
     */
    private static TextView shownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters, so styled text still matches a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void statesSwitchAndRetryCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout content = new FrameLayout(activity);
        root.addView(content);
        List<String> calls = new ArrayList<>();
        // initPage puts the page in the content's place inside root, and the states are drawn over
        // the content.
        PageLayout page = new PageLayout.Builder(activity)
                .initPage(content)
                .setDefaultLoadingBlinkText("loading")
                .setDefaultErrorText(activity.getString(R.string.error_wifi))
                .setErrorDrawable(R.drawable.error_wifi)
                .setEmptyDrawable(R.drawable.error_data)
                .setDefaultEmptyText(activity.getString(R.string.page_empty))
                .setDefaultEmptyRetryText(activity.getString(R.string.page_empty_retry))
                .setDefaultErrorRetryText(activity.getString(R.string.page_error_retry))
                .setOnRetryListener(() -> calls.add("retry"))
                .setOnEmptyRetryListener(() -> calls.add("emptyRetry"))
                .create();
        // the page takes the content's place
        assertSame(page, root.getChildAt(0));

        page.showLoading();
        assertTrue(page.isLoading());
        assertNotNull(shownText(page, "loading"));
        // While loading, the content is made INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, content.getVisibility());

        page.showError();
        // Showing the error ends the loading state.
        assertFalse(page.isLoading());
        assertNotNull(shownText(page, activity.getString(R.string.error_wifi)));
        // The error retry calls the retry listener. The empty retry below calls the empty-retry
        // listener, so calls records them in that order.
        shownText(page, activity.getString(R.string.page_error_retry)).performClick();

        page.showEmpty();
        assertNotNull(shownText(page, activity.getString(R.string.page_empty)));
        shownText(page, activity.getString(R.string.page_empty_retry)).performClick();
        assertEquals(List.of("retry", "emptyRetry"), calls);

        page.hide();
        // hide shows the content again and leaves no state text visible.
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(null, shownText(page, activity.getString(R.string.page_empty)));
    }
}
