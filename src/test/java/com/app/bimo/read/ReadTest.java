package com.app.bimo.read;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.server.PaidOrders;
import com.app.bimo.AppTest;
import com.app.bimo.TestApp;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/** What the read tests share: the server reached directly, coins from a test-paid order, rows of a list. */
public abstract class ReadTest extends AppTest {

    /** A request at the server as the logged-in user; the envelope's result. */
    static JsonElement api(String method, String path, String... form) {
        String token = SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).getString("client-token");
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

    /** 900 coins from a recharge order the test marks paid (billing never pays); the app then re-reads the user. */
    protected void coins() {
        api("POST", "recharge/r6", "payid", "1");
        PaidOrders.markPaid(server(), server().state().lastOrderNo());
        ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getUserInfo();
        idle();
    }

    static int balance() {
        return api("GET", "account/info").getAsJsonObject().get("bookCoin").getAsInt();
    }

    protected Fragment open(String path, String novelid) {
        Bundle b = new Bundle();
        b.putString("Novelid", novelid);
        return open(path, b);
    }

    protected static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The row at an adapter position, laid out. */
    protected static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }
}
