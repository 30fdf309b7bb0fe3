/*
 * Callback that hands the chosen PayWayData entry to its listener.
 */
package com.app.bimo.user.minterface;

import com.app.bimo.user.mvp.model.entiy.PayWayData;

public interface PayWayDialogClick {
    void onClick(PayWayData payWayData);
}
