/*
 * Shares an app-download link to WeChat, WeChat Moments, QZone, QQ or Sina Weibo through ShareSDK.
 * A title is built from string resources and the stored user's nickname. Share parameters are then
 * filled according to the platform name, and the share is started, with the caller's listener
 * receiving the outcome.
 */
package com.app.bimo.bookrack.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.bimo.bookrack.R;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;

public class ShareUtil {
    public static final String BASE_AppDownLoad = "https://h5.reader.example/guide/download";

    public void shareApp(Context context, String type,PlatformActionListener listener) {
        String logoUrl = context.getResources().getString(R.string.app_logo_url);
        String title;
        // With no stored user, the nickname falls back to an empty string below.
        UserData userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            if(type.equals(SinaWeibo.NAME)){
                // The Weibo template takes the nickname and the download link, because the Weibo
                // share below sets no separate link field.
                title = String.format(context.getResources().getString(R.string.app_share_sina_title), userData.getNickname(),BASE_AppDownLoad);
            }else{
                title = String.format(context.getResources().getString(R.string.app_share_title), userData.getNickname());
            }
        } else {
            // Both templates get an empty nickname plus the link; String.format ignores surplus
            // arguments, so the extra link does no harm to the non-Weibo template.
            title = String.format(context.getResources().getString(type.equals(SinaWeibo.NAME)
                    ? R.string.app_share_sina_title : R.string.app_share_title), "", BASE_AppDownLoad);
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform = ShareSDK.getPlatform(type);
        // WeChat targets share as a webpage card whose link is set with setUrl.
        if (type.equals(Wechat.NAME) || type.equals(WechatMoments.NAME)) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(context.getString(R.string.app_share_content));
            sp.setImageUrl(logoUrl);
            sp.setUrl(BASE_AppDownLoad);
        }
        // QZone and QQ carry the link through setTitleUrl instead; QZone leaves the share type
        // unset.
        if (type.equals(QZone.NAME)) {
            sp.setTitle(title);
            sp.setTitleUrl(BASE_AppDownLoad);
            sp.setText(context.getString(R.string.app_share_content));
            sp.setImageUrl(logoUrl);
        }
        if (type.equals(QQ.NAME)) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setTitleUrl(BASE_AppDownLoad);
            sp.setText(context.getString(R.string.app_share_content));
            sp.setImageUrl(logoUrl);
        }
        // Weibo posts the logo as an image with the title as its text, so the link travels only
        // inside the title.
        if (type.equals(SinaWeibo.NAME)) {
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(logoUrl);
            sp.setText(title);
        }

        platform.SSOSetting(true);
        // 设置平台分享监听
        platform.setPlatformActionListener(listener);

        // The result reaches the caller only through the listener set above.
        platform.share(sp);
    }
}
