/*
 * Exercises the Mine page and the screens reached from it (recharge, VIP, downloads, records,
 * settings, binding, about, help, logout) inside Robolectric against the test server returned by
 * server(). Most tests start the same way: login(), then startApp(), then open() a route and drive
 * its views with click(). Assertions then read the latest toast, the local user row from
 * UserHelper, or the fragment returned by shown(). Payments never complete by themselves, so
 * PaidOrders.markPaid stands in for the provider's notification. That call credits the order
 * before a screen is opened again to show the result.
 */
package com.app.bimo.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bimo.server.PaidOrders;
import com.app.bimo.AppTest;
import com.app.bimo.TestApp;
import com.app.bimo.account.mvp.ui.LoginFragment;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.ui.fragment.U_DownFragment;
import com.app.bimo.user.mvp.ui.fragment.U_RecordFragment;
import com.app.bimo.user.mvp.ui.fragment.U_SettingFragment;
import com.app.bimo.user.mvp.ui.fragment.U_WebFragment;
import com.valrera.reader.util.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40-J49: the Mine page and everything behind it, against the replacement server. */
public class UserJobsTest extends AppTest {

    /** Waits for Alipay's answer, which comes back from a worker thread through the main looper. */
    static void awaitToast(String text) {
        // Polls at most 100 times with a 50 ms sleep, about five seconds in all. Each pass idles
        // the main looper so that the toast posted by the worker thread actually runs.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // Asserting again after the loop means a timeout fails with the expected and actual toast
        // text, rather than passing silently.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The i-th row of a pay-way sheet (row 0 is its title). */
    static View payRow(int i) {
        // The pay-way sheet has no id of its own, so it is reached as the parent of its close
        // button in the latest dialog.
        LinearLayout sheet = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(com.app.bimo.commonui.R.id.close).getParent();
        // Child 0 of the sheet is its title, so pay-way index i sits at child i + 1. For example,
        // payRow(1) is the second pay way.
        return sheet.getChildAt(i + 1);
    }

    @Test
    public void mineShowsTheServersUserWithItsUpdateDotAndGatesEntries() {
        UserData user = login();
        // Stores a stale nickname locally, so the later assertions can prove the page shows the
        // server's user rather than the cached one.
        user.setNickname("旧昵称");
        UserHelper.getsInstance().updateUser(user);
        startApp();
        View v = open("/user/mineFragment", null).getView();
        String name = ((TextView) v.findViewById(R.id.userName)).getText().toString();
        assertFalse(name.equals("旧昵称"));
        assertEquals(name, UserHelper.getsInstance().findUser().getNickname());
        assertEquals("笔墨号：" + user.getUuid(), ((TextView) v.findViewById(R.id.bimoNum)).getText().toString());
        assertEquals("0", ((TextView) v.findViewById(R.id.mobi)).getText().toString());
        // The update dot stays visible while the stored "red_version" differs from the app data's
        // version.
        assertEquals(View.VISIBLE, v.findViewById(R.id.appUpLoad).getVisibility());

        SharedPreUtils.getInstance(activity).putString("red_version", AppDataHelper.getsInstance().findAppData().getVersion());
        // Pause then resume makes the page re-check the stored version, which now matches, so the
        // dot is hidden.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, v.findViewById(R.id.appUpLoad).getVisibility());

        // With no local user, entries such as downloads must send the user to login instead of
        // opening.
        UserHelper.getsInstance().removeUser();
        click(v.findViewById(R.id.downLoad));
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void rechargeOffersPayWaysAndLeavesTheOrderUnpaidUntilPaid() {
        login();
        startApp();
        View v = open("/user/rechargeFragment", null).getView();
        TextView way = v.findViewById(R.id.choosePayWayBtn);
        assertEquals("微信支付", way.getText().toString());
        assertTrue(texts(v).contains("600墨点"));
        // The last order number is taken before paying. WeChat is not installed under Robolectric,
        // so that attempt must fail before any order is created.
        String before = server().state().lastOrderNo();
        click(v.findViewById(R.id.rechargeBtn));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().state().lastOrderNo());

        click(way);
        click(payRow(1));
        assertEquals("支付宝", way.getText().toString());
        click(v.findViewById(R.id.rechargeBtn));
        // The Alipay attempt does create an order on the server, but the SDK reports failure here.
        // The balance therefore stays 0 until the order is marked paid.
        awaitToast("支付失败");
        String order = server().state().lastOrderNo();
        assertFalse(order.equals(before));
        assertEquals(0, UserHelper.getsInstance().findUser().getBookCoinInt());

        // markPaid returns true only for an existing unpaid order. No earlier paid recharge exists
        // for this user, so the pack's bonus is credited along with its coins.
        assertTrue(PaidOrders.markPaid(server(), order));
        v = open("/user/mineFragment", null).getView();
        assertEquals("900", ((TextView) v.findViewById(R.id.mobi)).getText().toString());
    }

    @Test
    public void rechargeDialogOpensAsTheReadScreensOpenIt() {
        login();
        startApp();
        // The dialog is fetched through the router and shown by tag, the same way the read screens
        // open it, rather than through open().
        DialogFragment dialog = (DialogFragment) ARUtil.getFragment("/user/rechargeDialogFragment");
        dialog.show(activity.getSupportFragmentManager(), "tag");
        idle();
        View v = dialog.getView();
        assertEquals("您的墨点不足，请先充值", ((TextView) v.findViewById(R.id.title)).getText().toString());
        assertEquals("微信支付", ((TextView) v.findViewById(R.id.choosePayWayBtn)).getText().toString());
        click(v.findViewById(R.id.rechargeBtn));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Tapping the title area dismisses the dialog, so afterwards it is either gone or no
        // longer showing.
        click(v.findViewById(R.id.title));
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void downloadsOpenAndAreDeletedWithTheirFiles() {
        UserData user = login();
        BookData book = new BookData();
        book.setNovelid("1001");
        book.setNovelName("下载的书");
        book.setUuid(user.getUuid());
        BookHelper.getsInstance().saveBookToDownLoad(Collections.singletonList(book));
        startApp();
        // The cache directory follows the layout book cache path, then user uuid, then novel id.
        // mkdirs must return true, which proves it did not exist before the test.
        File cache = new File(FileUtils.getBookCachePath(activity) + user.getUuid() + File.separator + "1001");
        assertTrue(cache.mkdirs());
        View v = open("/user/downLoadFragment", null).getView();
        assertTrue(texts(v).contains("下载的书"));
        View cell = ((ViewGroup) v.findViewById(R.id.list)).getChildAt(0), name = cell.findViewById(R.id.bookName);
        // Checks that the book name lies inside the cell's horizontal padding, so a long title
        // cannot overflow the row.
        assertTrue(name.getLeft() >= cell.getPaddingLeft() && name.getRight() <= cell.getWidth() - cell.getPaddingRight());
        click(cell);
        assertEquals("R_ReadFragment", shown().getClass().getSimpleName());
        // Opening a downloaded book passes its novel id to the reader under the "Novelid"
        // argument.
        assertEquals("1001", shown().getArguments().getString("Novelid"));

        v = open("/user/downLoadFragment", null).getView();
        // The first "right" tap opens the edit screen. The second tap, on that screen's own
        // button, leaves exactly one book selected, as the delete label's count of 1 shows.
        click(v.findViewById(R.id.right));
        v = shown().getView();
        click(v.findViewById(R.id.right));
        assertEquals("删除所选书目（1）", ((TextView) v.findViewById(R.id.delBtn)).getText().toString());
        click(v.findViewById(R.id.delBtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogRight));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting must remove the cached files as well as the database row.
        assertFalse(cache.exists());
        assertTrue(BookHelper.getsInstance().findMineDownLoadBooks(user.getUuid()).isEmpty());
        assertTrue(shown() instanceof U_DownFragment);
        assertTrue(texts(shown().getView()).contains(activity.getString(R.string.empty_download)));
        // No view is left with empty text once the list is empty; only the empty-state message
        // shows.
        assertNull(withText(shown().getView(), ""));
    }

    @Test
    public void downloadSelectionSurvivesScrolling() {
        UserData user = login();
        java.util.List<BookData> books = new java.util.ArrayList<>();
        // Thirty rows are more than fit on screen, so scrolling far down and back makes the
        // RecyclerView recycle the first row's view.
        for (int i = 0; i < 30; i++) {
            BookData book = new BookData();
            book.setNovelid("90" + i);
            book.setNovelName("书" + i);
            book.setUuid(user.getUuid());
            books.add(book);
        }
        BookHelper.getsInstance().saveBookToDownLoad(books);
        startApp();
        View v = open("/user/downLoadEditFragment", null).getView();
        RecyclerView list = v.findViewById(R.id.list);
        click(list.getChildAt(0));
        list.scrollBy(0, 100000);
        idle();
        list.scrollBy(0, -100000);
        idle();
        // The count is still 1 after the view is rebound, so the selection must be kept outside
        // the recycled views.
        assertEquals("删除所选书目（1）", ((TextView) v.findViewById(R.id.delBtn)).getText().toString());
    }

    /** Answers the Activity's pending permission request as the system dialog does, granting all. */
    private String[] grantRequestedPermissions() {
        // Robolectric records a permission request as an activity started for result, and its
        // intent carries the requested names.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(activity.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        idle();
        return names;
    }

    @Test
    public void avatarIsTakenCroppedAndUploaded() throws Exception {
        login();
        startApp();
        // startApp leaves a permission request pending. Answering it first makes the next request
        // the camera's.
        grantRequestedPermissions();
        View v = open("/user/setting", null).getView();
        click(v.findViewById(R.id.userImg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto));
        assertEquals(Manifest.permission.CAMERA, grantRequestedPermissions()[0]);

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its photo where the app's FileProvider Uri points
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The fake photo is written into cache/takephoto under the Uri's last path segment, which
        // is the file the FileProvider Uri maps to.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(activity.getCacheDir(), "takephoto/" + output.getLastPathSegment()));
        // The result data is null, as with a real camera given EXTRA_OUTPUT. The app must read the
        // photo from the file instead.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserHelper.getsInstance().findUser().getAvatar().startsWith(TestApp.baseUrl() + "img/avatar/"));
    }

    @Test
    public void nicknameIsChanged() {
        login();
        startApp();
        // Settings is opened first, so leaving the edit page after submitting returns to it, which
        // the last two assertions check.
        open("/user/setting", null);
        View v = open("/user/editUserName", null).getView();
        ((EditText) v.findViewById(R.id.userNameEdit)).setText("新的昵称");
        click(v.findViewById(R.id.submitBtn));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新的昵称", UserHelper.getsInstance().findUser().getNickname());
        assertTrue(shown() instanceof U_SettingFragment);
        assertEquals("新的昵称", ((TextView) shown().getView().findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void bindsAndUnbindsThirdPartyAccountsAndAPhone() {
        // Weibo: no other test signs in with it, and it is unbound again at the end
        login();
        startApp();
        View v = open("/user/binding", null).getView();
        TextView weibo = v.findViewById(R.id.bindingSinaBtn), phone = v.findViewById(R.id.bindingPhoneBtn);
        // The logged-in user already has a phone, so that button starts out offering to unbind.
        assertEquals("解绑", phone.getText().toString());
        click(v.findViewById(R.id.bindingWxBtn));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        click(weibo);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("解绑", weibo.getText().toString());
        // The local user row records the Weibo binding as 1 after the server confirms it.
        assertEquals(1, UserHelper.getsInstance().findUser().getWeibo());

        click(phone);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("绑定", phone.getText().toString());
        click(phone);
        v = shown().getView();
        String mobile = "13700001234";
        ((EditText) v.findViewById(R.id.phoneNum)).setText(mobile);
        click(v.findViewById(R.id.codeBtn));
        ((EditText) v.findViewById(R.id.codeEd)).setText(smsCode(mobile));
        click(v.findViewById(R.id.loginBtn));
        assertEquals("恭喜您成功绑定手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, UserHelper.getsInstance().findUser().getMobile());

        // The view is looked up again because the binding page shown now is a fresh view, not the
        // one captured earlier.
        weibo = shown().getView().findViewById(R.id.bindingSinaBtn);
        click(weibo);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("绑定", weibo.getText().toString());
    }

    @Test
    public void recordsShowNoPurchaseAndPaidRechargesPageByPage() {
        login();
        startApp();
        // Orders are created through the service directly, bypassing the UI, so many paid
        // recharges can be set up quickly.
        UserService service = RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class);
        for (int i = 0; i < 51; i++) {
            // blockingFirst waits for the server's reply, so lastOrderNo is this order when
            // markPaid runs right after.
            service.createdOrder("r30", "2").blockingFirst();
            PaidOrders.markPaid(server(), server().state().lastOrderNo());
        }
        View v = open("/user/recordFragment", null).getView();
        // The first tab lists purchases, and this user has none.
        assertTrue(texts(v).contains(activity.getString(R.string.empty_recharge)));
        ViewPager pager = v.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        idle();
        assertTrue(texts(v).contains("充值3000墨点"));
        assertTrue(texts(v).contains("￥30"));

        RecyclerView recharges = null;
        // Pager children are not ordered by page, so the recharge list is found by its content.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains("充值3000墨点")) recharges = pager.getChildAt(i).findViewById(R.id.list);
        }
        // Fifty of the 51 rows load at first. Scrolling to the end loads the remaining one.
        assertEquals(50, recharges.getAdapter().getItemCount());
        recharges.scrollBy(0, 100000);
        idle();
        assertEquals(51, recharges.getAdapter().getItemCount());
    }

    @Test
    public void turningThePhoneAfterLeavingRecordsKeepsTheShelf() {
        login();
        startApp();
        open("/user/recordFragment", null);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof U_RecordFragment));
        // recreate builds a new Activity, so the field is reassigned and later calls act on the
        // live instance.
        controller.recreate();
        activity = controller.get();
        idle();
        // After restoring, the shelf must be on top and the left records page must not return.
        assertEquals("BookrackFragment", shown().getClass().getSimpleName());
    }

    @Test
    public void vipIsLeftUnpaidThenArrivesAfterAPaidOrder() {
        login();
        startApp();
        open("/user/mineFragment", null);
        View v = open("/user/vipFragment", null).getView();
        assertTrue(texts(v).contains("未开通"));
        click(withText(v, "￥15 开通 "));
        // Row 0 is WeChat, which fails at once because it is not installed. Row 1 is Alipay.
        click(payRow(0));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        click(withText(v, "￥15 开通 "));
        click(payRow(1));
        awaitToast("支付失败");
        // The Alipay order exists but is unpaid, so the user is not VIP yet.
        assertEquals(0, UserHelper.getsInstance().findUser().getIsVip());

        // Marking the VIP order paid extends vipUntil by the pack's days, counted from now or from
        // the current expiry, whichever is later.
        PaidOrders.markPaid(server(), server().state().lastOrderNo());
        // Going back to the Mine page, opened earlier, must refresh it to show the new VIP state.
        activity.onBackPressed();
        idle();
        assertEquals("已开通", ((TextView) shown().getView().findViewById(R.id.vipOpen)).getText().toString());
        v = open("/user/vipFragment", null).getView();
        assertTrue(texts(v).contains("已开通"));
        assertTrue(texts(v).contains("￥15 续费 "));
    }

    @Test
    public void aboutShowsTheVersionStartsTheUpdateAndOpensLegalPages() {
        login();
        startApp();
        View v = open("/user/about", null).getView();
        String version = AppDataHelper.getsInstance().findAppData().getVersion();
        assertEquals("最新/V" + version, ((TextView) v.findViewById(R.id.updataHint)).getText().toString());
        assertTrue(((TextView) v.findViewById(R.id.appName)).getText().toString().endsWith("1.0.0"));
        // One tap stores the current version as seen, which hides the dot. It also finishes the
        // download and starts an install intent with the APK MIME type.
        click(v.findViewById(R.id.updataAppBtn));
        assertEquals(version, SharedPreUtils.getInstance(activity).getString("red_version"));
        assertEquals(View.GONE, v.findViewById(R.id.appUpLoad).getVisibility());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());

        click(v.findViewById(R.id.privateBtn));
        assertTrue(shown() instanceof U_WebFragment);
        assertEquals("https://h5.reader.example/privacy", shown().getArguments().getString("url"));
    }

    @Test
    public void helpOpensFromSettings() {
        login();
        startApp();
        click(open("/user/setting", null).getView().findViewById(R.id.helpHint));
        assertTrue(shown() instanceof U_WebFragment);
        assertEquals("https://h5.reader.example/help", shown().getArguments().getString("url"));
    }

    @Test
    public void signedHelpPageOpensWhenItsSignFails() {
        // No login is needed here. The URL is passed straight in as the argument.
        startApp();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("url", "https://h5.app.example/help");
        View v = open("/user/webFragment", args).getView();
        // Even when signing that URL fails, the WebView still loads it unchanged.
        assertEquals("https://h5.app.example/help", shadowOf((android.webkit.WebView) v.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logOutForgetsTheUserAndTokenAndShowsLogin() {
        login();
        startApp();
        click(open("/user/setting", null).getView().findViewById(R.id.exitBtn));
        assertNull(UserHelper.getsInstance().findUser());
        // Logout clears the stored token to an empty string as well as deleting the local user.
        assertEquals("", SharedPreUtils.getInstance(activity).getString("client-token"));
        assertTrue(shown() instanceof LoginFragment);
    }
}
