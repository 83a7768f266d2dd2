package com.dalmerel.genie.turbo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.TurboTransferManager;

/**
 * Keeps turbo transfer running while the app is away: hands itself to TurboTransferManager, which
 * listens for incoming requests, sends the files the pickers chose and shows the progress
 * notification, and looks for peers on the LAN while announcing this device to them.
 */
public class TurboTransferService extends Service {

    /** the port TurboTransferManager listens on */
    private static final int TURBO_PORT = 7777;

    private TurboPeerDiscovery discovery;

    @Override
    public void onCreate() {
        super.onCreate();
        // started when the Turbo Transfer screen opens, so it listens even in power mode
        TurboTransferManager.getInstance(this).startListening(true);
        // Discovery lives as long as the service does; onDestroy stops it.
        discovery = new TurboPeerDiscovery(this);
        discovery.start(TURBO_PORT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, running onCreate again. The intent
        // may then be null, and it is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (discovery != null) {
            discovery.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }
}
