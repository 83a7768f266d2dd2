// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.action;

import java.util.HashMap;
import java.util.Map;

import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;

/**
 * One call of an action: its input and output arguments by name, and the failure when it failed.
 */
public class ActionInvocation<S extends Service> {

    protected final Action<S> action;
    private final Map<String, Object> input = new HashMap<String, Object>();
    private final Map<String, Object> output = new HashMap<String, Object>();
    private ActionException failure;

    public ActionInvocation(Action<S> action) {
        this.action = action;
    }

    public Action<S> getAction() {
        return action;
    }

    public void setInput(String name, Object value) {
        input.put(name, value);
    }

    public Object getInput(String name) {
        return input.get(name);
    }

    public void setOutput(String name, Object value) {
        output.put(name, value);
    }

    /**
     * The named output argument, or null when the action did not return it.
     */
    public ActionArgumentValue getOutput(String name) {
        return output.containsKey(name) ? new ActionArgumentValue(output.get(name)) : null;
    }

    public ActionException getFailure() {
        return failure;
    }

    public void setFailure(ActionException failure) {
        this.failure = failure;
    }
}
