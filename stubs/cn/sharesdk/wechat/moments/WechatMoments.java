// Stand-in for ShareSDK 3.x (not served): the WechatMoments platform with its stand-in identity.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "wx-openid-1001", "wx-unionid-1001", "微信读者", "m");
    }
}
