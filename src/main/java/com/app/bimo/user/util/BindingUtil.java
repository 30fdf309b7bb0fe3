/*
 * Drives third-party sign-in through ShareSDK platforms and hands the result to the Binding
 * callback. authorize either reuses an account already stored in the platform's local database or
 * starts a fresh authorization. login then reads the ids and profile from that database. login
 * needs db set beforehand, by authorize or setDb, and binding set through setBinding.
 */
package com.app.bimo.user.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.app.bimo.base.util.Constant;
import com.app.bimo.base.util.DataUtil;

public class BindingUtil {

    private Binding binding;
    private PlatformDb db;
    // 平台类型 1 微博 2 QQ 3 微信
    // 登录成功获取的 id 或可以称为 openId
    private String openid, unionid;

    public void setBinding(Binding binding) {
        this.binding = binding;
    }

    /**
     * A null platform is ignored. If the client isn't installed, no stored account is checked.
     * With isRemoveAccount true, the stored account is cleared so authorization starts over.
     */
    public void authorize(Platform platform, boolean isRemoveAccount, PlatformActionListener listener){

        if (platform == null) return;

        if (platform.isClientValid()) {

            if (isRemoveAccount) {

                platform.removeAccount(true);

            } else {

                db = platform.getDb();

                // A stored user id means the account is already authorized, so login runs at once
                // and the listener is never attached.
                if (platform.getDb().getUserId() != null) {

                    login(platform.getName());

                    return;
                }
            }
        }

        platform.SSOSetting(false);

        platform.setPlatformActionListener(listener);

        platform.authorize();
    }


    /**
     * 授权成功回调
     */
    public void login(String platformName) {

        // Stays 0 for a platform other than these three, and then openid and unionid keep whatever
        // values an earlier call left.
        int type = 0;

        if (platformName.equals(Wechat.NAME)) {

            // WeChat supplies separate unionid and openid values, while Weibo and QQ use the
            // single user id for both.
            unionid = db.get("unionid");

            openid = db.get("openid");

            type = Constant.WECHAT_LOGIN;

        } else if (platformName.equals(SinaWeibo.NAME)) {

            openid = db.getUserId();

            unionid = db.getUserId();

            type = Constant.SINA_LOGIN;

        } else if (platformName.equals(QQ.NAME)) {

            openid = db.getUserId();

            unionid = db.getUserId();

            type = Constant.QQ_LOGIN;
        }

        String gender = db.getUserGender();
        // 用户性别 1 男 2 女，未设置时为 3
        int sex = Constant.SECRECY;
        // Only null gives SECRECY; any other value that isn't exactly "m", an empty string
        // included, maps to WOMAN.
        if (gender == null) sex = Constant.SECRECY;

        else sex = gender.equals("m") ? Constant.MAN : Constant.WOMAN;

        String name = db.getUserName();

        String icon = db.getUserIcon();

        // The callback fires only when an openid was found.
        if (!DataUtil.isEmpty(openid)) {

            binding.binding(type, openid, unionid, sex, name, icon);
        }
    }

    public void setDb(PlatformDb db) {
        this.db = db;
    }

    public interface Binding{

        void binding(int loginType, String openid, String unionid, int sex, String nickName, String headUrl);
    }
}
