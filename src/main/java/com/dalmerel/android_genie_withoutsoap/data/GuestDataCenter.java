/*
 * Collects guest Wi-Fi settings parsed from router pages and turns them into shared router info
 * and into the form post that changes them. Templates fill two maps. postparam_map, keyed by each
 * template's attr, holds the values to post. appkey_map translates a key into the postparam_map
 * key the value is stored under. Each page URL visited during a read is appended to CacheURL, and
 * syncData uses that count to decide how many bands to copy into CommonRouterInfo. setGuestInfo
 * writes one band's new values back into postparam_map and posts the whole map to the saved action
 * path.
 */
package com.dalmerel.android_genie_withoutsoap.data;

import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;
import unnamed.StringUtils;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import static com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuestDataCenter extends DataCenterInface {

    private List<SelectTemp> postparams = new ArrayList<>();
    /**
     * Filled by setAppkey with attr mapped to attr_name. It translates keys in setPostValue and
     * getPostParams, and works in both directions in BasicEncryptionModes.
     */
    private Map<String,String> appkey_map = new HashMap<>();
    /**
     * Starts as attr mapped to attr_name from setPostparams. Entries are then overwritten with
     * parsed or user values, and the map is used as the post body.
     */
    private Map<String,String> postparam_map = new HashMap<>();
    //对于页面重组的 收集多步访问

    private List<String> CacheURL = new ArrayList<>();

    /**
     * Both request objects are built on first use and reused afterwards.
     */
    private WithoutSoapParams getGuestInfo,postGuestInfo;

    private static GuestDataCenter guestDataCenter;
    private String actionID = "";
    public static GuestDataCenter CreateInstance(){
        if(guestDataCenter==null){
            guestDataCenter=new GuestDataCenter();
        }
        return guestDataCenter;
    }

    public void savaActionID(String actionID){
        this.actionID = actionID;
    }

    public void savaGoURL(SelectTemp selectTemp, String url){
        // Appends without clearing, so repeated reads grow the list and raise the band count that
        // syncData sees, until clearData runs.
        CacheURL.add(url);
    }

    /**
     * Stores under the save key when one is set, otherwise under the attribute name; selectTemp
     * must not be null.
     */
    public void savaParam(SelectTemp selectTemp, String value) {
        if (StringUtils.isNullOrEmpty(selectTemp.getSavakey())) {
            setPostValue(selectTemp.getAttr_name(), value);
        } else {
            setPostValue(selectTemp.getSavakey(), value);
        }
    }


    /**
     * Seeds postparam_map with each template's attr mapped to its attr_name; a repeated attr
     * overwrites the earlier entry.
     */
    public void setPostparams(List<SelectTemp> postparams) {
        this.postparams = postparams;
        for (SelectTemp s : postparams) {
            postparam_map.put(s.getAttr(), s.getAttr_name());
        }
    }

    public void setAppkey(List<SelectTemp> postparams){
        for(SelectTemp s : postparams){
            appkey_map.put(s.getAttr(),s.getAttr_name());
        }
    }

    /**
     * Null or empty values are dropped, so a blank parse never wipes a stored value; a key found
     * in neither map is ignored.
     */
    public void setPostValue(String key,String value){
        if(!StringUtils.isNullOrEmpty(value)){
            if (postparam_map.containsKey(key))
                postparam_map.put(key,value);
            else if(appkey_map.containsKey(key)){
                postparam_map.put(appkey_map.get(key),value);
            }
        }
    }

    /**
     * Uses the same two-step lookup as setPostValue; a key found in neither map returns the empty
     * string.
     */
    private String getPostParams(String key){
        if (postparam_map.containsKey(key))
            return postparam_map.get(key);
        else if (appkey_map.containsKey(key))
            return postparam_map.get(appkey_map.get(key));
        return "";
    }

    /**
     * Translates a security value through appkey_map in either direction and falls back to
     * Wireless_Se_WPA2 for empty or unknown input. For example, with the single entry X to Y, X
     * gives Y, Y gives X and Z gives the fallback.
     */
    private String BasicEncryptionModes(String value){
        if(StringUtils.isNullOrEmpty(value)){
            return Wireless_Se_WPA2;
        }else{
            if (appkey_map.containsKey(value)) {
                return appkey_map.get(value);
            }else{
                for(String s : appkey_map.keySet()){
                    if (appkey_map.get(s).equals(value))
                        return s;
                }
                return Wireless_Se_WPA2;
            }
        }
    }

    /**
     * Copies each band's values only when enough pages were visited. One URL fills 2.4 GHz. Two
     * also mark 5 GHz support and fill 5 GHz. Three switch support to Suppert5G and fill the
     * second 5 GHz band. Any enable value other than 1, including the empty string for a missing
     * key, marks the band disabled.
     */
    public void syncData(){
        if(CacheURL.size()>0){
            CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ).setSSID(getPostParams(Guest_SSID));
            CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ).setKey(getPostParams(Guest_Password));
            CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ).setSecurityMode(BasicEncryptionModes(getPostParams(Guest_Security)));
            if("1".equals(getPostParams(Guest_Enable)))
                CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ).setDisenabled(RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled);
            else
                CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ).setDisenabled(RouterGuesAccessInfo.GuestAccessDisEnabled.Disenabled);
        }
        if(CacheURL.size()>1) {
            CommonRouterInfo.getRouterInfo().setIssuppert5G(RouterInfo.SuppertType.Suppert);
            CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).setSSID(getPostParams(Guest_SSID5G));
            CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).setKey(getPostParams(Guest_Password5G));
            CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).setSecurityMode(BasicEncryptionModes(getPostParams(Guest_Security5G)));
            if("1".equals(getPostParams(Guest_Enable5G)))
                CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).setDisenabled(RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled);
            else
                CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).setDisenabled(RouterGuesAccessInfo.GuestAccessDisEnabled.Disenabled);
        }
        // Runs after the two-band block, so with three URLs the support type set there is replaced
        // by Suppert5G.
        if(CacheURL.size()>2) {
            CommonRouterInfo.getRouterInfo().setIssuppert5G(RouterInfo.SuppertType.Suppert5G);
            CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).setSSID(getPostParams(Guest_SSID5G2));
            CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).setKey(getPostParams(Guest_Password5G2));
            CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).setSecurityMode(BasicEncryptionModes(getPostParams(Guest_Security5G2)));
            if("1".equals(getPostParams(Guest_Enable5G2)))
                CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).setDisenabled(RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled);
            else
                CommonRouterInfo.getRouterGuesAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).setDisenabled(RouterGuesAccessInfo.GuestAccessDisEnabled.Disenabled);
        }
    }

    /**
     * The path is read from the function URL table only on the first call; the cached object keeps
     * that path afterwards.
     */
    public WithoutSoapParams getGuestInfo(){
        if(getGuestInfo==null){
            getGuestInfo=new WithoutSoapParams();
            getGuestInfo.setPath(RouterBasicDataCenter.CreateInstance().getFunctionURl().get(GUEST));
            getGuestInfo.setResponseUtilType(ResponseUtilType.Guest);
        }
        return getGuestInfo;
    }

    /**
     * Writes the new values under the field names that appkey_map gives for the current guest
     * band. It then posts all of postparam_map, so other bands' values and other fields go along
     * unchanged. The path is the action ID saved from the page, and the guest page is set as the
     * invalid URL.
     */
    public WithoutSoapParams setGuestInfo(String guessSSID, String guessKey, String guessSecurity, boolean enabled){
        if(postGuestInfo==null){
            postGuestInfo=new WithoutSoapParams();
            postGuestInfo.setResponseUtilType(ResponseUtilType.POST);
        }
        // The security value is translated once before the switch; an unknown value becomes
        // Wireless_Se_WPA2.
        String basicEnctypion = BasicEncryptionModes(guessSecurity);
        // A band other than the three guest bands leaves the map unchanged but still builds the
        // post.
        switch (CommonRouterInfo.getWifiband()){
            case Wifi_GUEST_2GHZ:
                postparam_map.put(appkey_map.get(Guest_SSID),guessSSID);
                postparam_map.put(appkey_map.get(Guest_Password),guessKey);
                postparam_map.put(appkey_map.get(Guest_Security),basicEnctypion);
                if(enabled)postparam_map.put(appkey_map.get(Guest_Enable),"1");
                else  postparam_map.put(appkey_map.get(Guest_Enable),"0");
                break;
            case Wifi_GUEST_5GHZ:
                postparam_map.put(appkey_map.get(Guest_SSID5G),guessSSID);
                postparam_map.put(appkey_map.get(Guest_Password5G),guessKey);
                postparam_map.put(appkey_map.get(Guest_Security5G),basicEnctypion);
                if(enabled)postparam_map.put(appkey_map.get(Guest_Enable5G),"1");
                else  postparam_map.put(appkey_map.get(Guest_Enable5G),"0");
                break;
            case Wifi_GUEST_5_2GHZ:
                postparam_map.put(appkey_map.get(Guest_SSID5G2),guessSSID);
                postparam_map.put(appkey_map.get(Guest_Password5G2),guessKey);
                postparam_map.put(appkey_map.get(Guest_Security5G2),basicEnctypion);
                if(enabled)postparam_map.put(appkey_map.get(Guest_Enable5G2),"1");
                else  postparam_map.put(appkey_map.get(Guest_Enable5G2),"0");
                break;
        }
        postGuestInfo.setBody(postparam_map);
        postGuestInfo.setPath(actionID);
        postGuestInfo.setInvalidURL(RouterBasicDataCenter.CreateInstance().getFunctionURl().get(GUEST));
        return postGuestInfo;
    }

    public List<String> getCacheURL() {
        return CacheURL;
    }

    /**
     * Starts a new shared instance, which drops the maps, the visited URLs and the cached
     * requests.
     */
    public void clearData(){
        guestDataCenter=new GuestDataCenter();
    }

}
