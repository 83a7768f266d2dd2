/*
 * Keeps firmware-update state for the router connection in one shared instance and builds the
 * request parameters for checking, uploading and applying firmware. checkFirmwareUpdate chooses
 * the check page by router firm. Responses are then parsed into savaParam and savaGoURL, which
 * store the status, timestamps, image state and update URL. updateFirmware posts to whatever
 * update URL those calls stored, so it must follow the check and its parsing. The check and update
 * parameter objects are created once and reused, and their path and body are rewritten on each
 * call.
 */
package com.dalmerel.android_genie_withoutsoap.data;

import android.text.TextUtils;

import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import static com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine.*;

import java.util.HashMap;
import java.util.Map;

/**
 *进行Firmware数据的存储
 */

public class FirmwareUpdateDataCenter extends DataCenterInface {

    /**
     * Callback keys attached to each request, so a response can be routed back to its step: check,
     * apply or upload.
     */
    public static final int Callback_Check_Firmware_Update = 500301;
    public static final int Callback_Update_Firmware = 500302;
    public static final int Callback_Upload_Firmware =500303;

    /**
     * DNI检查固件返回的status的值
     */
    public static final int STATUS_CODE_HAS_NEW_VER            = 9999;
    public static final int STATUS_CODE_NO_NEW_VER             = 10000;
    private String actionUrl ="";
    /**
     * Target path for updateFirmware. It is set by savaGoURL or by the updateurl_timestamp key,
     * and reset to empty each time a FoxConn check is built.
     */
    private String firmwareUpdateUrl ="";

    private int checkFirmwareStatusForDNI = 0;//DNI检查固件返回的status的值
    private String timestampForDNI = ""; //DNI检查固件更新返回的固件timestamp
    private String timestampForDNI1 = ""; //DNI确认固件更新返回的固件timestamp1，升级用



    private WithoutSoapParams checkFirmwareParams;
    private WithoutSoapParams updateFirmwareParams;

    private boolean isHasUpdateFirmware = false;

    /**
     * Image state, checksum and file name start at fixed defaults. Only savaParam or the setters
     * replace them.
     */
    private int img_status = 10008;
    private String img_md5 = "0";
    private String firmware_file_name = "R7000P-V1.0.0.58_1.0.50.chk";




    private static FirmwareUpdateDataCenter fwDataCenter;

    /**
     * Returns the one shared instance and creates it on the first call; clearData later swaps it
     * for a new one.
     */
    public static FirmwareUpdateDataCenter CreateInstance(){
        if(fwDataCenter==null){
            fwDataCenter=new FirmwareUpdateDataCenter();
        }
        return fwDataCenter;
    }


    public FirmwareUpdateDataCenter(){}



    public WithoutSoapParams checkFirmwareUpdate(){
        // Built once with a 60-second timeout and cached, so later calls only change the path.
        if(checkFirmwareParams == null){
            checkFirmwareParams = new WithoutSoapParams();
            checkFirmwareParams.setTimeout(60000);
            checkFirmwareParams.setCallbackkey(Callback_Check_Firmware_Update);
            checkFirmwareParams.setResponseUtilType(ResponseUtilType.FirmwareUpdate);
        }

        // FoxConn clears the stored update URL, so a URL from an earlier check is not reused. For
        // a firm other than FoxConn or Dni, the path stays as it was last set, or unset on the
        // first call.
        if(RouterBasicDataCenter.CreateInstance().getFirm() == Firm.FoxConn){
            checkFirmwareParams.setPath("UPG_upgrade_ver_check.htm");
            firmwareUpdateUrl = "";
        }
        else if(RouterBasicDataCenter.CreateInstance().getFirm() == Firm.Dni){
            checkFirmwareParams.setPath("UPG_upgrade.htm");
        }
        return  checkFirmwareParams;
    }

    /**
     * Builds a new parameter object on every call, unlike the cached check and update objects.
     * Credentials from CommonRouterInfo are attached only when no router firm has been detected.
     */
    public WithoutSoapParams uploadFirmware(){
        WithoutSoapParams params = new WithoutSoapParams();

        params.setCallbackkey(Callback_Upload_Firmware);
        params.setResponseUtilType(ResponseUtilType.FirmwareUpdate);
        params.setPath("UPG_upgrade.htm");
        if(RouterBasicDataCenter.CreateInstance().getFirm() == null){
            params.setUsername(CommonRouterInfo.getUsername());
            params.setPassword(CommonRouterInfo.getPassword());
        }

        return params;
    }

    public WithoutSoapParams updateFirmware(){
        if(updateFirmwareParams == null){
            updateFirmwareParams = new WithoutSoapParams();
            updateFirmwareParams.setTimeout(60000);
            updateFirmwareParams.setCallbackkey(Callback_Update_Firmware);
            updateFirmwareParams.setResponseUtilType(ResponseUtilType.FirmwareUpdate);
        }

        // A new body map is made on each call, so fields for one firm do not carry over to
        // another; a firm other than FoxConn or Dni sends an empty body.
        Map<String,String> body = new HashMap<>();

        if(RouterBasicDataCenter.CreateInstance().getFirm() == Firm.FoxConn){
            body.put("Yes","+yes+");
            body.put("call_by_genie","0");
        }
        else if(RouterBasicDataCenter.CreateInstance().getFirm() == Firm.Dni){
            body.put("submit_flag","download_image");
        }

        updateFirmwareParams.setBody(body);
        // The path comes from firmwareUpdateUrl; if nothing has stored it since the last FoxConn
        // check, it is the empty string.
        updateFirmwareParams.setPath(firmwareUpdateUrl);

        return updateFirmwareParams;
    }


    public void savaActionID(String actionID){
        this.actionUrl = actionID;
    }

    public void savaGoURL(SelectTemp selectTemp, String url){
        firmwareUpdateUrl = url;
    }

    /**
     * Routes one parsed value into a field by the template's save key. Keys not listed are ignored
     * and a null template does nothing. A null save key or a non-numeric status or img_status
     * throws inside the try, so the exception is printed and the old value is kept.
     */
    public void savaParam(SelectTemp selectTemp, String value) {
        try{
            if(selectTemp != null){
                String savaKey = selectTemp.getSavakey();
                switch (savaKey){
                    case "status":
                        // Empty text leaves the previous status in place instead of being parsed.
                        if(!TextUtils.isEmpty(value)){
                            checkFirmwareStatusForDNI = Integer.parseInt(value);
                        }
                        break;
                    case "timestamp":
                        timestampForDNI = value;
                        break;
                    case "timestamp1":
                        timestampForDNI1 = value;
                        break;
                    // Stores the timestamp and builds the update path from it. For example, value
                    // 123 gives /func.cgi?/AUTO_download_image.htm%20timestamp=123, where %20 is
                    // an encoded space.
                    case "updateurl_timestamp":
                        timestampForDNI = value;
                        firmwareUpdateUrl = "/func.cgi?/AUTO_download_image.htm%20timestamp="+timestampForDNI;
                        break;
                    case "updateFirmware":
                        // Only the exact string 1 sets the flag; any other value, null included,
                        // clears it.
                        if("1".equals(value)){
                            isHasUpdateFirmware = true;
                        }
                        else{
                            isHasUpdateFirmware = false;
                        }
                        break;
                    case "img_status":
                        if(!TextUtils.isEmpty(value)){
                            img_status = Integer.parseInt(value);
                        }
                        break;
                    case "img_md5":
                        img_md5 = value;
                        break;
                }
            }
        }catch (Exception e){e.printStackTrace();}

    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getUpdateUrl() { return firmwareUpdateUrl; }

    public int getCheckFirmwareStatusForDNI(){
        return checkFirmwareStatusForDNI;
    }

    public String getTimestampForDNI() { return timestampForDNI; }

    public String getTimestampForDNI1() { return timestampForDNI1; }

    public void setTimestampForDNI1(String timestampForDNI1) { this.timestampForDNI1 = timestampForDNI1; }

    public boolean getHasUpdateFirmware() { return isHasUpdateFirmware; }

    public void setHasUpdateFirmware(boolean hasUpdateFirmware) { isHasUpdateFirmware = hasUpdateFirmware; }

    public int getImg_status() { return img_status; }

    public void setImg_status(int img_status) { this.img_status = img_status; }

    public String getImg_md5() { return img_md5; }

    public String getFirmware_file_name() {
        return firmware_file_name;
    }

    public void setFirmware_file_name(String firmware_file_name) {
        this.firmware_file_name = firmware_file_name;
    }

    /**
     * Replaces the shared instance with a new one at its defaults; code still holding the old
     * object keeps seeing its old state.
     */
    public void clearData(){
        fwDataCenter=new FirmwareUpdateDataCenter();
    }
}
