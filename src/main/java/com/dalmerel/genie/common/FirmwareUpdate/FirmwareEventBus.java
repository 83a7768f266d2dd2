/*
 * Runs firmware requests off the calling thread: one instance registers on the default EventBus,
 * turns each posted FirmwareParams into a FirmwareHttp call, and posts the FirmwareResponse back
 * tagged with the request's callback key.
 */
package com.dalmerel.genie.common.FirmwareUpdate;

import com.dalmerel.genie.common.FirmwareUpdate.http.FirmwareHttp;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareParams;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirmwareEventBus {

    private static FirmwareEventBus firmwareEventBus = null;
    /**
     * Created lazily without locking; it must exist before any FirmwareParams is posted, since
     * registration happens only in the constructor.
     */
    public static FirmwareEventBus CreateInstance() {
        if ( firmwareEventBus == null)
            firmwareEventBus = new FirmwareEventBus();
        return firmwareEventBus;
    }
    private FirmwareEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * ASYNC keeps the blocking start() call off the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFirmwareUpdateEvent(FirmwareParams firewareParams) {
        FirmwareHttp firewareHttp=new FirmwareHttp(firewareParams);
        FirmwareResponse firewareResponse = firewareHttp.start();
        // Copying the key lets subscribers match each response to its request.
        firewareResponse.setCallbackkey(firewareParams.getCallbackkey());
        EventBus.getDefault().post(firewareResponse);
    }
}
