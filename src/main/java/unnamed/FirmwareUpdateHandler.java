/*
 * A lazily created singleton that subscribes to the default EventBus. For each FirmwareParams
 * event it runs a firmware check on a background thread and posts the FirmwareResponse back on the
 * bus.
 */
package unnamed;

import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareParams;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirmwareUpdateHandler {
    private static FirmwareUpdateHandler instance;

    public static FirmwareUpdateHandler getInstance(){

        if (instance == null) {
            instance = new FirmwareUpdateHandler();
        }

        return instance;
    }

    private FirmwareUpdateHandler(){
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFirmwareUpdateEvent(FirmwareParams params) {
        FirmwareChecker fc = new FirmwareChecker(params);
        FirmwareResponse response = fc.checkFirmware();
        // The callback key is copied so that subscribers can match the response to its request.
        response.setCallbackkey(params.getCallbackkey());
        EventBus.getDefault().post(response);
    }
}
