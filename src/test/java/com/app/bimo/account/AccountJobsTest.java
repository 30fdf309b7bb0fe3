/*
 * Tests the login screen's jobs and the login gate through the real UI against the replacement
 * server: phone registration and login, input checks, the sign-in buttons, the agreement page, the
 * preference screen online and offline, and LoginService's answers. phoneScreen and phoneLogin
 * drive the phone flow, reading the SMS code from the server. The server's state outlives each
 * test, so whether a number or identity is already known decides between the register and login
 * outcomes.
 */
package com.app.bimo.account;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.AppTest;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.account.mvp.ui.LoginFragment;
import com.app.bimo.account.mvp.ui.PhoneLoginFragment;
import com.app.bimo.account.mvp.ui.PreferenceFragment;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J6-J9 from the login screen, and the login gate and LoginService they rest on. */
public class AccountJobsTest extends AppTest {

    private Fragment phoneScreen() {
        // Nobody is logged in, so the login screen shows and its phoneLogin button exists.
        startApp();
        click(shown().getView().findViewById(R.id.phoneLogin));
        assertTrue(shown() instanceof PhoneLoginFragment);
        return shown();
    }

    /**
     * register picks the expected toast: the server registers a number the first time and logs it
     * in after that.
     */
    private void phoneLogin(String mobile, boolean register) {
        View v = phoneScreen().getView();
        ((EditText) v.findViewById(R.id.phoneNum)).setText(mobile);
        // codeBtn asks the server for a code; the button then counts down, so its text ends with
        // the retry suffix.
        click(v.findViewById(R.id.codeBtn));
        assertEquals("验证码已经发送至您的手机！", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) v.findViewById(R.id.codeBtn)).getText().toString().endsWith("s)后重试"));
        ((EditText) v.findViewById(R.id.codeEd)).setText(smsCode(mobile));
        // The code comes from the server's record for this number, so the login must succeed.
        click(v.findViewById(R.id.loginBtn));
        assertEquals(register ? "注册成功" : "登录成功", ShadowToast.getTextOfLatestToast());
    }

    /** The OkHttp client behind the account module's mark. */
    private static OkHttpClient accountClient() {
        try {
            // RetrofitServiceManager keeps one entry per module mark in its services map; each
            // entry's mRetrofit holds a call factory, which is cast to OkHttpClient.
            Field services = RetrofitServiceManager.class.getDeclaredField("services");
            services.setAccessible(true);
            Object util = ((Map<?, ?>) services.get(RetrofitServiceManager.getInstance())).get("com.app.bimo.account");
            Field retrofit = util.getClass().getDeclaredField("mRetrofit");
            retrofit.setAccessible(true);
            return (OkHttpClient) ((Retrofit) retrofit.get(util)).callFactory();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void phoneNumberRegistersThenLogsIn() {
        // This number is outside the 1380000 range that login() uses, so the first pass registers
        // it.
        String mobile = "13912340001";
        phoneLogin(mobile, true);
        // A newly registered user is sent to the preference screen.
        assertTrue(shown() instanceof PreferenceFragment);
        String token = SharedPreUtils.getInstance(activity).getString("client-token");
        assertFalse(token.isEmpty());
        assertEquals(mobile, UserHelper.getsInstance().findUser().getMobile());
        // A phone login stores LOGIN_TYPE 4.
        assertEquals(4, SharedPreUtils.getInstance(activity).getInt("LOGIN_TYPE", 0));

        // Only the local user is removed; the server still knows the number, so the second pass
        // logs in and lands on the shelf.
        UserHelper.getsInstance().removeUser();
        phoneLogin(mobile, false);
        assertEquals("BookrackFragment", shown().getClass().getSimpleName());
        assertEquals(mobile, UserHelper.getsInstance().findUser().getMobile());
    }

    @Test
    public void phoneAndCodeAreChecked() {
        View v = phoneScreen().getView();
        TextView hint = v.findViewById(R.id.errorHint);
        // With an empty number, the login button is disabled.
        assertFalse(v.findViewById(R.id.loginBtn).isEnabled());
        ((EditText) v.findViewById(R.id.phoneNum)).setText("1391234");
        // Any text enables the login button, even an invalid number.
        assertTrue(v.findViewById(R.id.loginBtn).isEnabled());
        // The 7-digit number is rejected before a code is sent, and the hint says so.
        click(v.findViewById(R.id.codeBtn));
        assertEquals("您输入的手机号不存在", hint.getText().toString());
        // The hint hides after a delay; idleFor moves the main thread's clock on by 5000 ms.
        idleFor(5000);
        assertEquals(View.GONE, hint.getVisibility());

        ((EditText) v.findViewById(R.id.phoneNum)).setText("13912340002");
        // A valid number with no code fills the hint with the code error.
        click(v.findViewById(R.id.loginBtn));
        assertEquals("您输入的验证码不正确", hint.getText().toString());

        click(v.findViewById(R.id.codeBtn));
        ((EditText) v.findViewById(R.id.codeEd)).setText("wrong");
        // A wrong code reaches the server, so the screen stays and shows the retry error text, and
        // no user is stored.
        click(v.findViewById(R.id.loginBtn));
        assertTrue(shown() instanceof PhoneLoginFragment);
        assertTrue(texts(v).contains(activity.getString(R.string.page_error_retry)));
        assertNull(UserHelper.getsInstance().findUser());
    }

    @Test
    public void thirdPartyLoginThroughTheWebSignIn() {
        startApp();
        View v = shown().getView();
        click(v.findViewById(R.id.wxBtn));
        // wxBtn only shows a toast and leaves the login screen in place.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof LoginFragment);

        // QQ: the other tests sign in with Weibo, so this identity is new to the server
        click(v.findViewById(R.id.qqBtn));
        // A new identity goes to the preference screen, as a phone registration does.
        assertTrue(shown() instanceof PreferenceFragment);
        UserData user = UserHelper.getsInstance().findUser();
        assertEquals("QQ读者", user.getNickname());
        // This sign-in stores LOGIN_TYPE 2.
        assertEquals(2, SharedPreUtils.getInstance(activity).getInt("LOGIN_TYPE", 0));

        UserHelper.getsInstance().removeUser();
        startApp();
        v = shown().getView();
        // After a logout, the login screen marks the button that was used last.
        assertEquals("QQ登录（上次）", ((TextView) v.findViewById(R.id.qqTv)).getText().toString());
        click(v.findViewById(R.id.qqBtn));
        // Signing in again with the same identity goes to the shelf with the same uuid.
        assertEquals("BookrackFragment", shown().getClass().getSimpleName());
        assertEquals(user.getUuid(), UserHelper.getsInstance().findUser().getUuid());
    }

    @Test
    public void agreementOpensWithoutLogin() {
        startApp();
        // hint1 opens the web page with no user stored.
        click(shown().getView().findViewById(R.id.hint1));
        assertEquals("U_WebFragment", shown().getClass().getSimpleName());
        assertNull(UserHelper.getsInstance().findUser());
    }

    @Test
    public void preferenceSavesChannelAndLikedCategories() {
        login();
        startApp();
        View v = open("/account/PreferenceFragment", null).getView();
        click(v.findViewById(R.id.women));
        // Choosing women shows its check mark.
        assertEquals(View.VISIBLE, v.findViewById(R.id.womenCheck).getVisibility());
        // chooseBtn moves on to the category grid.
        click(v.findViewById(R.id.chooseBtn));
        GridView grid = v.findViewById(R.id.grid);
        assertTrue(grid.getAdapter().getCount() > 0);
        // The grid is measured and laid out at 1080 by 1920 so its child views exist; without
        // this, getChildAt(0) would have nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        ((CheckBox) grid.getChildAt(0)).setChecked(true);
        click(v.findViewById(R.id.settingBtn));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Choosing women stores channel 2 on the user.
        assertEquals(2, UserHelper.getsInstance().findUser().getChannel());
        assertEquals("BookrackFragment", shown().getClass().getSimpleName());
        assertTrue(SharedPreUtils.getInstance(activity).getBoolean("USER_PRE_SETTING", false));

        v = open("/account/PreferenceFragment", null).getView();
        grid = v.findViewById(R.id.grid);
        // Reopening loads the categories again, and the first item now has islike 1.
        assertEquals(1, ((PreferenceData) grid.getAdapter().getItem(0)).getIslike());
    }

    @Test
    public void preferenceIsSavedWhenNoUserIsStored() {
        login();
        startApp();
        View v = open("/account/PreferenceFragment", null).getView();
        // The user is removed after the screen has loaded, and saving must still succeed.
        UserHelper.getsInstance().removeUser();
        click(v.findViewById(R.id.chooseBtn));
        click(v.findViewById(R.id.settingBtn));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("BookrackFragment", shown().getClass().getSimpleName());
    }

    @Test
    public void preferenceWithoutNetworkShowsTheErrorPageAndRetries() {
        login();
        startApp();
        // Pooled connections are evicted because the refusing proxy only affects new connections,
        // and an open socket from earlier calls would still reach the server.
        accountClient().connectionPool().evictAll();
        View v = openOffline("/account/PreferenceFragment").getView();
        assertTrue(texts(v).contains(activity.getString(R.string.empty_network)));
        // By now openOffline has restored the network, so retry loads the grid and the error text
        // goes away.
        click(withText(v, activity.getString(R.string.page_error_retry)));
        assertFalse(texts(v).contains(activity.getString(R.string.empty_network)));
        assertTrue(((GridView) v.findViewById(R.id.grid)).getAdapter().getCount() > 0);
    }

    @Test
    public void loginGateSendsAnUnloggedUserToLogin() {
        startApp();
        Bundle bundle = new Bundle();
        open("/account/PreferenceFragment", bundle);
        assertTrue(shown() instanceof LoginFragment);
        // The gate writes the route that was asked for into the same bundle, under ChangeUserData.
        assertEquals("/account/PreferenceFragment", bundle.getString("ChangeUserData"));
    }

    @Test
    public void loginServiceAnswersForAbsentAndStoredUser() {
        // No app is started; the service comes from its route and answers with defaults while no
        // user is stored.
        LoginService service = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
        assertFalse(service.isLogin());
        assertEquals(1, service.getChannel());
        assertEquals("", service.getMobile());
        assertEquals("0", service.getUserBookcoin());
        assertNull(service.getUserId());
        // login stores the user through UserHelper, and the service then reads its mobile and
        // uuid.
        UserData user = login();
        assertTrue(service.isLogin());
        assertEquals(user.getMobile(), service.getMobile());
        assertEquals(user.getUuid(), service.getUserId());
    }
}
