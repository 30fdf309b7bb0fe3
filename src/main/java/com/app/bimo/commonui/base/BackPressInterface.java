/*
 * Callbacks a screen implements to consume back presses, intercept exit, and toggle Baidu page
 * statistics.
 */
package com.app.bimo.commonui.base;

public interface BackPressInterface {
    //是否onBackPressed
    boolean onBackPressed();

    //是否拦截Exit退出
    boolean exit();
    boolean isBaiduMobStatEnable();

}
