/*
 * Two start-up hooks that modules implement and ModuleLifecycleConfig calls.
 */
package com.app.bimo.base.base;

import android.app.Application;

/**
 * 用于各个组件在Application初始化自己的第三方服务
 */

public interface IModuleInit {

    boolean onInitAhead(Application application);
    boolean onInitLow(Application application);
}
