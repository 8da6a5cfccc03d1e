/*
 * Holds one entry of a rule's actions array: the action string and its parameters, which stay null
 * when the entry has no parameters object.
 */
package com.valdaza.cameramodule.rules;

public class CameraAction {
    public String name;
    public CameraParameters parameters;

    public CameraAction() {

    }

    public String getName() {
        return name;
    }

    public void setParameters(CameraParameters parameters) {
        this.parameters = parameters;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CameraParameters getParameters() {
        return parameters;
    }
}
