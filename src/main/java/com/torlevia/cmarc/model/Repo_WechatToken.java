/*
 * Response wrapper extending BaseResponse whose data field holds a WechatToken.
 */
package com.torlevia.cmarc.model;

public class Repo_WechatToken extends BaseResponse {

    WechatToken data;
}
