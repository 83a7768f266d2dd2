/*
 * Holds network status values in four public fields with pass-through getters and setters and no
 * logic.
 */
package com.dalmerel.aircard.soap.pojo;

public class WWANStatus {
	public String 	NetworkName;
	public boolean Roaming;
	public String  PacketService;
	/**
	 * Stored as given with no bound applied, so any int, including a negative one, is accepted; it
	 * is 0 until set.
	 */
	public int 	SignalStrengthBars;
	public String getNetworkName() {
		return NetworkName;
	}
	public void setNetworkName(String networkName) {
		NetworkName = networkName;
	}
	public boolean isRoaming() {
		return Roaming;
	}
	public void setRoaming(boolean roaming) {
		Roaming = roaming;
	}
	public String getPacketService() {
		return PacketService;
	}
	public void setPacketService(String packetService) {
		PacketService = packetService;
	}
	public int getSignalStrengthBars() {
		return SignalStrengthBars;
	}
	public void setSignalStrengthBars(int signalStrengthBars) {
		SignalStrengthBars = signalStrengthBars;
	}
	
	

}
