/*
 * Constant path strings grouped by area. Each group has a top-level prefix such as "/read", and
 * each page path is that prefix plus one segment. Interface fields are implicitly public static
 * final, and joining constants with + keeps the result a compile-time constant, so these paths can
 * appear in annotations and switch cases. Changing a prefix moves every path built from it.
 */
package com.app.bimo.base.util;

public interface RouterHub {
        /**
         * app 组件
         */
    String APP = "/app";
    /**
     * A path is the group prefix followed by a slash and a segment; e.g. APP plus "/MainActivity"
     * gives "/app/MainActivity".
     */
    String APP_MAINACTIVITY = APP +"/MainActivity";
    String APP_SPLASHACTIVITY = APP + "/StartActivity";

    /**
     * 书架
     */
    String BOOKRACK = "/bookrack";
    String BOOKRACK_MAIN = BOOKRACK+"/BookrackActivity";
    String BOOKRACK_SEARCH = BOOKRACK+"/BookrackSearchFragment";
    String BOOKRACK_DEL = BOOKRACK+"/BookrackDelFragment";
    String BOOKRACK_FIND = BOOKRACK+"/BookrackFindFragment";
    String BOOKRACK_RECORD=BOOKRACK+"/ReadRecord";




    /**
     * 首页
     */
    String HOME = "/home";
    String HOME_MAIN = HOME +"/HomeActivity";
    String HOME_BOOK_CLASS = HOME +"/class";
    String HOME_WEB = HOME +"/web";
    String HOME_HOT_LIST = HOME +"/bookhot";
    String HOME_FINISH_LIST = HOME +"/bookfinish";
    String HOME_OTHER_LIST = HOME +"/otherListFragment";
    String HOME_BOOKClASS_DETAIL=HOME+"/bookClassDetail";


    /*************************个人中心user组件**************************/
    String USER ="/user";
    String USER_DOWNLOADEDIT = USER +"/downLoadEditFragment";  //编辑页面

    /**
     * 个人中心 个人资料
     */
    String USER_MINE = USER +"/mineFragment";
    String USER_USERNAME = USER +"/editUserName";
    /**
     * 个人中心 绑定手机号
     */
    String USER_BINDINGPHONE= USER +"/bindingPhoneFragment";
    /**
     * 个人中心 设置
     */
    String USER_SETTING= USER +"/setting";
    /**
     * 绑定
     */
    String USER_BINDING= USER +"/binding";

    /**
     * 个人中心 缓存下载
     */
    String USER_DOWNLOAD= USER +"/downLoadFragment";
    String USER_ABOUT= USER +"/about";
    String USER_VIP= USER +"/vipFragment";
    /**
     * Differs from HOME_WEB ("/home/web") in both prefix and segment, so the two paths never
     * collide.
     */
    String USER_WEB= USER +"/webFragment";

    String USER_RECHARGE= USER +"/rechargeFragment";
    String USER_RECHARGEDIALOG= USER +"/rechargeDialogFragment";
    String USER_RECORD= USER +"/recordFragment";

    /**************************登录**************************/
    String ACCOUNT = "/account";
    /**
     * Like READ_SERVICE, this segment names no Activity or Fragment, unlike most other paths in
     * its group.
     */
    String ACCOUNT_SERVICE = ACCOUNT+"/Account";
    String LOGIN_MAIN =ACCOUNT +"/LoginActivity";
    String LOGIN_PHONE = ACCOUNT  +"/PhoneLogin";
    String LOGIN_PREFERENCE = ACCOUNT +"/PreferenceFragment";
    /*****************************阅读***********************************/

    String READ = "/read";
    String READ_BOOK = READ +"/readFragment";   //阅读界面
    String READ_PLYTOUR = READ +"/plyTourFragment";  //跳转阅读界面
    /**
     * Shares the segment "/downLoadFragment" with USER_DOWNLOAD; the two paths differ only by
     * their "/read" and "/user" prefixes.
     */
    String READ_DOWNLOAD = READ +"/downLoadFragment"; //离线下载
    String READ_UNLOCK = READ +"/UnlockFragment";  //解锁
    String READ_CHAPTER = READ +"/chapterFragment";   //目录
    String READ_COMMENT = READ +"/commentFragment";  //评论
    String READ_SENDCOMMENT = READ +"/sendCommentFragment";  //发布评论
    String READ_BOOKDETAIL = READ +"/bookDetailFragment";
    String READ_SERVICE = READ+"/Service";
    
    
    


    /**************************服务****************************/
    String SERVICE = "/service";
    /**
     * The SERVICE group holds only this one path.
     */
    String DATA_UPLOAD_SERVICE = SERVICE + "/upload";

}
