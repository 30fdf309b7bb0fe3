/*
 * Exercises the reading screen R_ReadFragment end to end: opening books, page and chapter turns,
 * the catalogue, a locked chapter, reading settings, fonts, the more menu and leaving a book. Most
 * tests log in, start the app and open the reader by route with a Novelid. They then act through
 * clicks or raw touch events and read the PageLoader, taken by reflection from the shown fragment,
 * for chapter index, page index and status. Some setup goes straight to the server over a plain
 * OkHttpClient with the stored client-token, outside the app's network layer. Reading-time records
 * are taken as sticky RxBus events after the activity is paused.
 */
package com.app.bimo.read;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.server.PaidOrders;
import com.app.bimo.AppTest;
import com.app.bimo.TestApp;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.view.ShareDialog;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.ReadTimeRecord;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.mvp.ui.fragment.R_BookDetailFragment;
import com.app.bimo.read.mvp.ui.fragment.R_ChapterFragment;
import com.app.bimo.read.mvp.ui.fragment.R_CommentFragment;
import com.app.bimo.read.mvp.ui.fragment.R_ReadFragment;
import com.app.bimo.read.util.FontTypeDialog;
import com.app.bimo.user.mvp.ui.fragment.U_RechargeDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrera.reader.page.PageLoader;
import com.valrera.reader.page.PageView;
import com.valrera.reader.util.FileUtils;
import com.valrera.reader.util.ReadSettingManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26-J29, J32, J33, J39 and the reading-time records, from the reading screen. */
public class ReaderJobsTest extends AppTest {

    private R_ReadFragment openBook(String novelid) {
        Bundle bundle = new Bundle();
        bundle.putString("Novelid", novelid);
        return (R_ReadFragment) open("/read/readFragment", bundle);
    }

    /**
     * mPageLoader is private, so it is read by reflection from whatever fragment is shown at the
     * time of the call; a reflection failure becomes an AssertionError.
     */
    private PageLoader loader() {
        try {
            Field field = R_ReadFragment.class.getDeclaredField("mPageLoader");
            field.setAccessible(true);
            return (PageLoader) field.get(shown());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private View view(int id) {
        return shown().getView().findViewById(id);
    }

    /** A finger tap at the view's centre, on the screen as a whole. */
    private void touch(View target) {
        // getLocationOnScreen gives the top-left corner, and adding half the size gives the
        // centre: a 200 by 80 view at (100, 500) is tapped at (200, 540).
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        // The events go to the decor view rather than the target, so they are routed the way a
        // finger on the screen would be.
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the page's right edge until the chapter changes (or the book ends). */
    private void tapToNextChapter() {
        // The loop stops when the chapter index changes, another screen replaces the reader, any
        // toast has been shown (such as the last-page notice), or after 30 taps.
        PageView page = (PageView) view(R.id.read_pv_page);
        int chapter = loader().getChapterPos();
        for (int i = 0; i < 30 && shown() instanceof R_ReadFragment && loader().getChapterPos() == chapter
                && ShadowToast.shownToastCount() == 0; i++) {
            // Five pixels in from the right edge at mid height, the area that turns forward; the
            // tests tap five pixels from the left edge to turn back.
            float x = page.getWidth() - 5, y = page.getHeight() / 2f;
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            idle();
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text contains the string, or null
     * when there is none.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Pays a recharge order as the payment provider would (test only) and stores the new balance. */
    private void giveCoins() throws Exception {
        // A separate client buys recharge r30 with the stored token, the test server marks the
        // order paid, and account/info is read back; the envelope's result field is saved as the
        // local user so the app sees the new balance.
        OkHttpClient http = new OkHttpClient();
        String token = SharedPreUtils.getInstance(activity).getString("client-token");
        http.newCall(new Request.Builder().url(TestApp.baseUrl() + "recharge/r30").header("client-token", token)
                .post(new FormBody.Builder().add("payid", "1").build()).build()).execute().close();
        PaidOrders.markPaid(server(), server().state().lastOrderNo());
        String info = http.newCall(new Request.Builder().url(TestApp.baseUrl() + "account/info")
                .header("client-token", token).build()).execute().body().string();
        UserHelper.getsInstance().saveUser(new Gson().fromJson(new Gson().fromJson(info, JsonObject.class).get("result"), UserData.class));
    }

    private void assertChapterShownAndCached(UserData user, String novelid) {
        assertTrue(shown() instanceof R_ReadFragment);
        PageLoader loader = loader();
        // STATUS_FINISH means the page loaded, and the chapter named by getFileName must exist in
        // the cache as user uuid, novel id, then name plus .bimo.
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
        String name = loader.getCurrentChapter().getFileName();
        assertTrue(new File(FileUtils.getBookCachePath(activity) + user.getUuid() + "/" + novelid + "/" + name + ".bimo").exists());
    }

    @Test
    public void aBookOpensFromTheShelfAndFromItsDetailWithItsChapterFetchedCachedAndShown() throws Exception {
        UserData user = login();
        String token = SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).getString("client-token");
        // Book 1006 is put on the server shelf before start so the shelf page lists it; its row is
        // found by title text and climbed up to the RecyclerView's direct child so the whole row
        // is clicked.
        new OkHttpClient().newCall(new Request.Builder().url(TestApp.baseUrl() + "bookshelf").header("client-token", token)
                .post(new FormBody.Builder().add("novelid", "1006").build()).build()).execute().close();
        startApp();
        View row = findText(shown().getView(), "机械黎明");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
        assertChapterShownAndCached(user, "1006");

        startApp();
        Bundle bundle = new Bundle();
        bundle.putString("Novelid", "1003");
        open("/read/bookDetailFragment", bundle);
        click(view(R.id.readBg));
        assertChapterShownAndCached(user, "1003");
        assertEquals(0, loader().getChapterPos());
        assertTrue(loader().getCurrentChapter().getTitle().startsWith("第1章"));
    }

    @Test
    public void reopeningABookRestoresWhereReadingStoppedAndKeepsTheReadingTime() {
        login();
        startApp();
        openBook("1003");
        // Two next-chapter clicks reach index 2, whose link is kept to compare with the
        // reading-time records.
        click(view(R.id.nextChapterBtn));
        click(view(R.id.nextChapterBtn));
        String link = loader().getCurrentChapter().getLink();
        // After the pause a sticky ReadTimeRecord sits on RxBus; removing it both reads it and
        // clears it, so the next pause's record is checked on its own.
        controller.pause();
        ReadTimeRecord session = RxBus.getInstance().removeSticky(ReadTimeRecord.class);
        assertTrue(session.getChapter().contains(link));

        // Reopening the book restores index 2 with the page loaded, and the record after the
        // second pause still names the same chapter.
        startApp();
        openBook("1003");
        assertEquals(2, loader().getChapterPos());
        assertEquals(PageLoader.STATUS_FINISH, loader().getPageStatus());
        controller.pause();
        assertTrue(RxBus.getInstance().removeSticky(ReadTimeRecord.class).getChapter().contains(link));

        // A chapterId argument overrides the saved position: passing the first catalogue link
        // opens at index 0.
        String first = loader().getChapterCategory().get(0).getLink();
        startApp();
        Bundle bundle = new Bundle();
        bundle.putString("Novelid", "1003");
        bundle.putString("chapterId", first);
        open("/read/readFragment", bundle);
        assertEquals(0, loader().getChapterPos());
        assertEquals(PageLoader.STATUS_FINISH, loader().getPageStatus());
    }

    @Test
    public void theNextChapterButtonNamesTheChapterMovedTo() {
        login();
        startApp();
        openBook("1003");
        click(view(R.id.nextChapterBtn));
        // One click from chapter 1 must show chapter 2 in the chapter name label.
        assertTrue(((TextView) view(R.id.chapterName)).getText().toString().startsWith("第2章"));
    }

    @Test
    public void pageTurnsCrossChaptersAndTheEndOfAnOngoingBookSaysSo() {
        login();
        startApp();
        openBook("1003");
        // Tapping forward through chapter 1 lands on index 1 at page 0, and a tap five pixels from
        // the left edge then goes back into index 0.
        tapToNextChapter();
        assertEquals(1, loader().getChapterPos());
        assertEquals(0, loader().getPagePos());
        PageView page = (PageView) view(R.id.read_pv_page);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, page.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, page.getHeight() / 2f, 0));
        idle();
        assertEquals(0, loader().getChapterPos());
        // Three next-chapter clicks reach index 3, the last chapter of the ongoing book 1003, so
        // tapping past it shows the last-page toast instead of moving.
        for (int i = 0; i < 3; i++) click(view(R.id.nextChapterBtn));
        assertEquals(3, loader().getChapterPos());
        tapToNextChapter();
        assertEquals("亲，这已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEndOfAFinishedBookOpensItsComments() {
        login();
        startApp();
        openBook("1006");
        // For the finished book 1006, going past the last chapter opens the comment page, and
        // tapToNextChapter stops once the reader is gone.
        for (int i = 0; i < 3; i++) click(view(R.id.nextChapterBtn));
        tapToNextChapter();
        assertTrue(shown() instanceof R_CommentFragment);
    }

    @Test
    public void theCatalogueJumpsToTheChosenChapter() {
        login();
        startApp();
        openBook("1003");
        click(view(R.id.chapterBtn));
        assertTrue(shown() instanceof R_ChapterFragment);
        // The row holding the chapter 3 text is clicked as a whole, and the assertion expects
        // getStart of the loaded chapter to be 3.
        View row = findText(shown().getView(), "第3章");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
        assertTrue(shown() instanceof R_ReadFragment);
        assertEquals(3, loader().getCurrentChapter().getStart());
        assertEquals(PageLoader.STATUS_FINISH, loader().getPageStatus());
    }

    @Test
    public void aLockedChapterAsksForARechargeOrIsBoughtOnThePage() throws Exception {
        UserData user = login();
        startApp();
        openBook("1001");
        // Index 2 of book 1001 is a locked chapter; with no coins the buy button shows the pay
        // text, and touching it opens the recharge dialog, found under its class name as tag.
        click(view(R.id.nextChapterBtn));
        click(view(R.id.nextChapterBtn));
        assertEquals(PageLoader.STATUS_FINISH, loader().getPageStatus());
        TextView buyOne = (TextView) view(R.id.buyOneBtn);
        assertEquals(activity.getString(R.string.r_pay_text), buyOne.getText().toString());
        touch(buyOne);
        Fragment recharge = shown().getFragmentManager().findFragmentByTag(U_RechargeDialogFragment.class.getName());
        assertNotNull(recharge);

        // Coins are added outside the app; dismissing the recharge dialog then switches the button
        // to the single-buy text, and touching it buys the chapter, whose file must exist in the
        // cache with the page loaded.
        giveCoins();
        ((DialogFragment) recharge).dismiss();
        idle();
        assertEquals(activity.getString(R.string.r_single_text), buyOne.getText().toString());
        touch(buyOne);
        String name = loader().getCurrentChapter().getFileName();
        assertTrue(new File(FileUtils.getBookCachePath(activity) + user.getUuid() + "/1001/" + name + ".bimo").exists());
        assertEquals(PageLoader.STATUS_FINISH, loader().getPageStatus());
    }

    @Test
    public void readingSettingsAreStoredAndApplied() {
        login();
        startApp();
        openBook("1003");
        ReadSettingManager settings = ReadSettingManager.getInstance(activity);
        // The size is read before and after one font-size-up click, and any increase passes.
        int size = settings.getTextSize(activity);
        click(view(R.id.settingBtn));
        click(view(R.id.fontSizeAdd));
        assertTrue(settings.getTextSize(activity) > size);

        // bg2 selects the second page style; night mode then sets both the setting and the style
        // and paints the toolbar in the night menu colour.
        click(view(R.id.bg2));
        assertEquals(com.valrera.reader.R.color.nb_read_bg_2, settings.getPageStyle().getBgColor());
        click(view(R.id.nightBtn));
        assertTrue(settings.isNightMode());
        assertTrue(settings.getPageStyle().isNight());
        assertEquals(activity.getResources().getColor(com.valrera.reader.R.color.nb_read_menu_night),
                ((ColorDrawable) view(R.id.toolbar).getBackground()).getColor());

        // Turning off automatic brightness and setting the bar to 51 gives the window a brightness
        // of 51/255, about 0.2.
        click(view(R.id.lightBtn));
        assertFalse(settings.isBrightnessAuto());
        ((android.widget.SeekBar) view(R.id.lightProgress)).setProgress(51);
        assertEquals(51 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void theDarkerButtonStepsFromTheDraggedLevel() {
        login();
        startApp();
        openBook("1003");
        click(view(R.id.settingBtn));
        ((android.widget.SeekBar) view(R.id.lightProgress)).setProgress(51);
        // From 51 the darker button steps down to 46, a step of 5 levels, which the window gets as
        // 46/255.
        click(view(R.id.nolightBtn));
        assertEquals(46 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void aFontIsDownloadedAndApplied() throws InterruptedException {
        login();
        startApp();
        openBook("1003");
        click(view(R.id.fontType));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FontTypeDialog);
        idle();
        // The download runs off the main thread, so the loop sleeps and drains the looper up to
        // 200 times, about 4 seconds, until the text clicked next appears.
        click(findText(dialog.getWindow().getDecorView(), "下载"));
        for (int i = 0; i < 200 && findText(dialog.getWindow().getDecorView(), "使用") == null; i++) {
            Thread.sleep(20);
            idle();
        }
        click(findText(dialog.getWindow().getDecorView(), "使用"));
        assertFalse(dialog.isShowing());
        // The chosen font path must end in fonts/DejaVuSerif.ttf and the file must not be empty.
        String font = ReadSettingManager.getInstance(activity).getFontFile();
        assertTrue(font.endsWith("/fonts/DejaVuSerif.ttf"));
        assertTrue(new File(font).length() > 0);
    }

    @Test
    public void aFailedFontDownloadCanBeStartedAgainAndTheClosedDialogIsStopped() throws InterruptedException {
        login();
        startApp();
        openBook("1003");
        click(view(R.id.fontType));
        FontTypeDialog dialog = (FontTypeDialog) ShadowDialog.getLatestDialog();
        System.setProperty("http.proxyHost", "127.0.0.1");  // no network: new connections are refused
        System.setProperty("http.proxyPort", "9");
        System.setProperty("http.nonProxyHosts", "");
        try {
            click(withText(dialog.getWindow().getDecorView(), "下载"));
            for (int i = 0; i < 50; i++) {  // the failure comes back through another thread
                Thread.sleep(20);
                idle();
            }
        } finally {
            // The finally block clears the proxy properties, so later connections no longer go to
            // the refusing port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        // After the failure the download text is back, so the download can be started again;
        // clicking the title closes the dialog, whose lifecycle must then be below STARTED.
        assertNotNull(withText(dialog.getWindow().getDecorView(), "下载"));
        click(dialog.findViewById(R.id.title));
        assertFalse(dialog.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
    }

    @Test
    public void theMoreMenuSharesAndLeadsToTheBookDetail() {
        login();
        startApp();
        openBook("1003");
        click(view(R.id.readMore));
        // The popup's content view is taken from Robolectric's latest popup window once, and its
        // moreDetail item is clicked after the menu is opened a second time.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.moreShare));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        click(view(R.id.readMore));
        click(menu.findViewById(R.id.moreDetail));
        assertTrue(shown() instanceof R_BookDetailFragment);
    }

    @Test
    public void leavingABookNotOnTheShelfOffersToAddIt() throws Exception {
        login();
        startApp();
        openBook("1003");
        // Back on a book that is not on the shelf raises a dialog; its right button adds the book,
        // shows a toast and leaves the reader, and the server's first shelf page then lists 1003.
        activity.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialogRight));
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        assertFalse(shown() instanceof R_ReadFragment);
        String token = SharedPreUtils.getInstance(activity).getString("client-token");
        String shelf = new OkHttpClient().newCall(new Request.Builder().url(TestApp.baseUrl() + "bookshelf?page=1")
                .header("client-token", token).build()).execute().body().string();
        assertTrue(shelf.contains("\"1003\""));
    }

    @Test
    public void aChapterThatCannotLoadShowsTheErrorStateAndAnEdgeTapRetries() throws InterruptedException {
        login();
        startApp();
        // a book known only from an earlier catalogue: the server has neither it nor its chapter
        ChapterData gone = new ChapterData();
        gone.setId("gone");
        gone.setNovelid("9999");
        gone.setChapterid("gone");
        gone.setChapterTitle("gone");
        gone.setChapterNumber(1);
        gone.setCanDownload(1);
        // Saving runs asynchronously, so isHaveCache is polled up to 100 times at 20 ms each
        // before the reader opens.
        ChapterHelper.getInstance().saveBookChaptersWithAsync(Collections.singletonList(gone));
        for (int i = 0; i < 100 && !ChapterHelper.getInstance().isHaveCache("9999"); i++) Thread.sleep(20);
        openBook("9999");
        // The fetch fails, so the status is error and the network message is shown; a tap five
        // pixels in from the left edge retries, which gives exactly one more toast and leaves the
        // status at error.
        assertEquals(PageLoader.STATUS_ERROR, loader().getPageStatus());
        assertTrue(ShadowToast.showedToast("网络异常"));
        int toasts = ShadowToast.shownToastCount();
        PageView page = (PageView) view(R.id.read_pv_page);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, page.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, page.getHeight() / 2f, 0));
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(PageLoader.STATUS_ERROR, loader().getPageStatus());
    }
}
