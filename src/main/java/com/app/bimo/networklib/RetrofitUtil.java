/*
 * Retrofit client for ordinary requests: an OkHttp client with connection retry, a 20 s connect
 * timeout and an application interceptor that puts the current header set on each request. The
 * client also uses the RxJava2 call adapter and the custom Gson converter. The header set is
 * changed through addHead and removeHead under this object's lock and read under the same lock
 * when a request goes out.
 */
package com.app.bimo.networklib;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 普通请求的retrofit
 */
class RetrofitUtil {
    private Retrofit mRetrofit;
    /**
     * Current header set for every request, guarded by this object's lock.
     */
    private Headers.Builder builder = new Headers.Builder();

    /*------------ 初始化retrofit ------------*/
    RetrofitUtil(String baseUrl) {
        // The interceptor reads the header set at send time, so header changes affect requests
        // made after the client is built.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(chain -> createHeadRequest(chain))//head参数
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//代表RxJava2
                .addConverterFactory(CustomGsonConverterFactory.create())
                .build();
    }

    synchronized void addHead(String key, String value) {
        // set replaces every existing value for the key, so each key added here keeps a single
        // value.
        if (builder.get(key) != null) {
            builder.set(key, value);
        } else {
            builder.add(key, value);
        }
    }

    synchronized void removeHead(String key) {
        builder.removeAll(key);
    }

    /*------------ 添加head参数 ------------*/
    private Response createHeadRequest(Interceptor.Chain chain) throws IOException {
        Headers headers;
        synchronized (this) {
            // The snapshot is taken under the lock, so a concurrent addHead cannot change the set
            // while it is being built.
            headers = builder.build();
        }
        // headers() replaces all of the request's existing headers with the snapshot, so headers
        // set elsewhere on the request are dropped.
        return chain.proceed(chain.request().newBuilder().headers(headers).build());
    }

    /*------------ 创建RetrofitService ------------*/
    public <T> T createService(final Class<T> service) {
        return mRetrofit.create(service);
    }

    private static String getParamContent(RequestBody requestBody) throws IOException {
        // Writes the body into an in-memory buffer and decodes it as UTF-8 text.
        Buffer mBuffer = new Buffer();
        requestBody.writeTo(mBuffer);
        return mBuffer.readUtf8();
    }

}
