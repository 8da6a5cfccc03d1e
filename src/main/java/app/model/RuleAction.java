/*
 * Pairs an action name from a rule with its processing parameters, which stay null when that JSON
 * action has no parameters object.
 */
package app.model;

public class RuleAction {
    private String action;
    private ProcessingParameters parameters;
    
    public String getAction() {
        return action;
    }
    
    public ProcessingParameters getParameters() {
        return parameters;
    }
    
    public void setAction(String action) {
        this.action = action;
    }
    
    public void setParameters(ProcessingParameters parameters) {
        this.parameters = parameters;
    }
}
