/*
 * Runs as an IntentService, so onHandleIntent works off the main thread. For the stop action it
 * reads the band name extra, builds the matching SoapParams through WlanSoapParams and posts it on
 * the default EventBus for a subscriber to act on.
 */
package com.dalmerel.genie.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import org.greenrobot.eventbus.EventBus;

import unnamed.WlanSoapParams;

/**
 * 停用访客访问的IntentService。
 */
public class StopGuestAccessService extends IntentService {

	/**
	 * 实例化IntentService
     */
    public StopGuestAccessService() {
        super("StopGuestAccessService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.dalmerel.genie.guestaccess.action.STOP_GUEST_ACCESS".equals(action)) {
            	final String bandName = intent.getStringExtra("com.dalmerel.genie.guestaccess.extra.WIFI_BRAND");
				stopGuestAccess(bandName);
            }
        }
    }

	/**
	 * 处理停用操作。
	 */
	private void stopGuestAccess(String wifibrand) {
		// valueOf needs the exact enum constant name; a null or unknown name throws before any
		// request is built.
		RouterDefines.WifiBand wifiBand = RouterDefines.WifiBand.valueOf(wifibrand);
		SoapParams soapParams = null;

		switch (wifiBand) {
			case Wifi_GUEST_2GHZ:
				soapParams = WlanSoapParams.setGuestAccessEnabled2G(true);
				break;
			case Wifi_GUEST_5GHZ:
				soapParams = WlanSoapParams.setGuestAccessEnabled5G(true);
				break;
			case Wifi_GUEST_5_2GHZ:
				soapParams = WlanSoapParams.setGuestAccessEnabled5G1(true);
				break;
			default:
				break;
		}

		// Bands without a case leave the parameters null, so nothing is posted.
		if (null != soapParams){
			try {
				EventBus.getDefault().post(soapParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
