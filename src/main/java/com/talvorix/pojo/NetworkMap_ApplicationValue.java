package com.talvorix.pojo;

import java.util.List;

import com.dalmerel.genie.common.routermodel.RouterIconDefines;
import com.dalmerel.genie.common.routermodel.RouterIconInfo;

/**
 * The older network-map screens' shared values. The router model table is the live one
 * (RouterIconDefines): m_Routertype[i] is a model name and RouterType_ICO[i] its icon, in the
 * live table's order.
 */
public class NetworkMap_ApplicationValue {

	public static String[] m_Routertype;
	public static int[] RouterType_ICO;

	static {
		List<RouterIconInfo> list = RouterIconDefines.RouterIconList;
		m_Routertype = new String[list.size()];
		RouterType_ICO = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			m_Routertype[i] = list.get(i).getModel();
			RouterType_ICO[i] = list.get(i).getBitmapID();
		}
	}
}
