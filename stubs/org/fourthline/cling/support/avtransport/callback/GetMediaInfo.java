// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.MediaInfo;

public abstract class GetMediaInfo extends ActionCallback {

    public GetMediaInfo(Service service) {
        super(new ActionInvocation(service.getAction("GetMediaInfo")));
        // InstanceID is set as the string "0" here, whereas Cling's callback passes it as an
        // unsigned four-byte integer 0.
        getActionInvocation().setInput("InstanceID", "0");
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new MediaInfo(
                invocation.getOutput("CurrentURI").toString(),
                invocation.getOutput("CurrentURIMetaData").toString(),
                invocation.getOutput("MediaDuration").toString(),
                invocation.getOutput("PlayMedium").toString()));
    }

    public abstract void received(ActionInvocation invocation, MediaInfo mediaInfo);
}
