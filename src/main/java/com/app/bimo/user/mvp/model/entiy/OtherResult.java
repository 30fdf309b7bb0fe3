/*
 * Flat response holder returned by several user endpoints, such as the avatar upload and the
 * web-sign request, carrying token, profile and pay fields in one shape. Fields a response omits
 * keep their Java defaults, 0 for ints and null for strings.
 */
package com.app.bimo.user.mvp.model.entiy;

public class OtherResult {
    private String token;
    private String nickname;
    private String avatar;
    /**
     * superscript has a getter but no setter, so this class never assigns it.
     */
    private int superscript;
    /**
     * Stored as an int rather than a boolean; the class gives its values no meaning.
     */
    private int isRegister;
    private int channel;
    private int isHot;
    /**
     * applePayId and applyPayId are two distinct fields; only applyPayId has a setter.
     */
    private String applePayId;
    private String applyPayId;
    private String categoaryids;
    private String sign;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsRegister() {
        return isRegister;
    }


    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCategoaryids() {
        return categoaryids;
    }

    public void setCategoaryids(String categoaryids) {
        this.categoaryids = categoaryids;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSuperscript() {
        return superscript;
    }

    public String getApplePayId() {
        return applePayId;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public String getApplyPayId() {
        return applyPayId;
    }

    public void setApplyPayId(String applyPayId) {
        this.applyPayId = applyPayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
