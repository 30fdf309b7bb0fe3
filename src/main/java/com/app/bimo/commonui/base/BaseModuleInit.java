/*
 * Start-up hook for the shared UI module: the late phase initialises Umeng analytics, and the
 * early phase only logs.
 */
package com.app.bimo.commonui.base;

import android.app.Application;

import com.app.bimo.base.base.IModuleInit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import timber.log.Timber;

public class BaseModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        Timber.e("CommonUi初始化 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        Timber.e("CommonUi初始化 -- onInitLow");
        // Umeng is set up for phone devices with no push secret, then told to collect page views
        // automatically.
        UMConfigure.init(application.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        return false;
    }
}
