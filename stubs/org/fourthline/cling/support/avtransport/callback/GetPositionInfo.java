// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {

    public GetPositionInfo(Service service) {
        super(new ActionInvocation(service.getAction("GetPositionInfo")));
        // InstanceID is set as the string "0" in this stub, whereas Cling sets it as an unsigned
        // four-byte integer 0.
        getActionInvocation().setInput("InstanceID", "0");
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new PositionInfo(
                Long.parseLong(invocation.getOutput("Track").toString()),
                invocation.getOutput("TrackDuration").toString(),
                invocation.getOutput("TrackMetaData").toString(),
                invocation.getOutput("TrackURI").toString(),
                invocation.getOutput("RelTime").toString()));
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
