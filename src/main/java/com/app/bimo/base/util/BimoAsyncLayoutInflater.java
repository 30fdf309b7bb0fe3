package com.app.bimo.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Inflates layouts on a worker thread (not attached to parent) and hands each view to its callback
 * on the main thread. A layout that can't be inflated off the main thread is inflated there
 * instead. After stop() no callback runs.
 */
public class BimoAsyncLayoutInflater {

    private final LayoutInflater inflater;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean stopped;

    public BimoAsyncLayoutInflater(@NonNull Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void inflate(@LayoutRes int resid, @Nullable ViewGroup parent, @NonNull OnInflateFinishedListener callback) {
        executor.execute(() -> {
            View view = null;
            try {
                view = inflater.inflate(resid, parent, false);
            } catch (RuntimeException e) {
                // inflated again on the main thread below
            }
            final View inflated = view;
            handler.post(() -> {
                if (stopped) {
                    return;
                }
                callback.onInflateFinished(inflated != null ? inflated : inflater.inflate(resid, parent, false), resid, parent);
            });
        });
    }

    public void stop() {
        stopped = true;
        executor.shutdownNow();
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnInflateFinishedListener {
        void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent);
    }
}
