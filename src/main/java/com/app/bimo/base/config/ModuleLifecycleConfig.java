/*
 * Runs the start-up hooks of the modules found by ManifestParser: first every early step on the
 * calling thread, then every late step on one new background thread.
 */
package com.app.bimo.base.config;

import android.app.Application;

import androidx.annotation.Nullable;

import com.app.bimo.base.base.IModuleInit;

import java.util.List;

/**
 * 用于处理各个组件主动初始化模块
 */
public class ModuleLifecycleConfig {

    private ModuleLifecycleConfig() {
    }

    /**
     * 单例管理器
     */
    public static ModuleLifecycleConfig getInstance() {
        return ModuleLifecycleConfig.SingletonHolder.instance;
    }

    private List<IModuleInit> mModules;


    /**
     * 提前执行的初始化操作
     */
    public void initModuleAhead(@Nullable Application application) {
        // The module list is parsed once and kept for later calls. initModuleLow reads this list
        // as well, so initModuleAhead must run before it.
        if (mModules == null) {
            mModules = new ManifestParser(application.getApplicationContext()).parse();
        }
        for (IModuleInit module : mModules) {
            module.onInitAhead(application);
        }
    }

    /**
     * 在子线程中执行的延后初始化操作
     */
    public void initModuleLow(@Nullable Application application) {
        // Late steps run one after another on a single thread, in the same order as the early
        // steps.
        new Thread() {
            @Override
            public void run() {
                for (IModuleInit module : mModules) {
                    module.onInitLow(application);
                }
            }
        }.start();
    }


    private static class SingletonHolder {
        public static ModuleLifecycleConfig instance = new ModuleLifecycleConfig();
    }
}
