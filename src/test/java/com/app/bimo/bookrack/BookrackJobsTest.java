/*
 * Drives the bookshelf screens through the running app and checks what the user sees against the
 * test server, SharedPreUtils and the local database. Each test logs in, starts the app and seeds
 * data with api calls. It then clicks views, refreshes, or swaps a presenter, and asserts on
 * visible text, dialogs, toasts and navigation arguments. The helpers at the end reach into views
 * and private fields. list finds the HeadFootRecyclerView with id list, menu reads the shelf's
 * popup by reflection, set replaces a field declared on BaseFragment, and find picks a Discover
 * page from the shown fragment's children. Tests that stop the server start it again on the same
 * port, so later calls still reach it.
 */
package com.app.bimo.bookrack;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.AppTest;
import com.app.bimo.TestApp;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.bookrack.mvp.model.model.BookrackDelModel;
import com.app.bimo.bookrack.mvp.model.model.BookrackModel;
import com.app.bimo.bookrack.mvp.presenter.BookrackDelPresenter;
import com.app.bimo.bookrack.mvp.presenter.BookrackPresenter;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackDelFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackReadRecordFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackSearchFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.Bookrack_FindFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.db.ReadDayRecord;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.ReadDayRecordHelper;
import com.app.bimo.home.mvp.ui.fragment.BookStorViewPageFragment;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.ui.fragment.R_BookDetailFragment;
import com.app.bimo.read.mvp.ui.fragment.R_ReadFragment;
import com.app.bimo.server.ApiServer;
import com.app.bimo.user.mvp.ui.fragment.U_VipFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J10-J18: the shelf, its grid and list, removing books, history, search, Discover and its shortcuts; and their rules. */
public class BookrackJobsTest extends AppTest {

    @Test
    public void shelfGoesFromItsEmptyStateToTheServersBooksAndWeekTime() {
        login();
        startApp();
        // With nothing on the shelf, the empty state is the list's footer view, and its retry
        // button leads to the store.
        View empty = list(shown()).getFooterView();
        assertTrue(texts(empty).contains("去书城"));
        click(empty.findViewById(R.id.retryBtn));
        assertTrue(shown() instanceof BookStorViewPageFragment);

        // A second start gives a fresh shelf. The books below are posted after it is drawn, so
        // they only appear once onRefresh reloads it.
        startApp();
        BookrackFragment shelf = (BookrackFragment) shown();
        api("POST", "bookshelf", "novelid", "1001");
        api("POST", "bookshelf", "novelid", "1002");
        // A readTime of 600 is expected to show as 10 minutes in the header.
        api("POST", "leave/read", "readTime", "600");
        shelf.onRefresh(shelf.getView().findViewById(R.id.refresh));
        idleFor(100);
        String shown = texts(shelf.getView());
        assertTrue(shown.contains("星河旅人") && shown.contains("青山剑录") && shown.contains("未读过"));
        // Once the shelf has books, the empty footer is removed, not just hidden.
        assertNull(list(shelf).getFooterView());
        assertTrue(shown.contains("10\n分钟"));
    }

    @Test
    public void pullingDownAnEmptyShelfEndsItsRefresh() {
        login();
        startApp();
        View refresh = shown().getView().findViewById(R.id.refresh);
        // Scrolling up first makes sure the list sits at its top, so the pull below reaches the
        // refresh layout instead of scrolling the list.
        list(shown()).scrollBy(0, -100);
        // Each pair is an action and a y position: press at 100, drag to 200 and then 400, release
        // at 400. That is a 300 px pull down at x 100.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 100, m[1], 0));
        // One second lets the refresh finish on an empty result. A list top of 0 then means the
        // pulled header has gone back.
        idleFor(1000);
        assertEquals(0, list(shown()).getTop());
    }

    @Test
    public void aFailedLoadMoreKeepsTheShelfAndAsksForItsPageAgain() {
        login();
        api("POST", "bookshelf", "novelid", "1001");
        startApp();
        BookrackFragment shelf = (BookrackFragment) shown();
        // Collects the page argument of every getBooks call made through the swapped presenter.
        List<String> asked = new ArrayList<>();
        set(shelf, "mPresenter", new BookrackPresenter(new BookrackModel() {
            @Override
            public Observable<BaseResult<List<BookData>>> getBooks(String page) {
                asked.add(page);
                // Only the first call fails, with a connection error. Every later call goes to the
                // real model.
                return asked.size() == 1 ? Observable.error(new java.net.ConnectException()) : super.getBooks(page);
            }
        }, shelf));
        // Both rounds must leave the loaded book on screen, so a failed load more does not clear
        // the shelf.
        for (int i = 0; i < 2; i++) {
            shelf.onLoadMore(shelf.getView().findViewById(R.id.refresh));
            idle();
            assertTrue(texts(shelf.getView()).contains("星河旅人"));
        }
        // Both calls asked for page 2. The failure did not move the page counter on, so the retry
        // asks for the same page.
        assertEquals(Arrays.asList("2", "2"), asked);
    }

    @Test
    public void switchingGridAndListIsKept() {
        login();
        api("POST", "bookshelf", "novelid", "1001");
        startApp();
        BookrackFragment shelf = (BookrackFragment) shown();
        // right1 opens the shelf's popup menu, which menu() reads from the private menuDialog
        // field.
        click(shelf.getView().findViewById(R.id.right1));
        TextView change = menu(shelf).findViewById(R.id.menu_changeList);
        // While the grid is shown, the menu offers list mode.
        assertEquals("列表模式", change.getText().toString());
        click(change);
        // The default of 1 here differs from the expected 0, so the assert only passes if the
        // switch really wrote the mode.
        assertEquals(0, SharedPreUtils.getInstance(activity).getInt("arangement_mode", 1));
        // List mode keeps the GridLayoutManager and sets its span count to 1. Grid mode uses 3.
        assertEquals(1, ((GridLayoutManager) list(shelf).getLayoutManager()).getSpanCount());

        // Restarting reads the saved mode, so the shelf comes back as a one-column list.
        startApp();
        assertEquals(1, ((GridLayoutManager) list(shown()).getLayoutManager()).getSpanCount());
        click(menu(shown()).findViewById(R.id.menu_changeList));
        // As above, the default of 0 can't pass the assert by itself; only the stored 1 can.
        assertEquals(1, SharedPreUtils.getInstance(activity).getInt("arangement_mode", 0));
        assertEquals(3, ((GridLayoutManager) list(shown()).getLayoutManager()).getSpanCount());
    }

    @Test
    public void aShelfBookOpensTheReaderAtItsLastChapter() {
        login();
        api("POST", "bookshelf", "novelid", "2005");
        startApp();
        idleFor(100);
        // Adapter position 1 is the first book, because position 0 is the header that holds the
        // week time.
        click(list(shown()).findViewHolderForAdapterPosition(1).itemView);
        assertTrue(shown() instanceof R_ReadFragment);
        assertEquals("2005", shown().getArguments().getString("Novelid"));
        // The chapter passed to the reader comes from the route's default arguments on the
        // navigation node, not from the fragment's own arguments.
        assertEquals("200501", routeArgs("/read/readFragment").getString("chapterId"));
    }

    @Test
    public void removesTheChosenBooksAfterConfirming() {
        UserData user = login();
        for (String id : new String[]{"1001", "1002", "1003"}) api("POST", "bookshelf", "novelid", id);
        startApp();
        idleFor(100);
        // A long press on a book replaces the shelf with the delete screen.
        list(shown()).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        idleFor(100);
        BookrackDelFragment del = (BookrackDelFragment) shown();
        // right selects every book, so the delete button counts all 3.
        click(del.getView().findViewById(R.id.right));
        TextView delBtn = del.getView().findViewById(R.id.delBtn);
        assertEquals("删除所选书目（3）", delBtn.getText().toString());
        List<String> sent = new ArrayList<>();
        set(del, "mPresenter", new BookrackDelPresenter(new BookrackDelModel() {
            @Override
            public Observable<BaseResult<Object>> delBook(String novelId) {
                sent.add(novelId);
                return super.delBook(novelId);
            }
        }, del));
        click(delBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.dialogRight));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // All three books go out in a single request, as one comma-joined string of ids.
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).split(",").length);
        assertTrue(shown() instanceof BookrackFragment);
        // After the deletion both the server's first page and the local shelf table are empty, so
        // both sides were updated.
        assertEquals(0, api("GET", "bookshelf?page=1").getAsJsonArray().size());
        assertTrue(BookHelper.getsInstance().findBookrackBooks(user.getUuid()).isEmpty());
    }

    @Test
    public void selectionListShowsReadingProgressAndNewChapters() {
        UserData user = login();
        api("POST", "bookshelf", "novelid", "1001");
        api("POST", "leave/read", "novelid", "1001", "lastReadChapterid", "100102", "readTime", "5");
        // Mode 0 is the list layout. The delete rows are expected to show reading progress and new
        // chapters with this mode set.
        SharedPreUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putInt("arangement_mode", 0);
        startApp();
        BookData book = BookHelper.getsInstance().findBookrackBooks(user.getUuid()).get(0);
        // Marks 2 new chapters on the locally stored shelf book, a value only the database holds.
        book.setUpdateChapterNum(2);
        BookHelper.getsInstance().saveBooksToBookRack(Collections.singletonList(book));
        // With the server stopped, the delete screen can only draw from local data. The finally
        // block starts a new server on the same port whatever happens.
        ApiServer server = server();
        server.stop();
        try {
            list(shown()).findViewHolderForAdapterPosition(1).itemView.performLongClick();
            idleFor(100);
        } finally {
            TestApp.server = ApiServer.start(server.port());
        }
        // The delete list has no header, so the first book is at position 0.
        View row = list(shown()).findViewHolderForAdapterPosition(0).itemView;
        // The progress names the chapter saved as lastReadChapterid 100102 by the leave/read call.
        assertEquals("阅读进度：第2章 星图", ((TextView) row.findViewById(R.id.hint)).getText().toString());
        // The two trailing spaces are part of the text the row shows.
        assertEquals("更新了2章  ", ((TextView) row.findViewById(R.id.stadus)).getText().toString());
    }

    @Test
    public void historyListsReadBooksAndClearsAll() {
        login();
        api("POST", "leave/read", "novelid", "1001", "lastReadChapterid", "100101", "readTime", "5");
        startApp();
        BookrackFragment shelf = (BookrackFragment) shown();
        // The read history is reached through the same popup menu as the layout switch.
        click(shelf.getView().findViewById(R.id.right1));
        click(menu(shelf).findViewById(R.id.menu_readRecord));
        idleFor(100);
        BookrackReadRecordFragment history = (BookrackReadRecordFragment) shown();
        String shown = texts(history.getView());
        assertTrue(shown, shown.contains("星河旅人") && shown.contains("阅读过") && shown.contains("清除足迹"));
        // right clears the whole history, and dialogRight confirms it in the dialog that follows.
        click(history.getView().findViewById(R.id.right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogRight));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the list and the server's first page are both empty.
        assertEquals(0, list(history).getAdapter().getItemCount());
        assertEquals(0, api("GET", "account/novel/read?page=1").getAsJsonArray().size());
        // Opening the history route again shows its empty-state text.
        assertTrue(texts(open("/bookrack/ReadRecord", null).getView()).contains("暂无阅读记录"));
    }

    @Test
    public void searchesShowHotWordsHighlightTheKeyAndReturnHome() {
        login();
        startApp();
        // On the shelf, right opens search. On the search screen, right runs the search.
        click(shown().getView().findViewById(R.id.right));
        BookrackSearchFragment search = (BookrackSearchFragment) shown();
        View root = search.getView();
        // The hot-word box al holds 6 tags.
        assertEquals(6, ((ViewGroup) root.findViewById(R.id.al)).getChildCount());
        EditText key = root.findViewById(R.id.searchEd);
        key.setText("星河");
        click(root.findViewById(R.id.right));
        idleFor(100);
        TextView name = list(search).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookName);
        assertEquals("星河旅人", name.getText().toString());
        // Exactly one colour span covers characters 0 to 2, the two characters of the key, in the
        // matching book name.
        assertEquals(1, ((Spanned) name.getText()).getSpans(0, 2, ForegroundColorSpan.class).length);
        // The searched key becomes the first entry of the search history.
        assertEquals("星河", newestHistory(root));

        key.setText("无此书");
        // The keyboard's search action runs the same search as the right button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty).getVisibility());
        // Clearing the text brings back the default nomal layout and hides both the result list
        // and the empty view.
        click(root.findViewById(R.id.editCleanBtn));
        assertEquals(View.VISIBLE, root.findViewById(R.id.nomal).getVisibility());
        assertEquals(View.GONE, list(search).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.empty).getVisibility());
        // The newest history entry is still the earlier key after the no-result search.
        assertEquals("星河", newestHistory(root));

        // A hot tag opens the detail page of its book, here 1001.
        click(((ViewGroup) root.findViewById(R.id.al)).getChildAt(0));
        assertTrue(shown() instanceof R_BookDetailFragment);
        assertEquals("1001", shown().getArguments().getString("Novelid"));
    }

    @Test
    public void hotTagsStillOpenTheirBookAfterAnEmptyHotList() {
        login();
        startApp();
        BookrackSearchFragment search = (BookrackSearchFragment) open("/bookrack/BookrackSearchFragment", null);
        // Passing an empty hot list must leave the shown tags in place and clickable.
        search.hotSearchNotify(new ArrayList<>());
        click(((ViewGroup) search.getView().findViewById(R.id.al)).getChildAt(0));
        assertTrue(shown() instanceof R_BookDetailFragment);
    }

    @Test
    public void searchHistoryKeepsTheFiveNewestNewestFirst() throws InterruptedException {
        login();
        startApp();
        BookrackSearchFragment search = (BookrackSearchFragment) open("/bookrack/BookrackSearchFragment", null);
        View root = search.getView();
        for (int i = 1; i <= 6; i++) {
            ((EditText) root.findViewById(R.id.searchEd)).setText("词" + i);
            click(root.findViewById(R.id.right));
            // A gap of just over a second puts each search a full second after the one before, so
            // the six keys can't tie in order.
            Thread.sleep(1001);
        }
        ViewGroup history = root.findViewById(R.id.historyLay);
        // Six searches keep 5 entries. The oldest, 词1, is dropped.
        assertEquals(5, history.getChildCount());
        for (int i = 0; i < 5; i++) {
            // Child i holds 词(6-i): child 0 is 词6 and child 4 is 词2.
            assertEquals("词" + (6 - i), ((TextView) history.getChildAt(i).findViewById(R.id.key)).getText().toString());
        }
    }

    @Test
    public void discoverShowsEachChannelPagesAndRetriesAfterAnError() throws Exception {
        login();
        startApp();
        ApiServer server = server();
        // The server is stopped before Discover opens, so every channel page fails its first load.
        server.stop();
        open("/bookrack/BookrackFindFragment", null);
        Bookrack_FindFragment first = find(0);
        // A failed first load shows the network error in the page's footer.
        assertTrue(texts(list(first).getFooterView()).contains("网络异常"));
        TestApp.server = ApiServer.start(server.port());
        // Retries the first two channel pages through their footer buttons, now that the server is
        // back.
        for (int i = 0; i < 2; i++) click(list(find(i)).getFooterView().findViewById(R.id.retryBtn));
        idleFor(100);
        // After a successful retry the footer is removed.
        assertNull(list(first).getFooterView());
        String pages = texts(first.getView()) + texts(find(1).getView());
        assertTrue(pages.contains("一张星图引发的远航") && pages.contains("晴天里的信"));
        // A load more on the first page must leave the row count as it was.
        int rows = list(first).getAdapter().getItemCount();
        first.onLoadMore(first.getView().findViewById(R.id.refresh));
        idle();
        assertEquals(rows, list(first).getAdapter().getItemCount());
    }

    @Test
    public void turningThePhoneAfterLeavingDiscoverKeepsTheShelf() {
        login();
        startApp();
        open("/bookrack/BookrackFindFragment", null);
        // Going back to the shelf tab must remove the Discover fragments before the activity is
        // recreated.
        click(activity.findViewById(com.app.bimo.R.id.bookselfFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof Bookrack_FindFragment));
        // recreate builds a new activity instance, so the field is updated from the controller
        // before it is used again.
        controller.recreate();
        activity = controller.get();
        idle();
        // After the rotation the shelf, not Discover, is shown, with its empty text.
        assertTrue(texts(shown().getView()).contains("书架还没有书"));
    }

    @Test
    public void sharingTheAppGrantsTheRewardOncePerDay() {
        login();
        startApp();
        open("/bookrack/BookrackFindFragment", null);
        View head = list(find(0)).getHeaderView();
        click(head.findViewById(R.id.shareBtn));
        // Picking a share target in the share dialog opens the reward dialog, whose title starts
        // with a reward of 10.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.wechat));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertTrue(((TextView) reward.findViewById(R.id.shareTitle)).getText().toString().startsWith("奖励您10"));

        // A second share on the same day, through another target, must not show the reward dialog
        // again.
        reward.dismiss();
        click(head.findViewById(R.id.shareBtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.qq));
        assertFalse(reward.isShowing());
    }

    @Test
    public void discoverShortcutsOpenVipAndTheFreeStore() {
        login();
        startApp();
        open("/bookrack/BookrackFindFragment", null);
        View head = list(find(0)).getHeaderView();
        // The header shortcuts open the VIP screen and the free part of the store.
        click(head.findViewById(R.id.vipBtn));
        assertTrue(shown() instanceof U_VipFragment);
        startApp();
        open("/bookrack/BookrackFindFragment", null);
        click(list(find(0)).getHeaderView().findViewById(R.id.freeBookBtn));
        assertTrue(shown() instanceof BookStorViewPageFragment);
        // The free-store shortcut passes goToPageStyle free through the home route's default
        // arguments.
        assertEquals("free", routeArgs("/home/HomeActivity").getString("goToPageStyle"));
    }

    @Test
    public void weekTimeTakesTheLargerOfServerAndLocalInMinutesOrHours() {
        UserData user = login();
        startApp();
        BookrackFragment shelf = (BookrackFragment) shown();
        // A readTime of 30 is expected to show as 1 minute, so a part of a minute still counts.
        api("POST", "leave/read", "readTime", "30");
        assertEquals("1\n分钟", weekTime(shelf));
        api("POST", "leave/read", "readTime", "7170");
        // After a further 7170 the header shows 120 minutes and still uses minutes.
        assertEquals("120\n分钟", weekTime(shelf));
        // Adding 1 puts the record's start inside the current week, which findWeekTime only counts
        // from the week start onward.
        long start = Long.parseLong(com.app.bimo.base.util.TimeUnit.getWeekStartTime()) + 1;
        ReadDayRecordHelper.getsInstance().saveRead(new ReadDayRecord(null, user.getUuid(), start, start + 9000, 0));
        // The local record, 9000 long, is larger than the server's total, so it wins. The header
        // switches to hours and shows 2.
        assertEquals("2\n小时", weekTime(shelf));
    }

    /**
     * The first child of historyLay is the newest search key.
     */
    private static String newestHistory(View root) {
        return ((TextView) ((ViewGroup) root.findViewById(R.id.historyLay)).getChildAt(0).findViewById(R.id.key)).getText().toString();
    }

    /**
     * Refreshes so the header reloads the week time. Its value and unit are joined with a line
     * break, in the same form the first test finds through texts().
     */
    private String weekTime(BookrackFragment shelf) {
        shelf.onRefresh(shelf.getView().findViewById(R.id.refresh));
        idle();
        View head = list(shelf).getHeaderView();
        return ((TextView) head.findViewById(R.id.weekReadTime)).getText() + "\n"
                + ((TextView) head.findViewById(R.id.readTimeHint)).getText();
    }

    /** The arguments the app gave the route's destination. */
    private android.os.Bundle routeArgs(String path) {
        // Navigation nodes are looked up by the route string's hashCode, so the path must match
        // the route exactly.
        return ARUtil.getDefaultArguments(Navigation.findNavController(activity, com.app.bimo.R.id.my_nav_host_fragment)
                .getGraph().findNode(path.hashCode()));
    }

    /**
     * Pages are counted in the child fragment manager's order, so the index is the position among
     * the Discover pages only. A missing page throws IndexOutOfBoundsException.
     */
    private Bookrack_FindFragment find(int page) {
        List<Bookrack_FindFragment> pages = new ArrayList<>();
        for (Fragment f : shown().getChildFragmentManager().getFragments()) {
            if (f instanceof Bookrack_FindFragment) pages.add((Bookrack_FindFragment) f);
        }
        return pages.get(page);
    }

    private static HeadFootRecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.list);
    }

    private static View menu(Fragment shelf) {
        try {
            // menuDialog is private to BookrackFragment, so it is read by reflection.
            Field field = BookrackFragment.class.getDeclaredField("menuDialog");
            field.setAccessible(true);
            return ((PopupWindow) field.get(shelf)).getContentView();
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    private static void set(Fragment f, String name, Object value) {
        try {
            // The field is looked up on BaseFragment itself, so name must be declared there and
            // not on a subclass.
            Field field = com.app.bimo.commonui.base.BaseFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(f, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
