/*
 * Shared constants used across modules: Bundle argument keys, HTTP header names, preference keys,
 * login type codes, gender codes and bookshelf layout modes. Keys must match exactly between the
 * module that writes a value and the module that reads it.
 */
package com.app.bimo.base.util;

public class Constant {

    /**
     * The stored key is "NovelData", not the constant's name, so a reader must use this constant.
     */
    public static final String BundleData = "NovelData";

    public static final String BundleType = "type";

    public static final String BundleUrl = "url";

    public static final String BundleModuleId = "moduleid";

    public static final String BundleModuleName = "moduleName";

    public static final String BundlePageName = "pagename";

    public static final String BundleNovelid = "Novelid";

    /**
     * The stored key is "downLoad", so the name BundleBoolean says nothing about which flag it
     * carries.
     */
    public static final String BundleBoolean = "downLoad";

    public static final String BundleBooleanAddToBookrack = "addtobookRack";

    public static final String BundleChapterInt = "chapterInt";

    public static final String BundleChapterIntHave = "chapterIntHave";

    public static final String BundleChapterId = "chapterId";

    public static final String IgnoreAddBookRack = "IgnoreAddBookRack";

    public static final String SearchKey = "searchKey";

    public static final String BOOKSELF_ARRANGMENT_MODE = "arangement_mode";

    public static final int BOOKSELF_LIN = 0;

    public static final int BOOKSELF_GRID = 1;

    public static final String APK_NAME = "bimo";

    /**
     * Header names sent with requests, all using the "client-" prefix.
     */
    public static final String HttpToken = "client-token";

    public static final String HttpAppVer = "client-version";

    public static final String HttpPhoneBrand = "client-brand";

    public static final String HttpPhoneSource = "client-source";

    public static final String HttpPhoneMEI = "client-device";

    public static final String wxPayStatus = "wxPayStatus";

//<editor-fold desc="LoginModule">

    //手机号登录
    public static final int PHONE_LOGIN = 4;

    /**
     * This is the key whose value is one of the login type codes 1 to 4 below.
     */
    public static final String LOGIN_TYPE = "LOGIN_TYPE";

    //微信登录
    public static final int WECHAT_LOGIN = 3;

    //QQ登录
    public static final int QQ_LOGIN = 2;

    //新浪微博登录
    public static final int SINA_LOGIN = 1;

    //男生
    public static final int MAN = 1;

    //女生
    public static final int WOMAN = 2;

    //保密
    public static final int SECRECY = 3;

    //微信APPID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

//</editor-fold>

    public static final String PreferenceHaveTop = "PreferenceHaveTop";

    public static final String LoginPreference = "LoginPageGoTo";

    public static final String isGotoPreference = "isGotoPreference";

    public static final String GOTOBOOKSELF = "GOTOBOOKSELF";

    public static final String PayAli = "aliPay";

    public static final String PayWx = "wechatPay";

    public static final String goToPageStyle = "goToPageStyle";

    public static final String pageStyle_free = "free";

    public static final String version = "version";

    public static final String red_version = "red_version";

    public static final String USER_PRE_SETTING = "USER_PRE_SETTING";

    public static final String sign = "YOUR_SIGN_SECRET";

    /**
     * When navigationFragment redirects a user who is not logged in to the login page, it saves
     * the originally requested route under this key.
     */
    public static final String ChangeUserData = "ChangeUserData";

    public static final String USER_PRE_SEX = "user_select_sex";

    public static final String isRegister = "isRegister";
}
