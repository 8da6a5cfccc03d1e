/*
 * Holds one parsed rule: optional version bounds as raw strings, four optional device conditions,
 * and the actions to apply when the rule is picked. RuleResolver fills it from one element of the
 * "rules" array and reads it back when choosing a rule; each field is null when its key is
 * missing.
 */
package com.valdaza.cameramodule.rules;

import java.util.List;

public class Rule {
    /**
     * Bounds stay as text here and become Version objects only in RuleResolver.matchesRule, where
     * each bound is inclusive and a null or empty string means no bound.
     */
    public String maxDMSDKVersion;
    public String minDMSDKVersion;
    public String maxOSVersion;
    public String minOSVersion;
    /**
     * A rule named exactly "Default" is the fallback RuleResolver returns when no other rule
     * matches.
     */
    public String ruleName;

    /**
     * Null when the JSON has no non-empty "actions" array.
     */
    public List<CameraAction> actions;

    /**
     * A null condition is skipped for brand, hardware and manufacturer, but the model condition is
     * required: a rule without it is chosen only as the Default fallback.
     */
    public ModelCondition modelCondition;
    public BrandCondition brandCondition;
    public HardwareCondition hardwareCondition;
    public ManufacturerCondition manufacturerCondition;

    public Rule() {
    }

    public List<CameraAction> getActions() {
        return actions;
    }

    public void setBrandCondition(BrandCondition brandCondition) {
        this.brandCondition = brandCondition;
    }

    public void setHardwareCondition(HardwareCondition hardwareCondition) {
        this.hardwareCondition = hardwareCondition;
    }

    public void setManufacturerCondition(ManufacturerCondition manufacturerCondition) {
        this.manufacturerCondition = manufacturerCondition;
    }

    public void setModelCondition(ModelCondition modelCondition) {
        this.modelCondition = modelCondition;
    }

    public void setMaxDMSDKVersion(String maxDMSDKVersion) {
        this.maxDMSDKVersion = maxDMSDKVersion;
    }

    public void setActions(List<CameraAction> actions) {
        this.actions = actions;
    }

    /**
     * Returns the base type, which is all RuleResolver needs to test the three lists.
     */
    public Condition getBrandCondition() {
        return brandCondition;
    }

    public void setMaxOSVersion(String maxOSVersion) {
        this.maxOSVersion = maxOSVersion;
    }

    public Condition getHardwareCondition() {
        return hardwareCondition;
    }

    public void setMinDMSDKVersion(String minDMSDKVersion) {
        this.minDMSDKVersion = minDMSDKVersion;
    }

    public Condition getManufacturerCondition() {
        return manufacturerCondition;
    }

    public void setMinOSVersion(String minOSVersion) {
        this.minOSVersion = minOSVersion;
    }

    public String getMaxDMSDKVersion() {
        return maxDMSDKVersion;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getMaxOSVersion() {
        return maxOSVersion;
    }

    public String getMinDMSDKVersion() {
        return minDMSDKVersion;
    }

    public String getMinOSVersion() {
        return minOSVersion;
    }

    public ModelCondition getModelCondition() {
        return modelCondition;
    }

    public String getRuleName() {
        return ruleName;
    }
}
