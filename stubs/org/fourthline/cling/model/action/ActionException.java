// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.action;

/**
 * The error a device answered an action with.
 */
public class ActionException extends Exception {

    public ActionException(String message) {
        super(message);
    }
}
