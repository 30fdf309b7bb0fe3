// Stand-in for ShareSDK 3.x (not served): the Wechat platform with its stand-in identity.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "wx-openid-1001", "wx-unionid-1001", "微信读者", "m");
    }
}
