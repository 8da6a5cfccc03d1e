/*
 * Adds a rule check result to the base response: a RuleCode constant, which may be null, and its
 * message.
 */
package com.torlevia.cmarc.model;

public class RepoLog extends BaseResponse {
    public enum RuleCode {
        A00,
        A01,
        A02,
        A03,
        A04
    }
    RuleCode ruleCheckCode;
    String ruleCheckMsg;

    public RuleCode getRuleCheckCode() {
        return ruleCheckCode;
    }

    public String getRuleCheckMsg() {
        return ruleCheckMsg;
    }
}
