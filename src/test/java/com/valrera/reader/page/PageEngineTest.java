/*
 * Runs a PageView with the NetPageLoader it builds through PageLoaderInterface inside a
 * Robolectric activity, over a three-chapter catalogue whose first two chapters have text files in
 * the book cache and whose third has none. The anonymous BookInterface and PageLoaderInterface
 * play the app's part: the cache check looks for those files, and read records and the reading
 * position land in fields the tests assert on. open() wires listeners that write into events,
 * requested and pageCount, then attaches the view and runs the main looper so the first chapter is
 * paged before any assertion. Each test then turns pages by taps or loader calls and checks
 * chapter and page positions, page counts, status and requests.
 */
package com.valrera.reader.page;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import com.valrera.reader.model.BookChapterInterface;
import com.valrera.reader.model.BookInterface;
import com.valrera.reader.model.BookRecordInterface;
import com.valrera.reader.model.PageLoaderInterface;
import com.valrera.reader.model.ViewDrawInterface;
import com.valrera.reader.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page engine driven as the reading screen drives it: a PageView, its NetPageLoader and taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageEngineTest {

    private Activity activity;
    /**
     * Links the loader asked the app to fetch through requestChapters, in call order.
     */
    private final List<String> requested = new ArrayList<>();
    /**
     * Log of listener calls: "center", "end", "chapter N" on each chapter change and "read " plus
     * the link on each saved read record.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Saved chapter and page position. Every record object the loader gets starts from these two
     * values and writes back to them only in saveBookRecord, which is how a second loader finds
     * the place the first one saved.
     */
    private final int[] record = {0, 0};
    private final List<BookChapterInterface> chapters = new ArrayList<>();
    private String savedBookId;
    /**
     * The page count the loader last reported through onPageCountChange.
     */
    private int pageCount;

    /** The app's side: a book with chapter files under the cache path, and its record. */
    private final BookInterface book = new BookInterface() {
        public String getId() { return "b1"; }
        public String getCover() { return null; }
        public boolean isUpdate() { return false; }
        public String getUpdated() { return null; }
        public List<BookChapterInterface> getBookChapters() { return chapters; }
        public String getUid() { return "u1"; }
        public void setLastRead(String chapterId) { }
        public void setBookChapters(List<BookChapterInterface> list) { }
        public void setLastChapter(String link) { }
        public void setUpdated(String updated) { }
        public void setIsUpdate(boolean isUpdate) { }
        public void saveBook() { }
        public boolean isChapterCached(Context context, TxtChapter c) {
            // A chapter counts as cached only when it is marked usable and its .bimo file exists
            // under dir(); c3 is built unusable and gets no file in setUp, so it is the chapter
            // the loader has to request.
            return c.isCanUse() && new File(dir(), c.getFileName() + ".bimo").exists();
        }
        public void saveReadRecord(TxtChapter c) { events.add("read " + c.getLink()); }
    };

    private final PageLoaderInterface pli = new PageLoaderInterface() {
        public PageLoader getPageLoader(PageView view) { return new NetPageLoader(view, this); }
        public BookInterface getBookInterface() { return book; }
        public BookRecordInterface getBookRecordInterface() {
            return new BookRecordInterface() {
                // Seeded from the shared array each time the loader asks for a record; setters
                // change only this object until saveBookRecord copies them back.
                int chapter = record[0], page = record[1];
                public void setBookId(String id) { savedBookId = id; }
                public void setChapter(int c) { chapter = c; }
                public void setPagePos(int p) { page = p; }
                public void saveBookRecord() { record[0] = chapter; record[1] = page; }
                public int getChapter() { return chapter; }
                public int getPagePos() { return page; }
            };
        }
        public ViewDrawInterface getViewDrawInterface() {
            // Draws nothing extra on the page canvas.
            return (Canvas c, int chapterPos, int h) -> { };
        }
    };

    private File dir() {
        // The folder follows the book's uid u1 and id b1, so files written under it are the ones
        // isChapterCached looks for.
        return new File(FileUtils.getBookCachePath(activity) + "u1/b1");
    }

    private static BookChapterInterface chapter(String link, String title, boolean canUse) {
        return new BookChapterInterface() {
            public String getBookId() { return "b1"; }
            public String getTitle() { return title; }
            public String getLink() { return link; }
            public String getPrice() { return "0"; }
            public long getStart() { return 1; }
            public long getEnd() { return 0; }
            public boolean canDown() { return true; }
            public boolean canUseCache() { return canUse; }
        };
    }

    private static String text(int paragraphs) {
        StringBuilder sb = new StringBuilder();
        // Eighty of these lines, as setUp writes for each chapter, are enough text for more than
        // one page; the first test asserts small > 1 on that basis.
        for (int i = 0; i < paragraphs; i++) sb.append("第").append(i).append("段，这是一段正文。\n");
        return sb.toString();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Text for the titles One and Two is written here; Three is written only in the last test,
        // after its request has been answered.
        FileUtils.saveChapterInfo(dir().getPath(), "One", text(80));
        FileUtils.saveChapterInfo(dir().getPath(), "Two", text(80));
        chapters.addAll(Arrays.asList(chapter("c1", "One", true), chapter("c2", "Two", true), chapter("c3", "Three", false)));
    }

    /** Opens the book as R_ReadFragment does: bind the loader, listen, give it the catalogue, lay out. */
    private PageLoader open(PageView view) {
        PageLoader loader = view.getPageLoader(pli);
        loader.setPageMode(PageMode.COVER);
        view.setTouchListener(new PageView.TouchListener() {
            public boolean onTouch() { return true; }
            public boolean isChildTouch(MotionEvent event) { return false; }
            public void center() { events.add("center"); }
            // prePage and nextPage are mapped to the loader's chapter skips, which the edge taps
            // in the tests depend on to change chapter.
            public void prePage() { loader.skipPreChapter(); }
            public void nextPage() { loader.skipNextChapter(); }
            public void cancel() { }
            public void end() { events.add("end"); }
        });
        loader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            public void onChapterChange(int pos) { events.add("chapter " + pos); }
            public void requestChapters(List<TxtChapter> list) { for (TxtChapter c : list) requested.add(c.getLink()); }
            public void onCategoryFinish(List<TxtChapter> list) { }
            public void onPageCountChange(int count) { pageCount = count; }
            public void onPageChange(int pos) { }
        });
        // Attaching the view to the activity gives it a width and height to page into before
        // refreshChapterList opens the first chapter.
        activity.setContentView(view);
        loader.refreshChapterList();
        // Runs the work posted to the main thread, so the first chapter is opened and its status
        // settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    private void tap(PageView view, float x) {
        // A down and an up 10 ms apart at one point make a tap, not a drag; y is mid-height so x
        // alone picks the left edge, centre or right edge region.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void chapterIsLaidOutIntoMorePagesAtALargerTextSize() {
        PageLoader loader = open(new PageView(activity));
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
        loader.setTextSize(12);
        int small = pageCount;
        // Example: if 12 gives 5 pages the loader sits on page 4; if 36 then gives 9 pages it must
        // still be on page 4, since min(4, 8) is 4.
        loader.skipToPage(small - 1);
        loader.setTextSize(36);
        assertTrue(small > 1 && pageCount > small);
        assertEquals(Math.min(small - 1, pageCount - 1), loader.getPagePos());
    }

    @Test
    public void tapsTurnPagesWithinAChapterAndChaptersAtItsEdges() {
        PageView view = new PageView(activity);
        PageLoader loader = open(view);
        float right = view.getWidth() - 5, left = 5;
        tap(view, view.getWidth() / 2f);
        assertTrue(events.contains("center"));
        // On chapter 0 page 0 there is no earlier chapter, so a left tap leaves the position as it
        // was.
        tap(view, left);
        assertEquals(0, loader.getChapterPos());
        tap(view, right);
        assertEquals(1, loader.getPagePos());
        // From the last page a right tap crosses into chapter 1 at page 0, and a left tap from
        // there goes back to chapter 0.
        loader.skipToPage(pageCount - 1);
        tap(view, right);
        assertEquals(1, loader.getChapterPos());
        assertEquals(0, loader.getPagePos());
        tap(view, left);
        assertEquals(0, loader.getChapterPos());
        // Both chapter changes and read records for c1 and c2 were reported on the way.
        assertTrue(events.containsAll(Arrays.asList("chapter 0", "chapter 1", "read c1", "read c2")));
        loader.skipToChapter(1);
        loader.skipToPage(pageCount - 1);
        // With c3 removed and the list refreshed, chapter 1 becomes the last chapter, so a right
        // tap on its last page reports end to the listener instead of loading another chapter.
        chapters.remove(2);
        loader.refreshChapterList();
        tap(view, right);
        assertTrue(events.contains("end"));
    }

    @Test
    public void recordIsSavedWithTheBookAndRestoredOnReopening() {
        PageLoader loader = open(new PageView(activity));
        // skipNextChapter moves to chapter 1; saveRecord passes the book id and position to the
        // record, which copies them into record, and closeBook ends this loader before a second
        // one is built.
        loader.skipNextChapter();
        loader.skipToPage(3);
        loader.saveRecord();
        assertEquals("b1", savedBookId);
        assertEquals(1, record[0]);
        assertEquals(3, record[1]);
        loader.closeBook();

        // The new loader's record starts from record = {1, 3}, so the book reopens at chapter 1,
        // page 3.
        PageLoader reopened = open(new PageView(activity));
        assertEquals(1, reopened.getChapterPos());
        assertEquals(3, reopened.getPagePos());
    }

    @Test
    public void onlyAChapterNotCachedIsRequestedAndItsAnswerOpensIt() {
        PageView view = new PageView(activity);
        PageLoader loader = open(view);
        // Chapter 1 (c2) has its file, so moving there asks for nothing; chapter 2 (c3) is
        // unusable and has no file, so its link is requested and the loader waits in
        // STATUS_LOADING.
        loader.skipNextChapter();
        assertTrue(requested.isEmpty());
        loader.skipNextChapter();
        assertEquals(Arrays.asList("c3"), requested);
        assertEquals(PageLoader.STATUS_LOADING, loader.getPageStatus());

        // an error answer: the app marks the chapter and reports the error; an edge tap retries
        loader.refreshChapter(chapter("c3", null, true));
        loader.chapterError();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PageLoader.STATUS_ERROR, loader.getPageStatus());
        tap(view, view.getWidth() - 5);
        assertEquals(Arrays.asList("c3", "c3"), requested);

        // an answer without text shows the chapter with its title alone
        loader.refreshChapter(chapter("c3", "Three", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
        assertEquals(1, pageCount);

        // its text cached: the chapter opens from the file, with no new request
        FileUtils.saveChapterInfo(dir().getPath(), "Three", text(80));
        // Skipping back and forward loads chapter 2 again, this time finding the file just
        // written.
        loader.skipPreChapter();
        loader.skipNextChapter();
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
        assertTrue(pageCount > 1);
        assertEquals(2, requested.size());
    }
}
