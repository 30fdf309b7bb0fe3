/*
 * Callback that passes a selected VipData item to its listener.
 */
package com.app.bimo.user.minterface;

import com.app.bimo.user.mvp.model.entiy.VipData;

public interface VipClick {
    void click(VipData vipData);
}
