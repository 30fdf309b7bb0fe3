/*
 * Module start-up hook. The early phase registers a Retrofit service keyed by this module's
 * package name against the API base address, and the late phase only logs.
 */
package com.app.bimo.bookrack.util;

import android.app.Application;

import com.app.bimo.base.base.IModuleInit;
import com.app.bimo.networklib.RetrofitServiceManager;

import timber.log.Timber;

public class BaseModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {

        RetrofitServiceManager.getInstance().addRetrofitService("com.app.bimo.bookrack","https://api.reader.example/");
        Timber.e("Home初始化 -- onInitAhead");
        // Both phases return false.
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        Timber.e("Home初始化 -- onInitLow");
        return false;
    }
}
