/*
 * Detects main-thread stalls. startMonitor schedules a dump of the main thread's stack on a
 * dedicated "log" HandlerThread after TIME_BLOCK ms, and removeMonitor cancels it. Calling
 * startMonitor before a main-thread message and removeMonitor after it makes the dump fire only
 * when that message runs longer than one second.
 */
package com.app.bimo.base.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * Logs the main thread's stack when one of its messages runs longer than TIME_BLOCK.
 */
public class LogMonitor {

    private static final String TAG = "LogMonitor";
    private static final long TIME_BLOCK = 1000L;
    private static final LogMonitor instance = new LogMonitor();

    private final Handler ioHandler;

    private final Runnable logRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            // The stack is read on the log thread while the main thread keeps running. It shows
            // where the main thread is at the moment the delay expires.
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(element.toString()).append('\n');
            }
            Log.e(TAG, sb.toString());
        }
    };

    private LogMonitor() {
        HandlerThread logThread = new HandlerThread("log");
        logThread.start();
        ioHandler = new Handler(logThread.getLooper());
    }

    public static LogMonitor getInstance() {
        return instance;
    }

    public void startMonitor() {
        ioHandler.postDelayed(logRunnable, TIME_BLOCK);
    }

    public void removeMonitor() {
        // Removing a callback that already ran, or was never posted, does nothing.
        ioHandler.removeCallbacks(logRunnable);
    }
}
