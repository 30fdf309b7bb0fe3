/*
 * Maps failed network calls onto view feedback. Status 401 asks the view to log in, 500 and above
 * shows a fixed network-error message, and anything else shows the exception's display message.
 */
package com.app.bimo.bookrack.util;

import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.Exception.ApiException;

import io.reactivex.functions.Consumer;

public class HttpErrorUtil {
    /**
     * Returns the mapping as an RxJava error consumer to pass to subscribe calls; error applies
     * the same mapping directly.
     */
    public static final Consumer<Throwable> handleError(IView view) {
        return throwable -> {
            // The throwable must be an ApiException; any other type fails this cast with
            // ClassCastException.
            ApiException ex = ((ApiException) throwable);
            if (ex.getCode() == 401) {
                view.showLogin();
            }else if(ex.getCode() >= 500){
                view.showMessage("网络异常");
            }else {
                view.showMessage(ex.getDisplayMessage());
            }
        };
    }

    public static final void error(Throwable throwable, IView view) {

        ApiException ex = ((ApiException) throwable);
        if (ex.getCode() == 401) {
            view.showLogin();
        }else if(ex.getCode() >= 500){
            view.showMessage("网络异常");
        }else {
            view.showMessage(ex.getDisplayMessage());
        }

    }
}
