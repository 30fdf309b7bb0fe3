/*
 * Plain holder for a version-check result, with a no-argument constructor, an all-fields
 * constructor, and a getter and setter for each field. It stores values as given and does no
 * parsing or checks.
 */
package com.app.bimo.db;

/**
 * Latest app version from the server; type 2 offers the update, 3 forces it, isUpgrade 1 means one is out.
 */
public class AppData {
    private int type;
    private String version;
    private String remark;
    private String url;
    private int isUpgrade;

    public AppData() {
    }

    /**
     * Arguments follow the field order: type, version, remark, url, isUpgrade.
     */
    public AppData(int type, String version, String remark, String url, int isUpgrade) {
        this.type = type;
        this.version = version;
        this.remark = remark;
        this.url = url;
        this.isUpgrade = isUpgrade;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsUpgrade() {
        return isUpgrade;
    }

    public void setIsUpgrade(int isUpgrade) {
        this.isUpgrade = isUpgrade;
    }
}
