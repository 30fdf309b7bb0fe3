package com.app.bimo.user.mvp.model.entiy;

/**
 * A created order's payment parameters: the WeChat PayReq fields, or the signed Alipay order
 * string in params (empty for WeChat).
 */
public class PaySign {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageStr;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String params;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getParams() {
        return params;
    }
}
