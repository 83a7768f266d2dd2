/*
 * Holds a battery reading in three public fields with pass-through accessors and no logic; unset,
 * State is null, ChargeLevel 0 and Charging false.
 */
package com.dalmerel.aircard.soap.pojo;

public class BatteryStatus {
	public String State;
	public int	ChargeLevel;
	public boolean Charging;
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public int getChargeLevel() {
		return ChargeLevel;
	}
	public void setChargeLevel(int chargeLevel) {
		ChargeLevel = chargeLevel;
	}
	public boolean isCharging() {
		return Charging;
	}
	public void setCharging(boolean charging) {
		Charging = charging;
	}
	
	

}
