/*
 * Result fields shared by the response models that extend it: result code, message, URL and the
 * name of an invalid parameter.
 */
package com.torlevia.cmarc.model;

import android.content.Context;

import com.torlevia.cmarc.R;

/**
 * Base response
 */
public class BaseResponse {
    int resultCode;
    String resultMsg;
    String url;
    String invalidParameter;

    public String getInvalidParameter() {
        return invalidParameter;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage(Context context) {
        // Falls back to the errorUnknown string resource only when no message was set; an empty
        // message is returned as is.
        return resultMsg == null ? context.getResources().getString(R.string.errorUnknown) : resultMsg;
    }

    public String getUrl() {
        return url;
    }
}
