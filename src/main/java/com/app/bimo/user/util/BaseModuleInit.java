/*
 * Module start-up hook: in its early phase it registers this module's base API address with the
 * shared Retrofit service manager and logs both start-up phases.
 */
package com.app.bimo.user.util;

import android.app.Application;

import com.app.bimo.base.base.IModuleInit;
import com.app.bimo.networklib.RetrofitServiceManager;

import timber.log.Timber;

public class BaseModuleInit implements IModuleInit {

    @Override
    public boolean onInitAhead(Application application) {

        // Registered under the module's package name, and only in the early phase, which is the
        // only phase here that touches the network manager.
        RetrofitServiceManager.getInstance().addRetrofitService("com.app.bimo.user", "https://api.app.example/");

        Timber.e("User初始化 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        Timber.e("User初始化 -- onInitLow");
        return false;
    }
}
