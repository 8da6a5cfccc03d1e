/*
 * Type tag for a rule's hardware test; RuleResolver checks its lists against Build.HARDWARE.
 */
package com.valdaza.cameramodule.rules;

public class HardwareCondition extends Condition {
    public HardwareCondition() {
    }
}
