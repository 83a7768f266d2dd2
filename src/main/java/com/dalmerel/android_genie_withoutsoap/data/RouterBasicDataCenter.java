/*
 * Loads the vendor-specific configuration for a router and keeps the URLs found while talking to
 * it. InitRouterData resets the shared ConfigureDataCenter and this object's URL stores, then
 * picks the firm from the main-UI string. It loads seven JSON files from either the foxconn or the
 * dni folder, parsing each into a list of BasicConfigure with Gson. During later exchanges,
 * savaFunctionURL records one URL per save key, savaGoURL keeps only the latest target URL, and
 * savaParam passes the model and version strings on to the shared router info. The wireless and
 * traffic data centers read FunctionURl to find the paths of their GET requests.
 */
package com.dalmerel.android_genie_withoutsoap.data;

import com.dalmerel.android_genie_withoutsoap.pojo.BasicConfigure;
import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.dalmerel.android_genie_withoutsoap.tools.FileManage;
import com.dalmerel.genie.common.tools.CommonRouterInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterBasicDataCenter extends DataCenterInface {
    private static RouterBasicDataCenter routerBasicDataCenter = null;
    /**
     * Maps a save key to a request URL; the wireless and traffic centers look up their paths here
     * with keys such as ConfigureParamDefine.WIRELESS.
     */
    private Map<String, String> FunctionURl = new HashMap<>();
    private List<String> CacheURL = new ArrayList<>();
    private ConfigureParamDefine.Firm firm = null;
    private GsonBuilder builder = new GsonBuilder();
    private Gson gson = builder.create();

    public static RouterBasicDataCenter CreateInstance() {
        if (routerBasicDataCenter == null){
            routerBasicDataCenter = new RouterBasicDataCenter();
        }
        return routerBasicDataCenter;
    }
    public List<String> getCacheURL() {
        return CacheURL;
    }

    public void setCacheURL(List<String> cacheURL) {
        CacheURL = cacheURL;
    }
    public Map<String, String> getFunctionURl() {
        return FunctionURl;
    }

    public void setFunctionURl(Map<String, String> functionURl) {
        FunctionURl = functionURl;
    }

    public void savaFunctionURL(SelectTemp selectTemp, String req) {
        // A repeated save key overwrites the earlier URL, and a null save key is stored under
        // HashMap's null key.
        FunctionURl.put(selectTemp.getSavakey(),req);
    }

    public void savaGoURL(SelectTemp selectTemp, String req) {
        // Clearing first leaves exactly the latest URL in the list.
        CacheURL.clear();
        CacheURL.add(req);
    }

    public void savaParam(SelectTemp selectTemp, String req) {
        // Only the save keys "model" and "version" are stored; any other key is ignored.
        if ("model".equals(selectTemp.getSavakey())){
            CommonRouterInfo.getLocalRouterInfo().setNoaccessModel(req);
        }else if ("version".equals(selectTemp.getSavakey())){
            CommonRouterInfo.getLocalRouterInfo().setNoaccessVersion(req);
        }

    }

    public void InitRouterData(String mainui) {
        // All stores are reset before the new vendor set is loaded.
        ConfigureDataCenter.clearData();
        FunctionURl.clear();
        CacheURL.clear();
        // The comparison ignores case; any other value, including null, selects the Dni set.
        if (ConfigureParamDefine.MainUI_FOXCONN.equalsIgnoreCase(mainui)){
            firm = ConfigureParamDefine.Firm.FoxConn;
            InitRouterFOXCONNBasic();
        }else {
            firm = ConfigureParamDefine.Firm.Dni;
            InitRouterDNIBasic();
        }

    }

    private void InitRouterDNIBasic(){
        ConfigureDataCenter.setFunctionbasic(getConfiure("dni/function/function.txt"));
        ConfigureDataCenter.setWirelessConfigure(getConfiure("dni/wireless/wireless.txt"));
        ConfigureDataCenter.setGuestConfigure(getConfiure("dni/guest/guest.txt"));
        ConfigureDataCenter.setTrafficConfigure(getConfiure("dni/traffic/traffic.txt"));
        ConfigureDataCenter.setNetworkMapConfigure(getConfiure("dni/networkmap/networkmap.txt"));
        ConfigureDataCenter.setRebootConfigure(getConfiure("dni/reboot/reboot.txt"));
        ConfigureDataCenter.setFirmwareUpdateConfigure(getConfiure("dni/firmware/firmwareupdate.txt"));

    }
    private void InitRouterFOXCONNBasic(){
        ConfigureDataCenter.setFunctionbasic(getConfiure("foxconn/function/function.txt"));
        ConfigureDataCenter.setWirelessConfigure(getConfiure("foxconn/wireless/wireless.txt"));
        ConfigureDataCenter.setGuestConfigure(getConfiure("foxconn/guest/guest.txt"));
        ConfigureDataCenter.setTrafficConfigure(getConfiure("foxconn/traffic/traffic.txt"));
        ConfigureDataCenter.setNetworkMapConfigure(getConfiure("foxconn/networkmap/networkmap.txt"));
        ConfigureDataCenter.setRebootConfigure(getConfiure("foxconn/reboot/reboot.txt"));
        ConfigureDataCenter.setFirmwareUpdateConfigure(getConfiure("foxconn/firmware/firmwareupdate.txt"));


    }
    /**
     * Returns null when the file cannot be read or parsed, because the exception is only printed;
     * Gson also gives null for null or empty text, and the setters receive that null as the
     * configuration.
     */
    public List<BasicConfigure> getConfiure(String filepath){
        List<BasicConfigure> allbassic = null;
        try {
            String forexconn_function = FileManage.getFile(filepath);
            Type user_type = new TypeToken<List<BasicConfigure>>(){}.getType();

            allbassic = gson.fromJson(forexconn_function,user_type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return allbassic;
    }

    /**
     * Null until InitRouterData has run.
     */
    public ConfigureParamDefine.Firm getFirm() {
        return firm;
    }

    /**
     * Replaces the shared instance; references that callers already hold keep the old URLs and
     * firm.
     */
    public void clearData(){
        routerBasicDataCenter = new RouterBasicDataCenter();
    }
}
