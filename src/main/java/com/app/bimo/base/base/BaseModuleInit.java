/*
 * Initialises the base module at start-up: ARouter starts in the early step so route lookups work,
 * and the late step only logs.
 */
package com.app.bimo.base.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import timber.log.Timber;

/**
 * 基础组件自主初始化
 */
public class BaseModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        ARouter.init(application);//基础组建初始化路由
        Timber.e("基础层初始化 -- " + "onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        Timber.e("基 础层初始化 -- " + "onInitLow");
        return false;
    }

}
