/*
 * Drives the store screen end to end with a tall h800dp screen. Each test logs in, starts the app,
 * opens the home route and clicks through tabs, banners, rankings, categories and finished-book
 * lists, checking shown text against what api returns for the same request. Before each test
 * System.out is wrapped so every line starting with "[api] " is also copied into requests, and the
 * original stream is put back after the test. Tests save requests.length() and read only what
 * comes after it to see what was asked from that point on. waitFor, openStore and tab poll the UI
 * because content arrives later, and a wait whose condition is still false at the end fails the
 * test.
 */
package com.app.bimo.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bimo.AppTest;
import com.app.bimo.TestApp;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.home.mvp.ui.fragment.BookClassDetailListFragment;
import com.app.bimo.home.mvp.ui.fragment.BookClassFragment;
import com.app.bimo.home.mvp.ui.fragment.BookStorFinishFragment;
import com.app.bimo.home.mvp.ui.fragment.BookStorFinishViewPageFragment;
import com.app.bimo.home.mvp.ui.fragment.BookStorListFragment;
import com.app.bimo.home.mvp.ui.fragment.BookStorOtherListFragment;
import com.app.bimo.home.mvp.ui.fragment.BookStorViewPageFragment;
import com.app.bimo.home.mvp.ui.fragment.HotFragment;
import com.app.bimo.home.mvp.ui.fragment.WebViewFragment;
import com.app.bimo.server.ApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19-J24: the store, its banners, module lists, hot ranking, categories and finished books. */
@Config(qualifiers = "h800dp")
public class HomeJobsTest extends AppTest {
    /** The requests the replacement server logged during the test. */
    protected final StringBuffer requests = new StringBuffer();
    /**
     * Holds the stream that was in place before the test so stopListening can restore it; without
     * that, the next test's setup would wrap this wrapper and chain them.
     */
    private PrintStream out;

    @Before
    public void listenToTheServer() {
        out = System.out;
        // The true argument turns on autoflush. Only println(String) is overridden, and every call
        // still reaches the original stream through super, so console output is unchanged.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String x) {
                // The null check covers println(null). Matching lines are kept whole, prefix
                // included, each ending in a newline, so one contains() call searches every
                // recorded request at once.
                if (x != null && x.startsWith("[api] ")) requests.append(x).append('\n');
                super.println(x);
            }
        });
    }

    @After
    public void stopListening() {
        // Puts back the stream saved in listenToTheServer; it must run after every test, including
        // failed ones, which is why it is an @After method.
        System.setOut(out);
    }

    /**
     * Reads the string under key from each object of a JSON array, in array order; e.g.
     * [{"novelName":"A"},{"novelName":"B"}] with key novelName gives [A, B]. A value that is not
     * an array, or an element without the key, throws, so a response of the wrong shape fails the
     * test at once.
     */
    static List<String> names(JsonElement list, String key) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) names.add(e.getAsJsonObject().get(key).getAsString());
        return names;
    }

    /**
     * Runs at most 300 rounds, each calling idleFor(10) and then sleeping 5 ms of real time, and
     * stops early once done is true. The final assertTrue turns a timeout into a failure instead
     * of a silent return.
     */
    void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idleFor(10);
            try {
                // An interrupt only cuts one pause short; polling goes on.
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first view under root that shows this text. */
    static View find(View root, String text) {
        // contentEquals compares characters, so styled text still matches a plain String. The
        // search is depth first with children in index order, so the first match in that order
        // wins; null means no view shows the text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * The cast fails the test if the home route does not show the store page. The wait is needed
     * because the pager is looked up right after opening.
     */
    BookStorViewPageFragment openStore() {
        login();
        startApp();
        Fragment store = open("/home/HomeActivity", null);
        waitFor(() -> store.getView().findViewById(R.id.pager) != null);
        return (BookStorViewPageFragment) store;
    }

    /** Shows the store tab and returns its page once its list has rows. */
    BookStorListFragment tab(BookStorViewPageFragment store, int i) {
        // Selecting the item first lets the pager bring that page up before its rows are awaited.
        ViewPager pager = store.getView().findViewById(R.id.pager);
        pager.setCurrentItem(i);
        BookStorListFragment page = (BookStorListFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
        // The wait ends only once the page's list has at least two child views.
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.list)).getChildCount() > 1);
        return page;
    }

    void back() {
        // idle() lets the back press take effect before the next call to shown().
        activity.onBackPressed();
        idle();
    }

    @Test
    public void storeTabsShowModulesBannerHotWordBadgesAndFollowTheChannel() {
        BookStorViewPageFragment store = openStore();
        View v = store.getView();
        ViewPager pager = v.findViewById(R.id.pager);
        // Five store tabs; index 3 is also the tab checked for its free label further down.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("免费", pager.getAdapter().getPageTitle(3));
        // The header title must show one of the names from the hot/search response.
        assertTrue(names(api("GET", "hot/search"), "novelName").contains(((TextView) v.findViewById(R.id.title)).getText().toString()));

        BookStorListFragment recommend = tab(store, 0);
        // The first module for channel 1, tag 1 must appear on the recommend tab, both its name
        // and its first book.
        JsonObject module = api("GET", "module?channel=1&tag=1").getAsJsonArray().get(0).getAsJsonObject();
        String shown = texts(recommend.getView());
        assertTrue(shown.contains(module.get("moduleName").getAsString()));
        assertTrue(shown.contains(names(module.get("novelList"), "novelName").get(0)));
        // The banner widget's first child is its pager; its page count must equal the number of
        // position-1 banners.
        ViewPager banner = (ViewPager) ((ViewGroup) recommend.getView().findViewById(R.id.banner)).getChildAt(0);
        assertEquals(api("GET", "banner?position=1").getAsJsonArray().size(), banner.getAdapter().getCount());

        assertTrue(texts(tab(store, 3).getView()).contains("限免"));
        BookStorListFragment vip = tab(store, 4);
        assertTrue(texts(vip.getView()).contains("VIP"));
        click(vip.getView().findViewById(R.id.vipBtn));
        // The VIP button must open a fragment whose class is named U_VipFragment; only the simple
        // name is compared.
        assertEquals("U_VipFragment", shown().getClass().getSimpleName());
        back();

        // the channel icon: the preference screen, a change to the girls' channel, and back to rebuilt pages
        click(v.findViewById(R.id.right));
        View pref = shown().getView();
        click(pref.findViewById(R.id.women));
        click(pref.findViewById(R.id.chooseBtn));
        click(pref.findViewById(R.id.settingBtn));
        // After the settings button the store itself is on top again, and the preference flag
        // holds the value checked next.
        assertSame(store, shown());
        assertEquals("reflash", SharedPreUtils.getInstance(activity).getString("isGotoPreference"));
        String girls = names(api("GET", "module?channel=2&tag=1").getAsJsonArray().get(0).getAsJsonObject().get("novelList"), "novelName").get(0);
        // tab(store, 0) sits inside the lambda, so each poll fetches page 0 again until it shows
        // the first channel-2 book.
        waitFor(() -> texts(tab(store, 0).getView()).contains(girls));
    }

    @Test
    public void bannerTapsOpenTheBookOrTheWebPageAndTheFreeTabCountsDown() {
        BookStorViewPageFragment store = openStore();
        Set<String> opened = new HashSet<>();
        Set<String> expected = new HashSet<>();
        for (JsonElement e : api("GET", "banner?position=1").getAsJsonArray()) {
            JsonObject ad = e.getAsJsonObject();
            String path = ad.get("redirectPath").getAsString();
            // redirectType 2 is keyed as a web page by its full redirectPath; any other type is
            // keyed as a book by the text after the first '='. For example "x?novelid=42" gives
            // "book 42"; with no '=' indexOf is -1 and the whole path is used.
            expected.add(ad.get("redirectType").getAsInt() == 2 ? "web " + path : "book " + path.substring(path.indexOf('=') + 1));
        }
        // Sets ignore order and merge duplicate banners, so the loop runs once per distinct key
        // and clicks the k-th child of the banner pager. The pager is looked up again each round,
        // after the previous back().
        for (int k = 0; k < expected.size(); k++) {
            ViewPager banner = (ViewPager) ((ViewGroup) tab(store, 0).getView().findViewById(R.id.banner)).getChildAt(0);
            click(banner.getChildAt(k));
            Fragment f = shown();
            // A web page is identified by the URL its WebView last loaded, read through the
            // Robolectric shadow; any other screen by its Novelid argument.
            opened.add(f instanceof WebViewFragment
                    ? "web " + shadowOf((WebView) f.getView().findViewById(R.id.webView)).getLastLoadedUrl()
                    : "book " + f.getArguments().getString("Novelid"));
            back();
        }
        assertEquals(expected, opened);

        TextView time = tab(store, 3).getView().findViewById(R.id.freeTime);
        String before = time.getText().toString();
        // Two seconds of looper time must change the countdown on the free tab and leave it
        // non-empty.
        idleFor(2000);
        assertFalse(time.getText().toString().isEmpty());
        assertNotEquals(before, time.getText().toString());
    }

    @Test
    public void theStoreOpenedOnTheFreeTabKeepsTheTabTheUserPicksOnResume() {
        login();
        startApp();
        Bundle args = new Bundle();
        args.putString("goToPageStyle", "free");
        BookStorViewPageFragment store = (BookStorViewPageFragment) open("/home/HomeActivity", args);
        waitFor(() -> store.getView().findViewById(R.id.pager) != null);
        ViewPager pager = store.getView().findViewById(R.id.pager);
        // The "free" page style starts the store on index 3.
        assertEquals(3, pager.getCurrentItem());
        tab(store, 1);
        // A pause and resume must keep tab 1, the one the user picked, rather than going back to
        // index 3.
        controller.pause().resume();
        idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void moreOpensTheModulesListAndSelectedTheChoiceBothLoadingMore() {
        BookStorViewPageFragment store = openStore();
        click(find(tab(store, 0).getView(), "更多"));
        BookStorOtherListFragment more = (BookStorOtherListFragment) shown();
        String moduleid = api("GET", "module?channel=1&tag=1").getAsJsonArray().get(0).getAsJsonObject().get("moduleid").getAsString();
        // The more screen must show the first book of the module's page 1 with page size 50.
        assertTrue(texts(more.getView()).contains(names(api("GET", "module/" + moduleid + "?channel=1&page=1&pagesize=50"), "novelName").get(0)));
        back();

        click(tab(store, 0).getView().findViewById(R.id.bookSelect));
        BookStorOtherListFragment selected = (BookStorOtherListFragment) shown();
        assertTrue(texts(selected.getView()).contains("精选"));
        List<String> choice = names(api("GET", "module/choiceness?page=1&pagesize=50"), "novelName");
        assertTrue(texts(selected.getView()).contains(choice.get(0)));

        RecyclerView list = selected.getView().findViewById(R.id.list);
        // Scrolling far past the end triggers load more. The request log must then hold page 2 of
        // the choice list, and the item count must still equal the size of the first page.
        list.scrollBy(0, 100000);
        idle();
        assertTrue(requests.toString().contains("module/choiceness?page=2&pagesize=50"));
        assertEquals(choice.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void hotRankingListsTheModulesAndTheirBooksAndRetriesWhenEmpty() {
        BookStorViewPageFragment store = openStore();
        click(tab(store, 0).getView().findViewById(R.id.hotClass));
        ViewPager pager = shown().getView().findViewById(R.id.pager);
        // Index 0 of the ranking pager is the channel-1 HotFragment whose radio buttons hold the
        // modules.
        HotFragment men = (HotFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> men.getView() != null && ((RadioGroup) men.getView().findViewById(R.id.radioLay)).getChildCount() > 0);
        JsonElement modules = api("GET", "module?channel=1&tag=4");
        // The button labels, one per line, must match the channel-1, tag-4 module names in the
        // same order.
        assertEquals(names(modules, "moduleName"), texts(men.getView().findViewById(R.id.radioLay)).lines().collect(java.util.stream.Collectors.toList()));
        String first = names(modules.getAsJsonArray().get(0).getAsJsonObject().get("novelList"), "novelName").get(0);
        assertTrue(texts(men.getView().findViewById(R.id.list)).contains(first));

        // showEmpty is called directly to force the empty state; retry must hide it and show the
        // first module's books again.
        men.showEmpty();
        View empty = men.getView().findViewById(R.id.empty);
        assertTrue(texts(empty).contains("暂无数据"));
        click(empty.findViewById(R.id.retryBtn));
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(texts(men.getView().findViewById(R.id.list)).contains(first));
    }

    @Test
    public void categoriesOfTheChannelOpenTheirBooksAndAFilterNarrowsThem() {
        BookStorViewPageFragment store = openStore();
        click(tab(store, 0).getView().findViewById(R.id.bookClass));
        ViewPager pager = shown().getView().findViewById(R.id.pager);
        Fragment men = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        JsonElement categories = api("GET", "novel/category?channel=1");
        RecyclerView grid = men.getView().findViewById(R.id.list);
        waitFor(() -> grid.getChildCount() > 0);
        // One grid item per category returned for channel 1.
        assertEquals(categories.getAsJsonArray().size(), grid.getAdapter().getItemCount());

        click(grid.getChildAt(0).findViewById(R.id.bookClass));
        BookClassDetailListFragment detail = (BookClassDetailListFragment) shown();
        JsonObject category = categories.getAsJsonArray().get(0).getAsJsonObject();
        String id = category.get("categoryid").getAsString();
        assertTrue(texts(detail.getView()).contains(category.get("categoryName").getAsString()));
        assertTrue(texts(detail.getView()).contains(names(api("GET", "novel?pagesize=50&categoryid=" + id), "novelName").get(0)));

        View v = detail.getView();
        // btn1 opens the filter popup. The chip is found by its text, and the click for confirm
        // goes to the parent of its label.
        click(v.findViewById(R.id.btn1));
        click(find(v.findViewById(R.id.popView), "完结"));
        click((View) find(v.findViewById(R.id.popView), "确定").getParent());
        List<String> done = names(api("GET", "novel?pagesize=50&categoryid=" + id + "&isComplete=1"), "novelName");
        RecyclerView list = v.findViewById(R.id.list);
        // The list must match the isComplete=1 response for this category in size and in its first
        // book.
        assertEquals(done.size(), list.getAdapter().getItemCount());
        assertTrue(texts(list).contains(done.get(0)));
    }

    @Test
    public void hotRankingAndCategoriesTakeTheirPagesAlongWhenClosed() {
        BookStorViewPageFragment store = openStore();
        for (int button : new int[]{R.id.hotClass, R.id.bookClass}) {
            click(tab(store, 0).getView().findViewById(button));
            back();
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Opening and closing both screens must leave no HotFragment or BookClassFragment in
            // the fragment manager; f.toString() names any that is left.
            assertFalse(f.toString(), f instanceof HotFragment || f instanceof BookClassFragment);
        }
    }

    @Test
    public void aCategoryPageTheSystemRestoresLoadsItsOwnChannel() {
        BookStorViewPageFragment store = openStore();
        click(tab(store, 0).getView().findViewById(R.id.bookClass));
        ViewPager pager = shown().getView().findViewById(R.id.pager);
        Fragment women = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        // as the system restores a page: a new instance from the fragment factory, given the saved arguments
        Fragment restored = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), women.getClass().getName());
        // Only the saved arguments reach the new instance, so it must take its channel from them.
        restored.setArguments(women.getArguments());
        // Only requests logged after this point count, so an earlier channel-2 request cannot make
        // the test pass.
        int from = requests.length();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, restored).commitNow();
        idle();
        // Index 1 is the second channel's page, so the restored copy must ask for channel 2.
        assertTrue(requests.substring(from).contains("novel/category?channel=2"));
    }

    @Test
    public void finishedBooksInUpToTwoTabs() {
        BookStorViewPageFragment store = openStore();
        click(tab(store, 0).getView().findViewById(R.id.bookFinish));
        BookStorFinishViewPageFragment finish = (BookStorFinishViewPageFragment) shown();
        ViewPager pager = finish.getView().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        JsonElement modules = api("GET", "module?channel=1&tag=7");
        PagerAdapter tabs = pager.getAdapter();
        // At most two tabs: three modules give 2, one module gives 1.
        assertEquals(Math.min(2, modules.getAsJsonArray().size()), tabs.getCount());
        assertEquals(names(modules, "moduleName").get(0), tabs.getPageTitle(0));
        String moduleid = modules.getAsJsonArray().get(0).getAsJsonObject().get("moduleid").getAsString();
        String first = names(api("GET", "module/" + moduleid + "?channel=1&page=1&pagesize=50"), "novelName").get(0);
        waitFor(() -> texts(pager).contains(first));
    }

    @Test
    public void aFailedLoadMoreOfFinishedBooksAsksForTheSamePageAgain() {
        BookStorViewPageFragment store = openStore();
        click(tab(store, 0).getView().findViewById(R.id.bookFinish));
        ViewPager pager = shown().getView().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // This pager's adapter is a FragmentPagerAdapter, unlike the FragmentStatePagerAdapter
        // used on the other screens.
        BookStorFinishFragment first = (BookStorFinishFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        SmartRefreshLayout refresh = first.getView().findViewById(R.id.refresh);
        ApiServer server = server();
        // With the server stopped, the first load more must fail.
        server.stop();
        first.onLoadMore(refresh);
        idle();
        // The new server listens on the old port and is stored in TestApp.server for the calls
        // that follow.
        TestApp.server = ApiServer.start(server.port());
        int from = requests.length();
        first.onLoadMore(refresh);
        idle();
        // The retry must ask for page=2& again, which shows the failed attempt did not move the
        // page on. The assertion message lists what was requested.
        assertTrue(requests.substring(from), requests.substring(from).contains("page=2&"));
    }
}
