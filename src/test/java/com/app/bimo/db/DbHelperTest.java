/*
 * Runs the db helper singletons against greenDAO on a real SQLite database under Robolectric.
 * Because the helpers are shared singletons, every DAO table is emptied before each test. The
 * tests cover users; books that stay stored while any shelf, download or read-record use is left;
 * chapters written in the background, polled with await; search history and hot searches; fonts;
 * weekly reading time; app version data; and an upgrade from an older schema through
 * MySQLiteOpenHelper.
 */
package com.app.bimo.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.bimo.base.util.TimeUnit;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.DaoDbHelper;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.db.helper.MySQLiteOpenHelper;
import com.app.bimo.db.helper.ReadDayRecordHelper;
import com.app.bimo.db.helper.SearchHistoryHelper;
import com.app.bimo.db.helper.SearchHotHelper;
import com.app.bimo.db.helper.UserHelper;
import com.google.gson.Gson;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The db helpers on a real SQLite database, emptied before each test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHelperTest {

    @Before
    public void emptyDb() {
        // The session must be set up before the DAOs can be listed.
        DaoDbHelper.getInstance().init(RuntimeEnvironment.getApplication());
        for (AbstractDao<?, ?> dao : DaoDbHelper.getInstance().getSession().getAllDaos()) {
            dao.deleteAll();
        }
    }

    private static UserData user(String uuid, String nickname) {
        UserData u = new UserData();
        u.setUuid(uuid);
        u.setNickname(nickname);
        return u;
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, then asserts once more, so a condition that
     * never becomes true fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void userHelperSavesFindsUpdatesAndRemoves() {
        UserHelper users = UserHelper.getsInstance();
        // An empty database has no user.
        assertNull(users.findUser());
        users.saveUser(user("u1", "a"));
        UserData found = users.findUser();
        assertEquals("u1", found.getUuid());
        found.setNickname("b");
        users.updateUser(found);
        assertEquals("u1", users.findUserNickname("b").getUuid());
        // The update replaced the nickname, so the old one no longer finds a user.
        assertNull(users.findUserNickname("a"));
        users.removeUser();
        assertNull(users.findUser());
    }

    @Test
    public void bookHelperKeepsARowWhileAFlagIsLeft() {
        BookHelper books = BookHelper.getsInstance();
        BookData book = new BookData();
        book.setNovelid("n1");
        book.setUuid("u1");
        // n1 is put on the shelf, into downloads and into the read history. n2 is only on the
        // shelf.
        books.saveBookToBookRack(book);
        books.saveBookToDownLoad(new ArrayList<>(Arrays.asList(book)));
        books.saveBookReadRecord(book);
        BookData shelfOnly = new BookData();
        shelfOnly.setNovelid("n2");
        shelfOnly.setUuid("u1");
        books.saveBookToBookRack(shelfOnly);
        assertEquals(2, books.findBookrackBooks("u1").size());

        books.delBooksToBookrack(new ArrayList<>(Arrays.asList(book, shelfOnly)));
        assertTrue(books.findBookrackBooks("u1").isEmpty());
        // n2 was only on the shelf, so removing it from the shelf deletes its row entirely. n1
        // stays as a download.
        assertTrue(books.findBookByNovelId("n2").isEmpty());
        assertEquals(1, books.findMineDownLoadBooks("u1").size());

        books.delBooksToDownLoad(new ArrayList<>(Arrays.asList(book)));
        assertTrue(books.findMineDownLoadBooks("u1").isEmpty());
        // After leaving downloads too, n1 is still kept as a read record.
        assertEquals("n1", books.findReadRecordBooks("u1", "n1").getNovelid());
        // An empty string finds no books here.
        assertTrue(books.localObservable("").blockingFirst().isEmpty());
    }

    @Test
    public void chapterHelperStoresChaptersRecordsAndBookRecord() throws InterruptedException {
        ChapterHelper chapters = ChapterHelper.getInstance();
        List<ChapterData> list = new ArrayList<>();
        // The chapters are saved in the order 3, 1, 2.
        for (int n : new int[]{3, 1, 2}) {
            list.add(new ChapterData("id" + n, "n1", "c" + n, "t", "name", n, "", 1.5, 100, null, 1, 1, 0, 0));
        }
        chapters.saveBookChaptersWithAsync(list);
        // The save runs in the background, so the test waits until the cache for n1 is there.
        await(() -> chapters.isHaveCache("n1"));
        List<ChapterData> stored = chapters.localObservable("n1").blockingFirst();
        // Read back in the order c1, c2, c3, not in the order they were saved.
        assertEquals(Arrays.asList("c1", "c2", "c3"), Arrays.asList(stored.get(0).getChapterid(),
                stored.get(1).getChapterid(), stored.get(2).getChapterid()));
        // A comma-separated id list picks only those chapters: c3 and c1 give 2.
        assertEquals(2, chapters.localObservable("n1", "c3,c1").blockingFirst().size());

        // The last two values here make a record that is read but not downloaded.
        ChapterRecord read = new ChapterRecord("r1", "u1", "n1", "c1", 0, 1);
        chapters.updateChapterRecord(read);
        await(() -> chapters.isRead("r1", "u1"));
        assertFalse(chapters.isDown("r1", "u1"));
        // Records belong to one user, so u2 has not read r1.
        assertFalse(chapters.isRead("r1", "u2"));
        chapters.updateChapterDown(Arrays.asList(new ChapterRecord("r1", "u1", "n1", "c1", 1, 0),
                new ChapterRecord("r2", "u1", "n1", "c2", 1, 0)));
        await(() -> chapters.isDown("r2", "u1"));
        // Marking r1 as downloaded keeps its earlier read flag.
        assertTrue(chapters.isDown("r1", "u1") && chapters.isRead("r1", "u1"));

        // The book record for n1 and u1 can be changed and saved back.
        BookRecord record = chapters.getBookRecord("n1", "u1");
        record.setChapter(2);
        chapters.saveBookRecord(record);
        assertEquals(2, chapters.getBookRecord("n1", "u1").getChapter());
    }

    @Test
    public void chaptersWithTheSameIdsAreOneInAHashSet() {
        ChapterData a = new ChapterData("id1", "n1", "c1", "t", "name", 1, "", 0, 100, null, 1, 1, 0, 0);
        ChapterData b = new ChapterData("id1", "n1", "c1", "t", "name", 1, "", 0, 100, null, 1, 1, 0, 0);
        // Two chapters with equal ids count as one in a HashSet, so equals and hashCode agree on
        // them.
        assertEquals(1, new java.util.HashSet<>(Arrays.asList(a, b)).size());
    }

    @Test
    public void searchHistoryKeepsTheFiveNewestFirst() {
        SearchHistoryHelper history = SearchHistoryHelper.getsInstance();
        for (int i = 1; i <= 7; i++) {
            // The second value orders entries. Seven saves keep s7 down to s3, and s1 and s2 are
            // dropped.
            history.saveHistory(new SearchHistory("s" + i, i));
        }
        List<SearchHistory> all = history.findAll();
        assertEquals(5, all.size());
        assertEquals("s7", all.get(0).getName());
        assertEquals("s3", all.get(4).getName());
    }

    @Test
    public void searchHotHelperStoresTheHotBooks() {
        SearchHotHelper hot = SearchHotHelper.getsInstance();
        assertNull(hot.findOneHorSearch());
        Gson gson = new Gson();
        // Gson reads these single-quoted, unquoted-key literals. Only the first book carries
        // categoryNames.
        hot.saveHotSearch(Arrays.asList(
                gson.fromJson("{novelid:'n1',novelName:'A',isTop:1,categoryNames:[{className:'X'}]}", SearchData.class),
                gson.fromJson("{novelid:'n2',novelName:'B'}", SearchData.class)));
        // Detaching clears greenDAO's cache of loaded entities, so the next find reads from the
        // table and shows the category names were really stored.
        DaoDbHelper.getInstance().getSession().getSearchDataDao().detachAll();
        List<SearchData> all = hot.findHotSearch();
        assertEquals(2, all.size());
        assertEquals("X", all.get(0).getCategoryNames().get(0).getClassName());
        // Either stored book may come back as the single hot search.
        assertTrue(Arrays.asList("n1", "n2").contains(hot.findOneHorSearch().getNovelid()));
        hot.removeHotSearch();
        assertTrue(hot.findHotSearch().isEmpty());
    }

    @Test
    public void fontHelperStoresFontsAndTheOneInUse() {
        FontHelper fonts = FontHelper.getsInstance();
        FontTypeData f1 = new FontTypeData("f1", "n", "s", "1M", "url1", 0, 0f);
        FontTypeData f2 = new FontTypeData("f2", "n", "s", "2M", "url2", 0, 0f);
        fonts.saveFonts(Arrays.asList(f1, f2));
        // Status 3 makes f1 the font findUseFontStatus returns.
        f1.setStatus(3);
        fonts.updateFont(f1);
        assertEquals("f1", fonts.findUseFontStatus().get(0).getId());
        fonts.delFont(f2);
        assertNull(fonts.findFontId("f2"));
        FontTypeData probe = new FontTypeData();
        probe.setId("f1");
        // A probe with only the id matches f1, which comes first in the list.
        assertEquals(0, fonts.localObservable().blockingFirst().indexOf(probe));
    }

    @Test
    public void readDayRecordHelperSumsThisWeekOfTheUser() {
        ReadDayRecordHelper days = ReadDayRecordHelper.getsInstance();
        long start = Long.parseLong(TimeUnit.getWeekStartTime());
        // u1 read 60 in its first record and 300 in its second, 360 in total. The flag 2 on the
        // second does not exclude it.
        days.saveRead(new ReadDayRecord(null, "u1", start + 10, start + 70, 0));
        days.saveRead(new ReadDayRecord(null, "u1", start + 100, start + 400, 2));
        // A record before the week start and a record of another user are both left out of the
        // sum.
        days.saveRead(new ReadDayRecord(null, "u1", start - 500, start - 100, 0));
        days.saveRead(new ReadDayRecord(null, "u2", start + 10, start + 1000, 0));
        // With no user saved there is no one to sum for, so the total is 0.
        assertEquals(0, days.findWeekTime());
        UserHelper.getsInstance().saveUser(user("u1", "a"));
        assertEquals(360, days.findWeekTime());
    }

    @Test
    public void appDataHelperKeepsOnlyTheLatestVersion() {
        AppDataHelper app = AppDataHelper.getsInstance();
        app.saveAppData(new AppData(2, "1.0.1", "", "url", 1));
        app.saveAppData(new AppData(3, "1.0.2", "", "url", 1));
        // Of the two saves, findAppData returns the later one.
        assertEquals("1.0.2", app.findAppData().getVersion());
        app.removeAppData();
        assertNull(app.findAppData());
    }

    @Test
    public void upgradeFromAnOlderSchemaKeepsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // Deletes any earlier copy so the old schema is always built from scratch.
        context.deleteDatabase("old.db");
        SQLiteDatabase old = context.openOrCreateDatabase("old.db", Context.MODE_PRIVATE, null);
        // The old USER_DATA table has only two columns.
        old.execSQL("CREATE TABLE \"USER_DATA\" (\"UUID\" TEXT PRIMARY KEY NOT NULL ,\"NICKNAME\" TEXT)");
        old.execSQL("INSERT INTO \"USER_DATA\" VALUES (?, ?)", new Object[]{"u1", "a"});
        // One version below the current schema makes the helper run its upgrade when the database
        // is opened.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, "old.db", null);
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();
        UserData kept = session.getUserDataDao().loadAll().get(0);
        assertEquals("a", kept.getNickname());
        // The row is kept, and qq, a column the old table did not have, reads as 0.
        assertEquals(0, kept.getQq());
        // The font table can be read after the upgrade and is empty.
        assertTrue(session.getFontTypeDataDao().loadAll().isEmpty());
        helper.close();
    }
}
