/*
 * Holds the shared state of one router reboot request and builds its two request descriptors.
 * setPostparams seeds a parameter map, savaParam and setPostValue fill its values, and
 * savaActionID records the action path. getPostRebootInfo wraps that map and path;
 * getGetRebootInfo wraps the default path. Each descriptor is built on its first call and then
 * reused, so the path and parameters must be set before that call.
 */
package com.dalmerel.android_genie_withoutsoap.data;

import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;
import unnamed.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RebootDataCenter extends DataCenterInface{
    private static RebootDataCenter rebootDataCenter;
    /**
     * Keys come only from setPostparams; setPostValue updates existing keys and never adds new
     * ones.
     */
    private Map<String,String> postparam_map = new HashMap<>();
    private WithoutSoapParams getRebootInfo,postRebootInfo;
    private String actionID = "";
    private String DefaultPath = "";

    public static RebootDataCenter CreateInstance(){
        if (rebootDataCenter == null){
            rebootDataCenter = new RebootDataCenter();
        }
        return rebootDataCenter;
    }

    /**
     * The select entry's save key is the map key when it has one, otherwise its attr_name; for
     * example, an empty save key with attr_name "x" writes under "x".
     */
    public void savaParam(SelectTemp selectTemp, String attr_name) {
        if (StringUtils.isNullOrEmpty(selectTemp.getSavakey())){
            setPostValue(selectTemp.getAttr_name(),attr_name);
        }else {
            setPostValue(selectTemp.getSavakey(),attr_name);
        }

    }

    public void savaActionID(String attr_name) {
        actionID = attr_name;
    }

    public void setPostValue(String key,String value){
        if (StringUtils.isNullOrEmpty(value))
            return;
        // Values for unknown keys are dropped, so values saved before setPostparams has run are
        // lost.
        if (postparam_map.containsKey(key)){
            postparam_map.put(key,value);
        }
    }

    public void setPostparams(List<SelectTemp> postparams) {

        for (SelectTemp selectTemp : postparams){
            // Each entry maps attr to attr_name as its default value; a repeated attr keeps the
            // last entry's value.
            postparam_map.put(selectTemp.getAttr(),selectTemp.getAttr_name());
        }
    }
    public String getDefaultPath() {
        return DefaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        DefaultPath = defaultPath;
    }


    public WithoutSoapParams getPostRebootInfo() {
        // Built only on the first call, so a later change to actionID or the parameters' path is
        // not seen by the cached descriptor.
        if (postRebootInfo == null){
            postRebootInfo = new WithoutSoapParams();
            postRebootInfo.setPath(actionID);
            postRebootInfo.setBody(postparam_map);
            postRebootInfo.setResponseUtilType(ConfigureParamDefine.ResponseUtilType.Reboot);
        }
        return postRebootInfo;
    }

    public WithoutSoapParams getGetRebootInfo() {
        if (getRebootInfo == null){
            getRebootInfo = new WithoutSoapParams();
            getRebootInfo.setPath(DefaultPath);
            getRebootInfo.setInvalidURL(DefaultPath);
            getRebootInfo.setResponseUtilType(ConfigureParamDefine.ResponseUtilType.Reboot);
        }
        return getRebootInfo;
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    /**
     * Replaces the shared instance; this object and any reference a caller already holds keep
     * their old state.
     */
    public void clearData(){
        rebootDataCenter = new RebootDataCenter();
    }
}
