/*
 * Holds the user's profile as a flat object, with getters and setters for every field, and is
 * saved to USER_DATA by UserDataDao. The numeric fields are primitives, so they are never null and
 * default to 0 when unset. The constructor takes all eleven fields in column order, which is how
 * the DAO builds an object from a row.
 */
package com.app.bimo.db;

/**
 * The signed-in user as the server gives it. qq, wechat and weibo are 0/1 binding flags.
 */
public class UserData {
    /**
     * Primary key of the stored row; it has to be non-null for an insert.
     */
    private String uuid;
    private String nickname;
    private String avatar;
    private String mobile;
    private int channel;
    private int isVip;
    /**
     * Kept as a double; the DAO stores it in a REAL column.
     */
    private double bookCoin;
    private int qq;
    private int wechat;
    private int weibo;
    /**
     * Text field that may be null; it is the last column in the DAO's order.
     */
    private String vipTips;

    public UserData() {
    }

    public UserData(String uuid, String nickname, String avatar, String mobile, int channel, int isVip, double bookCoin, int qq, int wechat, int weibo, String vipTips) {
        this.uuid = uuid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.mobile = mobile;
        this.channel = channel;
        this.isVip = isVip;
        this.bookCoin = bookCoin;
        this.qq = qq;
        this.wechat = wechat;
        this.weibo = weibo;
        this.vipTips = vipTips;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public double getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(double bookCoin) {
        this.bookCoin = bookCoin;
    }

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public int getWechat() {
        return wechat;
    }

    public void setWechat(int wechat) {
        this.wechat = wechat;
    }

    public int getWeibo() {
        return weibo;
    }

    public void setWeibo(int weibo) {
        this.weibo = weibo;
    }

    public String getVipTips() {
        return vipTips;
    }

    public void setVipTips(String vipTips) {
        this.vipTips = vipTips;
    }

    /**
     * Casts toward zero, so 12.9 becomes 12 and -1.5 becomes -1; values beyond the int range clamp
     * to Integer.MAX_VALUE or MIN_VALUE.
     */
    public int getBookCoinInt() {
        return (int) bookCoin;
    }
}
