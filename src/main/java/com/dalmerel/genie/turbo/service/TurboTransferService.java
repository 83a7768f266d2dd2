package com.dalmerel.genie.turbo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.TurboTransferManager;

/**
 * Keeps turbo transfer running while the app is away: hands itself to TurboTransferManager, which
 * listens for incoming requests, sends the files the pickers chose and shows the progress
 * notification.
 */
public class TurboTransferService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        TurboTransferManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
