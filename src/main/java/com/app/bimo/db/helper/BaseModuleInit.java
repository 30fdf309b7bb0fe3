/*
 * This module start-up hook opens the shared database helper with the application context in the
 * low-priority init step. Both steps log and return false.
 */
package com.app.bimo.db.helper;

import android.app.Application;

import com.app.bimo.base.base.IModuleInit;

import timber.log.Timber;

public class BaseModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        Timber.e("GreenDao初始化 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        Timber.e("GreenDao初始化 -- onInitLow");
        DaoDbHelper.getInstance().init(application.getApplicationContext());
        return false;
    }
}
