// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

/**
 * A state variable of a service description; only its name and allowed range are kept.
 */
public class StateVariable {

    private final String name;
    private final StateVariableTypeDetails typeDetails;

    public StateVariable(String name, StateVariableTypeDetails typeDetails) {
        this.name = name;
        this.typeDetails = typeDetails;
    }

    public String getName() {
        return name;
    }

    public StateVariableTypeDetails getTypeDetails() {
        return typeDetails;
    }
}
