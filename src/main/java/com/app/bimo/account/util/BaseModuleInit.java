/*
 * Sets up the account module at app start. The early step registers the base URL for the account
 * service key that AccountService uses, and the late step initialises MobSDK.
 */
package com.app.bimo.account.util;

import android.app.Application;

import com.app.bimo.base.base.IModuleInit;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.mob.MobSDK;

import timber.log.Timber;

public class BaseModuleInit implements IModuleInit {

    @Override
    public boolean onInitAhead(Application application) {
        Timber.e("ShareSDk初始化 -- " + "onInitAhead");
        RetrofitServiceManager.getInstance().addRetrofitService("com.app.bimo.account", "https://api.novelapp.example/");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        Timber.e("ShareSDk初始化 -- " + "onInitLow");
        MobSDK.init(application);
        return false;
    }

}
