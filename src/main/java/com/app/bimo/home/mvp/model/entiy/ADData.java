/*
 * Holds one banner item from the banner endpoint: an image URL plus a redirect type and a redirect
 * path, copied as-is from the response.
 */
package com.app.bimo.home.mvp.model.entiy;

public class ADData {
    /**
     * imgurl
     * redirectType
     * redirectPath
     */
    private String imgurl;
    /**
     * A raw integer code; no values are defined in this class.
     */
    private int redirectType;
    private String redirectPath;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public String getRedirectPath() {
        return redirectPath;
    }

    public void setRedirectPath(String redirectPath) {
        this.redirectPath = redirectPath;
    }
}
