// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.action;

/**
 * Runs the actions of a service in this process: reads the invocation's input, sets its output,
 * or sets its failure.
 */
public interface ActionExecutor {

    void execute(ActionInvocation actionInvocation);
}
