/*
 * Drives MainActivity through its main jobs against the replacement server: the choice of first
 * screen, tab switching, the update dialog, a deep link, the double-back exit, and reading-time
 * records sent through the upload service. Tests that need a user call login before startApp,
 * because the first screen is chosen while MainActivity sets up. State that carries between steps
 * lives in the server's version setting, SharedPreUtils and RxBus sticky events.
 */
package com.app.bimo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.bimo.account.mvp.ui.LoginFragment;
import com.app.bimo.base.util.DataUploadService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.Bookrack_FindViewPageFragment;
import com.app.bimo.db.ReadTimeRecord;
import com.app.bimo.db.helper.ReadDayRecordHelper;
import com.app.bimo.read.mvp.ui.fragment.R_BookDetailFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1-J5: start, tabs, update dialog, deep links, exit; and the reading-time records. */
public class MainJobsTest extends AppTest {

    @Test
    public void startsOnTheLoginScreenWhenNobodyIsLoggedIn() {
        // No user is stored, because TestApp clears the app's singletons for each test, so the
        // navigation host lands on LoginFragment.
        startApp();
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void startsOnTheShelfWhenLoggedInAndSwitchesTabs() {
        login();
        startApp();
        assertTrue(shown() instanceof BookrackFragment);
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The shelf tab's label is found by its exact shown text, and it must carry the selected
        // colour.
        assertEquals(activity.getResources().getColor(R.color.green_00BC7E), ((TextView) withText(bar, "书架")).getCurrentTextColor());
        bar.setSelectedItemId(R.id.findFragment);
        // Selecting an item only queues the navigation; idle drains the main looper so the new
        // fragment is shown before the check.
        idle();
        assertTrue(shown() instanceof Bookrack_FindViewPageFragment);
        assertEquals(R.id.findFragment, bar.getSelectedItemId());
    }

    @Test
    public void offersAnOptionalUpdateOnceAndAForcedOneAlways() {
        login();
        // With version 2 named 1.1.0, the next asserts expect an optional dialog: the dismiss
        // button is shown and updataBtn is hidden.
        TestApp.server.setVersion(2, "1.1.0");
        startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.leftBtn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.updataBtn).getVisibility());
        click(dialog.findViewById(R.id.leftBtn));
        assertFalse(dialog.isShowing());
        // Dismissing stores the offered version name, and that stored name keeps the dialog away
        // on the next start.
        assertEquals("1.1.0", SharedPreUtils.getInstance(activity).getString("version"));

        // The reset clears the last dialog, so a null after the restart means no new dialog was
        // shown.
        ShadowDialog.reset();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());

        // Version 3 is expected to be forced, with no dismiss button; finally puts back 2 and
        // 1.1.0 because the server is static and shared with later tests.
        TestApp.server.setVersion(3, "1.2.0");
        try {
            startApp();
            dialog = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.leftBtn).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.updataBtn).getVisibility());
        } finally {
            TestApp.server.setVersion(2, "1.1.0");
        }
    }

    @Test
    public void opensABookDetailFromADeepLink() {
        login();
        startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("bimo://app/detail?novelid=" + firstBookId())));
        assertTrue(shown() instanceof R_BookDetailFragment);
    }

    @Test
    public void backTwiceOnTheShelfExits() {
        login();
        startApp();
        // The first back press only shows the toast; the second one must exit.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // The manager turns System.exit into a SecurityException whose message holds the status,
        // so the test process survives; checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            activity.onBackPressed();
            throw new AssertionError("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
            // The activity finishes before the exit call, so finishing is already true when the
            // exception arrives.
            assertTrue(activity.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void keepsAReadingSessionAndSendsIt() {
        login();
        startApp();
        DataUploadService upload = (DataUploadService) ARouter.getInstance().build("/service/upload").navigation();
        String book = firstBookId();
        // c1 is added before the session starts and c2 during it; stopping posts a sticky
        // ReadTimeRecord with both chapters, and removeSticky takes it off the bus so the next
        // check sees only the next record.
        upload.addRecord("c1", book);
        upload.startRecord(book);
        upload.addRecord("c2", book);
        upload.stopRecord();
        idle();
        assertEquals(java.util.Arrays.asList("c1", "c2"), com.app.bimo.base.util.RxBus.getInstance().removeSticky(ReadTimeRecord.class).getChapter());
        upload.startRecord(book);
        upload.stopRecord();
        idle();
        // A session with no new chapter still reports c2, the last chapter added.
        assertEquals(java.util.Collections.singletonList("c2"), com.app.bimo.base.util.RxBus.getInstance().removeSticky(ReadTimeRecord.class).getChapter());
        // After sending, no unused time record is left for the book.
        assertTrue(com.app.bimo.db.helper.ReadTimeRecordHelper.getsInstance().findUnUseRecord(book).isEmpty());
        assertTrue(ReadDayRecordHelper.getsInstance().findWeekTime() >= 0);
    }

    /**
     * Book id used by the deep link and the reading records.
     */
    private String firstBookId() {
        return "1001";
    }
}
