// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;

public abstract class ActionCallback implements Runnable {

    protected final ActionInvocation actionInvocation;
    protected ControlPoint controlPoint;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    public void setControlPoint(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    /**
     * The service's executor answers the action in this process; a service without one cannot be
     * reached, so the invocation fails.
     */
    public void run() {
        Action action = actionInvocation.getAction();
        if (action == null || action.getService() == null || action.getService().getExecutor() == null) {
            failure(actionInvocation, null, ControlPoint.NO_DEVICE);
            return;
        }
        action.getService().getExecutor().execute(actionInvocation);
        if (actionInvocation.getFailure() != null) {
            String message = actionInvocation.getFailure().getMessage();
            failure(actionInvocation, new UpnpResponse(500, message), message);
        } else {
            success(actionInvocation);
        }
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
