/*
 * Checks the store's rules one unit at a time. It covers how HomePresenter.initList flattens
 * modules into rows, which banner position getBannerType gives each tab type, that a bound null
 * book row ignores taps, and the query map that BookClassDetailListFragment builds as filter chips
 * are picked. The query is read by reflection from the private field map and copied, so later
 * clicks cannot change a map that was already compared. category opens the detail route with a
 * name and an id, as a tap on a category does, and choose opens one filter button and clicks chips
 * by their text.
 */
package com.app.bimo.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.bimo.AppTest;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.model.HomeModel;
import com.app.bimo.home.mvp.presenter.HomePresenter;
import com.app.bimo.home.mvp.ui.adapter.BookStoreListAdapter;
import com.app.bimo.home.mvp.ui.fragment.BookClassDetailListFragment;
import com.app.bimo.home.mvp.ui.fragment.BookStorListFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The store's rules: modules flattened into rows by showType, the banner position of each tab, and the
 * query the category filter builds and what its price choices list.
 */
public class HomeRulesTest extends AppTest {
    private HomePresenter presenter() {
        // A new presenter for each call, so no test shares presenter state.
        return new HomePresenter(new HomeModel(), new BookStorListFragment(1, 1));
    }

    /**
     * Book ids are the module id followed by the index, e.g. module("a", 1, 3) gives a0, a1 and
     * a2.
     */
    private static BookStoreData module(String id, int showType, int books) {
        BookStoreData data = new BookStoreData();
        data.setModuleid(id);
        data.setShowType(showType);
        List<BookData> list = new ArrayList<>();
        for (int i = 0; i < books; i++) list.add(new BookData(id + i, 0));
        data.setNovelList(list);
        return data;
    }

    /** Each row as novelid:mType, head rows as head:moduleid. */
    private static String rows(List<BookData> list) {
        StringBuilder sb = new StringBuilder();
        for (BookData b : list) {
            // Rows whose novelid is "head" print as head:moduleid.
            sb.append(b.getNovelid().equals("head") ? "head:" + b.getModuleid() : b.getNovelid() + ":" + b.getmType()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void modulesBecomeAHeadAndTheirBooksCappedAndShapedByShowType() {
        List<BookData> list = new ArrayList<>(Arrays.asList(new BookData("old", 1)));
        // Expected rows, traced: "old" is cleared. showType 1 keeps 4 books, the first typed 2 and
        // the rest 1. Type 2 keeps 3, all 2. Type 3 keeps 3, all 1. Type 4 keeps 6, three of 2
        // then three of 1. Type 5 keeps 5, three of 1 then two of 2. Type 9 keeps both books,
        // typed 0. The module with an empty id gets no head but keeps its books, and "g" with no
        // books adds nothing.
        presenter().initList(null, list, Arrays.asList(module("a", 1, 6), module("b", 2, 5), module("c", 3, 4),
                module("d", 4, 8), module("e", 5, 5), module("f", 9, 2), module("", 1, 2), module("g", 1, 0)));
        assertEquals("head:a a0:2 a1:1 a2:1 a3:1"
                + " head:b b0:2 b1:2 b2:2"
                + " head:c c0:1 c1:1 c2:1"
                + " head:d d0:2 d1:2 d2:2 d3:1 d4:1 d5:1"
                + " head:e e0:1 e1:1 e2:1 e3:2 e4:2"
                + " head:f f0:0 f1:0"
                + " 0:2 1:1", rows(list));
    }

    @Test
    public void eachTabAsksForItsOwnBannerPosition() {
        // Tab types in tab order must map to positions 1 to 5; e.g. type 6 at index 2 gives
        // position 3.
        int[] tabTypes = {1, 5, 6, 2, 3};
        for (int tab = 0; tab < tabTypes.length; tab++) {
            assertEquals(tab + 1, presenter().getBannerType(tabTypes[tab]));
        }
    }

    @Test
    public void aBookRowWithoutItsBookDoesNothingWhenTapped() {
        startApp();
        androidx.fragment.app.Fragment before = shown();
        // One null item; binding it and tapping the row must leave the same fragment shown.
        BookStoreListAdapter adapter = new BookStoreListAdapter(new ArrayList<>(Arrays.asList((BookData) null)), activity, 1);
        RecyclerViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        click(row.itemView);
        assertSame(before, shown());
    }

    private Map<String, String> query(BookClassDetailListFragment f) throws ReflectiveOperationException {
        // The field is private, so it is opened by reflection and copied.
        java.lang.reflect.Field map = BookClassDetailListFragment.class.getDeclaredField("map");
        map.setAccessible(true);
        return new HashMap<>((Map<String, String>) map.get(f));
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Arguments are key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private void choose(View detail, int button, String... chips) {
        click(detail.findViewById(button));
        // Chips are found by their text inside popView after the button opens it.
        for (String chip : chips) click(HomeJobsTest.find(detail.findViewById(R.id.popView), chip));
    }

    @Test
    public void theFilterChoicesMergeIntoTheQueryAndPriceAndStateWaitForSubmit() throws ReflectiveOperationException {
        BookClassDetailListFragment f = (BookClassDetailListFragment) category("玄幻", "11");
        View v = f.getView();
        // The opening query: page size 50, the category id from the arguments, and page 1.
        assertEquals(map("pagesize", "50", "categoryid", "11", "page", "1"), query(f));

        choose(v, R.id.btn1, "免费", "完结");
        // The price and state picks add isFree and isComplete and remove page, and the popup stays
        // open until confirm is clicked.
        assertEquals(map("pagesize", "50", "categoryid", "11", "isFree", "0", "isComplete", "1"), query(f));
        assertEquals(View.VISIBLE, v.findViewById(R.id.popView).getVisibility());
        click((View) HomeJobsTest.find(v.findViewById(R.id.popView), "确定").getParent());
        assertEquals(View.GONE, v.findViewById(R.id.popView).getVisibility());
        // Confirming closes the popup and puts page back at 1.
        assertEquals("1", query(f).get("page"));

        choose(v, R.id.btn1, "全部");
        choose(v, R.id.btn2, "10-30万字");
        assertEquals(View.GONE, v.findViewById(R.id.popView).getVisibility());
        // The first pick removes isFree. A word-count chip under btn2 closes the popup at once,
        // sets wordNum and puts page back at 1.
        assertEquals(map("pagesize", "50", "categoryid", "11", "isComplete", "1", "wordNum", "100000,300000", "page", "1"), query(f));

        choose(v, R.id.btn3, "评分最高");
        // Sorting adds sort 4 and keeps the word-count choice.
        assertEquals("4", query(f).get("sort"));
        assertEquals("100000,300000", query(f).get("wordNum"));
    }

    @Test
    public void thePriceFilterListsWhatItsLabelSays() {
        View v = category("科幻", "14").getView();
        choose(v, R.id.btn1, "免费");
        click((View) HomeJobsTest.find(v.findViewById(R.id.popView), "确定").getParent());
        // Each price choice must list one of the two titles and not the other.
        assertTrue(texts(v).contains("机械黎明") && !texts(v).contains("星河旅人"));
        choose(v, R.id.btn1, "收费");
        click((View) HomeJobsTest.find(v.findViewById(R.id.popView), "确定").getParent());
        assertTrue(texts(v).contains("星河旅人") && !texts(v).contains("机械黎明"));
    }

    @Test
    public void theFourthSortChoiceShowsWithinTheScreen() {
        View v = category("玄幻", "11").getView();
        click(v.findViewById(R.id.btn3));
        View fourth = HomeJobsTest.find(v.findViewById(R.id.popView), "评分最高");
        int[] at = new int[2];
        fourth.getLocationInWindow(at);
        // The fourth sort chip's right edge, in window coordinates, must fit within the root
        // view's width.
        assertTrue(at[0] + fourth.getWidth() <= v.getRootView().getWidth());
    }

    /** Opens a category's book list, as a tap on the category does. */
    private androidx.fragment.app.Fragment category(String name, String id) {
        // Logs in and starts the app; moduleName and NovelData are the arguments the detail route
        // reads.
        login();
        startApp();
        Bundle args = new Bundle();
        args.putString("moduleName", name);
        args.putString("NovelData", id);
        return open("/home/bookClassDetail", args);
    }
}
