/*
 * Runs the Cling UPnP stack as an Android service with a custom configuration, and manages binding
 * to it through one static ServiceConnection. bind stores the caller's callback on that connection
 * and binds with BIND_AUTO_CREATE. On connect, the callback receives the AndroidUpnpService and an
 * AndroidUpnpServiceAvailableEvent is posted. The connection also subscribes to that event,
 * starting the HTTP server and registering local renderer and server devices. unbind releases the
 * binding and clears the global service reference and MediaRegistry.
 */
package com.dalmerel.dlna;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dalmerel.dlna.api.DlnaApi;
import com.dalmerel.dlna.api.model.local.LocalMediaRender;
import com.dalmerel.dlna.api.model.local.LocalMediaServer;
import com.dalmerel.dlna.event.AndroidUpnpServiceAvailableEvent;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApplicationHolder;
import unnamed.DeviceEvent;
import unnamed.DeviceEventType;
import unnamed.MediaRegistry;

public class CustomAndroidUpnpService extends AndroidUpnpServiceImpl {
    /**
     * Cling calls this to build the service; the returned configuration supplies the executor,
     * timeouts and exclusive service types.
     */
    protected UpnpServiceConfiguration createConfiguration() {
        return new CustomAndroidUpnpServiceConfiguration();
    }

    /**
     * Shared by every bind and unbind, so unbindService receives the same object bindService used.
     * Its constructor registers it with EventBus once, when this class initializes.
     */
    private static UpnpServiceConnection androidUpnpServiceConnection = new UpnpServiceConnection();

    public static void bind(Context context, AndroidUpnpServiceCallback androidUpnpServiceCallback) {
        assert context != null;
        assert androidUpnpServiceCallback != null;
        // Each bind replaces the callback, so only the most recent caller is notified.
        androidUpnpServiceConnection.setCallback(androidUpnpServiceCallback);
        context.bindService(new Intent(context, CustomAndroidUpnpService.class), androidUpnpServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void unbind(Context context) {
        assert context != null;
        DlnaGlobalState.getUpnpService();

        // Android throws IllegalArgumentException from unbindService when this connection is not
        // bound, so unbind needs an earlier bind.
        context.unbindService(androidUpnpServiceConnection);
        // Clears the global reference and every registered device so nothing keeps pointing at the
        // released service.
        DlnaGlobalState.setUpnpService(null);
        MediaRegistry.getInstance().clearAll();

    }

    public static void rebind(Context context, AndroidUpnpServiceCallback androidUpnpServiceCallback) {
        // Unbinding first frees the shared connection so it can be bound again with the new
        // callback.
        unbind(context);
        bind(context, androidUpnpServiceCallback);
    }

    public static class UpnpServiceConnection implements ServiceConnection {

        private AndroidUpnpServiceCallback androidUpnpServiceCallback;

        public UpnpServiceConnection() {
            EventBus.getDefault().register(this);
        }

        public void setCallback(AndroidUpnpServiceCallback androidUpnpServiceCallback) {
            this.androidUpnpServiceCallback = androidUpnpServiceCallback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            try {
                // The binder that AndroidUpnpServiceImpl returns implements AndroidUpnpService,
                // which exposes the registry and the control point.
                AndroidUpnpService upnpService = (AndroidUpnpService) service;

                // The callback runs before the event is posted, and both are skipped when bind
                // never set a callback.
                if (upnpService != null && androidUpnpServiceCallback != null) {
                    androidUpnpServiceCallback.onServiceAvailable(upnpService);

                    EventBus.getDefault().post(new AndroidUpnpServiceAvailableEvent(upnpService));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the connection to the service is lost, not when
            // unbindService is called.
            androidUpnpServiceCallback.onServiceDisappear();
        }

        /**
         * ASYNC mode runs this on an EventBus background thread, so the HTTP server start and
         * device setup stay off the posting thread.
         */
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onAndroidUpnaServiceAvailable(AndroidUpnpServiceAvailableEvent androidUpnpServiceAvailableEvent) {

            // A failed server start is only logged; the local renderer is still registered below.
            try {
                DlnaApi.getInstance().startHttpServer();
                Log.i("Http Server", "http server started successfully!");
            } catch (Exception e) {
                Log.w("Http Server", "failed to start because of " + e.getMessage());

            }

            // The local renderer is registered and announced before the next block, so its ADD
            // event goes out even if adding server devices fails.
            MediaRegistry.getInstance().addDevice(LocalMediaRender.getInstance());
            EventBus.getDefault().post(new DeviceEvent(LocalMediaRender.getInstance(), DeviceEventType.ADD));

            try {
                // If either add call throws, LocalMediaServer is neither registered nor announced,
                // and only the message is logged.
                DlnaApi.getInstance().addMediaServerDevice(androidUpnpServiceAvailableEvent.getAndroidUpnpService(), ApplicationHolder.getApplication(), "");
                DlnaApi.getInstance().addMediaRendererDevice(androidUpnpServiceAvailableEvent.getAndroidUpnpService(), ApplicationHolder.getApplication(), "");
                MediaRegistry.getInstance().addDevice(LocalMediaServer.getInstance());
                EventBus.getDefault().post(new DeviceEvent(LocalMediaServer.getInstance(), DeviceEventType.ADD));
                Log.e("ADD_LOCAL_DEVICE", "successful");
            } catch (Exception e) {
                Log.e("ADD_LOCAL_DEVICE", e.getMessage());

            }

        }

    }
}
