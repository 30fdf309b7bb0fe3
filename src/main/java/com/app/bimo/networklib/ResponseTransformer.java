/*
 * RxJava transformers that unwrap the server's BaseResult envelope. A code of 200 emits the inner
 * result, and any other code errors with ApiException(code, msg). Before unwrapping, handleResult
 * maps transport errors through CustomException.handleException, while handleResultHaveCache turns
 * them into plain completion. handleResultEmpty gives an observable that only fails.
 */
package com.app.bimo.networklib;

import com.app.bimo.networklib.Exception.ApiException;
import com.app.bimo.networklib.Exception.CustomException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

public class ResponseTransformer {
    // 后台 过来的数据结构 处理
    private static class ResponseFunction<T> implements Function<BaseResult<T>, ObservableSource<T>> {

        @Override
        public ObservableSource<T> apply(BaseResult<T> tBaseResult) throws Exception {
            int code = tBaseResult.getCode();
            String msg = tBaseResult.getMsg();
            if (code == 200) {
                return Observable.just(tBaseResult.getResult());
            }
            return Observable.error(new ApiException(code, msg));
        }
    }

    // 异常错误信息处理
    private static class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends BaseResult<T>>> {

        @Override
        public ObservableSource<? extends BaseResult<T>> apply(Throwable throwable) throws Exception {
            // Only errors raised before unwrapping reach this, such as network or parsing
            // failures; an ApiException from a non-200 code is raised later, in flatMap.
            return Observable.error(CustomException.handleException(throwable));
        }
    }

    public static <T> ObservableTransformer<BaseResult<T>, T> handleResult() {
        return new ObservableTransformer<BaseResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseResult<T>> baseResultObservable) {
                // onErrorResumeNext sits before flatMap, so the conversion applies to transport
                // errors only and code errors pass to the subscriber unchanged.
                return baseResultObservable.onErrorResumeNext(new ErrorResumeFunction<T>())
                        .flatMap(new ResponseFunction<T>());
            }
        };
    }

    // 异常错误信息处理
    private static class ErrorResumeFunctionHaveCahce<T> implements Function<Throwable, ObservableSource<? extends BaseResult<T>>> {

        @Override
        public ObservableSource<? extends BaseResult<T>> apply(Throwable throwable) throws Exception {
            // The error is dropped and the stream completes without items.
            return Observable.empty();
        }
    }

    // 请求失败时不抛出错误，直接结束
    public static <T> ObservableTransformer<BaseResult<T>, T> handleResultHaveCache() {
        // Only transport errors are silenced; a delivered body with a non-200 code still errors
        // from ResponseFunction.
        return new ObservableTransformer<BaseResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseResult<T>> baseResultObservable) {
                return baseResultObservable.onErrorResumeNext(new ErrorResumeFunctionHaveCahce<T>())
                        .flatMap(new ResponseFunction<T>());
            }
        };
    }

    /**
     * Never emits. Each subscriber immediately gets ApiException code EMPTY_ERROR with an empty message.
     */
    public static <T> Observable<T> handleResultEmpty() {
        return new Observable<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                // Nothing is emitted and nothing completes; each subscriber only receives this
                // error.
                observer.onError(new ApiException(CustomException.EMPTY_ERROR, ""));
            }
        };
    }


}
