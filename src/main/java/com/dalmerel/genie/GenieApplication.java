package com.dalmerel.genie;

import android.app.Application;

import com.dalmerel.android_genie_withoutsoap.WithoutSoapEventBus;
import com.dalmerel.common.eventBus.ServiceEvent;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.mymedia.service.MyMediaService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ApplicationHolder;
import unnamed.CloudEventHandler;
import unnamed.FirmwareUpdateHandler;
import unnamed.ModelFetcher;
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
        // This must be set before any ServiceEvent arrives, because ServiceStarter gets the
        // application through ApplicationHolder.
        ApplicationHolder.setApplication(this);
        CommonContext.CreateInstance(getApplicationContext());

        // Each getInstance() creates its worker so it can receive EventBus events. A worker that
        // was never created handles nothing.
        SoapDispatcher.getInstance();
        CloudEventHandler.getInstance();
        OCCloudRequestHandler.getInstance();
        WebserviceRequestHandler.getInstance();
        FirmwareUpdateHandler.getInstance();
        SwrveEventUploader.getInstance();
        RouterSettingsLoader.getInstance();
        WithoutSoapEventBus.CreateInstance();
        new ModelFetcher().start();
        // EventBus register() throws if the subscriber is already registered, so this checks
        // first.
        if (!EventBus.getDefault().isRegistered(ServiceStarter.instance)) {
            EventBus.getDefault().register(ServiceStarter.instance);
        }
    }

    /**
     * Starts and stops the phone's media service (its UPnP server and renderer) on the ServiceEvent
     * that the splash screen (StartAll) and the media screens (MyMedia) post.
     */
    public static class ServiceStarter {
        static final ServiceStarter instance = new ServiceStarter();

        @Subscribe
        public void onServiceEvent(ServiceEvent event) {
            ServiceEvent.ServiceType type = event.getServiceType();
            // Other service types are handled by other subscribers. Only the splash and media
            // events start or stop the media service.
            if (type != ServiceEvent.ServiceType.StartAll && type != ServiceEvent.ServiceType.MyMedia) {
                return;
            }
            // Both actions go through CreateInstance, using the application rather than the sender
            // of the event.
            MyMediaService service = MyMediaService.CreateInstance(ApplicationHolder.getApplication());
            // Any action other than Stop starts the service.
            if (event.getActionType() == ServiceEvent.ActionType.Stop) {
                service.stopService();
            } else {
                service.startServcie();
            }
        }
    }
}
