// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;

public abstract class GetTransportInfo extends ActionCallback {

    public GetTransportInfo(Service service) {
        super(new ActionInvocation(service.getAction("GetTransportInfo")));
        // InstanceID goes in as the string "0" here, whereas Cling's callback uses an unsigned
        // four-byte integer 0.
        getActionInvocation().setInput("InstanceID", "0");
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new TransportInfo(
                TransportState.valueOf(invocation.getOutput("CurrentTransportState").toString()),
                invocation.getOutput("CurrentTransportStatus").toString(),
                invocation.getOutput("CurrentSpeed").toString()));
    }

    public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
