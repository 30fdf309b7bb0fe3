package com.app.bimo.base.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Service objects are obtained by their class rather than built by callers.
 */
public interface IRepositoryManager {
    /**
     * 跟据传入的 Class 返回相应的 Retrofit Service
     *
     * @param service Retrofit service
     * @param <T>     Retrofit service class
     * @return Retrofit Service
     */
    @NonNull
    <T> T obtainRetrofitService(@NonNull Class<T> service);


    /**
     * 跟据传入的 Class 返回相应的 CacheService
     *
     * @param cache CacheService class
     * @param <T>   CacheService class
     * @return CacheService
     */
    @NonNull
    <T> T obtainCacheService(@NonNull Class<T> cache);

    /**
     * 释放掉 CacheAll Service 中使用到的所有资源
     */
    void clearAllCache();

    /**
     * Context used by the repository; never null by contract.
     */
    @NonNull
    Context getContext();
}
