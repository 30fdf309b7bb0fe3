package com.app.bimo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app as a phone would: the Application (TestApp) with the replacement
 * server, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private static int phones;

    /** Starts MainActivity as the launcher would and lets its first screens load. */
    protected MainActivity startApp() {
        return startApp(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected MainActivity startApp(android.content.Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread (network work runs in line, see TestApp). */
    protected void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the main thread's clock run on, for delayed work such as countdowns. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /** Logs a new phone user in at the server as the phone login does, and stores it through UserHelper. */
    protected UserData login() {
        String mobile = "1380000" + String.format("%04d", ++phones);
        try {
            OkHttpClient http = new OkHttpClient();
            String base = TestApp.baseUrl();
            http.newCall(new Request.Builder().url(base + "code?type=1&mobile=" + mobile).build()).execute().close();
            String code = TestApp.server.smsCode(mobile);
            String body = http.newCall(new Request.Builder().url(base + "account/mobile")
                    .post(new FormBody.Builder().add("mobile", mobile).add("code", code).build()).build())
                    .execute().body().string();
            String token = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("result").get("token").getAsString();
            String info = http.newCall(new Request.Builder().url(base + "account/info")
                    .header("client-token", token).build()).execute().body().string();
            UserData user = new Gson().fromJson(new Gson().fromJson(info, JsonObject.class).get("result"), UserData.class);
            SharedPreUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("client-token", token);
            RetrofitServiceManager.getInstance().addAllHead("client-token", token);
            UserHelper.getsInstance().saveUser(user);
            return user;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The replacement server the app talks to. */
    protected static com.app.bimo.server.ApiServer server() {
        return TestApp.server;
    }

    /** The SMS code the server issued last to the number, as a person reads it in the server's log. */
    protected static String smsCode(String mobile) {
        return TestApp.server.smsCode(mobile);
    }

    /** A request at the server as the logged-in user; the envelope's result. */
    protected static JsonElement api(String method, String path, String... form) {
        String token = SharedPreUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("client-token");
        Request.Builder b = new Request.Builder().url(TestApp.baseUrl() + path).header("client-token", token == null ? "" : token);
        if (!method.equals("GET")) {
            FormBody.Builder f = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) f.add(form[i], form[i + 1]);
            b.method(method, f.build());
        }
        try {
            JsonObject o = new Gson().fromJson(new OkHttpClient().newCall(b.build()).execute().body().string(), JsonObject.class);
            assertEquals(o.toString(), 200, o.get("code").getAsInt());
            return o.get("result");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown text view whose text is exactly this, or null. */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens a route with no network: the system reports none and every new connection is refused. */
    protected Fragment openOffline(String path) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        System.setProperty("http.nonProxyHosts", "");
        try {
            return open(path, null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    /** Opens a route as the app's own code does. */
    protected Fragment open(String path, Bundle bundle) {
        ARUtil.navigationFragment(path, activity.findViewById(R.id.my_nav_host_fragment), bundle == null ? new Bundle() : bundle);
        idle();
        return shown();
    }

    /** The fragment the navigation host shows now. */
    protected Fragment shown() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected void click(View v) {
        v.performClick();
        idle();
    }

    /** Every shown text under the view, one line each. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
