/*
 * Type tag for a rule's brand test; RuleResolver checks its lists against Build.BRAND.
 */
package com.valdaza.cameramodule.rules;

public class BrandCondition extends Condition {
    public BrandCondition() {
    }
}
