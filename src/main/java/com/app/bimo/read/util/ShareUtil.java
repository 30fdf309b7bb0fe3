/*
 * Builds ShareSDK parameters for sharing a novel and sends them to the platform named by type,
 * reporting the result to the given listener. The title and link come from string resources,
 * formatted with the novel name, the base share address and the novel id.
 */
package com.app.bimo.read.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.bimo.read.R;

public class ShareUtil {

    public static final String BASE_SHARE_LOCALHOST = "https://h5.share-site.example/novel/";

    /**
     * type must not be null, since type.equals is called on it. Each known platform fills its own
     * fields: the two WeChat targets get a webpage through setUrl, QZone and QQ carry the link in
     * setTitleUrl, and Weibo sends the cover as an image with the link inside its text. For any
     * other type, no branch matches and share is called with empty params.
     */
    public void shareNovel(Context context, String type, String name, String id, String text, String coverUrl, PlatformActionListener platformActionListener) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        Platform platform = ShareSDK.getPlatform(type);
        if(type.equals(Wechat.NAME) || type.equals(WechatMoments.NAME)) {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(String.format(context.getResources().getString(R.string.novel_share_title), name));
            shareParams.setText(text);
            shareParams.setImageUrl(coverUrl);
            shareParams.setUrl(String.format(context.getResources().getString(R.string.novel_share_url),BASE_SHARE_LOCALHOST,id));
        }
        if(type.equals(QZone.NAME)){
            shareParams.setTitle(String.format(context.getResources().getString(R.string.novel_share_title), name));
            shareParams.setTitleUrl(String.format(context.getResources().getString(R.string.novel_share_url),BASE_SHARE_LOCALHOST,id));
            shareParams.setText(text);
            shareParams.setImageUrl(coverUrl);
        }
        if(type.equals(QQ.NAME)){
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(String.format(context.getResources().getString(R.string.novel_share_title), name));
            shareParams.setTitleUrl(String.format(context.getResources().getString(R.string.novel_share_url),BASE_SHARE_LOCALHOST,id));
            shareParams.setText(text);
            shareParams.setImageUrl(coverUrl);
        }
        if(type.equals(SinaWeibo.NAME)){
            shareParams.setShareType(Platform.SHARE_IMAGE);
            shareParams.setImageUrl(coverUrl);
            // novel_share_sina_title takes three arguments: the name, the base address and the id.
            shareParams.setText(String.format(context.getResources().getString(R.string.novel_share_sina_title), name, BASE_SHARE_LOCALHOST, id));
        }
        // 执行图文分享
        platform.SSOSetting(true);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }
}
