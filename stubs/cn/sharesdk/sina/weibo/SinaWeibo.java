// Stand-in for ShareSDK 3.x (not served): the SinaWeibo platform with its stand-in identity.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, "wb-uid-3003", "wb-uid-3003", "微博读者", "m");
    }
}
