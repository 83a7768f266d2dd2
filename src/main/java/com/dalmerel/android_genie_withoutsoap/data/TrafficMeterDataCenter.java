/*
 * Keeps the router's traffic-meter settings as a parameter map and turns them into requests and
 * into the shared traffic info. setPostparams seeds the map with router keys and defaults, and
 * setAppkey adds aliases from app-side names to router keys. savaParam and setPostValue fill
 * values from parsed responses, copying a value to linked keys where multikey_map lists them.
 * syncData reads the map back through the aliases into CommonRouterInfo. getTrafficInfo builds a
 * cached GET descriptor from the function URL, and setTrafficInfo writes the user's choices into
 * the same map and returns the POST descriptor.
 */
package com.dalmerel.android_genie_withoutsoap.data;

import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;
import unnamed.StringUtils;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficMeterDataCenter extends DataCenterInface{
    private static TrafficMeterDataCenter trafficDataCenter;
    private List<SelectTemp> postparams = new ArrayList<>();
    /**
     * Maps an app-side key to a router key, so callers can read and write router fields by app
     * names.
     */
    private Map<String,String> appkey_map = new HashMap<>();
    /**
     * Maps a key to a comma-separated list of further keys that receive the same value.
     */
    private Map<String,String> multikey_map = new HashMap<>();
    private Map<String,String> postparam_map = new HashMap<>();
    private String actionID = "";
    private WithoutSoapParams getTrafficInfo,postTrafficInfo;

    public static TrafficMeterDataCenter CreateInstance(){
        if (trafficDataCenter == null){
            trafficDataCenter = new TrafficMeterDataCenter();
        }
        return trafficDataCenter;
    }

    public List<SelectTemp> getPostparams() {
        return postparams;
    }

    public void setPostparams(List<SelectTemp> postparams) {
        this.postparams = postparams;
        for (SelectTemp selectTemp : postparams){
            postparam_map.put(selectTemp.getAttr(),selectTemp.getAttr_name());
        }
    }

    /**
     * Fills from the current postparams list, so setPostparams must run first; each entry maps
     * attr to attr_name.
     */
    public void setMultikey_map(Map<String,String> multikey_map) {
        for (SelectTemp selectTemp : postparams){
            this.multikey_map.put(selectTemp.getAttr(),selectTemp.getAttr_name());
        }
    }

    public void setAppkey(List<SelectTemp> appkey) {
        for (SelectTemp selectTemp : appkey){
            appkey_map.put(selectTemp.getAttr(),selectTemp.getAttr_name());
        }
    }

    /**
     * The save key takes precedence over attr_name as the map key.
     */
    public void savaParam(SelectTemp selectTemp, String temp) {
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
     * key. Empty values and unknown keys change nothing.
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
        try {
            // "1" means enabled and "0" disabled; anything else, including "", means not
            // supported.
            if (getPostParams(ConfigureParamDefine.TrafficMeter_On).equals("1")){
                CommonRouterInfo.getRouterTrafficMeterInfo().setDisEnabled(RouterTrafficMeter.TrafficMeterDisEnabled.Enabled);
            }else if (getPostParams(ConfigureParamDefine.TrafficMeter_On).equals("0")){
                CommonRouterInfo.getRouterTrafficMeterInfo().setDisEnabled(RouterTrafficMeter.TrafficMeterDisEnabled.Disenabled);
            }else {
                CommonRouterInfo.getRouterTrafficMeterInfo().setDisEnabled(RouterTrafficMeter.TrafficMeterDisEnabled.Notsupoport);
            }
            CommonRouterInfo.getRouterTrafficMeterInfo().setMonthlyLimit(getPostParams(ConfigureParamDefine.TrafficMeter_Volume_Mothly_Limmit));
            CommonRouterInfo.getRouterTrafficMeterInfo().setRestartDay(getPostParams(ConfigureParamDefine.TrafficMeter_Dayofmonth));
           CommonRouterInfo.getRouterTrafficMeterInfo().setControlOption(StringUtils.toInt(getPostParams(ConfigureParamDefine.TrafficMeter_ControlOption)));
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public WithoutSoapParams getTrafficInfo() {
        // Built on the first call from the function URL present then; a later change to that URL
        // is not picked up.
        if (getTrafficInfo == null){
            getTrafficInfo = new WithoutSoapParams();
            getTrafficInfo.setPath(RouterBasicDataCenter.CreateInstance().getFunctionURl().get(ConfigureParamDefine.TRAFFICMETER));
            getTrafficInfo.setResponseUtilType(ConfigureParamDefine.ResponseUtilType.TrafficMeter);
        }
        return getTrafficInfo;
    }

    public WithoutSoapParams setTrafficInfo(boolean on,String limit,String day,String option) {
        // The descriptor is created once, but its body, path and invalid URL are set again on each
        // call.
        if(postTrafficInfo == null) {
            postTrafficInfo = new WithoutSoapParams();
            postTrafficInfo.setResponseUtilType(ConfigureParamDefine.ResponseUtilType.POST);
        }
        String str = "0";
        // true becomes "1" and false "0", the same encoding that syncData reads back.
        if (on){
            str = "1";
        }
        postparam_map.put(ConfigureParamDefine.TrafficMeter_On,str);
        postparam_map.put(ConfigureParamDefine.TrafficMeter_Volume_Mothly_Limmit,limit);
        postparam_map.put(ConfigureParamDefine.TrafficMeter_Dayofmonth,day);
        // The connection-time limit is always written as "0".
        postparam_map.put(ConfigureParamDefine.TrafficMeter_Conntime_Monthly_Limit,"0");
        postparam_map.put(ConfigureParamDefine.TrafficMeter_ControlOption,option);
        postTrafficInfo.setBody(postparam_map);
        postTrafficInfo.setPath(actionID);
        postTrafficInfo.setInvalidURL(RouterBasicDataCenter.CreateInstance().getFunctionURl().get(ConfigureParamDefine.TRAFFICMETER));
        return postTrafficInfo;
    }


    /**
     * Replaces the shared instance; references already held by callers keep the old map and
     * descriptors.
     */
    public void clearData(){
        trafficDataCenter = new TrafficMeterDataCenter();
    }
}
