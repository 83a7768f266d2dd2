/*
 * Gathers the attached-device table parsed from the router's network map page and publishes it as
 * AttachDevice entries in the shared router info. Each parsed row arrives in savaTableData as a
 * map from column key to text. syncData converts the stored rows into devices and replaces the
 * shared list. The same shared instance also keeps a form-value map, an action ID and a URL parsed
 * from the page, and builds the cached request for the map page.
 */
package com.dalmerel.android_genie_withoutsoap.data;

import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;
import unnamed.StringUtils;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import static com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkMapDataCenter extends DataCenterInface {

    private static NetworkMapDataCenter networkMapDataCenter;

    private List<SelectTemp> postparams = new ArrayList<>();
    private Map<String,String> appkey_map = new HashMap<>();
    private Map<String,String> postparam_map = new HashMap<>();
    private String CacheURL = "";
    private String actionID = "";
    private WithoutSoapParams getNetworkMapInfo,postNetworkMapInfo;
    private List<Map> alldevice = new ArrayList<>();
    public static NetworkMapDataCenter CreateInstance(){
        if(networkMapDataCenter==null){
            networkMapDataCenter=new NetworkMapDataCenter();
        }
        return networkMapDataCenter;
    }

    public void savaActionID(String actionID){
        this.actionID = actionID;
    }

    /**
     * Keeps the text between the first and last single quote; for example,
     * location.href='DEV_control.htm' gives DEV_control.htm. With only one quote the substring
     * bounds invert and throw, and a null url also throws; both are caught and leave CacheURL
     * empty.
     */
    public void savaGoURL(SelectTemp selectTemp, String url){
        CacheURL = "";
        try{
            if(url.indexOf("'")!=-1){
                CacheURL = url.substring(url.indexOf("'") + 1,url.lastIndexOf("'"));
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Uses the save key when present, otherwise the attribute name; selectTemp must not be null.
     */
    public void savaParam(SelectTemp selectTemp, String value) {
        if (StringUtils.isNullOrEmpty(selectTemp.getSavakey())) {
            setPostValue(selectTemp.getAttr_name(), value);
        } else {
            setPostValue(selectTemp.getSavakey(), value);
        }
    }


    /**
     * Each template's attr becomes a key whose starting value is its attr_name; a repeated attr
     * overwrites the earlier entry.
     */
    public void setPostparams(List<SelectTemp> postparams) {
        this.postparams = postparams;
        for (SelectTemp s : postparams) {
            postparam_map.put(s.getAttr(), s.getAttr_name());
        }
    }


    /**
     * Empty or null values are ignored, and keys found in neither map are dropped.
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
     * Rows accumulate across reads and only clearData empties them, so syncData rebuilds from
     * every row saved since then.
     */
    public void savaTableData(Map<String,String> map){

        alldevice.add(map);
    }

    /**
     * When no rows are stored, the shared device list is left as it was; otherwise it is cleared
     * and rebuilt. Unknown column keys are skipped, and an exception partway through leaves only
     * the devices added before it.
     */
    public void syncData(){
        try{
            if(alldevice.size()>0){
                CommonRouterInfo.getRouterInfo().getMap_devices().clear();
                for (Map<String,String> deviceinfo : alldevice){
                    AttachDevice attachDevice = new AttachDevice();
                    for (String key : deviceinfo.keySet()){
                        if(NetworkMap_Name.equals(key)){
                            attachDevice.setName(deviceinfo.get(key));
                        }else if(NetworkMap_IP.equals(key)){
                            attachDevice.setIp(deviceinfo.get(key));
                        }else if(NetworkMap_Mac.equals(key)){
                            attachDevice.setMac(deviceinfo.get(key));
                        }else if(NetworkMap_AllowOrBlock.equals(key)){
                            attachDevice.setAllowOrBlock(deviceinfo.get(key));
                        }else if(NetworkMap_ConnectType.equals(key)){
                            attachDevice.setConnectionType(deviceinfo.get(key));
                        }
                    }
                    CommonRouterInfo.getRouterInfo().getMap_devices().add(attachDevice);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getCacheURL() {
        // fixed page path; the URL parsed in savaGoURL is not returned
        return "DEV_control.htm";
    }

    public List<Map> getAlldevice() { return alldevice; }

    /**
     * Creates and caches getNetworkMapInfo with the path from the function URL table;
     * getGetNetworkMapInfo returns null until this has run once.
     */
    public WithoutSoapParams getPostNetworkMapInfo(){
        if(getNetworkMapInfo==null){
            getNetworkMapInfo=new WithoutSoapParams();
            getNetworkMapInfo.setPath(RouterBasicDataCenter.CreateInstance().getFunctionURl().get(NETWORDMAP));
            getNetworkMapInfo.setResponseUtilType(ResponseUtilType.NetworkMap);
        }
        return getNetworkMapInfo;
    }

    public WithoutSoapParams getGetNetworkMapInfo() {
        return getNetworkMapInfo;
    }

    /**
     * Starts a new shared instance, which drops the stored rows, maps and cached request.
     */
    public void clearData(){
        networkMapDataCenter=new NetworkMapDataCenter();
    }

}
