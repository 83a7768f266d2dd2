package com.dalmerel.wifianalytics.bo;

import unnamed.Session;

/**
 * A room of the home test under the older names: the room is the live app's Session, whose label
 * is the network's BSSID, tag the room's name, priority and rank the signal level (percent) and
 * link speed of the latest test, start and end index those of the test before it (-1: not tested).
 */
public class WifiRoomSignalInfo extends Session {

	public String getBSSID() {
		return getLabel();
	}

	public void setBSSID(String bssid) {
		setLabel(bssid);
	}

	public String getRoomName() {
		return getTag();
	}

	public void setRoomName(String roomName) {
		setTag(roomName);
	}

	public int getSignalLevel() {
		return getPriority();
	}

	public void setSignalLevel(int signalLevel) {
		setPriority(signalLevel);
	}

	public int getSignalLinkSpeed() {
		return getRank();
	}

	public void setSignalLinkSpeed(int linkSpeed) {
		setRank(linkSpeed);
	}

	/**
	 * There are no setters for the previous test here. Those values are set through setStartIndex
	 * and setEndIndex, and -1 means not tested.
	 */
	public int getLastSignalLevel() {
		return getStartIndex();
	}

	public int getLastSignalLinkSpeed() {
		return getEndIndex();
	}
}
