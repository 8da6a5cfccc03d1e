/*
 * Holds a parsed rule document: three header strings plus the device rule list. Only the rule list
 * can be read back, and it is null when the JSON had no non-empty rules array.
 */
package app.model;

import java.util.List;

public class RuleDocument {
    private String docType;
    private String kbVersion;
    private String platform;
    private List<DeviceRule> rules;
    private DeviceRule defaultRule = null;

    public List<DeviceRule> getRules() {
        return rules;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setKbVersion(String kbVersion) {
        this.kbVersion = kbVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRules(List<DeviceRule> rules) {
        this.rules = rules;
    }
}
