/*
 * Forwards user-attribute updates, posted on the default EventBus as SwUploadInfo, to the Swrve
 * SDK's userUpdate. The singleton registers itself when it is created, so no event is received
 * before getInstance has been called once. While GenieApplication.allowSwrveEventUpload is false,
 * the device is first identified by its Android id: on success the app-wide flag is set and the
 * triggering event is uploaded through uploadUserUpdate, while on error the flag stays false and
 * that event is dropped. Each listed type sends its map; other types are ignored.
 */
package unnamed;

import com.dalmerel.genie.GenieApplication;
import com.dalmerel.genie.common.pojo.SwUploadInfo;
import com.swrve.sdk.SwrveIdentityResponse;
import com.swrve.sdk.SwrveSDK;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Swrve Event Upload
 *
 */
public class SwrveEventUploader {
    private static SwrveEventUploader instance;
    /**
     * Creates the instance on the first call, and with it the EventBus subscription.
     */
    public static SwrveEventUploader getInstance() {
        if(instance == null) {
            instance = new SwrveEventUploader();
        }
        return instance;
    }

    private SwrveEventUploader() {
        // register event bus
        EventBus.getDefault().register(this);
    }

    // the swrve event bus
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSwrveEvent(SwUploadInfo info) {
        Map<String, String> map = info.getMap();
        try {
            if (GenieApplication.allowSwrveEventUpload) {
                switch (info.getType()) {
                    case Router_Firmware:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case Router_Serial:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case Cirele_Enable:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case Remote_Enable:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case Router_Model:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case XCloud_id:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    default:
                        break;
                }

            } else {
                // Identify the user with Swrve first
                SwrveSDK.identify(DeviceInfo.getAndroidId(), new SwrveIdentityResponse() {
                    @Override
                    public void onSuccess(String status, String swrveId) {
                        // And re-send the User Update event
                        GenieApplication.allowSwrveEventUpload = true;
                        uploadUserUpdate(info);
                    }

                    @Override
                    public void onError(int httpCode, String errorMessage) {
                        GenieApplication.allowSwrveEventUpload = false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the identify callback. It skips a null map, which the direct path in
     * onSwrveEvent passes on unchecked.
     */
    private void uploadUserUpdate(SwUploadInfo info) {
        Map<String, String> map = info.getMap();
        if(map != null) {
            try {
                switch (info.getType()) {
                    case Router_Firmware:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case Router_Serial:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case Cirele_Enable:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case Remote_Enable:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case Router_Model:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    case XCloud_id:
                        SwrveSDK.getInstance().userUpdate(map);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
