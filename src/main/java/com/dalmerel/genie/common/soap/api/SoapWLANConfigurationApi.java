/*
 * Builds request descriptors for the router's WLANConfiguration SOAP service, with one static
 * factory per action. Each factory returns a new SoapParams that carries the service name, the
 * action name, an argument map and a flag. Queries that take no arguments pass a null map. The
 * other factories fill an insertion-ordered map with string values, either taken as given from the
 * caller or fixed here. Getters always pass false as the flag, while most setters forward the
 * caller's isconfigstart. Most factories also tag the request with a band (Wifi_2GHZ, Wifi_5GHZ,
 * Wifi_5_2GHZ or Wifi_60GHZ), and the factories share no state except the service name.
 */
package com.dalmerel.genie.common.soap.api;

import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapWLANConfigurationApi {
    /**
     * Service name that every factory passes as the first SoapParams argument, so all requests
     * here target the same SOAP service and differ only by action name and arguments.
     */
    private static String WLANConfiguration = "WLANConfiguration";

    /**
     * Capability query with no arguments, so the map is null. Like Is60GSupported, it sets no band
     * and leaves whatever default SoapParams holds.
     */
    public static SoapParams Is5GSupported() {
        return new SoapParams(WLANConfiguration, "Is5GSupported", null, false);
    }

    public static SoapParams Is60GSupported() {
        return new SoapParams(WLANConfiguration, "Is60GSupported", null, false);
    }

    /**
     * Actions without a 5G, 5G1 or 60G marker in their name are tagged Wifi_2GHZ, just as each
     * marked variant is tagged with its own band, so the band travels with the request alongside
     * the action name.
     */
    public static SoapParams GetInfo() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "GetInfo", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    public static SoapParams GetWPASecurityKeys() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "GetWPASecurityKeys", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    public static SoapParams GetGuestAccessEnabled() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "GetGuestAccessEnabled", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    public static SoapParams GetGuestAccessNetworkInfo() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "GetGuestAccessNetworkInfo", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    /**
     * WEP keys are read only for 2.4 GHz; this class builds no 5G, 5G1 or 60G WEP action.
     */
    public static SoapParams GetWEPSecurityKeys() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "GetWEPSecurityKeys", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    /**
     * The band is chosen by the NewBand argument sent to the router rather than by a band tag, so
     * this request leaves the band unset. NewBand is passed through unchecked, and a null is
     * stored as a null value, which LinkedHashMap allows.
     */
    public static SoapParams GetAvailableChannel(String NewBand) {
        // LinkedHashMap iterates in insertion order, so here and in every other factory the
        // arguments keep the order in which they are put.
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewBand", NewBand);
        return new SoapParams(WLANConfiguration, "GetAvailableChannel", property_map, false);
    }

    /**
     * The 5 GHz getters mirror the 2.4 GHz ones, with a 5G prefix in the action name and a
     * Wifi_5GHZ tag.
     */
    public static SoapParams Get5GInfo() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get5GInfo", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5GHZ);
        return soapParams;
    }

    public static SoapParams Get5GWPASecurityKeys() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get5GWPASecurityKeys", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5GHZ);
        return soapParams;
    }

    public static SoapParams Get5GGuestAccessEnabled() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get5GGuestAccessEnabled", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5GHZ);
        return soapParams;
    }

    public static SoapParams Get5GGuestAccessNetworkInfo() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get5GGuestAccessNetworkInfo", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5GHZ);
        return soapParams;
    }

    /**
     * Always sends NewGuestAccessEnabled = "0", so this request only turns the 2.4 GHz guest
     * network off. Turning it on goes through setGuestAccessEnabled2, which sends "1" together
     * with the guest SSID, security mode and key.
     */
    public static SoapParams SetGuestAccessEnabled(boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewGuestAccessEnabled", "0");
        SoapParams soapParams = new SoapParams(WLANConfiguration, "SetGuestAccessEnabled", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    public static SoapParams Set5GGuestAccessEnabled(boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewGuestAccessEnabled", "0");
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Set5GGuestAccessEnabled", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5GHZ);
        return soapParams;
    }

    /**
     * Puts the four base settings in a fixed order: NewSSID, NewRegion, NewChannel,
     * NewWirelessMode. The same order opens every WLAN setter in this class, for every band.
     */
    public static SoapParams SetWLANNoSecurity(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewRegion", NewRegion);
        property_map.put("NewChannel", NewChannel);
        property_map.put("NewWirelessMode", NewWirelessMode);
        SoapParams soapParams = new SoapParams(WLANConfiguration, "SetWLANNoSecurity", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    /**
     * Same four settings as SetWLANNoSecurity, followed by NewWPAEncryptionModes and
     * NewWPAPassphrase, so the map always holds six entries; the passphrase is stored exactly as
     * given.
     */
    public static SoapParams SetWLANWPAPSKByPassphrase(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode, String NewWPAEncryptionModes, String NewWPAPassphrase, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewRegion", NewRegion);
        property_map.put("NewChannel", NewChannel);
        property_map.put("NewWirelessMode", NewWirelessMode);
        property_map.put("NewWPAEncryptionModes", NewWPAEncryptionModes);
        property_map.put("NewWPAPassphrase", NewWPAPassphrase);
        SoapParams soapParams = new SoapParams(WLANConfiguration, "SetWLANWPAPSKByPassphrase", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    /**
     * The method name is lower-case, but the action sent is SetGuestAccessEnabled2. It enables the
     * guest network ("1") and applies its settings in one request. Only NewKey1 comes from the
     * caller, while NewKey2 to NewKey4 are always "0", giving seven entries.
     */
    public static SoapParams setGuestAccessEnabled2(String NewSSID, String NewSecurityMode, String NewKey1, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewGuestAccessEnabled", "1");
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewSecurityMode", NewSecurityMode);
        property_map.put("NewKey1", NewKey1);
        property_map.put("NewKey2", "0");
        property_map.put("NewKey3", "0");
        property_map.put("NewKey4", "0");
        SoapParams soapParams = new SoapParams(WLANConfiguration, "SetGuestAccessEnabled2", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    /**
     * Same settings as setGuestAccessEnabled2 minus NewGuestAccessEnabled, so it changes the guest
     * SSID, security mode and key without sending any enable state; the map has six entries.
     */
    public static SoapParams SetGuestAccessNetwork(String NewSSID, String NewSecurityMode, String NewKey1, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewSecurityMode", NewSecurityMode);
        property_map.put("NewKey1", NewKey1);
        property_map.put("NewKey2", "0");
        property_map.put("NewKey3", "0");
        property_map.put("NewKey4", "0");
        SoapParams soapParams = new SoapParams(WLANConfiguration, "SetGuestAccessNetwork", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_2GHZ);
        return soapParams;
    }

    /**
     * Same keys in the same order as SetWLANNoSecurity; only the action name and the Wifi_5GHZ tag
     * differ.
     */
    public static SoapParams Set5GWLANNoSecurity(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewRegion", NewRegion);
        property_map.put("NewChannel", NewChannel);
        property_map.put("NewWirelessMode", NewWirelessMode);
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Set5GWLANNoSecurity", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5GHZ);
        return soapParams;
    }

    /**
     * Same six keys as SetWLANWPAPSKByPassphrase under the 5G action name, tagged Wifi_5GHZ.
     */
    public static SoapParams Set5GWLANWPAPSKByPassphrase(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode, String NewWPAEncryptionModes, String NewWPAPassphrase, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewRegion", NewRegion);
        property_map.put("NewChannel", NewChannel);
        property_map.put("NewWirelessMode", NewWirelessMode);
        property_map.put("NewWPAEncryptionModes", NewWPAEncryptionModes);
        property_map.put("NewWPAPassphrase", NewWPAPassphrase);
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Set5GWLANWPAPSKByPassphrase", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5GHZ);
        return soapParams;
    }

    /**
     * 5 GHz counterpart of setGuestAccessEnabled2: enable flag "1", the caller's SSID, mode and
     * first key, and the remaining keys fixed at "0".
     */
    public static SoapParams set5GGuestAccessEnabled2(String NewSSID, String NewSecurityMode, String NewKey1, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewGuestAccessEnabled", "1");
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewSecurityMode", NewSecurityMode);
        property_map.put("NewKey1", NewKey1);
        property_map.put("NewKey2", "0");
        property_map.put("NewKey3", "0");
        property_map.put("NewKey4", "0");
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Set5GGuestAccessEnabled2", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5GHZ);
        return soapParams;
    }

    /**
     * 5 GHz form of SetGuestAccessNetwork; no enable state is sent.
     */
    public static SoapParams Set5GGuestAccessNetwork(String NewSSID, String NewSecurityMode, String NewKey1, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewSecurityMode", NewSecurityMode);
        property_map.put("NewKey1", NewKey1);
        property_map.put("NewKey2", "0");
        property_map.put("NewKey3", "0");
        property_map.put("NewKey4", "0");
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Set5GGuestAccessNetwork", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5GHZ);
        return soapParams;
    }

    /**
     * Maps the boolean to the string the router receives: true gives NewEnable = "1", and false
     * gives "0". The flag is fixed at false and no band is set.
     */
    public static SoapParams Set60GEnable(boolean NewEnable) {
        String enable = "0";
        if (NewEnable)
            enable = "1";
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewEnable", enable);
        return new SoapParams(WLANConfiguration, "Set60GEnable", property_map, false);
    }

    /**
     * The 60 GHz setters build the same maps as their 2.4 and 5 GHz counterparts but set no band,
     * whereas Get60GInfo and Get60GWPASecurityKeys tag their requests Wifi_60GHZ.
     */
    public static SoapParams Set60GWLANNoSecurity(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewRegion", NewRegion);
        property_map.put("NewChannel", NewChannel);
        property_map.put("NewWirelessMode", NewWirelessMode);
        return new SoapParams(WLANConfiguration, "Set60GWLANNoSecurity", property_map, isconfigstart);
    }

    public static SoapParams Set60GWLANWPAPSKByPassphrase(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode, String NewWPAEncryptionModes, String NewWPAPassphrase, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewRegion", NewRegion);
        property_map.put("NewChannel", NewChannel);
        property_map.put("NewWirelessMode", NewWirelessMode);
        property_map.put("NewWPAEncryptionModes", NewWPAEncryptionModes);
        property_map.put("NewWPAPassphrase", NewWPAPassphrase);
        return new SoapParams(WLANConfiguration, "Set60GWLANWPAPSKByPassphrase", property_map, isconfigstart);
    }

    public static SoapParams Get60GInfo() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get60GInfo", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_60GHZ);
        return soapParams;
    }

    public static SoapParams Get60GWPASecurityKeys() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get60GWPASecurityKeys", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_60GHZ);
        return soapParams;
    }

    /**
     * Requests with the 5G1 action prefix are tagged Wifi_5_2GHZ rather than Wifi_5GHZ, which
     * keeps them apart from the plain 5G actions.
     */
    public static SoapParams Set5G1WLANNoSecurity(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewRegion", NewRegion);
        property_map.put("NewChannel", NewChannel);
        property_map.put("NewWirelessMode", NewWirelessMode);
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Set5G1WLANNoSecurity", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5_2GHZ);
        return soapParams;
    }

    public static SoapParams Set5G1WLANWPAPSKByPassphrase(String NewSSID, String NewRegion, String NewChannel, String NewWirelessMode, String NewWPAEncryptionModes, String NewWPAPassphrase, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewRegion", NewRegion);
        property_map.put("NewChannel", NewChannel);
        property_map.put("NewWirelessMode", NewWirelessMode);
        property_map.put("NewWPAEncryptionModes", NewWPAEncryptionModes);
        property_map.put("NewWPAPassphrase", NewWPAPassphrase);
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Set5G1WLANWPAPSKByPassphrase", property_map, isconfigstart);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5_2GHZ);
        return soapParams;
    }

    /**
     * The 5G1 getters follow the same pattern as the 5G getters, but with the Wifi_5_2GHZ tag.
     */
    public static SoapParams Get5G1Info() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get5G1Info", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5_2GHZ);
        return soapParams;
    }

    public static SoapParams Get5G1WPASecurityKeys() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get5G1WPASecurityKeys", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5_2GHZ);
        return soapParams;
    }

    public static SoapParams Get5G1GuestAccessEnabled() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get5G1GuestAccessEnabled", null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5_2GHZ);
        return soapParams;
    }

    public static SoapParams Get5G1GuestAccessNetworkInfo() {
        SoapParams soapParams = new SoapParams(WLANConfiguration, "Get5G1GuestAccessNetworkInfo",null, false);
        soapParams.setWifiband(RouterDefines.WifiBand.Wifi_5_2GHZ);
        return soapParams;
    }

    /**
     * Like SetGuestAccessEnabled, it only sends "0", turning this guest network off. Unlike the
     * 2.4 and 5 GHz versions it sets no band, and neither do the two 5G1 guest setters below.
     */
    public static SoapParams Set5G1GuestAccessEnabled(boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewGuestAccessEnabled", "0");
        return new SoapParams(WLANConfiguration, "Set5G1GuestAccessEnabled", property_map, isconfigstart);
    }

    /**
     * Enables the 5G1 guest network with "1" plus the caller's SSID, mode and first key; NewKey2
     * to NewKey4 stay "0".
     */
    public static SoapParams set5G1GuestAccessEnabled2(String NewSSID, String NewSecurityMode, String NewKey1, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewGuestAccessEnabled", "1");
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewSecurityMode", NewSecurityMode);
        property_map.put("NewKey1", NewKey1);
        property_map.put("NewKey2", "0");
        property_map.put("NewKey3", "0");
        property_map.put("NewKey4", "0");
        return new SoapParams(WLANConfiguration, "Set5G1GuestAccessEnabled2", property_map, isconfigstart);
    }

    /**
     * Sends the 5G1 guest settings without an enable state, mirroring SetGuestAccessNetwork.
     */
    public static SoapParams Set5G1GuestAccessNetwork(String NewSSID, String NewSecurityMode, String NewKey1, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewSSID", NewSSID);
        property_map.put("NewSecurityMode", NewSecurityMode);
        property_map.put("NewKey1", NewKey1);
        property_map.put("NewKey2", "0");
        property_map.put("NewKey3", "0");
        property_map.put("NewKey4", "0");
        return new SoapParams(WLANConfiguration, "Set5G1GuestAccessNetwork", property_map, isconfigstart);
    }

}
