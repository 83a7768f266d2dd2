// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;

public class ActionInvocation<S extends Service> {

    protected final Action<S> action;

    public ActionInvocation(Action<S> action) {
        this.action = action;
    }

    public Action<S> getAction() {
        return action;
    }
}
