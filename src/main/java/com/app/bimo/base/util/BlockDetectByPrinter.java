/*
 * Installs a Printer on the main thread's Looper. The Looper prints a line before and after each
 * message it dispatches, so each message is bracketed by LogMonitor.startMonitor and
 * removeMonitor.
 */
package com.app.bimo.base.util;

import android.os.Looper;
import android.util.Printer;

/**
 * 通过给主线程的 Looper 设置一个自定义的 Printer ，来监控 Msg 的执行时间
 */
public class BlockDetectByPrinter {

    public static void start() {

        //指定一个 Printer 给主线程 Looper
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String x) {

                // Matching is by prefix, because the Looper appends the handler and message
                // details after these markers.
                if (x.startsWith(START)) {
                    LogMonitor.getInstance().startMonitor();
                }

                if (x.startsWith(END)) {
                    LogMonitor.getInstance().removeMonitor();
                }
            }
        });
    }
}
