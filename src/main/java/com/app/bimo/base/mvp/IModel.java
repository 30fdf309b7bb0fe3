package com.app.bimo.base.mvp;

/**
 * 定义基础model 类
 */
public interface IModel {
    /**
     * 释放资源
     */
    void onDestroy();
}
