/*
 * Wraps DlnaApi binding of the Android UPnP service and keeps the service and its control point
 * once the bind completes. CreateInstance builds one shared instance from the first Context it
 * gets and returns that instance on later calls, ignoring their Context. findAndroidUpnpService
 * and findPoint return null until onServiceAvailable has run.
 */
package com.dalmerel.genie.mymedia.service;

import android.content.Context;

import com.dalmerel.dlna.AndroidUpnpServiceCallback;
import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.dlna.MyRegistryListener;
import com.dalmerel.dlna.api.DlnaApi;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ControlPoint;

public class MyMediaService implements AndroidUpnpServiceCallback {

    AndroidUpnpService androidUpnpService;
    private ControlPoint controlPoint;
    private Context context;
    private static MyMediaService myMediaService;

    public static MyMediaService CreateInstance(Context context) {
        if (myMediaService == null) {
            myMediaService = new MyMediaService(context);
        }
        return myMediaService;
    }

    private MyMediaService(Context context) {
        this.context = context;
    }

    public void startServcie() {
        // Each of the start, restart and stop calls prints any exception and returns normally, so
        // callers get no sign of a failure.
        try {
            DlnaApi.getInstance().bindAndroidUpnpService(context, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reStartService() {
        try {
            DlnaApi.getInstance().rebindAndroidUpnpService(context, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopService() {
        try {
            DlnaApi.getInstance().unbindAndroidUpnpService(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceAvailable(AndroidUpnpService androidUpnpService) {
        DlnaGlobalState.setUpnpService(androidUpnpService); // where the media controllers read it
        // The registry listener is added before the search starts, so devices found by that search
        // reach it.
        androidUpnpService.getRegistry().addListener(MyRegistryListener.getInstance());
        androidUpnpService.getControlPoint().search();
        controlPoint = androidUpnpService.getControlPoint();
        this.androidUpnpService = androidUpnpService;
    }

    @Override
    public void onServiceDisappear() {

    }

    public AndroidUpnpService findAndroidUpnpService() {
        return this.androidUpnpService;
    }

    public ControlPoint findPoint() {
        return this.controlPoint;
    }

}
