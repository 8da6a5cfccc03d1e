/*
 * A serializable inquiry with its text, registration time and list of replies; Reply is also
 * Serializable, so the whole object can be serialized.
 */
package com.torlevia.cmarc.model;

import app.util.GeoUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {
    String content;
    String registrationTime;
    ArrayList<Reply> answer;

    public ArrayList<Reply> getAnswers() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public String getFormattedRegistrationTime() {
        return GeoUtils.shanghaiToLocalSafe(registrationTime);
    }
}
