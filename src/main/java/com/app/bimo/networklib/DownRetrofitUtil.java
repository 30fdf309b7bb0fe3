/*
 * Builds a download-only Retrofit with its own OkHttp client. A network interceptor passes each
 * transfer through DownloadInterceptor, which reports to the given Integer observer, and the
 * client uses a 20 s connect timeout, the RxJava2 call adapter and the custom Gson converter. This
 * client has no header interceptor, so headers managed by RetrofitServiceManager are not sent.
 */
package com.app.bimo.networklib;

import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 带拦截器的下载
 */
public class DownRetrofitUtil {
    private Retrofit mRetrofit;

    /**
     * Each instance builds a fresh client, and the progress observer is fixed for its lifetime.
     */
    public DownRetrofitUtil(String baseUrl, Observer<Integer> progressObserver) {
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(new DownloadInterceptor(progressObserver))
                .build();
        mRetrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .build();
    }

    /*------------ 创建RetrofitService ------------*/
    public <T> T createService(final Class<T> service) {
        // Interfaces created here all report progress to the observer given at construction.
        return mRetrofit.create(service);
    }
}
