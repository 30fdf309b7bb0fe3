/*
 * RxJava observer that ties a request's lifecycle to an IView. Two flags choose the behaviour: one
 * shows a dialog loading indicator in onStart and hides it on completion or error, and the other
 * hides the page loading on each item and turns errors into a login or error page. Otherwise an
 * error goes to an optional ApiException consumer or becomes a message. Subclasses override onNext
 * to use the data.
 */
package com.app.bimo.networklib;

import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.Exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DefaultObserver;

public abstract class CommonSubscriber<T> extends DefaultObserver<T> {

    private IView mBaseView;
    /**
     * When true, a dialog loading indicator is shown in onStart and hidden in onComplete or
     * onError.
     */
    private boolean isHideLoading = false;
    /**
     * When true, the page loading is hidden on each item, and errors show the login or error page
     * instead of a message.
     */
    private boolean isPageLoading = false;
    private Consumer<ApiException> apiExceptionConsumer;

    public CommonSubscriber(IView mBaseView, boolean isHideLoading, boolean isPageLoading, Consumer<ApiException> apiExceptionConsumer) {
        this.mBaseView = mBaseView;
        this.isHideLoading = isHideLoading;
        this.isPageLoading = isPageLoading;
        this.apiExceptionConsumer = apiExceptionConsumer;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBaseView != null && isHideLoading) {
            mBaseView.showDialogLoading();
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        if (mBaseView != null && isPageLoading) {
            mBaseView.hideLoading();
        }
    }

    @Override
    public void onComplete() {
        if (mBaseView != null && isHideLoading) {
            mBaseView.hideDialogLoading();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Without a view every error is dropped, including the 401 token removal below.
        if (mBaseView == null) return;
        if (isHideLoading) {
            mBaseView.hideDialogLoading();
        }
        if (mBaseView != null && isPageLoading) {
            mBaseView.hideLoading();
        }
        // Upstream errors must already be ApiException, for example mapped by
        // ResponseTransformer.handleResult, or this cast throws ClassCastException.
        ApiException mApiException = (ApiException) e;
        if (mApiException.getCode() == 401) {
            // A 401 removes the client-token header from every registered client, so later
            // requests go without it.
            RetrofitServiceManager.getInstance().removeAllHead("client-token");
        }
        if (isPageLoading) {
            if (mApiException.getCode() == 401) {
                mBaseView.showLogin();
            } else {
                mBaseView.showError();
            }
        } else {
            // A supplied consumer replaces the default messages, and any exception it throws is
            // swallowed.
            if (apiExceptionConsumer != null) {
                try {
                    apiExceptionConsumer.accept(mApiException);
                } catch (Exception e1) {

                }
            } else {
                if (mApiException.getCode() == 401) {
                    mBaseView.showLogin();
                } else if (mApiException.getCode() >= 500) {
                    mBaseView.showMessage("网络异常");
                } else {
                    mBaseView.showMessage(mApiException.getDisplayMessage());
                }
            }

        }
    }
}
