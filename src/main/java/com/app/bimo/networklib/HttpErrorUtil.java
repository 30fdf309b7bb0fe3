/*
 * Builds RxJava error consumers that turn an ApiException into a view action: 401 opens login, any
 * code of 500 or more shows a generic network message, and other codes show the exception's
 * display message. The second variant first runs a given action and hides page loading.
 */
package com.app.bimo.networklib;

import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.Exception.ApiException;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class HttpErrorUtil {
    /**
     * private Constructor
     */
    private HttpErrorUtil() {
        // Throwing here blocks instantiation even through reflection.
        throw new IllegalStateException("Can't instance the HttpErrorUtil");
    }

    public static Consumer<Throwable> handleError(final IView baseView) {
        return throwable -> {
            // Only ApiException is handled; any other throwable makes this cast throw
            // ClassCastException.
            ApiException mApiException = (ApiException) throwable;
            if (mApiException.getCode() == 401) {
                baseView.showLogin();
            } else if (mApiException.getCode() >= 500) {
                baseView.showMessage("网络异常");
            } else {
                baseView.showMessage(mApiException.getDisplayMessage());
            }
        };
    }

    public static Consumer<Throwable> handleError(final IView baseView, Action onFinallyAction) {
        return throwable -> {
            // If this action throws, loading stays visible and no message is shown, because the
            // remaining steps are skipped.
            onFinallyAction.run();
            baseView.hideLoading();
            ApiException mApiException = (ApiException) throwable;
            if (mApiException.getCode() == 401) {
                baseView.showLogin();
            } else if (mApiException.getCode() >= 500) {
                baseView.showMessage("网络异常");
            } else {
                baseView.showMessage(mApiException.getDisplayMessage());
            }
        };
    }
}
