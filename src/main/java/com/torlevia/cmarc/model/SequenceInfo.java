/*
 * Pairs an app code, ICS or YZN, with start and end sequence numbers; no constructor sets them.
 */
package com.torlevia.cmarc.model;

public class SequenceInfo {
    public enum AppCode {
        ICS, YZN
    }

    AppCode appCd;
    long startSeq;
    long endSeq;

    public AppCode getAppCd() {
        return appCd;
    }

    public long getEndSeq() {
        return endSeq;
    }

    public long getStartSeq() {
        return startSeq;
    }
}
