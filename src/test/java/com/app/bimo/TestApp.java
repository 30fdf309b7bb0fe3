package com.app.bimo;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.server.ApiServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * The application as the tests and the start run it: before the modules initialise, each module's
 * Retrofit mark is registered at the replacement server (RetrofitServiceManager keeps the first
 * registration), and ARouter's route list is put in its SharedPreferences cache, as an installer
 * would leave it (ARouter finds its tables by scanning dex files, which Robolectric lacks).
 */
public class TestApp extends App {
    public static ApiServer server;

    public static String baseUrl() {
        String url = System.getProperty("bimo.server");
        if (url != null && !url.isEmpty()) return url;
        if (server == null) server = ApiServer.start(0);
        return server.baseUrl();
    }

    /** The app's singletons that a new process would not have; each test starts the app anew. */
    private static final String[] SINGLETONS = {"com.app.bimo.networklib.RetrofitServiceManager",
            "com.app.bimo.base.util.RxBus", "com.app.bimo.base.util.SharedPreUtils",
            "com.app.bimo.db.helper.DaoDbHelper", "com.app.bimo.db.helper.UserHelper",
            "com.app.bimo.db.helper.BookHelper", "com.app.bimo.db.helper.ChapterHelper",
            "com.app.bimo.db.helper.FontHelper", "com.app.bimo.db.helper.AppDataHelper",
            "com.app.bimo.db.helper.SearchHistoryHelper", "com.app.bimo.db.helper.SearchHotHelper",
            "com.app.bimo.db.helper.ReadDayRecordHelper", "com.app.bimo.db.helper.ReadTimeRecordHelper",
            "com.valrera.reader.util.ReadSettingManager", "com.app.bimo.read.util.DownLoadUtils"};

    private static void newProcess() throws ReflectiveOperationException {
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // caches that go with the process: ARouter's provider instances, FileProvider's roots
        for (String[] cache : new String[][]{{"com.alibaba.android.arouter.core.Warehouse", "providers"},
                {"androidx.core.content.FileProvider", "sCache"}}) {
            Field f = Class.forName(cache[0]).getDeclaredField(cache[1]);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(null)).clear();
        }
    }

    @Override
    public void onCreate() {
        try {
            newProcess();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Network work that the app puts on the IO scheduler runs in line, so a test can drain it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        for (String mark : Arrays.asList("com.app.bimo.account", "com.app.bimo.bookrack",
                "com.app.bimo.home", "com.app.bimo.read", "com.app.bimo.user")) {
            RetrofitServiceManager.getInstance().addRetrofitService(mark, baseUrl());
        }
        SharedPreferences sp = getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
        sp.edit().putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
                "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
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
