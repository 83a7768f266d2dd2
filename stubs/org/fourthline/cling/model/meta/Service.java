// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.meta;

import java.util.HashMap;
import java.util.Map;

import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.model.types.ServiceType;

public abstract class Service {

    private final ServiceType serviceType;
    private final ServiceId serviceId;
    private ActionExecutor executor;
    private final Map<String, StateVariable> stateVariables = new HashMap<String, StateVariable>();

    protected Service(ServiceType serviceType, ServiceId serviceId) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public ServiceId getServiceId() {
        return serviceId;
    }

    /**
     * What answers this service's actions in this process; a service without one offers no actions.
     */
    public void setExecutor(ActionExecutor executor) {
        this.executor = executor;
    }

    public ActionExecutor getExecutor() {
        return executor;
    }

    /**
     * Any action name is offered while an executor answers; it reports the names it does not know.
     */
    public Action getAction(String name) {
        return executor == null ? null : new Action(name, this);
    }

    public void addStateVariable(StateVariable stateVariable) {
        stateVariables.put(stateVariable.getName(), stateVariable);
    }

    public StateVariable getStateVariable(String name) {
        return stateVariables.get(name);
    }
}
