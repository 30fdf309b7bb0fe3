// Stand-in for ShareSDK 3.x (not served): the QZone platform with its stand-in identity.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "qq-openid-2002", "qq-openid-2002", "QQ读者", "f");
    }
}
