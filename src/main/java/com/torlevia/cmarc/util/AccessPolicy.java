package com.torlevia.cmarc.util;

public class AccessPolicy {

    /** 恒返回 true */
    public static boolean isAllowed(long timestamp) {
        // The timestamp is ignored.
        return true;
    }
}
