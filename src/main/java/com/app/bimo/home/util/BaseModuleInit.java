/*
 * Start-up hooks for the home module: the early hook registers a Retrofit client under the mark
 * "com.app.bimo.home" with the module's base address, and both hooks otherwise only log and return
 * false.
 */
package com.app.bimo.home.util;

import android.app.Application;

import com.app.bimo.base.base.IModuleInit;
import com.app.bimo.networklib.RetrofitServiceManager;

import timber.log.Timber;

public class BaseModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        //增加本项目需要使用的retrofit  设置请求网络
        RetrofitServiceManager.getInstance().addRetrofitService("com.app.bimo.home", "https://api.reader.example/");
        // If the mark was already registered, the call above leaves the existing client in place.
        Timber.e("Home初始化 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        Timber.e("Home初始化 -- onInitLow");
        return false;
    }
}
