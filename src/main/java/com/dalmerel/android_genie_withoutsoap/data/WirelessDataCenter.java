/*
 * Keeps the wireless settings of up to three radio bands in one parameter map. It moves them
 * between router responses, the shared router device info and update requests. setPostparams gives
 * the router keys and their defaults, setAppkey adds app-to-router aliases, setMultikey adds
 * linked keys, and savaParam and setPostValue fill in values. syncData always copies the 2.4 GHz
 * fields; it copies the 5 GHz and second 5 GHz fields only when their SSID is present, recording 5
 * GHz support as it does. setWireLessInfo writes new settings for the band selected in
 * CommonRouterInfo and returns the cached POST descriptor, translating security names through
 * BasicEncryptionModes.
 */
package com.dalmerel.android_genie_withoutsoap.data;

import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;
import unnamed.StringUtils;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WirelessDataCenter extends DataCenterInface {
    private static WirelessDataCenter wirelessDataCenter;
    /**
     * The list last passed to setPostparams, returned unchanged by getPostparams.
     */
    private List<SelectTemp> postparams = new ArrayList<>();
    /**
     * Maps an app-side key to a router key; it also serves as the two-way table for security
     * names.
     */
    private Map<String,String> appkey_map = new HashMap<>();
    /**
     * Maps a key to a comma-separated list of further keys that mirror its value.
     */
    private Map<String,String> multikey_map = new HashMap<>();
    private Map<String,String> postparam_map = new HashMap<>();
    private String actionID = "";
    private WithoutSoapParams getWirelessInfo,postWirelessInfo;

    public static WirelessDataCenter CreateInstance(){
        if (wirelessDataCenter == null){
            wirelessDataCenter = new WirelessDataCenter();
        }
        return wirelessDataCenter;
    }

    public List<SelectTemp> getPostparams() {
        return postparams;
    }

    public void setPostparams(List<SelectTemp> postparams) {
        this.postparams = postparams;
        // Each entry maps attr to attr_name as its default value; a repeated attr keeps the last
        // entry's value.
        for (SelectTemp selectTemp : postparams){
            postparam_map.put(selectTemp.getAttr(),selectTemp.getAttr_name());
        }
    }

    public void setAppkey(List<SelectTemp> appkey) {
        for (SelectTemp selectTemp : appkey){
            appkey_map.put(selectTemp.getAttr(),selectTemp.getAttr_name());
        }
    }

    public void setMultikey(List<SelectTemp> multikey) {
        for (SelectTemp selectTemp : multikey){
            multikey_map.put(selectTemp.getAttr(),selectTemp.getAttr_name());
        }
    }

    public void savaParam(SelectTemp selectTemp, String temp) {
        // The save key takes precedence over attr_name as the map key.
        if (StringUtils.isNullOrEmpty(selectTemp.getSavakey())){
            setPostValue(selectTemp.getAttr_name(),temp);
        }else {
            setPostValue(selectTemp.getSavakey(),temp);
        }
    }

    public void savaActionID(String attr_name) {
        actionID = attr_name;
    }

    /**
     * Direct keys win over aliases. For example, with the multikey entry "a" -> "b,c", the value
     * "5" for key "a" sets a, b and c to "5". A key known only as an alias writes under its router
     * key. Empty values and unknown keys are ignored.
     */
    public void setPostValue(String key,String value){
        if (!StringUtils.isNullOrEmpty(value)){
            if (postparam_map.containsKey(key)){
                postparam_map.put(key,value);
                if (multikey_map.containsKey(key)){
                    String val0 = multikey_map.get(key);
                    if (val0.contains(",")){
                        String [] str = val0.split(",");
                        if (str != null && str.length > 0){
                            for (String sr : str){
                                postparam_map.put(sr,value);
                            }
                        }
                    }else {
                        // A value without a comma names a single linked key.
                        postparam_map.put(val0,value);
                    }
                }

            }else if (appkey_map.containsKey(key)){
                postparam_map.put(appkey_map.get(key),value);
            }
        }
    }
    /**
     * Returns "" when neither a direct key nor an alias matches; an alias whose router key is
     * absent yields null.
     */
    private String getPostParams(String key){
        if (postparam_map.containsKey(key)){
            return postparam_map.get(key);
        }else if (appkey_map.containsKey(key)){
            return postparam_map.get(appkey_map.get(key));
        }
        return "";
    }

    public void syncData() {
        CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_2GHZ).setSSID(getPostParams(ConfigureParamDefine.Wireless_SSID));
        CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_2GHZ).setChannel(getPostParams(ConfigureParamDefine.Wireless_Channel));
        CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_2GHZ).setWPAPassphrase(getPostParams(ConfigureParamDefine.Wireless_Password));
        CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_2GHZ).setBasicEncryptionModes(BasicEncryptionModes(getPostParams(ConfigureParamDefine.Wireless_Security)));
        // 5 GHz fields are written only when a 5 GHz SSID was read; otherwise that band's device
        // info and the support flag keep their earlier values.
        if (!StringUtils.isNullOrEmpty(getPostParams(ConfigureParamDefine.Wireless_SSID5G))) {
            CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_5GHZ).setSSID(getPostParams(ConfigureParamDefine.Wireless_SSID5G));
            CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_5GHZ).setChannel(getPostParams(ConfigureParamDefine.Wireless_Channel5G));
            CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_5GHZ).setWPAPassphrase(getPostParams(ConfigureParamDefine.Wireless_Password5G));
            CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_5GHZ).setBasicEncryptionModes(BasicEncryptionModes(getPostParams(ConfigureParamDefine.Wireless_Security5G)));
            CommonRouterInfo.getRouterInfo().setIssuppert5G(RouterInfo.SuppertType.Suppert);
        }
        if (!StringUtils.isNullOrEmpty(getPostParams(ConfigureParamDefine.Wireless_SSID5G2))){
            CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).setSSID(getPostParams(ConfigureParamDefine.Wireless_SSID5G2));
            CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).setChannel(getPostParams(ConfigureParamDefine.Wireless_Channel5G2));
            CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).setWPAPassphrase(getPostParams(ConfigureParamDefine.Wireless_Password5G2));
            CommonRouterInfo.getRouterDeviceInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).setBasicEncryptionModes(BasicEncryptionModes(getPostParams(ConfigureParamDefine.Wireless_Security5G2)));
            // When both 5 GHz SSIDs are present this runs last, so the support flag ends as
            // Suppert5G.
            CommonRouterInfo.getRouterInfo().setIssuppert5G(RouterInfo.SuppertType.Suppert5G);
        }

    }
    // Maps between app and router security names in either direction; falls back to WPA2
    private String BasicEncryptionModes(String req){
        // For example, with the alias "x" -> "y", input "x" gives "y" and input "y" gives "x". If
        // several keys share a value, the reverse lookup returns the first match in HashMap
        // iteration order.
        if (StringUtils.isNullOrEmpty(req)){
            return ConfigureParamDefine.Wireless_Se_WPA2;
        }
        if (appkey_map.containsKey(req)){
            return appkey_map.get(req);
        }else {
            for (String temp : appkey_map.keySet()){
                if (appkey_map.get(temp).equals(req)){
                    return temp;
                }
            }
        }
        return ConfigureParamDefine.Wireless_Se_WPA2;
    }

    public WithoutSoapParams getWireLessInfo() {
        // Built on the first call from the wireless function URL present then; a later change to
        // that URL is not picked up.
        if (getWirelessInfo == null){
            getWirelessInfo = new WithoutSoapParams();
            getWirelessInfo.setPath(RouterBasicDataCenter.CreateInstance().getFunctionURl().get(ConfigureParamDefine.WIRELESS));
            getWirelessInfo.setResponseUtilType(ConfigureParamDefine.ResponseUtilType.Wireless);
        }
        return getWirelessInfo;
    }

    public WithoutSoapParams setWireLessInfo(String newSSID, String newPassword, String newSecurity, String newChannel) {
        // The descriptor is created once, but its body, path and invalid URL are set again on each
        // call.
        if (postWirelessInfo == null){
            postWirelessInfo = new WithoutSoapParams();
            postWirelessInfo.setResponseUtilType(ConfigureParamDefine.ResponseUtilType.POST);
        }
        // Only the security name is translated; SSID, password and channel are stored unchanged.
        String str = BasicEncryptionModes(newSecurity);
        // The band comes from the shared router info, so it must be selected before this call;
        // each case writes to the router keys that the band's app keys alias.
        switch (CommonRouterInfo.getWifiband()){
            case Wifi_2GHZ:
                // If an app key has no alias, appkey_map.get returns null and the value is stored
                // under HashMap's null key.
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_SSID),newSSID);
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_Password),newPassword);
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_Security),str);
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_Channel),newChannel);
                break;
            case Wifi_5GHZ:
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_SSID5G),newSSID);
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_Password5G),newPassword);
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_Security5G),str);
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_Channel5G),newChannel);
                break;
            case Wifi_5_2GHZ:
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_SSID5G2),newSSID);
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_Password5G2),newPassword);
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_Security5G2),str);
                postparam_map.put(appkey_map.get(ConfigureParamDefine.Wireless_Channel5G2),newChannel);
                break;

        }
        // The whole map becomes the body, so the other bands' fields are included with their
        // current values.
        postWirelessInfo.setBody(postparam_map);
        postWirelessInfo.setPath(actionID);
        postWirelessInfo.setInvalidURL(RouterBasicDataCenter.CreateInstance().getFunctionURl().get(ConfigureParamDefine.WIRELESS));
        return postWirelessInfo;
    }

    /**
     * Replaces the shared instance; references already held by callers keep the old maps and
     * descriptors.
     */
    public void clearData(){
        wirelessDataCenter = new WirelessDataCenter();
    }
}
