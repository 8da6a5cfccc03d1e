/*
 * Type tag for a rule's model test; RuleResolver checks its lists against Build.MODEL.
 */
package com.valdaza.cameramodule.rules;

public class ModelCondition extends Condition {
    public ModelCondition() {
    }
}
