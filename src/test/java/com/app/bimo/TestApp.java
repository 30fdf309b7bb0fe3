package com.app.bimo;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.server.ApiServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The application as the tests and the start run it: before the modules initialise, each module's
 * Retrofit mark is registered at the replacement server (RetrofitServiceManager keeps the first
 * registration), and ARouter's route list is put in its SharedPreferences cache, as an installer
 * would leave it (ARouter finds its tables by scanning dex files, which Robolectric lacks).
 */
public class TestApp extends App {
    static ApiServer server;

    public static String baseUrl() {
        String url = System.getProperty("bimo.server");
        if (url != null && !url.isEmpty()) return url;
        if (server == null) server = ApiServer.start(0);
        return server.baseUrl();
    }

    @Override
    public void onCreate() {
        // Network work that the app puts on the IO scheduler runs in line, so a test can drain it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        for (String mark : Arrays.asList("com.app.bimo.account", "com.app.bimo.bookrack",
                "com.app.bimo.home", "com.app.bimo.read", "com.app.bimo.user")) {
            RetrofitServiceManager.getInstance().addRetrofitService(mark, baseUrl());
        }
        SharedPreferences sp = getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
        sp.edit().putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                "com.alibaba.android.arouter.routes.ARouter$$Providers$$app")))
                .putString("LAST_VERSION_NAME", BuildConfig.VERSION_NAME)
                .putInt("LAST_VERSION_CODE", BuildConfig.VERSION_CODE).commit();
        super.onCreate();
        // the deferred module initialisation (headers, database) finishes before a test goes on
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("com.app.bimo.base.config.ModuleLifecycleConfig")) {
                try {
                    t.join(20000);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
