/*
 * No-argument callback through which a caller triggers a check.
 */
package com.app.bimo.user.minterface;

public interface RechargeClick {
    void check();
}
