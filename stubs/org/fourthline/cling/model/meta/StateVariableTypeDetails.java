// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

public class StateVariableTypeDetails {

    private final StateVariableAllowedValueRange allowedValueRange;

    public StateVariableTypeDetails(StateVariableAllowedValueRange allowedValueRange) {
        this.allowedValueRange = allowedValueRange;
    }

    public StateVariableAllowedValueRange getAllowedValueRange() {
        return allowedValueRange;
    }
}
