package com.app.bimo.base.mvp;

import androidx.annotation.NonNull;

/**
 * 定义基础 View类
 */

public interface IView {

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 显示对话框加载
     */
    void showDialogLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 隐藏对话框加载
     */
    void hideDialogLoading();

    /**
     * 显示消息
     */
    void showMessage(@NonNull String message);

    /**
     * 显示网络错误
     */
    void showError();

    /**
     * 显示空
     */
    void showEmpty();

    /**
     * The only method here that reports back: it takes the error code and message and returns a
     * boolean to its caller.
     */
    boolean showErrorView(int errorCode, String message);

    /**
     * 显示登陆
     */
    void showLogin();

    /**
     * 页面销毁，presenter 在 ON_DESTROY 时调用
     */
    void onDestroyView();
}
