/*
 * Pins down single rules behind the read screens, each as directly as it can. Some tests open a
 * page against the test server and read its text; others build adapters, comment entities, font
 * rows or fragments directly, without starting the app. The chapter() helper builds a ChapterData
 * from a number and the three flags canRead, canDownload and isFree, so the grouping and adapter
 * code can be fed lists the server never sent.
 */
package com.app.bimo.read;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.db.ChapterData;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.presenter.R_DownLoadPresenter;
import com.app.bimo.read.mvp.ui.adapter.FontTypeAdapter;
import com.app.bimo.read.mvp.ui.adapter.R_ChapterAdapter;
import com.app.bimo.read.mvp.ui.fragment.BookClassFragment;
import com.app.bimo.read.mvp.ui.fragment.R_DownLoad1Fragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the read jobs rest on: download pricing, review lengths, reply insertion, chapter locks, comment
 * equality, a font row's refresh, the category page's re-creation.
 */
public class ReadRulesTest extends ReadTest {

    @Test
    public void downloadCostCountsOnlyChaptersNotBoughtAndTheirTier() {
        login();
        coins();
        // Chapter 100103 is bought first, so one of the five chapters is already owned.
        api("POST", "novel/1001/chapter/100103");
        startApp();
        Fragment f = open("/read/downLoadFragment", "1001");
        click(f.getView().findViewById(R.id.right));
        // With all five selected, only two need payment, and the price is 24 rather than the 30
        // that ReadJobsTest sees with nothing bought: only unbought chapters are counted, and
        // their number decides the discount tier.
        assertEquals("已选  5  章", text(f, R.id.chooseChapter).replace('\u00a0', ' '));
        assertEquals("需付费  2  章", text(f, R.id.needFreeChapter).replace('\u00a0', ' '));
        assertEquals("24  墨点", text(f, R.id.money).replace('\u00a0', ' '));
    }

    @Test
    public void aGroupOfTwoChaptersIsNamedByBoth() {
        login();
        startApp();
        R_DownLoad1Fragment f = (R_DownLoad1Fragment) open("/read/downLoadFragment", "1001");
        // Two hand-made chapters, 11 and 12, are grouped by getGroupChapter into one group whose
        // head names both the first and the last.
        java.util.List<ChapterData> two = Arrays.asList(chapter(11, 1, 1, 1), chapter(12, 1, 1, 1));
        f.getChaptersNotify(R_DownLoadPresenter.getGroupChapter(two), two, false);
        ExpandableListView list = f.getView().findViewById(R.id.list);
        View head = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("第11章~第12章", ((TextView) head.findViewById(R.id.chapterHeadTitle)).getText().toString());
    }

    @Test
    public void aReviewNeedsFiveToFiveHundredCharacters() {
        login();
        startApp();
        Fragment f = open("/read/sendCommentFragment", "1006");
        TextView edit = f.getView().findViewById(R.id.edit);
        // Four characters are rejected as too short and 501 copies of one character as too long,
        // so the bounds are 5 and 500, and the server must still hold no review afterwards.
        edit.setText("四个字呀");
        click(f.getView().findViewById(R.id.right));
        assertEquals("您的评论太简短啦~", ShadowToast.getTextOfLatestToast());
        edit.setText(new String(new char[501]).replace('\0', '好'));
        click(f.getView().findViewById(R.id.right));
        assertEquals("您的评论太长啦，限500字哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api("GET", "novel/1006/comment").getAsJsonArray().size());
    }

    @Test
    public void aReplyToAReplyGoesOnTopAndCountsOne() {
        String nickname = login().getNickname();
        String comment = api("POST", "novel/2006/comment", "content", "第七个房间真吓人", "starNum", "5").getAsJsonObject().get("commentid").getAsString();
        api("POST", "novel/comment/" + comment + "/reply", "content", "同感同感同感");
        startApp();
        Fragment f = open("/read/commentFragment", "2006");
        RecyclerView list = f.getView().findViewById(R.id.list);
        TextView replies = row(list, 1).findViewById(R.id.replayContent);
        ((Spanned) replies.getText()).getSpans(0, replies.length(), ClickableSpan.class)[0].onClick(replies);
        idle();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((TextView) reply.findViewById(R.id.edit)).setText("你也住过那里吗");
        click(reply.findViewById(R.id.send));
        // The count goes from 1 to 2, and the new reply comes first as sender, reply marker,
        // target and text; on the server both names match because the same user wrote both
        // replies.
        assertEquals("2", ((TextView) row(list, 1).findViewById(R.id.commentBtn)).getText().toString());
        assertTrue(((TextView) row(list, 1).findViewById(R.id.replayContent)).getText().toString()
                .startsWith(nickname + " 回复 " + nickname + "：你也住过那里吗"));
        JsonObject sent = api("GET", "novel/comment/" + comment + "/reply").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("你也住过那里吗", sent.get("content").getAsString());
        assertEquals(sent.get("nickname").getAsString(), sent.get("replyNickname").getAsString());
    }

    @Test
    public void theLockFollowsCanReadInTheReaderAndFreeOrBoughtElsewhere() {
        String uuid = login().getUuid();
        // Chapter 1 is unreadable and not downloadable, chapter 2 readable but neither free nor
        // downloadable; in the reader only chapter 1 shows the lock, elsewhere only chapter 2, so
        // the reader follows canRead and the other pages follow the free and download flags.
        ChapterData paidNotReadable = chapter(1, 0, 1, 0);
        ChapterData readableNotBought = chapter(2, 1, 0, 0);
        for (String page : new String[]{"/read/readFragment", "/read/bookDetailFragment"}) {
            RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
            rv.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 1));
            rv.setAdapter(new R_ChapterAdapter(Arrays.asList(paidNotReadable, readableNotBought), RuntimeEnvironment.getApplication(), 0, page, uuid));
            boolean reader = page.equals("/read/readFragment");
            assertEquals(reader, ((TextView) row(rv, 0).findViewById(R.id.chapter)).getCompoundDrawables()[2] != null);
            assertEquals(!reader, ((TextView) row(rv, 1).findViewById(R.id.chapter)).getCompoundDrawables()[2] != null);
        }
    }

    @Test
    public void commentsAreEqualByIdAndOtherwiseNot() {
        // A CommentData with no id equals nothing: not null, not a string, not one with id c1,
        // while two with the same id are equal.
        CommentData unset = new CommentData();
        assertFalse(unset.equals(null) || unset.equals("c1") || unset.equals(new CommentData("c1")));
        assertTrue(new CommentData("c1").equals(new CommentData("c1")));
    }

    @Test
    public void theChosenFontKeepsNoSizeWhenItsRowIsRefreshed() {
        // The font row carries the size text 1.2M, and after refreshFontTypeData on the chosen
        // font the size view must be empty.
        FontTypeData font = new FontTypeData(FontTypeData.class.getName(), R.drawable.font_sys_unchoose_icon + "",
                R.drawable.font_sys_choose_icon + "", "1.2M", "", 3, 0);
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 1));
        FontTypeAdapter adapter = new FontTypeAdapter(new ArrayList<>(Arrays.asList(font)), RuntimeEnvironment.getApplication());
        rv.setAdapter(adapter);
        // The row is laid out once before the refresh, so the refresh rebinds an existing holder.
        row(rv, 0);
        adapter.refreshFontTypeData(font);
        assertEquals("", ((TextView) row(rv, 0).findViewById(R.id.fontSize)).getText().toString());
    }

    @Test
    public void theCategoryPageCanBeRecreatedByTheSystem() {
        // FragmentFactory instantiates through the public no-argument constructor, as the system
        // does when it re-creates the page, so this fails if that constructor is missing or not
        // public.
        assertNotNull(new FragmentFactory().instantiate(getClass().getClassLoader(), BookClassFragment.class.getName()));
    }

    /**
     * The id and chapterid are built from lock and the number, all under novel id lock, so items
     * in a list stay distinct by number.
     */
    private static ChapterData chapter(int number, int canRead, int canDownload, int isFree) {
        ChapterData c = new ChapterData();
        c.setId("lock" + number);
        c.setChapterid("lock" + number);
        c.setNovelid("lock");
        c.setChapterNumber(number);
        c.setChapterTitle("章" + number);
        c.setCanRead(canRead);
        c.setCanDownload(canDownload);
        c.setIsFree(isFree);
        return c;
    }
}
