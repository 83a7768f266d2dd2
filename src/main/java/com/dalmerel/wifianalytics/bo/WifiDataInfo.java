/*
 * Holds the app-wide scan state in one lazily created shared instance: the network list,
 * per-channel device counts, the connected channel, a BSSID filter and a colour index. Network
 * lists come back as new lists, either filtered by band or marked against the filter, and sorted
 * with ComparatorWifiNetwordObj. Channel data is sorted with ComparatorWifiChannelObj and scanned
 * for lightly used channels. The connected SSID and BSSID are read from CommonSystem on every call
 * rather than stored.
 */
package com.dalmerel.wifianalytics.bo;

import com.dalmerel.common.system.CommonSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiDataInfo {
	/**
	 * The shared instance handed out by CreateInstacnce; clear swaps it for a new one.
	 */
	private static WifiDataInfo wifiDataInfo;
	private int             rssi          = -100;
	private int             singal        = 0;
	private WifiChannel     currertchannel= new WifiChannel();
	/**
	 * Device-count ceiling that starts at 10; getRecomChannel raises it when some channel holds
	 * more devices.
	 */
	private int             macdevicenumber=10;
	private boolean	        issupport5G   =false;
	private List<NetworkstatusInfo> wifilist = new ArrayList<NetworkstatusInfo>();
	private List<WifiChannel> wifiChannels   = new ArrayList<WifiChannel>();
	private List<String>	filterSSID  = new ArrayList<String>();
	private String          currertssid = "";
	private String          currertbssid = "";
	private Map<String,Integer> colorkey =new  HashMap<String, Integer>();
	private int             currertcolorindex=0;
	public enum FilterSSID{
		Wifi_2GHZ,
		Wifi_5GHZ,
		BOTH
	}
	/**
	 * Creates the instance on the first call and returns that same one afterwards, until clear
	 * replaces it.
	 */
	public static WifiDataInfo CreateInstacnce() {
		if(wifiDataInfo==null){
			wifiDataInfo= new WifiDataInfo();
		}
		return wifiDataInfo;
	}
	public void clear(){
		try {
			 // Replaces only the static reference: this object and any references callers already
			 // hold keep their old data, so they must call CreateInstacnce again to see the new
			 // state.
			 wifiDataInfo= new WifiDataInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public int getSingal() {
		return singal;
	}

	public void setSingal(int singal) {
		this.singal = singal;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public WifiChannel getCurrentChannel() {
		return currertchannel;
	}

	public void setCurrentChannel() {
		ComparatorWifiChannelObj comparator = new ComparatorWifiChannelObj();
		// Sorts the shared channel list in place by ascending channel number before the scan.
		Collections.sort(wifiChannels, comparator);
		for (WifiChannel channel : wifiChannels) {
			// Matches on channel number and adopts the list entry, so the current channel picks up
			// that entry's device count; if numbers repeat, the last match wins.
			if (channel.getChannel() == this.currertchannel.getChannel()) {
				this.currertchannel = channel;
			}
		}
	}
	public String getRecomChannel(){
		StringBuffer stringBuffer	=new StringBuffer();
		String recomchannel="";
		// Starts at a floor of 10, so macdevicenumber changes only when some channel has more than
		// 10 devices.
		int maxnum =10;
		try {
			for(WifiChannel channel:wifiChannels){
				if(channel.getDevicenumber()>maxnum){
					maxnum=channel.getDevicenumber();
				}
				// Channels with fewer than 3 devices are recommended; for channels 1, 6 and 11
				// with 2, 5 and 0 devices, the result is "1,11".
				if(channel.getDevicenumber()<3){
					stringBuffer.append(channel.getChannel()+",");
				}
			}
			recomchannel=stringBuffer.toString();
			// Drops the trailing comma; if no channel qualifies, the result stays empty.
			if(recomchannel.length()>0){
				recomchannel= recomchannel.substring(0,recomchannel.length()-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(maxnum>10){
			// Leaves headroom above the busiest channel: 14 devices sets the ceiling to 17.
			this.setMacdevicenumber(maxnum+3);
		}

		return recomchannel;


	}
	public boolean issupport5G() {
		return issupport5G;
	}
	public void setIssupport5G(boolean issupport5g) {
		this.issupport5G = issupport5g;
	}
	public List<NetworkstatusInfo> getWifilist(FilterSSID filterSSID) {
		List<NetworkstatusInfo> list = new ArrayList<NetworkstatusInfo>();
		try {
			if(this.wifilist!=null&&this.wifilist.size()>0){
				switch (filterSSID){
					case Wifi_2GHZ:
						for(NetworkstatusInfo networkstatusInfo:this.wifilist){
							// Channel 13 and below counts as 2.4 GHz and anything higher as 5 GHz;
							// BOTH falls to the default branch and copies every entry.
							if(networkstatusInfo.getChannel()<=13){
								list.add(networkstatusInfo);
							}
						}
						break;
					case Wifi_5GHZ:
						for(NetworkstatusInfo networkstatusInfo:this.wifilist){
							if(networkstatusInfo.getChannel()>13){
								list.add(networkstatusInfo);
							}
						}
						break;

					default:{
						list.addAll(this.wifilist);
					}
				}

			}
			// Sorts the copy so the connected network comes first and the rest follow by
			// descending RSSI; the list is new, but the entry objects are the same ones stored
			// here.
			if (list.size() > 0) {
				ComparatorWifiNetwordObj comparator = new ComparatorWifiNetwordObj();
				Collections.sort(list, comparator);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	public List<NetworkstatusInfo> getWifilist() {
		List<NetworkstatusInfo> list= new ArrayList<NetworkstatusInfo>();
		try {
			if (this.filterSSID == null || this.filterSSID.size() == 0) {
				list.addAll(this.wifilist);
			} else {
				for (NetworkstatusInfo network : this.wifilist) {
					// The filter list is compared against BSSIDs, and matching entries are flagged
					// in place on the stored objects; this loop never clears flags that are
					// already set.
					if (this.filterSSID.contains(network.getBssid())) {
						network.setIsselect(true);
					}
				}
				list.addAll(this.wifilist);
			}
			if (list.size() > 0) {
				ComparatorWifiNetwordObj comparator = new ComparatorWifiNetwordObj();
				Collections.sort(list, comparator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	public List<NetworkstatusInfo> getWifilistClear() {
		// Returns the stored list itself, unfiltered and unsorted, so changes made through it
		// affect this instance.
		return wifilist;
	}
	public void setWifilist(List<NetworkstatusInfo> wifilist) {
		this.wifilist = wifilist;
	}
	public String getCurrertssid() {
		// Reads the live SSID from CommonSystem on each call; the currertssid field plays no part.
		return CommonSystem.get_WifiSSID();
	}

	public List<String> getFilterSSID() {
		return filterSSID;
	}
	public void setFilterSSID(List<String> filterSSID) {
		this.filterSSID = filterSSID;
	}
	public List<WifiChannel> getWifiChannels() {
		return wifiChannels;
	}
	public void setWifiChannels(List<WifiChannel> wifiChannels) {
		this.wifiChannels = wifiChannels;
	}
	public String getCurrertbssid() {
		return CommonSystem.get_WifiBSSID();
	}

	public int getMacdevicenumber() {
		return macdevicenumber;
	}
	public void setMacdevicenumber(int macdevicenumber) {
		this.macdevicenumber = macdevicenumber;
	}
	public Map<String, Integer> getColorkey() {
		return colorkey;
	}
	public int getCurrertcolorindex() {
		return currertcolorindex;
	}
	public void setCurrertcolorindex() {
		// Cycles through 0 to 99: from 99 the index goes to 100 and wraps to 0.
		this.currertcolorindex++;
		if(this.currertcolorindex>99){
			this.currertcolorindex=0;
		}
	}
}
