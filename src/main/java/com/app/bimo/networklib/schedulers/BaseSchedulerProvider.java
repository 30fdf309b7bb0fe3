/*
 * Supplies computation, io and ui schedulers, plus a transformer that applies scheduling to an
 * Observable of any item type.
 */
package com.app.bimo.networklib.schedulers;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    Scheduler ui();

    <T> ObservableTransformer<T, T> applySchedulers();
}
