/*
 * Holds WeChat user profile fields; sex is an int, and nickname has no getter, so it is read
 * directly within the package.
 */
package com.torlevia.cmarc.model;

public class WeChatUser {
    String openid;
    String nickname;
    int sex;
    String headimgurl;
    String unionid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }
}
