/*
 * Finds the device's country code by reverse-geocoding the last network location. It caches the
 * code in preferences and falls back to the cached value when no fix is available. When both are
 * empty, it registers mLocationListener01 for network updates. The listener sets
 * FileService.countryCode from the first update that geocodes to a non-empty code, then
 * unregisters. The listener relies on the static context and mLocationManager that
 * getLocationRegion sets.
 */
package com.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.filebrowse.FileService;

import java.util.List;
import java.util.Locale;

public class AmazonLocationManager {

	/**
	 * <b>功能说明：</b>获取地区
	 * @param context
	 * @return
	 */
	public static String getLocationRegion(final Context context) {
		// Stored statically because the listener geocodes with it after this method has returned.
		AmazonLocationManager.context = context;
		String countryCode = "";
		try {
			
			mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			/* 取得上次地理位置 */
			Location location = mLocationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				countryCode = initLocationName(context, location.getLatitude(),
						location.getLongitude());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("".equals(countryCode)) {
			/* 上次地理位置 */
			SharedPreferences settings = context.getSharedPreferences("SerialNumber", 0);
			countryCode = settings.getString("countryCode", "");
		} else {
			/* 保存地理位置 */
			SharedPreferences settings = context.getSharedPreferences("SerialNumber", 0);
			SharedPreferences.Editor ed = settings.edit();
			ed.putString("countryCode", countryCode);
			ed.commit();
		}
		try {
			if ("".equals(countryCode)) {
				// The cast requires the context to be a FileService. Any other context throws, the
				// exception is printed and no updates are requested.
				FileService web = (FileService) context;
				// Posted to that handler because this requestLocationUpdates overload delivers
				// callbacks on the calling thread's Looper.
				web.handler.post(new Runnable() {
					@Override
					public void run() {
						// 注册位置改变更新监听
						mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
								3000, // 更新周期为3000ms
								50000, // 位置间隔为50000m
								mLocationListener01);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty when neither the last fix nor the cache gave a code. A code found later reaches
		// only FileService.countryCode, not the preferences cache.
		return countryCode;
	}

	public static Context context = null;
	
	public static LocationManager mLocationManager; // 声明LocationManager位置管理器

	public static LocationListener mLocationListener01 = new LocationListener() {
		// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发  
		@Override
		public void onLocationChanged(Location location) {
			try {
				String countryCode = initLocationName(context,
						location.getLatitude(), location.getLongitude());
				if (!"".equals(countryCode)) {
					FileService.countryCode = countryCode;
					// Removing the listener after the first non-empty code stops further updates.
					// While geocoding keeps returning empty, it stays registered.
					mLocationManager.removeUpdates(mLocationListener01);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Provider被disable时触发此函数，比如GPS被关闭
		@Override
		public void onProviderDisabled(String provider) {
		}

		/**
		 * <b>功能说明：</b>Provider被enable时触发此函数，比如GPS被打开
		 * @param provider
		 */
		@Override
		public void onProviderEnabled(String provider) {
		}

		/**
		 * <b>功能说明：</b>Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
		 * @param provider
		 * @param status
		 * @param extras
		 */
		@Override
		public void onStatusChanged(
				String provider,
				int status,
				Bundle extras) {

		}
	};

	/**
	 * <b>功能说明：</b>获取国家
	 * @param context
	 * @param lat
	 * @param lng
	 * @return
	 */
	private static String initLocationName(
			Context context,
			double lat,
			double lng) {
		String countryCode = "";
		try {
			Geocoder gcoder = new Geocoder(context, Locale.getDefault());
			// Up to two addresses are requested, but only the first is read. No results, or any
			// geocoder exception, yield an empty string.
			List<Address> locationlist = gcoder.getFromLocation(lat, lng, 2);
			if (locationlist != null) {
				if (locationlist.size() > 0) {
					Address addr = locationlist.get(0);
					if (addr != null) {
						countryCode = addr.getCountryCode();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("lh~~~~异常");
			countryCode = "";
		}
		return countryCode;
	}

}
