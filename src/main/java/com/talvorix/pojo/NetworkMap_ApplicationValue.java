package com.talvorix.pojo;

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

	static {
		int n = DeviceCatalog.routerModels.size();
		m_Routertype = new String[n];
		RouterType_ICO = new int[n];
		for (int i = 0; i < n; i++) {
			DeviceEntry entry = DeviceCatalog.routerModels.get(i);
			m_Routertype[i] = entry.getName().toUpperCase();
			RouterType_ICO[i] = entry.getTypeResId();
		}
	}
}
