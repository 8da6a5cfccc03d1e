package com.torlevia.cmarc.util;

import android.content.Context;

import app.dialog.TermsDialog;

/**
 * Provides paths for the terms pages.
 */
public class TermsUrlProvider {

    /**
     * Returns the page path for the given terms type, or an empty string for other types.
     */
    public static String getTermsPath(TermsDialog.TermsType type, Context context) {
        // SERVICE and NONEUSER share one page, and context is unused. Other types return "", so
        // callers must handle an empty path.
        switch (type) {
            case SERVICE:
                return "/terms/CN/service.html";   // 中文服务条款
            case NONEUSER:
                return "/terms/CN/service.html";   // 中文服务条款
            case PERSONAL:
                return "/terms/CN/privacy.html";   // 中文隐私政策
            default:
                return "";
        }
    }
}
