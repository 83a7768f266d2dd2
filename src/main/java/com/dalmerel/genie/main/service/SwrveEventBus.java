/*
 * Forwards user-attribute maps posted on the default EventBus to the Swrve SDK. The single
 * instance registers itself with the bus in its private constructor, so nothing is received until
 * CreateInstance has run once. Each SwUploadInfo of the four listed types is passed to userUpdate
 * off the posting thread, and failures are only printed.
 */
package com.dalmerel.genie.main.service;

import com.dalmerel.genie.common.pojo.SwUploadInfo;
import com.swrve.sdk.SwrveSDK;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwrveEventBus {
    private static SwrveEventBus swrveEventBus;
    /**
     * Builds the instance on the first call and returns that same object afterwards, so the bus
     * registration happens once.
     */
    public static SwrveEventBus CreateInstance()
    {
        if (swrveEventBus == null )
        {
            swrveEventBus = new SwrveEventBus();
        }
        return swrveEventBus;
    }

    private  SwrveEventBus()
    {
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSwrveEvent( SwUploadInfo swUploadInfo) {
        Map<String, String> userInfo = swUploadInfo.getMap();
        try
        {
            switch (swUploadInfo.getType())
            {
                case Router_Firmware:
                    SwrveSDK.getInstance().userUpdate(userInfo);
                    break;

                case Router_Serial:
                    SwrveSDK.getInstance().userUpdate(userInfo);
                    break;
                case Cirele_Enable:
                    SwrveSDK.getInstance().userUpdate(userInfo);
                    break;
                case Remote_Enable:
                    SwrveSDK.getInstance().userUpdate(userInfo);
                    break;
                // Any other type is dropped without an update.
                default:
                    break;
            }
        }catch (Exception e)
        {
            e.printStackTrace();

        }

    }
}
