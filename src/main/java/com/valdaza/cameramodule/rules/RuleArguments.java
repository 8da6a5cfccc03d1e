package com.valdaza.cameramodule.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the chosen rule's actions into the "key=value" camera arguments that
 * ICSCameraView.setCameraParamater hands to the camera: each action names a camera parameter and
 * its parameters' "settings" text is the value, e.g. action "defaultset" with settings "3,2" gives
 * "defaultset=3,2" (saturation, contrast), action "metering-mode" with "center-weighted" gives
 * "metering-mode=center-weighted". An action without settings adds nothing, and no rule gives an
 * empty array.
 */
public class RuleArguments {
    private final Rule rule;

    public RuleArguments(Rule rule) {
        this.rule = rule;
    }

    public String[] toArray() {
        List<String> arguments = new ArrayList<>();
        if (rule != null && rule.getActions() != null) {
            for (CameraAction action : rule.getActions()) {
                CameraParameters parameters = action.getParameters();
                if (action.getName() != null && parameters != null && parameters.getSettings() != null) {
                    arguments.add(action.getName() + "=" + parameters.getSettings());
                }
            }
        }
        return arguments.toArray(new String[0]);
    }
}
