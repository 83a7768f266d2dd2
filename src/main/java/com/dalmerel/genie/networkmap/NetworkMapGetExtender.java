/*
 * Static helpers over the shared router state in CommonRouterInfo that classify attached devices
 * for the network map. GetisExtender posts one CurrentsettingPost per attached device that matches
 * no satellite MAC and whose isExtender() is -1. The Trubo methods match a BonjourDeviceEvent or a
 * device by IP against the attached or extender-child lists and set supportTurbo in place, while
 * the two GetTruboExtenderIP overloads only test IP membership. GetisExtender, GetTruboDeviceIP
 * and GetTruboExtenderMac do nothing under a Cloud login.
 */
package com.dalmerel.genie.networkmap;

import com.dalmerel.discover.airplay.eventBus.BonjourDeviceEvent;
import com.dalmerel.discover.airplay.tools.CommonAirplayInfo;
import com.dalmerel.genie.common.currentsetting.CurrentsettingPost;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.ExtenderInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.SatelliteDevice;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NetworkMapGetExtender {

	/**
	 * 对不是satellite且extender状态未知的Attached device 发出extender检测请求
	 */
	public static  void GetisExtender()
	{
		if (CommonRouterInfo.getLoginType()==RouterDefines.LoginType.Cloud)
			return;
		if (CommonRouterInfo.getRouterInfo().getMap_devices().size()>0)
		{
			for (AttachDevice device : CommonRouterInfo.getRouterInfo().getMap_devices())
			{
				 // A device stays a candidate unless its MAC equals, ignoring case, the MAC of
				 // some current satellite.
				 boolean status=true;
				 for (SatelliteDevice  satellitedevice: CommonRouterInfo.getRouterInfo().getCurrentSatellites_map())
				 {
					 if (device.getMAC().equalsIgnoreCase(satellitedevice.getMAC()))
					 {
						 status=false;
						 break;
					 }
				 }
				 // Only devices whose isExtender() is still -1 get a request, so a device already
				 // holding another value is not asked about again.
				 if (status && device.isExtender()==-1)
				 {
					 CurrentsettingPost currentsettingPost=new CurrentsettingPost();
					 currentsettingPost.setExtender(true);
					 currentsettingPost.setDevice(device);
					 // Each candidate gets its own event with the extender flag set.
					 EventBus.getDefault().post(currentsettingPost);
				 }
				
			}
		}
	}
	
	/**
	 * 按IP查找与bonjour设备对应的attached device 并设置其turbo状态
	 * @param bonjourDeviceEvent
	 * @return 是否找到对应的设备
	 */
	public static boolean  GetTruboRouterMac(BonjourDeviceEvent bonjourDeviceEvent)
	{
		boolean isturbo=false;
		if (CommonRouterInfo.getRouterInfo().getMap_devices().size()>0)
		{
			for (AttachDevice device : CommonRouterInfo.getRouterInfo().getMap_devices())
			{
				// Stops at the first attached device with the event's IP, and String.equals means
				// the IPs must match exactly.
				if (device.getIp().equals(bonjourDeviceEvent.getAddressIP()))
				{
					// The flag follows the event's online state, so an offline event clears it,
					// yet the method still returns true because a device was found.
					device.setSupportTurbo(bonjourDeviceEvent.isonline());
					isturbo=true;
					break;
				}
			}
		}
		return isturbo;
	}
	
	/**
	 * 设备IP在turbo设备列表中时标记为支持turbo
	 * @param device
	 */
	public static void GetTruboDeviceIP(AttachDevice device)
	{
		if (CommonRouterInfo.getLoginType()==RouterDefines.LoginType.Cloud)
			return;
		// The map is keyed by IP: presence alone marks the device, and this method never sets the
		// flag back to false.
		Map<String, BonjourDeviceEvent> bonjourDeviceEvents = CommonAirplayInfo.getTurbo_deviceMap();
		if (bonjourDeviceEvents!=null && bonjourDeviceEvents.size()>0)
		{
			if (bonjourDeviceEvents.containsKey(device.getIp()))
			{
				BonjourDeviceEvent dEvent = bonjourDeviceEvents.get(device.getIp());
					device.setSupportTurbo(true);
			}
		}
	}
	/**
	 * 按IP查找与bonjour设备对应的extender下属设备并设置其turbo状态
	 * @param bonjourDeviceEvent
	 * @return 是否找到对应的设备
	 */
	public static boolean  GetTruboExtenderMac(BonjourDeviceEvent bonjourDeviceEvent)
	{
		boolean isturbo=false;
		if (CommonRouterInfo.getLoginType()==RouterDefines.LoginType.Cloud)
			return isturbo;
		// The break below leaves only the current extender's list, so every extender is scanned, a
		// device with the same IP under several extenders is updated in each, and the result is
		// true if any matched.
		Map<String, ExtenderInfo> extenderInfos = CommonRouterInfo.getAllExtender();
		if (extenderInfos.size()>0)
		{
			Iterator<String> itr=extenderInfos.keySet().iterator();
			while (itr.hasNext()) {
				String  extachdevicemac =itr.next();
				ExtenderInfo infoTemp = extenderInfos.get(extachdevicemac);
				if (infoTemp.getExtlist().size()>0)
				{
					for (AttachDevice device : infoTemp.getExtlist())
					{
						if (device.getIp().equals(bonjourDeviceEvent.getAddressIP()))
						{
							device.setSupportTurbo(bonjourDeviceEvent.isonline());
							isturbo=true;
							break;
						}
					}
				}
				
			}
		}
		return isturbo;
	}
		/**
		 * 判断ip是否不属于任何extender下属设备
		 * @param IP 设备IP 地址
		 * @return 不属于任何extender时返回true
		 */
		public static boolean  GetTruboExtenderIP(String IP)
		{
			// Starts true and turns false on any match, so with no extenders at all the IP counts
			// as belonging to none.
			boolean isturbo=true;
			Map<String, ExtenderInfo> extenderInfos = CommonRouterInfo.getAllExtender();
			if (extenderInfos.size()>0)
			{
				Iterator<String> itr=extenderInfos.keySet().iterator();
				while (itr.hasNext()) {
					String  extachdevicemac =itr.next();
					ExtenderInfo infoTemp = extenderInfos.get(extachdevicemac);
					if (infoTemp.getExtlist().size()>0)
					{
						for (AttachDevice device : infoTemp.getExtlist())
						{
							if (device.getIp().equals(IP))
							{
								isturbo=false;
								break;
							}
						}
					}
					
				}
			}
			return isturbo;
		}
	/**
	 * 判断ip是否属于指定extender的下属设备
	 * @param extendermac   extender的mac 地址
	 * @param IP 		设备IP 地址
	 * @return 属于该extender时返回true
	 */
	public static boolean  GetTruboExtenderIP(String extendermac,String IP)
	{
		boolean isturbo=false;
		// Checks only this extender's child list, returning true at the first exact IP match and
		// false for an empty list.
		ExtenderInfo infoTemp = CommonRouterInfo.getExtenderInfo(extendermac);
		if (infoTemp.getExtlist().size()>0)
		{
			for (AttachDevice device : infoTemp.getExtlist())
			{
				if (device.getIp().equals(IP))
				{
					isturbo=true;
					break;
				}
			}
		}
		return isturbo;
	}
}
