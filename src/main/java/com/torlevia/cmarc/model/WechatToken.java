/*
 * Holds six snake_case token fields, with expires_in as a String; only the access token and openid
 * have getters.
 */
package com.torlevia.cmarc.model;

public class WechatToken {
    String access_token;
    String expires_in;
    String refresh_token;
    String openid;
    String scope;
    String unionid;

    public String getAccessToken() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
