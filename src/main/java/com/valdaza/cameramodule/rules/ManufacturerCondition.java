/*
 * Type tag for a rule's manufacturer test; RuleResolver checks its lists against
 * Build.MANUFACTURER.
 */
package com.valdaza.cameramodule.rules;

public class ManufacturerCondition extends Condition {
    public ManufacturerCondition() {
    }
}
