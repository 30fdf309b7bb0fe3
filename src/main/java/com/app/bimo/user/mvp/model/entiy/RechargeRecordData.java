/*
 * One row type shared by recharge options, recharge history and purchase records, as used by the
 * recharge and record contracts; fields a response omits keep 0 or null. The price getters turn
 * the double amounts into display text or an int, while the raw values remain available through
 * getPrice and getOrderPrice.
 */
package com.app.bimo.user.mvp.model.entiy;

import com.app.bimo.base.util.DataUtil;

public class RechargeRecordData {
    private String title;
    private double price;
    private String description;
    private String createTime;

    private String subtitle;
    private int isFirst;
    private String payName;
    private double orderPrice;
    private String rechargeid;
    //购买记录
    private String novelName;
    private int buyNum;
    //封面
    private String cover;
    /**
     * No setter and no assignment in this class, so getExtend returns null unless something writes
     * the field directly.
     */
    private OtherResult extend;


    private int orderPriceStr;

    public RechargeRecordData() {

    }

    /**
     * Sets only these four fields; all others keep their defaults, e.g. isFirst 0 and payName
     * null.
     */
    public RechargeRecordData(String title, double price, String description, String createTime) {
        this.title = title;
        this.price = price;
        this.description = description;
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;

    }

    public double getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }


    public String getNovelName() {
        return novelName;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Builds Java's default double text, e.g. "6.0" for 6.0 and "1.0E7" for ten million, then
     * hands it to DataUtil.subZeroAndDot for formatting.
     */
    public String getOrderPriceStr() {
        return DataUtil.subZeroAndDot(orderPrice + "");
    }
    /**
     * Same conversion as getOrderPriceStr, applied to price instead of orderPrice.
     */
    public String getPriceStr() {
        return DataUtil.subZeroAndDot(price + "");
    }

    /**
     * Casts orderPrice to int, truncating toward zero: 12.9 gives 12 and -0.5 gives 0; values
     * beyond int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public int getBuyOrderPriceStr() {
        return (int) orderPrice;
    }

    public OtherResult getExtend() {
        return extend;
    }
}
