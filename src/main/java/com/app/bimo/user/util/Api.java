package com.app.bimo.user.util;

/**
 * Fixed H5 page addresses for the user module; each constant is one page, named by its doc
 * comment.
 */
public class Api {

    /**
     * 协议
     */
    public final static String HTML_PROTOCOL_URL = "https://h5.app.example/protocol";
    /**
     * 隐私政策
     */
    public final static String HTML_PRIVACY_URL = "https://h5.app.example/privacy";
    /**
     * 版权声明
     */
    public final static String HTML_STATEMENT_URL = "https://h5.app.example/statement";
    /**
     * 联系我们
     */
    public final static String HTML_CONCACT_URL = "https://h5.app.example/concact";
    /**
     * 帮助中心
     */
    public final static String HTML_HELP_URL = "https://h5.app.example/help";


}
