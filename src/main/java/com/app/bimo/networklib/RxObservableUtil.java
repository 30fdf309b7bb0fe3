/*
 * Static helpers that connect Observables to a view through AutoDispose and CommonSubscriber. The
 * subscribe methods first unwrap each BaseResult with ResponseTransformer and apply
 * SchedulerProvider's schedulers through compose. They then bind the stream to the lifecycle in
 * CustomAutoDisposeConverter. subscribeLocal skips the unwrapping, and subscribeWithOutCompose
 * skips both steps. The converter also supplies the view and the loading flags to
 * CommonSubscriber, and onNext hands each item to the caller's Consumer.
 */
package com.app.bimo.networklib;

import com.app.bimo.base.util.CustomAutoDisposeConverter;
import com.app.bimo.networklib.Exception.ApiException;
import com.app.bimo.networklib.schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public class RxObservableUtil {

    /**
     * Throws even when reached by reflection, so the class serves only as a holder of static
     * methods.
     */
    private RxObservableUtil() {
        throw new IllegalStateException("Can't instance the RxObservableUtil");
    }

    /**
     * For sources not wrapped in BaseResult: only the schedulers are applied, and a null error
     * consumer is passed to CommonSubscriber.
     */
    public static <T> void subscribeLocal(Observable<T> observable, CustomAutoDisposeConverter<T> customAutoDisposeConverter, Consumer<T> onNext) {
        observable.compose(SchedulerProvider.getInstance().<T>applySchedulers())
                .as(customAutoDisposeConverter.getAutoDisposeConverter())
                .subscribe(new CommonSubscriber<T>(customAutoDisposeConverter.getiView(),
                        customAutoDisposeConverter.isShowLoading(),
                        customAutoDisposeConverter.isPageLoading(), null) {
                    @Override
                    public void onNext(T t) {
                        // super.onNext runs before the caller's callback. Any exception from the
                        // callback is printed here and does not leave onNext.
                        super.onNext(t);
                        try {
                            onNext.accept(t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Delegates to the four-argument overload with a null error consumer.
     */
    public static <T> void subscribe(Observable<BaseResult<T>> observable, CustomAutoDisposeConverter<T> customAutoDisposeConverter, Consumer<T> onNext) {
        subscribe(observable, customAutoDisposeConverter, onNext, null);
    }

    public static <T> void subscribe(Observable<BaseResult<T>> observable,
                                     CustomAutoDisposeConverter<T> customAutoDisposeConverter,
                                     Consumer<T> onNext, Consumer<ApiException> errorConsumer) {
        // ResponseTransformer.handleResult turns each BaseResult<T> into T before AutoDispose
        // binds the stream, so onNext receives the payload and not the wrapper.
        compose(observable)
                .as(customAutoDisposeConverter.getAutoDisposeConverter())
                .subscribe(new CommonSubscriber<T>(customAutoDisposeConverter.getiView(),
                        customAutoDisposeConverter.isShowLoading(),
                        customAutoDisposeConverter.isPageLoading(), errorConsumer) {
                    @Override
                    public void onNext(T t) {
                        super.onNext(t);
                        try {
                            onNext.accept(t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The unwrapping transform is composed before the scheduler transform. Callers that subscribe
     * on their own can use this directly.
     */
    public static <T> Observable<T> compose(Observable<BaseResult<T>> observable) {
        return observable.compose(ResponseTransformer.<T>handleResult())
                .compose(SchedulerProvider.getInstance().<T>applySchedulers());
    }


    /**
     * Same as compose, but ResponseTransformer.handleResultHaveCache does the unwrapping.
     */
    public static <T> Observable<T> composeHaveCache(Observable<BaseResult<T>> observable) {
        return observable.compose(ResponseTransformer.<T>handleResultHaveCache())
                .compose(SchedulerProvider.getInstance().<T>applySchedulers());
    }


    public static <T> void subscribeWithOutCompose(Observable<T> observable, CustomAutoDisposeConverter<T> customAutoDisposeConverter, Consumer<T> onNext) {
        subscribeWithOutCompose(observable, customAutoDisposeConverter, onNext, null);
    }

    /**
     * Neither unwrapping nor schedulers are applied, so the caller must pass an Observable that
     * already emits T on the threads it needs.
     */
    public static <T> void subscribeWithOutCompose(Observable<T> observable, CustomAutoDisposeConverter<T> customAutoDisposeConverter, Consumer<T> onNext, Consumer<ApiException> errorConsumer) {
        observable.as(customAutoDisposeConverter.getAutoDisposeConverter())
                .subscribe(new CommonSubscriber<T>(customAutoDisposeConverter.getiView(),
                        customAutoDisposeConverter.isShowLoading(),
                        customAutoDisposeConverter.isPageLoading(), errorConsumer) {
                    @Override
                    public void onNext(T t) {
                        super.onNext(t);
                        try {
                            onNext.accept(t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Emits every item of observable1, then every item of observable2. Only if both complete
     * without emitting does it switch to ResponseTransformer.handleResultEmpty().
     */
    public static <T> Observable<T> concat(Observable<T> observable1, Observable<T> observable2) {
        return Observable.concat(observable1, observable2).switchIfEmpty(ResponseTransformer.<T>handleResultEmpty());
    }

    /**
     * Returns the AutoDispose proxy without subscribing, so nothing runs until the caller calls
     * subscribe on it. Only the schedulers are applied, and the raw ResponseBody reaches the
     * subscriber.
     */
    public static ObservableSubscribeProxy subscribe(Observable<ResponseBody> observable, AutoDisposeConverter<ResponseBody> autoDisposeConverter) {
        return observable.compose(SchedulerProvider.getInstance().applySchedulers())
                .as(autoDisposeConverter);
    }

}
