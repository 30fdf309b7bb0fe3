/*
 * Shows a short toast built on the application context rather than on the context the caller
 * passes in.
 */
package com.app.bimo.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
