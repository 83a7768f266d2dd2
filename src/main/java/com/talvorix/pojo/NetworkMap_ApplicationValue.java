/*
 * Fills parallel router-model arrays and a device table once, in the static block at class load,
 * from DeviceCatalog. It also keeps the network map screens' shared data in public static mutable
 * fields that any code may read or replace. Index i of m_Routertype, RouterType_ICO and
 * m_RouterTypeId always describes the same model, since all three are sized from the same catalog
 * count.
 */
package com.talvorix.pojo;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.routermodel.RouterDeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceCatalog;
import unnamed.DeviceEntry;

/**
 * Values shared by the network map screens: the known router model names and, at the same index,
 * the model's icon. Both come from DeviceCatalog.routerModels, in its order, so a longer model name
 * comes before the shorter one it starts with.
 */
public class NetworkMap_ApplicationValue {

	public static final String[] m_Routertype;
	public static final int[] RouterType_ICO;
	/** Device type of each router model (same index): all are the gateway type, 724. */
	public static final int[] m_RouterTypeId;
	/** Device icon by device type - 700 (types 700..7xx), from DeviceCatalog's device codes. */
	public static final int[] image;

	/** Replies of the network map SOAP calls, by value name; remotemap_value those of the cloud session. */
	public static Map<String, Object> map_value = new HashMap<String, Object>();
	public static Map<String, String> remotemap_value = new HashMap<String, String>();
	/** Attached devices of the last GetAttachDevice reply. */
	public static List<AttachDevice> map_devcie = new ArrayList<AttachDevice>();
	/** Bandwidth samples (Kb/s) by app or device name, oldest first; the cache keeps those no longer reported. */
	public static Map<String, List<Double>> bandwidth = new HashMap<String, List<Double>>();
	public static Map<String, List<Double>> cacheBandWidthList = new HashMap<String, List<Double>>();
	public static Statistics_BandWidth map_Historical_Traffic = null;
	public static Statistics_BandWidth map_HistoricalAPP_Traffic = null;
	public static Statistics_BandWidth map_HistoricaldeviceAPP_Traffic = null;
	/** Parental-control device id by MAC address ("none" when not known). */
	public static Map<String, String> pc_macaddress = new HashMap<String, String>();

	static {
		int n = DeviceCatalog.routerModels.size();
		m_Routertype = new String[n];
		RouterType_ICO = new int[n];
		for (int i = 0; i < n; i++) {
			DeviceEntry entry = DeviceCatalog.routerModels.get(i);
			// Names are stored in upper case, so a lookup must upper-case the model name before
			// comparing.
			m_Routertype[i] = entry.getName().toUpperCase();
			RouterType_ICO[i] = entry.getTypeResId();
		}
		m_RouterTypeId = new int[n];
		for (int i = 0; i < n; i++) {
			// Every slot gets the same RouterDeviceType.Device_Route; only the array's length
			// depends on the catalog.
			m_RouterTypeId[i] = RouterDeviceType.Device_Route;
		}
		// Starting at 700 makes the table at least one slot long even when no code is above 700.
		// If the highest alt code were 705, image would get 6 slots, and slot i holds
		// getDeviceTypeForCode(700 + i). Codes below 700 add no slots.
		int maxType = 700;
		for (DeviceEntry entry : DeviceCatalog.devices) {
			maxType = Math.max(maxType, entry.getAltCode());
		}
		image = new int[maxType - 700 + 1];
		for (int i = 0; i < image.length; i++) {
			image[i] = DeviceCatalog.getDeviceTypeForCode(700 + i);
		}
	}
}
