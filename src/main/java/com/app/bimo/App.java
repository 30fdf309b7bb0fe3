package com.app.bimo;

import android.app.Application;

import com.app.bimo.base.config.ModuleLifecycleConfig;

/**
 * The application: runs every module's early initialisation, then the deferred one on a background
 * thread (ModuleLifecycleConfig).
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ModuleLifecycleConfig.getInstance().initModuleAhead(this);
        ModuleLifecycleConfig.getInstance().initModuleLow(this);
    }
}
