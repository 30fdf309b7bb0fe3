/*
 * Module startup hook: the early phase registers the read module's base URL with the shared
 * Retrofit manager under its package name, and each phase logs once and returns false.
 */
package com.app.bimo.read.util;

import android.app.Application;

import com.app.bimo.base.base.IModuleInit;
import com.app.bimo.networklib.RetrofitServiceManager;

import timber.log.Timber;

public class BaseModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        RetrofitServiceManager.getInstance().addRetrofitService("com.app.bimo.read","https://api.reader.example/");
        Timber.e("Home初始化 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        Timber.e("Home初始化 -- onInitLow");
        return false;
    }
}
