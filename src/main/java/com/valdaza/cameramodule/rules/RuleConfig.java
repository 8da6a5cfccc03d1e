/*
 * Root of a parsed configuration: three header strings and the rule list, filled by RuleResolver.
 * The rules field is null when the JSON has no non-empty "rules" array.
 */
package com.valdaza.cameramodule.rules;

import java.util.List;

public class RuleConfig {
    public String docType;
    public String kbVersion;
    public String platform;
    /**
     * List order matters, because RuleResolver takes the first rule that fits the device.
     */
    public List<Rule> rules;
    public Rule defaultRule = null;

    public RuleConfig() {
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public void setKbVersion(String kbVersion) {
        this.kbVersion = kbVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
