/*
 * Factories for AutoDispose converters tied to an Android lifecycle. The two bindLifecycle
 * overloads accept either an owner or its Lifecycle. bindCustomLifecycle wraps the owner's
 * converter in a CustomAutoDisposeConverter, together with a view and two loading flags.
 */
package com.app.bimo.base.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.app.bimo.base.mvp.IView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Disposes subscriptions with the lifecycle that makes them.
 */
public class RxLifecycleUtils {

    private RxLifecycleUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner lifecycleOwner) {
        // AndroidLifecycleScopeProvider disposes at the event that matches the one in which the
        // subscription was made. For example, a subscription made in onCreate ends in onDestroy,
        // and one made in onStart ends in onStop.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle));
    }

    /**
     * showLoading drives the dialog loader, pageLoading the page loader (see CommonSubscriber).
     */
    public static <T> CustomAutoDisposeConverter<T> bindCustomLifecycle(LifecycleOwner lifecycleOwner, IView view,
                                                                       boolean showLoading, boolean pageLoading) {
        // Both flags are set on the converter before it is returned, so they are already in place
        // when a subscription uses it.
        CustomAutoDisposeConverter<T> converter = new CustomAutoDisposeConverter<>(bindLifecycle(lifecycleOwner), view);
        converter.setShowLoading(showLoading);
        converter.setPageLoading(pageLoading);
        return converter;
    }
}
