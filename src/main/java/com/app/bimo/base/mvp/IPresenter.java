/*
 * Presenter contract; extending LifecycleObserver lets presenters receive page lifecycle events.
 */
package com.app.bimo.base.mvp;

import androidx.lifecycle.LifecycleObserver;

/**
 * 基础presenter类
 */
public interface IPresenter extends LifecycleObserver {

    void onStart();

}
