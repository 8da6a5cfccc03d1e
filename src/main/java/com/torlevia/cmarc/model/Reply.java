/*
 * One reply to an inquiry, Serializable so it can travel inside a serialized Question, with its
 * time read through GeoUtils.shanghaiToLocalSafe.
 */
package com.torlevia.cmarc.model;

import app.util.GeoUtils;

import java.io.Serializable;

/*
    문의 답 객체
 */
public class Reply implements Serializable {
    String registrationTime;
    String content;
    int answer_key;

    public String getContent() {
        return content;
    }

    public String getFormattedRegistrationTime() {
        return GeoUtils.shanghaiToLocalSafe(registrationTime);
    }
}
