// Stand-in for ShareSDK 3.x (not served): the QQ platform with its stand-in identity.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "qq-openid-2002", "qq-openid-2002", "QQ读者", "f");
    }
}
