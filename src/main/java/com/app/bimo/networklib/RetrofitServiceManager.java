/*
 * Process-wide registry of Retrofit clients, each keyed by a string mark and built with its own
 * base URL. Modules register a mark once and later create API interfaces from it. Common headers
 * can be added to or removed from all registered clients or from one mark.
 */
package com.app.bimo.networklib;

import java.util.HashMap;

/**
 * 管理retrofit请求的单例
 */
public class RetrofitServiceManager {
    /**
     * volatile lets other threads see the fully built instance under double-checked locking.
     */
    private static volatile RetrofitServiceManager mInstance;
    /**
     * Maps each mark to its client; the map itself is not synchronized.
     */
    private HashMap<String, RetrofitUtil> services;

    /*------------ 单例 ------------*/
    public static RetrofitServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitServiceManager();
                }
            }
        }
        return mInstance;
    }

    private RetrofitServiceManager() {
        services = new HashMap<>();
    }

    /*------------ 添加网路请求起 ------------*/
    public void addRetrofitService(String mark, String baseUrl) {
        // The first registration wins, so a later base URL for the same mark is ignored.
        if (services.containsKey(mark)) {//如果标记过了 不增加
            return;
        }
        services.put(mark, new RetrofitUtil(baseUrl));
    }

    public <T> T createRetrofit(String mark, final Class<T> service) {
        if (services.containsKey(mark)) {
            return services.get(mark).createService(service);
        } else {
            // An unregistered mark returns null, so addRetrofitService must be called first.
            return null;
        }
    }


    /**
     * Changes only the clients registered at call time; clients added later do not get this
     * header.
     */
    public void addAllHead(String key, String value) {
        for (String mark : services.keySet()) {
            RetrofitUtil mRetrofitUtil = services.get(mark);
            if (mRetrofitUtil != null) {
                mRetrofitUtil.addHead(key, value);
            }
        }
    }

    public void removeAllHead(String key) {
        for (String mark : services.keySet()) {
            RetrofitUtil mRetrofitUtil = services.get(mark);
            if (mRetrofitUtil != null) {
                mRetrofitUtil.removeHead(key);
            }
        }
    }

    /**
     * An unknown mark is ignored, and so is the matching mark in addHead.
     */
    public void removeHead(String mark, String key) {
        RetrofitUtil mRetrofitUtil = services.get(mark);
        if (mRetrofitUtil != null) {
            mRetrofitUtil.removeHead(key);
        }
    }

    public void addHead(String mark, String key, String value) {
        RetrofitUtil mRetrofitUtil = services.get(mark);
        if (mRetrofitUtil != null) {
            mRetrofitUtil.addHead(key, value);
        }
    }
}
