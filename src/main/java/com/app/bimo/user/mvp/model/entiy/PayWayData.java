package com.app.bimo.user.mvp.model.entiy;

/**
 * A payment method: payKey "wechatPay" or "aliPay" chooses the branch, payid goes to the server.
 */
public class PayWayData {
    private String payid;
    private String payName;
    private String icon;
    private String payKey;

    public String getPayid() {
        return payid;
    }

    public String getPayName() {
        return payName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPayKey() {
        return payKey;
    }
}
