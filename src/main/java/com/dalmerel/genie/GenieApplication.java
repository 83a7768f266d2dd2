package com.dalmerel.genie;

import android.app.Application;

import com.dalmerel.common.system.CommonContext;

import unnamed.ApplicationHolder;
import unnamed.CloudEventHandler;
import unnamed.FirmwareUpdateHandler;
import unnamed.OCCloudRequestHandler;
import unnamed.RouterSettingsLoader;
import unnamed.SoapDispatcher;
import unnamed.SwrveEventUploader;
import unnamed.WebserviceRequestHandler;

/**
 * The program's Application: keeps the process-wide context for the helpers that need one and
 * starts the EventBus workers, which handle nothing until their getInstance() has run once.
 */
public class GenieApplication extends Application {

    /** Set once the analytics service has accepted this user; events are uploaded only then. */
    public static boolean allowSwrveEventUpload = false;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.setApplication(this);
        CommonContext.CreateInstance(getApplicationContext());

        SoapDispatcher.getInstance();
        CloudEventHandler.getInstance();
        OCCloudRequestHandler.getInstance();
        WebserviceRequestHandler.getInstance();
        FirmwareUpdateHandler.getInstance();
        SwrveEventUploader.getInstance();
        RouterSettingsLoader.getInstance();
    }
}
