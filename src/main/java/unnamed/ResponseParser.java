/*
 * Parses router response text through static helpers. Two of them read a number between fixed
 * tags, one reads a value from a semicolon-separated list of comma pairs, one splits a device list
 * into AttachDevice records, and one tests a model name against an extender pattern.
 */
package unnamed;

import com.dalmerel.genie.common.pojo.AttachDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResponseParser {

    public static int getResponseCode(String responseString) {
        String repCode = StringUtils.extractBetweenTags(responseString, "<ResponseCode>", "</ResponseCode>");
        return StringUtils.toInt(repCode);
    }

    public static int getNewErrorCode(String responseString) {
        String repCode = StringUtils.extractBetweenTags(responseString, "<NewErrorCode>", "</NewErrorCode>");
        return StringUtils.toInt(repCode);
    }

    /**
     * 获取body中key对应的value值（格式 key,value;key,value）
     * */
    public static String getBodyValue(String key, String body){
        // An empty result means the key was absent or the body was null or unavailable.
        String value = "";
        if(!StringUtils.isNullOrNotAvailable(body)) {
            String[] params = body.split(";");
            if( params != null && params.length > 0){
                for (int i = 0; i < params.length; i++) {
                    String param = params[i];
                    if(param.startsWith(key + ",")) {
                        String[] paramarray = param.split(",");
                        if (paramarray != null && paramarray.length > 1) {
                            value = paramarray[1];
                            break;
                        }
                    }
                }
            }else{
                String[] paramarray = body.split(",");
                if (paramarray != null && paramarray.length > 1) {
                    value = paramarray[1];
                }
            }
        }
        return value;
    }

    /**
     * 解析扩展器返回的设备列表
     * */
    public static List<AttachDevice> parser_Extender_ForNetworkMap(String response) {
        List<AttachDevice> mapdevcie = new ArrayList<AttachDevice>();
        String s;
        try {
            // Unescaping first lets the replace turn each adjacent closing and opening tag pair
            // into ">;<", so tags split as separate semicolon fields.
            s = StringUtils.unescapeXml(response).replaceAll("(&gt;|>)(&lt;|<)",">;<");
            s = StringUtils.regexReplace(s,"<unknown>", "unknown");
            s = StringUtils.regexReplace(s,"&lt;unknown&gt;","unknown");
            if(s.length() == 0 || s.charAt(0) == 0)
                return mapdevcie;

            // The numeric code of the first character is used as the expected number of device
            // records.
            int num = s.charAt(0);
            StringBuffer cmpKey = new StringBuffer();
            int i = 1;
            // Each record starts after a marker "@i;" and runs to the next marker "@(i+1);" or to
            // the end of the text.
            cmpKey.replace(0, cmpKey.length(), "@" + i + ";");
            while (i <= num) {
                int posS = s.indexOf(cmpKey.toString());
                // A missing marker ends parsing early, keeping the records already added.
                if (posS == -1) break;
                i++;
                String currentCmpKey = cmpKey.toString();
                cmpKey.replace(0, cmpKey.length(), "@" + i + ";");
                int posE = s.indexOf(cmpKey.toString());
                if (posE == -1) {
                    posE = s.length();
                }

                String devicesinfo = s.substring(posS + currentCmpKey.length(), posE);
                if (devicesinfo != null) {
                    int n = 0;
                    AttachDevice attach = new AttachDevice();
                    for (String word : devicesinfo.split(";")) {
                        // The last field of a record can keep the "@" of the next marker, so it is
                        // removed here.
                        if (word.endsWith("@")) {
                            word = word.substring(0, word.length() - 1);
                        }
                        // Fields are taken by position: 0 is the IP, 1 the name, 2 the MAC, 4 the
                        // connection type, 5 the speed, 6 the signal and 7 the allow or block
                        // state. Position 3 and anything after 7 are skipped.
                        switch (n) {
                            case 0:
                                attach.setIp(word);
                                break;
                            case 1:
                                word = word.replace("<unknown>", "unknown");
                                attach.setName(word);
                                break;
                            case 2:
                                attach.setMAC(word);
                                break;
                            case 4:
                                attach.setConnectionType(word.toLowerCase());
                                break;
                            case 5:
                                attach.setNetworkSpeed(word);
                                break;
                            case 6:
                                attach.setSignalStrength(word);
                                break;
                            case 7:
                                attach.setAllowOrBlock(word.toLowerCase());
                                break;
                        }
                        n++;
                    }
                    mapdevcie.add(attach);
                }
            }
        } catch (Exception e) {
            // Any exception stops parsing, but the devices collected so far are still returned.
            e.printStackTrace();
        }
        return mapdevcie;
    }

    /**
     * 根据型号判断是否是Extender
     */
    public static boolean isExtenderModel(String modeName) {
        boolean flag = false;
        try {
            // Matches "WN…RP" or "EX" followed by word characters anywhere in the name, in either
            // letter case. For example, "EX6100" and "WN3000RP" both match.
            Pattern pattern = Pattern.compile("([w|W][n|N](\\w+)[r|R][p|P])|([e|E][x|X](\\w+))");
            Matcher matcher = pattern.matcher(modeName);
            if (matcher.find()) {
                flag = true;
            }
        } catch (Exception e) {
            // A null name throws inside matcher, and the exception is caught here, so the method
            // returns false.
            e.printStackTrace();
        }

        return flag;
    }
}
