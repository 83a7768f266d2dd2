package com.dalmerel.discover.airplay.eventBus;

/**
 * A device announced over Bonjour (an AirPlay renderer or a Turbo Transfer peer) coming online or
 * going away. CommonAirplayInfo keeps one registry per Bonjour type keyed by addressIP and posts
 * the event when the registry changes. A new event is online until set otherwise.
 */
public class BonjourDeviceEvent {

    /**
     * Selects the registry the event belongs to, so one address can be online under both types.
     */
    public enum BonjourType {
        Airplay, Turbo
    }

    /**
     * Null until set; the strings start empty rather than null.
     */
    private BonjourType bonjourType;
    private String deviceName = "";
    private String addressIP = "";
    /**
     * Kind of the announcing device as the peer reports it (phone, pc...).
     */
    private String type = "";
    private boolean online = true;

    public BonjourType getBonjourType() {
        return bonjourType;
    }

    public void setBonjourType(BonjourType bonjourType) {
        this.bonjourType = bonjourType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddressIP() {
        return addressIP;
    }

    public void setAddressIP(String addressIP) {
        this.addressIP = addressIP;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * True for a new event; only setOnline(false) turns it into a device-gone event.
     */
    public boolean isonline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
