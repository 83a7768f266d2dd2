// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.contentdirectory.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.SortCriterion;

/**
 * Browse action of a ContentDirectory service: sends the object id, flag, filter, range and sort
 * order; the Result DIDL that comes back arrives parsed.
 */
public abstract class Browse extends ActionCallback {

    public enum Status {
        NO_CONTENT("No Content"), LOADING("Loading..."), OK("OK");

        private final String defaultMessage;

        Status(String defaultMessage) {
            this.defaultMessage = defaultMessage;
        }

        public String getDefaultMessage() {
            return defaultMessage;
        }
    }

    public Browse(Service service, String objectID, BrowseFlag flag, String filter, long firstResult,
                  Long maxResults, SortCriterion... orderBy) {
        super(new ActionInvocation(service.getAction("Browse")));
        StringBuilder sort = new StringBuilder();
        for (SortCriterion criterion : orderBy) {
            sort.append(sort.length() == 0 ? "" : ",").append(criterion);
        }
        getActionInvocation().setInput("ObjectID", objectID);
        getActionInvocation().setInput("BrowseFlag", flag.toString());
        getActionInvocation().setInput("Filter", filter);
        getActionInvocation().setInput("StartingIndex", firstResult);
        getActionInvocation().setInput("RequestedCount", maxResults == null ? 0L : maxResults);
        getActionInvocation().setInput("SortCriteria", sort.toString());
    }

    @Override
    public void run() {
        updateStatus(Status.LOADING);
        super.run();
    }

    @Override
    public void success(ActionInvocation invocation) {
        DIDLContent didl;
        // An empty or unparsable Result goes to failure with a 500 response built here. Cling's
        // Browse instead hands an empty Result to received as empty content with NO_CONTENT, and
        // picks the status by the returned count rather than by the parsed lists.
        try {
            didl = new DIDLParser().parse(String.valueOf(invocation.getOutput("Result")));
        } catch (Exception e) {
            failure(invocation, new UpnpResponse(500, e.toString()), "Can't parse DIDL XML response: " + e);
            return;
        }
        received(invocation, didl);
        updateStatus(didl.getContainers().isEmpty() && didl.getItems().isEmpty() ? Status.NO_CONTENT : Status.OK);
    }

    public abstract void received(ActionInvocation actionInvocation, DIDLContent didl);

    public abstract void updateStatus(Status status);
}
