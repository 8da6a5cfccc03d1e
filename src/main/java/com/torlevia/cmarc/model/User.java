/*
 * User account response: identifiers, login type, birth date, gender, image, token, authority code
 * and a set of YESNO consent and status flags. Each enum field holds one of its listed constants
 * or null. The setters only assign fields on the held instance.
 */
package com.torlevia.cmarc.model;

public class User extends BaseResponse {
    public enum AUTH {
        AU06,
        AU00,
    }

    public enum Gender {
        M,
        F
    }

    public enum LOGINTYPE {
        E,
        W
    }

    public enum YESNO {
        Y,
        N
    }

    String wechatId;
    String loginId;
    /**
     * Birth date is a plain int; neither getBirthDate nor setBirthDate checks its format or range.
     */
    int birthDt;
    LOGINTYPE loginTypeCd;
    Gender gender;
    String img;
    String token;
    int appUserId;
    AUTH authCd;


    /**
     * A flag that was never set stays null rather than N. Of the seven flags, personalInfoYn,
     * tmpPwYn, locationYn, manageYn and marketingYn have setters here; personalInfoChgYn and
     * manageChgYn can only be read.
     */
    YESNO personalInfoChgYn;
    YESNO personalInfoYn;
    YESNO manageYn;
    YESNO locationYn;
    YESNO manageChgYn;
    YESNO marketingYn;
    YESNO tmpPwYn;

    public void setPersonalInfoYn(YESNO personalInfoYn) {
        this.personalInfoYn = personalInfoYn;
    }

    public void setTmpPwYn(YESNO tmpPwYn) {
        this.tmpPwYn = tmpPwYn;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public AUTH getAuthCd() {
        return authCd;
    }

    /**
     * Several accessors differ from their field names: getBirthDate and setBirthDate use birthDt,
     * getImage and setImage use img, and getLoginType uses loginTypeCd.
     */
    public int getBirthDate() {
        return birthDt;
    }

    public Gender getGender() {
        return gender;
    }

    public String getImage() {
        return img;
    }

    public String getLoginId() {
        return loginId;
    }

    public LOGINTYPE getLoginType() {
        return loginTypeCd;
    }

    public String getToken() {
        return token;
    }

    public YESNO getLocationYn() {
        return locationYn;
    }

    public YESNO getManageYn() {
        return manageYn;
    }

    public YESNO getManageChgYn() {
        return manageChgYn;
    }

    public YESNO getPersonalInfoChgYn() {
        return personalInfoChgYn;
    }

    public YESNO getMarketingYn() {
        return marketingYn;
    }

    public YESNO getPersonalInfoYn() {
        return personalInfoYn;
    }

    public String getWechatId() {
        return wechatId;
    }

    public YESNO getTmpPwYn() {
        return tmpPwYn;
    }

    public void setBirthDate(int birthDate) {
        this.birthDt = birthDate;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setImage(String image) {
        this.img = image;
    }

    public void setLocationYn(YESNO locationYn) {
        this.locationYn = locationYn;
    }

    public void setManageYn(YESNO manageYn) {
        this.manageYn = manageYn;
    }

    public void setMarketingYn(YESNO marketingYn) {
        this.marketingYn = marketingYn;
    }
}
