/*
 * Keeps one process-wide registry of media devices, split into a renderer map and a server map
 * keyed by device id. addDevice and removeDevice pick the map from the device's type, and any
 * other type is ignored. Both maps are ConcurrentHashMaps, so the collections the getters return
 * are live views that show later adds, removes and clear calls.
 */
package com.dalmerel.media.abs;

import com.dalmerel.media.abs.model.DeviceType;
import com.dalmerel.media.abs.model.MediaDevice;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DevicesManager {
	private DevicesManager() {
	}

	public static DevicesManager getInstance() {
		return DevicesManagerInstanceHolder.instance;
	}

	/**
	 * The holder defers creating the singleton until getInstance first touches it, and class
	 * initialization runs only once even under concurrent calls.
	 */
	private static class DevicesManagerInstanceHolder {
		private static DevicesManager instance = new DevicesManager();
	}

	private Map<String, MediaDevice> mediaServerDevices = new ConcurrentHashMap<String, MediaDevice>();
	private Map<String, MediaDevice> mediaRendererDevices = new ConcurrentHashMap<String, MediaDevice>();

	/**
	 * A device whose id is already stored replaces the earlier one. Any exception or error, such
	 * as a null device or a null type reaching the switch, is printed and swallowed.
	 */
	public void addDevice(MediaDevice device) {
		try{
			DeviceType type = device.getType();
			switch (type) {
				case MEDIA_RENDER: {
					mediaRendererDevices.put(device.getId(), device);
					break;
				}
				case MEDIA_SERVER:{
					mediaServerDevices.put(device.getId(), device);
					break;
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		} catch (Error e){
			e.printStackTrace();
		}
	}

	/**
	 * Unlike addDevice, nothing is caught here, so a null device or type throws to the caller; an
	 * unknown id is simply a no-op.
	 */
	public void removeDevice(MediaDevice device) {
		DeviceType type = device.getType();
		switch (type) {
			case MEDIA_RENDER: {
				mediaRendererDevices.remove(device.getId());
				break;
			}
			case MEDIA_SERVER:{
				mediaServerDevices.remove(device.getId());
				break;
			}
		}
	}

	public Collection<MediaDevice> getAllMediaServerDevices() {
		return mediaServerDevices.values();
	}

	public Collection<MediaDevice> getAllMediaRendererDevices() {
		return mediaRendererDevices.values();
	}

	public void	clear(){
		mediaRendererDevices.clear();
		mediaServerDevices.clear();
	}
}
