/*
 * Shared pieces for network tests: a Retrofit interface with two endpoints, an IView that logs
 * each call it gets as a string so tests can check their order, and await, which runs the main
 * looper while it waits.
 */
package com.app.bimo.networklib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.bimo.base.mvp.IView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/** A service, a view that records what it is asked to show, and a wait on the main looper. */
class NetTestSupport {

    interface Api {
        @GET("ping")
        Observable<BaseResult<String>> ping();

        @GET("raw")
        @Headers("X-Call: 1")
        Observable<ResponseBody> raw();
    }

    static class RecordingView implements IView {
        final List<String> calls = new ArrayList<>();

        public void showLoading() { calls.add("showLoading"); }
        public void showDialogLoading() { calls.add("showDialogLoading"); }
        public void hideLoading() { calls.add("hideLoading"); }
        public void hideDialogLoading() { calls.add("hideDialogLoading"); }
        public void showMessage(String message) { calls.add("message:" + message); }
        public void showError() { calls.add("showError"); }
        public void showEmpty() { calls.add("showEmpty"); }
        /**
         * Logs nothing and returns false.
         */
        public boolean showErrorView(int errorCode, String message) { return false; }
        public void showLogin() { calls.add("showLogin"); }
        public void onDestroyView() { }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 rounds of looper idle plus a 10 ms sleep, about five seconds. It returns
        // silently on timeout, so callers must assert the condition themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
