/*
 * Drives the book detail page and the screens reached from it in a Robolectric app started against
 * the test server, checking UI text together with stored server state. Each test logs in, seeds
 * data through api() calls where needed, starts the app, then opens a route with a Novelid
 * argument and clicks through. The helpers inherited from ReadTest supply navigation, a visibility
 * check on text, laid-out list rows, paid coins and the balance. Effects are then read back with
 * api(), so each passing UI step is matched by what the server stored.
 */
package com.app.bimo.read;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.read.mvp.ui.fragment.R_BookDetailFragment;
import com.app.bimo.read.mvp.ui.fragment.R_ChapterFragment;
import com.app.bimo.read.mvp.ui.fragment.R_CommentFragment;
import com.app.bimo.read.mvp.ui.fragment.R_DownLoad1Fragment;
import com.app.bimo.read.mvp.ui.fragment.R_ReadFragment;
import com.app.bimo.read.mvp.ui.fragment.R_SendCommentFragment;
import com.app.bimo.read.util.ReadBook;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25, J26, J30, J31, J34-J38: the book detail and what it leads to, against the replacement server. */
public class ReadJobsTest extends ReadTest {

    @Test
    public void detailShowsTheBookFiveCommentsAndRecommendations() {
        // Six reviews are posted before the app starts, so the detail loads them: the count shows
        // all six while the list shows five.
        login();
        for (int i = 0; i < 6; i++) api("POST", "novel/1002/comment", "content", "第" + i + "条书评内容", "starNum", "4");
        startApp();
        Fragment free = open("/read/bookDetailFragment", "1005");
        // Book 1005 is the limited-free case, so its label and price line differ from those of the
        // VIP book 1002 checked next.
        assertEquals("限免", text(free, R.id.bookTop));
        assertTrue(text(free, R.id.price).startsWith("限免剩余"));
        Fragment f = open("/read/bookDetailFragment", "1002");
        assertTrue(f instanceof R_BookDetailFragment);
        assertEquals("青山剑录", text(f, R.id.title));
        assertEquals("VIP", text(f, R.id.bookTop));
        assertTrue(text(f, R.id.starNum), text(f, R.id.starNum).endsWith("分（1人打分）"));
        assertTrue(text(f, R.id.price).startsWith("6墨点/千字，"));
        assertTrue(text(f, R.id.chapter).startsWith("最新：第5章"));
        assertEquals("全部评论（6）", text(f, R.id.commentTotleNum));
        RecyclerView list = f.getView().findViewById(R.id.list);
        // The list holds five review rows plus two other items; the last one, at position 6,
        // carries the all-comments button clicked at the end.
        assertEquals(5 + 2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 6).findViewById(R.id.commentFootBtn).getVisibility());
        LinearLayout recommended = f.getView().findViewById(R.id.recommentBookLay);
        // Recommendations must not be empty and are capped at three.
        assertTrue(recommended.getChildCount() > 0 && recommended.getChildCount() <= 3);
        assertEquals("开始阅读", text(f, R.id.readBtn));

        // Reading and then pressing back raises a dialog; its left button leaves the reader, and
        // the detail's read button then shows the continue text instead of the start text.
        click(f.getView().findViewById(R.id.readBg));
        assertTrue(shown() instanceof R_ReadFragment);
        activity.onBackPressed();
        idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeft));
        assertEquals("继续阅读", text(shown(), R.id.readBtn));
        // list was found before navigating away; row() lays it out again so the same footer button
        // can be clicked.
        click(row(list, 6).findViewById(R.id.commentFootBtn));
        assertTrue(shown() instanceof R_CommentFragment);
    }

    @Test
    public void aLongSummaryOffersToExpand() {
        login();
        startApp();
        // Book 2001 has a summary long enough for the expand control to be shown.
        assertEquals("展开更多", text(open("/read/bookDetailFragment", "2001"), R.id.headExpland));
    }

    @Test
    public void reviewButtonsWorkBeforeTheBookDetailArrives() {
        login();
        startApp();
        // opening() returns as soon as the button exists, so the click lands before the detail
        // reply is handled, and the review screen must open anyway.
        click(opening("/read/bookDetailFragment", "1004", R.id.commentBtn).findViewById(R.id.commentBtn));
        assertTrue(shown() instanceof R_SendCommentFragment);
        click(opening("/read/commentFragment", "1004", R.id.bottomBtn).findViewById(R.id.bottomBtn));
        assertTrue(shown() instanceof R_SendCommentFragment);
    }

    /** Opens a route and hands back its page once the control is there, before the server's replies are handled. */
    private View opening(String path, String novelid, int control) {
        Bundle b = new Bundle();
        b.putString("Novelid", novelid);
        // Navigation is only queued here; the loop below runs main-looper tasks one at a time
        // instead of idling, so it stops before later tasks such as network replies are processed.
        ARUtil.navigationFragment(path, activity.findViewById(R.id.my_nav_host_fragment), b);
        while (shown().getView() == null || shown().getView().findViewById(control) == null) shadowOf(Looper.getMainLooper()).runOneTask();
        return shown().getView();
    }

    @Test
    public void addsTheBookToTheShelfFromTheDetail() {
        login();
        startApp();
        Fragment f = open("/read/bookDetailFragment", "1003");
        assertEquals("加入书架", text(f, R.id.addBtn));
        // Adding turns the button into the already-on-shelf text, and the server's first shelf
        // page must then list 1003.
        click(f.getView().findViewById(R.id.addBtn));
        assertEquals("已添加到书架", ShadowToast.getTextOfLatestToast());
        assertEquals("已在书架", text(f, R.id.addBtn));
        assertTrue(api("GET", "bookshelf?page=1").toString().contains("\"1003\""));
    }

    @Test
    public void theCatalogueLocksMarksReversesAndOpensAChapter() {
        login();
        startApp();
        // The catalogue of 1001 has five chapters: the first has no end drawable (index 2 of
        // getCompoundDrawables, the lock icon), and the third has one.
        click(open("/read/bookDetailFragment", "1001").getView().findViewById(R.id.chapterBtn));
        Fragment f = shown();
        assertTrue(f instanceof R_ChapterFragment);
        RecyclerView list = f.getView().findViewById(R.id.list);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView first = (TextView) row(list, 0).findViewById(R.id.chapter);
        assertEquals("第1章   老船长", first.getText().toString());
        assertNull(first.getCompoundDrawables()[2]);
        assertNotNull(((TextView) row(list, 2).findViewById(R.id.chapter)).getCompoundDrawables()[2]);

        // The right toolbar button reverses the order, so position 0 becomes chapter 5 and
        // position 3 is chapter 2; opening it passes chapterInt 1, its zero-based index.
        click(f.getView().findViewById(R.id.right));
        assertTrue(((TextView) row(list, 0).findViewById(R.id.chapter)).getText().toString().startsWith("第5章"));
        click(row(list, 3));
        assertTrue(shown() instanceof R_ReadFragment);
        assertTrue(shown().getArguments().getBoolean("chapterIntHave"));
        assertEquals(1, shown().getArguments().getInt("chapterInt"));
    }

    @Test
    public void aFreeTimeUnderAMinuteShowsHoursMinutesAndSeconds() {
        login();
        startApp();
        R_BookDetailFragment f = (R_BookDetailFragment) open("/read/bookDetailFragment", "1005");
        // The detail is fetched from the server, its ext.restTime is set to 45, and it is fed
        // straight to detailDataNotify without a network round trip, so the price line must read
        // 00 : 00 : 45.
        com.google.gson.JsonObject detail = api("GET", "novel/1005").getAsJsonObject();
        detail.getAsJsonObject("ext").addProperty("restTime", 45);
        f.detailDataNotify(new Gson().fromJson(detail, com.app.bimo.read.mvp.model.entiy.BookDetailData.class));
        assertEquals("限免剩余  00  :  00  :  45", text(f, R.id.price));
    }

    @Test
    public void downloadsChosenChaptersAfterTheCoinCheck() {
        UserData user = login();
        startApp();
        click(open("/read/bookDetailFragment", "1001").getView().findViewById(R.id.downBtn));
        Fragment f = shown();
        assertTrue(f instanceof R_DownLoad1Fragment);
        assertEquals("下载满3章享9折；满5章享8折", text(f, R.id.topDiscountsHint));
        // The right button selects all chapters, and the price shown for them is 30.
        click(f.getView().findViewById(R.id.right));
        assertEquals("30  墨点", text(f, R.id.money).replace('\u00a0', ' '));
        // With no coins, buying opens a dialog fragment tagged tag instead of downloading.
        click(f.getView().findViewById(R.id.buy));
        assertTrue(f.requireFragmentManager().findFragmentByTag("tag") instanceof DialogFragment);

        // After coins() adds 900, the same purchase goes through: the balance drops by exactly the
        // 30 shown, the first chapter's file exists in the user's cache and the local book row is
        // marked as downloaded with 1.
        coins();
        click(f.getView().findViewById(R.id.buy));
        assertEquals("下载完成~", ShadowToast.getTextOfLatestToast());
        assertEquals(900 - 30, balance());
        assertTrue(ReadBook.isFileHave(f.getContext(), user.getUuid(), "1001", "老船长"));
        assertEquals(1, BookHelper.getsInstance().findBookByUserIdAndNovelId(user.getUuid(), "1001").getInDownLoad());
    }

    @Test
    public void unlocksChosenChaptersWithoutMarkingADownload() {
        UserData user = login();
        coins();
        startApp();
        // Unlocking on 2002 costs 28 and, unlike a download, leaves no local book row; afterwards
        // the server must report no chapter with canRead 0.
        Fragment f = open("/read/UnlockFragment", "2002");
        click(f.getView().findViewById(R.id.right));
        assertEquals("28  墨点", text(f, R.id.money).replace('\u00a0', ' '));
        click(f.getView().findViewById(R.id.buy));
        assertEquals(900 - 28, balance());
        assertFalse(api("GET", "novel/2002/chapters").toString().contains("\"canRead\":0"));
        assertNull(BookHelper.getsInstance().findBookByUserIdAndNovelId(user.getUuid(), "2002"));
    }

    @Test
    public void tipsTheAuthorFromTheReaderOrSendsToRecharge() {
        login();
        startApp();
        // The tip dialog is found under the novel id as its tag; it offers four amounts, and the
        // second one shows 50.
        Fragment reader = open("/read/readFragment", "1001");
        click(reader.getView().findViewById(R.id.readPaytour));
        DialogFragment tip = (DialogFragment) reader.requireFragmentManager().findFragmentByTag("1001");
        GridLayout amounts = tip.getView().findViewById(R.id.paytourMoneyLay);
        assertEquals(4, amounts.getChildCount());
        assertEquals("× 50", ((TextView) amounts.getChildAt(1)).getText().toString());
        // With no coins, tipping closes the tip dialog and opens the dialog tagged tag in its
        // place.
        click(tip.getView().findViewById(R.id.payTourbtn));
        assertFalse(tip.isAdded() && tip.getDialog().isShowing());
        assertTrue(reader.requireFragmentManager().findFragmentByTag("tag") instanceof DialogFragment);

        // After coins(), the same tip fragment is shown again and paid: 50 is taken from 900, and
        // the server's reward count becomes 1.
        coins();
        click(reader.getView().findViewById(R.id.readPaytour));
        click(tip.getView().findViewById(R.id.payTourbtn));
        assertEquals("打赏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(900 - 50, balance());
        assertEquals(1, api("GET", "novel/1001/reward").getAsJsonObject().get("rewardNum").getAsInt());
    }

    @Test
    public void aTipWithTheBalanceUnknownOffersARecharge() {
        login();
        startApp();
        Fragment reader = open("/read/readFragment", "1001");
        // With the balance lookup failing for this token, the tip must still end in the dialog
        // tagged tag rather than doing nothing.
        RetrofitServiceManager.getInstance().addAllHead("client-token", "ended");  // a session the server no longer knows
        click(reader.getView().findViewById(R.id.readPaytour));
        click(((DialogFragment) reader.requireFragmentManager().findFragmentByTag("1001")).getView().findViewById(R.id.payTourbtn));
        assertTrue(reader.requireFragmentManager().findFragmentByTag("tag") instanceof DialogFragment);
    }

    @Test
    public void pagesAllCommentsByCursor() {
        login();
        // With 52 reviews, the first page shows 20 items plus one more; two scrolls to the end
        // load two further pages of 20 and 12, giving 52 plus one.
        for (int i = 0; i < 52; i++) api("POST", "novel/2005/comment", "content", "第" + i + "条书评内容", "starNum", "5");
        startApp();
        Fragment f = open("/read/commentFragment", "2005");
        RecyclerView list = f.getView().findViewById(R.id.list);
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        for (int more = 0; more < 2; more++) {
            // row(list, 0) lays the list out first so scrollBy has a measured view to move; the
            // huge offset reaches the end and asks for the next page.
            row(list, 0);
            list.scrollBy(0, 1000000);
            idle();
        }
        assertEquals(52 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void writesAReviewWithStarsAndReturnsToTheDetail() {
        login();
        startApp();
        click(open("/read/bookDetailFragment", "1004").getView().findViewById(R.id.commentBtn));
        Fragment f = shown();
        assertTrue(f instanceof R_SendCommentFragment);
        // Choosing the stv3 star control ends up as score 6 on the server, checked at the end.
        click(f.getView().findViewById(R.id.stv3));
        ((TextView) f.getView().findViewById(R.id.edit)).setText("驿使的故事很好看");
        // The right toolbar button sends the review; success returns to the detail, whose count
        // now shows one review.
        click(f.getView().findViewById(R.id.right));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof R_BookDetailFragment);
        assertEquals("全部评论（1）", text(shown(), R.id.commentTotleNum));
        assertEquals(6, ((JsonArray) api("GET", "novel/1004/comment")).get(0).getAsJsonObject().get("score").getAsInt());
    }

    @Test
    public void anUnboundUserIsSentToPhoneBindingBeforeWriting() {
        // A third-party account has no phone, so writing a review routes first to the
        // phone-binding page, checked by its simple class name.
        thirdPartyLogin();
        startApp();
        click(open("/read/bookDetailFragment", "1006").getView().findViewById(R.id.commentBtn));
        assertTrue(shown().getClass().getSimpleName(), shown().getClass().getSimpleName().equals("U_PhoneBindingFragment"));
    }

    @Test
    public void repliesLikesAndExpandsRepliesOnTheDetail() {
        UserData user = login();
        // One review with four replies: the row shows three, its load-more text counts the one
        // left, and clicking it hides that control.
        String comment = api("POST", "novel/2003/comment", "content", "雾镇的故事很吸引人", "starNum", "5").getAsJsonObject().get("commentid").getAsString();
        for (int i = 0; i < 4; i++) api("POST", "novel/comment/" + comment + "/reply", "content", "第" + i + "条回复内容");
        startApp();
        Fragment f = open("/read/bookDetailFragment", "2003");
        RecyclerView list = f.getView().findViewById(R.id.list);
        assertEquals("查看剩余1条回复", ((TextView) row(list, 1).findViewById(R.id.loadMoreReplay)).getText().toString());
        click(row(list, 1).findViewById(R.id.loadMoreReplay));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.loadMoreReplay).getVisibility());

        // The reply dialog's hint names the review's author, here the logged-in user; after
        // sending, the reply count reads 5 and the new reply leads the reply text.
        click(row(list, 1).findViewById(R.id.commentBtn));
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("回复：" + user.getNickname(), ((TextView) reply.findViewById(R.id.edit)).getHint().toString());
        ((TextView) reply.findViewById(R.id.edit)).setText("我也这么觉得");
        click(reply.findViewById(R.id.send));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((TextView) row(list, 1).findViewById(R.id.commentBtn)).getText().toString());
        assertTrue(((TextView) row(list, 1).findViewById(R.id.replayContent)).getText().toString().startsWith(user.getNickname() + "：我也这么觉得"));

        // Liking sets the count to 1 and removes the click listener, so the row cannot be liked a
        // second time.
        click(row(list, 1).findViewById(R.id.likeBtn));
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.likeBtn)).getText().toString());
        assertFalse(row(list, 1).findViewById(R.id.likeBtn).hasOnClickListeners());
    }

    @Test
    public void sharesTheBookThroughTheStandIn() {
        login();
        startApp();
        Fragment f = open("/read/bookDetailFragment", "1001");
        click(f.getView().findViewById(R.id.right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.wechat));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** A user signed in with a third-party account only, so with no phone number. */
    private void thirdPartyLogin() {
        // Login type 3 with an openid and unionid creates an account without a phone; the token is
        // stored in preferences and set on every service before account/info is fetched and the
        // user saved locally.
        String token = api("POST", "account/login", "type", "3", "openid", "wx-read-test", "unionid", "wx-read-test",
                "nickname", "微信读者", "avatar", "", "sex", "1").getAsJsonObject().get("token").getAsString();
        SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).putString("client-token", token);
        RetrofitServiceManager.getInstance().addAllHead("client-token", token);
        UserHelper.getsInstance().saveUser(new Gson().fromJson(api("GET", "account/info"), UserData.class));
    }
}
