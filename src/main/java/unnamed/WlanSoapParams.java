/*
 * Builds request descriptors for a WLAN configuration SOAP service; nothing here sends a request.
 * Each static factory wraps a fixed action name, an optional argument map and a boolean in a new
 * SoapParams, and most also tag the result with the radio band it targets. Factories that take no
 * input pass a null map and false, while write factories copy caller strings into a LinkedHashMap
 * under fixed argument keys and forward the caller's boolean unchanged. The only state the
 * factories share is the service type string, and every call returns a new object, so a caller can
 * modify one result without affecting another.
 */
package unnamed;

import com.dalmerel.genie.common.pojo.RouterDefines.WifiBand;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class WlanSoapParams {
    /**
     * Every factory reads this field when it is called rather than copying it, so reassigning it
     * would change the service of every request built afterwards; it is private and not final, and
     * nothing in this class reassigns it.
     */
    private static String serviceType = "WLANConfiguration";

    /**
     * The band-support queries take no arguments and are not tagged with a band, because they ask
     * about the device as a whole rather than one radio.
     */
    public static SoapParams isFiveGSupported() {
        return new SoapParams(serviceType, "Is5GSupported", null, false);
    }

    public static SoapParams isSixtyGSupported() {
        return new SoapParams(serviceType, "Is60GSupported", null, false);
    }

    /**
     * The band tag is set on the object after construction, so the returned descriptor carries
     * both the action name and Wifi_2GHZ; the 2.4 GHz read actions use unprefixed names such as
     * GetInfo, while other bands add a 5G, 5G1 or 60G prefix.
     */
    public static SoapParams getInfo2G() {
        SoapParams params = new SoapParams(serviceType, "GetInfo", null, false);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    public static SoapParams getWpaKeys2G() {
        SoapParams params = new SoapParams(serviceType, "GetWPASecurityKeys", null, false);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    public static SoapParams getGuestAccessStatus2G() {
        SoapParams params = new SoapParams(serviceType, "GetGuestAccessEnabled", null, false);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    public static SoapParams getGuestAccessInfo2G() {
        SoapParams params = new SoapParams(serviceType, "GetGuestAccessNetworkInfo", null, false);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    /**
     * The band string reaches NewBand unchanged and unchecked, and a null band is stored as a null
     * value because LinkedHashMap accepts nulls. No band tag is set here, so the band travels only
     * as a SOAP argument.
     */
    public static SoapParams getAvailableChannel(String band) {
        // LinkedHashMap keeps insertion order, so anything iterating the arguments sees keys in
        // the order they are put; the write factories below rely on the same property to fix
        // argument order.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewBand", band);
        return new SoapParams(serviceType, "GetAvailableChannel", map, false);
    }

    /**
     * The 5 GHz read factories mirror the 2.4 GHz ones, differing only in the 5G-prefixed action
     * name and the Wifi_5GHZ tag.
     */
    public static SoapParams getInfo5G() {
        SoapParams params = new SoapParams(serviceType, "Get5GInfo", null, false);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    public static SoapParams getWpaKeys5G() {
        SoapParams params = new SoapParams(serviceType, "Get5GWPASecurityKeys", null, false);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    public static SoapParams getGuestAccessStatus5G() {
        SoapParams params = new SoapParams(serviceType, "Get5GGuestAccessEnabled", null, false);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    public static SoapParams getGuestAccessInfo5G() {
        SoapParams params = new SoapParams(serviceType, "Get5GGuestAccessNetworkInfo", null, false);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    /**
     * NewGuestAccessEnabled is the fixed string "0" whatever the caller passes; isEnabled only
     * becomes the constructor's fourth argument. For example, setGuestAccessEnabled2G(true) still
     * sends "0", with true as the flag.
     */
    public static SoapParams setGuestAccessEnabled2G(boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewGuestAccessEnabled", "0");
        SoapParams params = new SoapParams(serviceType, "SetGuestAccessEnabled", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    public static SoapParams setGuestAccessEnabled5G(boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewGuestAccessEnabled", "0");
        SoapParams params = new SoapParams(serviceType, "Set5GGuestAccessEnabled", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    /**
     * Builds four arguments in the order NewSSID, NewRegion, NewChannel, NewWirelessMode. Every
     * value is the caller's string as given, with no format check and with nulls kept as null
     * values.
     */
    public static SoapParams setWlanNoSecurity2G(String ssid, String region,
                                                 String channel, String wirelessMode, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", ssid);
        map.put("NewRegion", region);
        map.put("NewChannel", channel);
        map.put("NewWirelessMode", wirelessMode);
        SoapParams params = new SoapParams(serviceType, "SetWLANNoSecurity", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    /**
     * The parameter named wpaPassphrase is stored under NewWPAEncryptionModes and wpaKey under
     * NewWPAPassphrase, so callers must pass the encryption mode first and the passphrase second.
     * The same mapping holds in the 5G, 60G and 5G1 variants.
     */
    public static SoapParams setWlanWpaPskPassphrase2G(String ssid, String region, String channel, String wirelessMode,
                                                       String wpaPassphrase, String wpaKey, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", ssid);
        map.put("NewRegion", region);
        map.put("NewChannel", channel);
        map.put("NewWirelessMode", wirelessMode);
        map.put("NewWPAEncryptionModes", wpaPassphrase);
        map.put("NewWPAPassphrase", wpaKey);
        SoapParams params = new SoapParams(serviceType, "SetWLANWPAPSKByPassphrase", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    /**
     * NewGuestAccessEnabled is fixed at "1" and only NewKey1 comes from the caller; NewKey2 to
     * NewKey4 are always "0". The action SetGuestAccessEnabled2 differs from
     * setGuestAccessEnabled2G's SetGuestAccessEnabled.
     */
    public static SoapParams setGuestNetworkEnabled2G(String guestSsidName, String securityMode,
                                                      String key1, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewGuestAccessEnabled", "1");
        map.put("NewSSID", guestSsidName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        SoapParams params = new SoapParams(serviceType, "SetGuestAccessEnabled2", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    /**
     * Same action as the unscheduled variant, but the enable value comes from guestAccess and a
     * Schedule argument is added. Insertion order gives NewGuestAccessEnabled, NewSSID,
     * NewSecurityMode, NewKey1, Schedule, NewKey2, NewKey3, NewKey4, so Schedule sits between the
     * caller key and the fixed keys.
     */
    public static SoapParams setGuestNetworkEnabledScheduled2G(boolean guestAccess, String guestSsidName, String securityMode,
                                                               String key1, String schedule, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Maps the boolean to the protocol's digit strings: true gives "1", false gives "0".
        map.put("NewGuestAccessEnabled", (guestAccess) ? "1" : "0");
        map.put("NewSSID", guestSsidName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        // The schedule string is stored as given; its format is defined by the caller and the
        // device, not checked here.
        map.put("Schedule", schedule);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        SoapParams params = new SoapParams(serviceType, "SetGuestAccessEnabled2", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    /**
     * Sends no NewGuestAccessEnabled argument at all, so this request changes the guest network's
     * SSID, security mode and key without an explicit enable value, under the
     * SetGuestAccessNetwork action.
     */
    public static SoapParams setGuestNetwork2G(String guestSSIDName,
                                               String securityMode, String key1, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", guestSSIDName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        SoapParams params = new SoapParams(serviceType, "SetGuestAccessNetwork", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    /**
     * Like setGuestNetwork2G, but with Schedule inserted after NewKey1; there is no enable
     * argument here either.
     */
    public static SoapParams setGuestNetworkScheduled2G(String guestSsidName, String securityMode,
                                                        String key1, String schedule, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", guestSsidName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("Schedule", schedule);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        SoapParams params = new SoapParams(serviceType, "SetGuestAccessNetwork", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_2GHZ);
        return params;
    }

    /**
     * The 5 GHz write factories repeat the 2.4 GHz argument layouts key for key, changing only the
     * 5G-prefixed action name and the Wifi_5GHZ tag.
     */
    public static SoapParams setWlanNoSecurity5G(String ssid, String region,
                                                 String channel, String wirelessMode, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", ssid);
        map.put("NewRegion", region);
        map.put("NewChannel", channel);
        map.put("NewWirelessMode", wirelessMode);
        SoapParams params = new SoapParams(serviceType, "Set5GWLANNoSecurity", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    public static SoapParams setWlanWpaPskPassphrase5G(String ssid, String region,
                                                       String channel, String wirelessMode, String wpaPassphrase,
                                                       String wpaKey, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", ssid);
        map.put("NewRegion", region);
        map.put("NewChannel", channel);
        map.put("NewWirelessMode", wirelessMode);
        map.put("NewWPAEncryptionModes", wpaPassphrase);
        map.put("NewWPAPassphrase", wpaKey);
        SoapParams params = new SoapParams(serviceType, "Set5GWLANWPAPSKByPassphrase", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    /**
     * The 5 GHz guest action is Set5GGuestAccessEnabled2; NewGuestAccessEnabled is again fixed at
     * "1", and keys 2 to 4 are "0".
     */
    public static SoapParams setGuestNetworkEnabled5G(String guestSsidName, String securityMode,
                                                      String key1, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewGuestAccessEnabled", "1");
        map.put("NewSSID", guestSsidName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        SoapParams params = new SoapParams(serviceType, "Set5GGuestAccessEnabled2", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    /**
     * guestAccess of false yields "0" for NewGuestAccessEnabled even though the same action is
     * used as for enabling.
     */
    public static SoapParams setGuestNetworkEnabledScheduled5G(boolean guestAccess, String guestSsidName, String securityMode,
                                                               String key1, String schedule, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewGuestAccessEnabled", (guestAccess) ? "1" : "0");
        map.put("NewSSID", guestSsidName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("Schedule", schedule);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        SoapParams params = new SoapParams(serviceType, "Set5GGuestAccessEnabled2", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    /**
     * Omits NewGuestAccessEnabled, like its 2.4 GHz counterpart, and targets
     * Set5GGuestAccessNetwork.
     */
    public static SoapParams setGuestNetwork5G(String guestSSIDName,
                                               String securityMode, String key1, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", guestSSIDName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        SoapParams params = new SoapParams(serviceType, "Set5GGuestAccessNetwork", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    /**
     * Argument order ends with Schedule followed by the three fixed "0" keys.
     */
    public static SoapParams setGuestNetworkScheduled5G(String guestSsidName, String securityMode,
                                                        String key1, String schedule, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", guestSsidName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("Schedule", schedule);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        SoapParams params = new SoapParams(serviceType, "Set5GGuestAccessNetwork", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_5GHZ);
        return params;
    }

    /**
     * The 60 GHz write factories return the descriptor directly, with no band tag, whereas the 60
     * GHz read factories below do set Wifi_60GHZ; any code that branches on the tag sees these two
     * writes as untagged.
     */
    public static SoapParams setWlanNoSecurity60G(String ssid, String region,
                                                  String channel, String wirelessMode, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", ssid);
        map.put("NewRegion", region);
        map.put("NewChannel", channel);
        map.put("NewWirelessMode", wirelessMode);
        return new SoapParams(serviceType, "Set60GWLANNoSecurity", map, isEnabled);
    }

    /**
     * Same six-key layout and parameter-to-key mapping as the other WPA-PSK factories, sent as
     * Set60GWLANWPAPSKByPassphrase.
     */
    public static SoapParams setWlanWpaPskPassphrase60G(String ssid, String region,
                                                        String channel, String wirelessMode, String wpaPassphrase,
                                                        String wpaKey, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", ssid);
        map.put("NewRegion", region);
        map.put("NewChannel", channel);
        map.put("NewWirelessMode", wirelessMode);
        map.put("NewWPAEncryptionModes", wpaPassphrase);
        map.put("NewWPAPassphrase", wpaKey);
        return new SoapParams(serviceType, "Set60GWLANWPAPSKByPassphrase", map, isEnabled);
    }

    /**
     * Tagged Wifi_60GHZ after construction, unlike the 60 GHz writes above.
     */
    public static SoapParams getInfo60G() {
        SoapParams params = new SoapParams(serviceType, "Get60GInfo", null, false);
        params.setWifiband(WifiBand.Wifi_60GHZ);
        return params;
    }

    public static SoapParams getWpaKeys60G() {
        SoapParams params = new SoapParams(serviceType, "Get60GWPASecurityKeys", null, false);
        params.setWifiband(WifiBand.Wifi_60GHZ);
        return params;
    }

    /**
     * The 5G1 WLAN factories use 5G1-prefixed action names and tag results with Wifi_5_2GHZ rather
     * than Wifi_5GHZ.
     */
    public static SoapParams setWlanNoSecurity5G1(String ssid, String region,
                                                  String channel, String wirelessMode, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", ssid);
        map.put("NewRegion", region);
        map.put("NewChannel", channel);
        map.put("NewWirelessMode", wirelessMode);
        SoapParams params = new SoapParams(serviceType, "Set5G1WLANNoSecurity", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_5_2GHZ);
        return params;
    }

    /**
     * Keys and order match setWlanWpaPskPassphrase5G exactly; only the action name and band tag
     * differ.
     */
    public static SoapParams setWlanWpaPskPassphrase5G1(String ssid, String region,
                                                        String channel, String wirelessMode, String wpaPassphrase,
                                                        String wpaKey, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", ssid);
        map.put("NewRegion", region);
        map.put("NewChannel", channel);
        map.put("NewWirelessMode", wirelessMode);
        map.put("NewWPAEncryptionModes", wpaPassphrase);
        map.put("NewWPAPassphrase", wpaKey);
        SoapParams params = new SoapParams(serviceType, "Set5G1WLANWPAPSKByPassphrase", map, isEnabled);
        params.setWifiband(WifiBand.Wifi_5_2GHZ);
        return params;
    }

    /**
     * Like the other read factories: null map, false flag, band tag set afterwards.
     */
    public static SoapParams getInfo5G1() {
        SoapParams params = new SoapParams(serviceType, "Get5G1Info", null, false);
        params.setWifiband(WifiBand.Wifi_5_2GHZ);
        return params;
    }

    public static SoapParams getWpaKeys5G1() {
        SoapParams params = new SoapParams(serviceType, "Get5G1WPASecurityKeys", null, false);
        params.setWifiband(WifiBand.Wifi_5_2GHZ);
        return params;
    }

    public static SoapParams getGuestAccessStatus5G1() {
        SoapParams params = new SoapParams(serviceType, "Get5G1GuestAccessEnabled", null, false);
        params.setWifiband(WifiBand.Wifi_5_2GHZ);
        return params;
    }

    public static SoapParams getGuestAccessInfo5G1() {
        SoapParams params = new SoapParams(serviceType, "Get5G1GuestAccessNetworkInfo", null, false);
        params.setWifiband(WifiBand.Wifi_5_2GHZ);
        return params;
    }

    /**
     * NewGuestAccessEnabled is fixed at "0", as in the 2.4 and 5 GHz versions, and the boolean
     * only reaches the constructor. Unlike those versions, no band tag is set on the result, and
     * the same holds for every 5G1 guest write factory below.
     */
    public static SoapParams setGuestAccessEnabled5G1(boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewGuestAccessEnabled", "0");
        return new SoapParams(serviceType, "Set5G1GuestAccessEnabled", map, isEnabled);
    }

    /**
     * The argument layout is identical to setGuestNetworkEnabled5G; only the action name
     * Set5G1GuestAccessEnabled2 differs, and the result carries no band tag.
     */
    public static SoapParams setGuestNetworkEnabled5G1(String guestSsidName, String securityMode,
                                                       String key1, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewGuestAccessEnabled", "1");
        map.put("NewSSID", guestSsidName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        return new SoapParams(serviceType, "Set5G1GuestAccessEnabled2", map, isEnabled);
    }

    /**
     * guestAccess picks "1" or "0", and Schedule follows NewKey1 in insertion order, as in the
     * other scheduled enable factories.
     */
    public static SoapParams setGuestNetworkEnabledScheduled5G1(boolean guestAccess, String guestSsidName, String securityMode,
                                                                String key1, String schedule, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewGuestAccessEnabled", (guestAccess) ? "1" : "0");
        map.put("NewSSID", guestSsidName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("Schedule", schedule);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        return new SoapParams(serviceType, "Set5G1GuestAccessEnabled2", map, isEnabled);
    }

    /**
     * No enable argument; the caller supplies the SSID, security mode and first key, and keys 2 to
     * 4 are fixed at "0".
     */
    public static SoapParams setGuestNetwork5G1(String guestSSIDName,
                                                String securityMode, String key1, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", guestSSIDName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        return new SoapParams(serviceType, "Set5G1GuestAccessNetwork", map, isEnabled);
    }

    /**
     * Completes the 5G1 guest set: the same layout as setGuestNetwork5G1, with Schedule inserted
     * after NewKey1 and no band tag.
     */
    public static SoapParams setGuestNetworkScheduled5G1(String guestSsidName, String securityMode,
                                                         String key1, String schedule, boolean isEnabled) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("NewSSID", guestSsidName);
        map.put("NewSecurityMode", securityMode);
        map.put("NewKey1", key1);
        map.put("Schedule", schedule);
        map.put("NewKey2", "0");
        map.put("NewKey3", "0");
        map.put("NewKey4", "0");
        return new SoapParams(serviceType, "Set5G1GuestAccessNetwork", map, isEnabled);
    }

}
