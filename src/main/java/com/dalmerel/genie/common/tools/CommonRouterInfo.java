/*
 * Holds the app's router session as static state: the login mode, the selected Wi-Fi band, local
 * and cloud credentials, cloud device identifiers, per-band channel lists and a set of flags. Most
 * lookups pick a factory on RouterInfo, RouterPlcInfo, RouterTrafficMeter, RouterQosInfo,
 * RouterDeviceInfo or RouterGuesAccessInfo from the current login type or band, so setLoginType
 * and setWifiband should run before those lookups. Under a cloud login, bands are turned into
 * their cloud counterparts. set_InitChannel caches channel arrays per band for get_Channel and
 * set_Channel. clearData returns the session fields to their defaults, with Local as the login
 * type.
 */
package com.dalmerel.genie.common.tools;

import com.dalmerel.common.CrashLog.Writelog;
import unnamed.StringUtils;
import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import com.dalmerel.genie.common.pojo.ExtenderInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.RouterPlcInfo;
import com.dalmerel.genie.common.pojo.RouterQosInfo;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.common.pojo.SupportRouterModel;
import unnamed.CloudLoginCache;
import unnamed.RouterSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Common Class For Keep router Check Info
 *
 */
public class CommonRouterInfo {
    /**
     * Read by nearly every factory switch below. Change it only through setLoginType so that
     * lastport is reset along with it.
     */
    private static RouterDefines.LoginType logintype = RouterDefines.LoginType.Local;// default
    // is
    // local router

    private static RouterDefines.WifiBand wifiband = RouterDefines.WifiBand.Wifi_2GHZ;// default
    // is
    // 2G

    private static String uname = "admin";

    /**
     * An empty value makes getPassword fall back to the remembered password, and then to the
     * literal "password".
     */
    private static String passvalue = "";
    /**
     * When empty, getCloudemail reads the email from the SSO user cached in CloudLoginCache
     * instead.
     */
    private static String cloudemail = "";
    /**
     * When empty, getCloudpass reads the password from the cached SSO user instead.
     */
    private static String cloudpass = "";
    private static String changepassword = "";

    private static String clouddeivceID = "";

    private static String clouReliaseSerial = "";

    private static String cloudSerial = "";

    private static boolean isClaimDevice = false;

    /**
     * -1 is both the initial value and the value setLoginType restores whenever the login type
     * actually changes.
     */
    private static int lastport = -1;

    private static boolean islogin = false;

    /**
     * getCloudDevices returns this same list object, so callers read and fill it directly. Nothing
     * in this class adds to it or clears it.
     */
    private static List<CloudRouterDevice> cloudDevices = new ArrayList<CloudRouterDevice>();

    private static String qrcodeserial = ""; // qrcode serial of router

    private static String routerIP = "";

    /**
     * Starts true, and clearData puts it back to true.
     */
    private static boolean isProductRegist = true;

    /**
     * Channel arrays per band, written by set_InitChannel and set back to null by
     * clearChannelData. Null or empty means set_Channel uses a default list.
     */
    private static String[] m_getChannel_2g = null;

    private static String[] m_getChannel_5g = null;

    private static String[] m_getChannel_5g1 = null;

    private static boolean ismip = false;

    private static String countrycode = "";

    public static boolean isdemoe = false;
    public static boolean isctsapi = false;

    private static CloudRouterDevice currertdevice = null;

    private static boolean iswithoutsoap = false;

    private static boolean ischeckfirmware = false;

    private static boolean isdownfiremware = false;

    /**
     * Loaded on demand by getSupportRouterModel and loaded again while it is still null or empty.
     */
    private static List<SupportRouterModel> allsupportmodel = null;


    public static RouterDefines.LoginType getLoginType() {
        return logintype;
    }

    /**
     * Only a real change resets lastport to -1, so setting the same type again keeps the port.
     * clearData goes through here, so leaving any non-Local mode also clears the port.
     */
    public static void setLoginType(RouterDefines.LoginType logintype) {
        if (CommonRouterInfo.logintype != logintype) {

            setLastport(-1);
        }
        CommonRouterInfo.logintype = logintype;
    }

    /**
     * Resolution order is the stored passvalue, then RouterSettings' remembered password, then
     * "password". For example, passvalue "" with nothing remembered gives "password". Both
     * login-type branches return passvalue, so for a non-empty value the mode makes no difference.
     */
    public static String getPassword() {
        String result = "";

        if (StringUtils.isNullOrEmpty(passvalue)) {
            result = RouterSettings.getInstance().getRememberPassword();

            if (StringUtils.isNullOrEmpty(result)) {
                result = "password";
            }
        } else {
            if (logintype == RouterDefines.LoginType.Local) {
                result = passvalue;
            } else {
                result = passvalue;

            }
        }
        return result;
    }

    public static String getUsername() {
        return uname;
    }

    public static void setUsername(String username) {
        uname = username;
    }

    public static RouterDefines.WifiBand getWifiband() {
        return wifiband;
    }

    /**
     * The band is stored first. Under a cloud login it is then swapped for its cloud counterpart,
     * e.g. Wifi_5GHZ is stored as Wifi_CLOUD_5GHZ. Bands with no case, such as ones already
     * cloud-typed, are kept as given. The mapping uses the login type at call time, so set the
     * login type first; changing it later does not remap the stored band.
     */
    public static void setWifiband(RouterDefines.WifiBand wifiband) {

        CommonRouterInfo.wifiband = wifiband;
        if (logintype == RouterDefines.LoginType.Cloud) {

            switch (wifiband) {
                case Wifi_2GHZ:
                    CommonRouterInfo.wifiband = RouterDefines.WifiBand.Wifi_CLOUD_2GHZ;
                    break;
                case Wifi_5GHZ:
                    CommonRouterInfo.wifiband = RouterDefines.WifiBand.Wifi_CLOUD_5GHZ;
                    break;
                case Wifi_5_2GHZ:
                    CommonRouterInfo.wifiband = RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ;
                    break;
                case Wifi_60GHZ:
                    CommonRouterInfo.wifiband = RouterDefines.WifiBand.Wifi_CLOUD_60GHZ;
                    break;
                case Wifi_GUEST_2GHZ:
                    CommonRouterInfo.wifiband = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ;
                    break;
                case Wifi_GUEST_5GHZ:
                    CommonRouterInfo.wifiband = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ;
                    break;
                case Wifi_GUEST_5_2GHZ:
                    CommonRouterInfo.wifiband = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ;
                    break;
            }

        }
    }

    /**
     * Builds the router view for the current login mode. Any type without its own case falls back
     * to the local instance.
     */
    public static RouterInfo getRouterInfo() {
        RouterInfo rinfo;

        switch (logintype) {
            case Local:
                rinfo = RouterInfo.CreateInstance_Local();
                break;
            case Cloud:
                rinfo = RouterInfo.CreateInstance_Cloud();
                break;
            case Aircard:
                rinfo = RouterInfo.CreateInstance_Aircard();
                break;
            case Extender:
                rinfo = RouterInfo.CreateInstance_Extender();
                break;
            default:
                rinfo = RouterInfo.CreateInstance_Local();
                break;
        }

        return rinfo;
    }

    /**
     * Delegates to ExtenderInfo for the extender keyed by macid.
     */
    public static ExtenderInfo getExtenderInfo(String macid) {
        return ExtenderInfo.CreateInstanc(macid);
    }

    /**
     * Returns whatever map ExtenderInfo keeps of known extenders.
     */
    public static Map<String, ExtenderInfo> getAllExtender() {
        return ExtenderInfo.getExtdevices();
    }


    /**
     * These two ignore logintype and always build the local or the cloud instance.
     */
    public static RouterInfo getLocalRouterInfo() {
        return RouterInfo.CreateInstance_Local();
    }

    public static RouterInfo getCloudRouterInfo() {
        return RouterInfo.CreateInstance_Cloud();
    }

    /**
     * Only Local and Cloud are told apart here. Aircard, Extender and every other mode get the
     * local instance.
     */
    public static RouterPlcInfo getRouterPlcInfo() {
        RouterPlcInfo rinfo;

        switch (logintype) {
            case Local:
                rinfo = RouterPlcInfo.CreateInstance_Local();
                break;
            case Cloud:
                rinfo = RouterPlcInfo.CreateInstance_Cloud();
                break;
            default:
                rinfo = RouterPlcInfo.CreateInstance_Local();
                break;
        }

        return rinfo;
    }

    /**
     * Uses the stored band, which setWifiband has already mapped to its cloud form under a cloud
     * login.
     */
    public static RouterDeviceInfo getRouterDeviceInfo() {
        return RouterDeviceInfo.CreateInstance(wifiband);
    }

    /**
     * Unlike the no-argument overload, this maps the passed band to its cloud form under the
     * current login type before the lookup.
     */
    public static RouterDeviceInfo getRouterDeviceInfo(RouterDefines.WifiBand band) {

        RouterDefines.WifiBand lookupBand = null;

        // Same cloud mapping as setWifiband, but applied to the argument only; the stored band is
        // not changed. A band with no case here leaves lookupBand null under a cloud login.
        if (logintype == RouterDefines.LoginType.Cloud) {

            switch (band) {
                case Wifi_2GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_2GHZ;
                    break;
                case Wifi_5GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_5GHZ;
                    break;
                case Wifi_5_2GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ;
                    break;
                case Wifi_60GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_60GHZ;
                    break;
                case Wifi_GUEST_2GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ;
                    break;
                case Wifi_GUEST_5GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ;
                    break;
                case Wifi_GUEST_5_2GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ;
                    break;
            }

        } else {
            lookupBand = band;
        }

        return RouterDeviceInfo.CreateInstance(lookupBand);
    }

    public static SSOUserInfo getSSOUserInfo() {
        return CloudLoginCache.getInstance().getSSOUserInfo();
    }

    /**
     * Reduces the stored band to its non-guest base and keeps the local or cloud family. For
     * example, Wifi_CLOUD_GUEST_5GHZ becomes Wifi_CLOUD_5GHZ. Any band that is not a guest band is
     * passed on unchanged.
     */
    public static RouterGuesAccessInfo getRouterGuesAccessInfo() {
        RouterDefines.WifiBand baseBand;

        baseBand = wifiband;

        switch (wifiband) {
            case Wifi_GUEST_2GHZ:
                baseBand = RouterDefines.WifiBand.Wifi_2GHZ;
                break;
            case Wifi_GUEST_5GHZ:
                baseBand = RouterDefines.WifiBand.Wifi_5GHZ;
                break;
            case Wifi_GUEST_5_2GHZ:
                baseBand = RouterDefines.WifiBand.Wifi_5_2GHZ;
                break;
            case Wifi_CLOUD_GUEST_2GHZ:
                baseBand = RouterDefines.WifiBand.Wifi_CLOUD_2GHZ;
                break;
            case Wifi_CLOUD_GUEST_5GHZ:
                baseBand = RouterDefines.WifiBand.Wifi_CLOUD_5GHZ;
                break;
            case Wifi_CLOUD_GUEST_5_2GHZ:
                baseBand = RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ;
                break;
        }

        return RouterGuesAccessInfo
                .CreateInstance(baseBand);
    }

    /**
     * Unlike the no-argument version, this does not strip the guest part. Under a cloud login,
     * Wifi_GUEST_2GHZ becomes Wifi_CLOUD_GUEST_2GHZ. Bands with no case leave lookupBand null.
     */
    public static RouterGuesAccessInfo getRouterGuesAccessInfo(
            RouterDefines.WifiBand band) {
        RouterDefines.WifiBand lookupBand = null;
        if (logintype == RouterDefines.LoginType.Cloud) {

            switch (band) {
                case Wifi_2GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_2GHZ;
                    break;
                case Wifi_5GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_5GHZ;
                    break;
                case Wifi_5_2GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ;
                    break;
                case Wifi_60GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_60GHZ;
                    break;
                case Wifi_GUEST_2GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ;
                    break;
                case Wifi_GUEST_5GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ;
                    break;
                case Wifi_GUEST_5_2GHZ:
                    lookupBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ;
                    break;
            }

        } else {
            lookupBand = band;
        }

        return RouterGuesAccessInfo
                .CreateInstance(lookupBand);
    }

    /**
     * Cloud and Xmpp share the cloud instance. Local and every other mode use the plain instance.
     */
    public static RouterTrafficMeter getRouterTrafficMeterInfo() {
        RouterTrafficMeter rtrafficMeter;
        switch (logintype) {
            case Cloud:
            case Xmpp:
                rtrafficMeter = RouterTrafficMeter.CreateInstance_Cloud();
                break;
            case Local:
                rtrafficMeter = RouterTrafficMeter.CreateInstance();
                break;
            default:
                rtrafficMeter = RouterTrafficMeter.CreateInstance();
                break;
        }
        return rtrafficMeter;
    }

    /**
     * Chooses the QoS view with the same rule as the traffic meter: Cloud and Xmpp get the cloud
     * instance, and all others get the plain one.
     */
    public static RouterQosInfo getRouterQosInfo() {

        RouterQosInfo rqosinfo;

        switch (logintype) {
            case Cloud:
            case Xmpp:
                rqosinfo = RouterQosInfo.CreateInstance_Cloud();
                break;
            case Local:
                rqosinfo = RouterQosInfo.CreateInstance();
                break;
            default:
                rqosinfo = RouterQosInfo.CreateInstance();
                break;
        }
        return rqosinfo;

    }


    /**
     * True means the SOAP version is 2.0 or higher. A cloud login counts as true without reading
     * any version. A missing or not-available version counts as below. Examples: "1.99" gives
     * false and "2.0" gives true.
     */
    public static boolean getSoapversionlevel() {
        boolean atLeastVersion2 = false;

        if (getLoginType() == RouterDefines.LoginType.Cloud) {
            atLeastVersion2 = true;
        } else {

            if (StringUtils.isNullOrNotAvailable(getRouterInfo().getSoapvesion())) {
                atLeastVersion2 = false;
            } else {

                Double soappversion = StringUtils.toDouble(getRouterInfo()
                        .getSoapvesion());

                if (soappversion < 2.0) {
                    atLeastVersion2 = false;
                } else {
                    atLeastVersion2 = true;
                }

            }

        }

        return atLeastVersion2;
    }

    /**
     * Check soap Version is lower than 2.0
     *
     * @return
     */
    public static boolean isSoapVersionBelow2() {
        // This is not the negation of getSoapversionlevel. An unknown version gives false here,
        // and a cloud login gets no special case, so the result comes from the router info the
        // current mode selects.
        boolean belowVersion2 = false;
        if (!StringUtils.isNullOrNotAvailable(getRouterInfo().getSoapvesion())) {

            double soapVersion = StringUtils
                    .toDouble(getRouterInfo().getSoapvesion());

            if (soapVersion < 2) {
                belowVersion2 = true;
            }
        }

        return belowVersion2;

    }

    public static boolean getSoapversionlevel_low() {
        boolean belowVersion1_11 = false;
        // The comparison is numeric on the parsed double. So "1.10" (1.1) counts as below 1.11,
        // while "1.9" (1.9) does not.
        double soapVersion = StringUtils.toDouble(getRouterInfo()
                .getSoapvesion());

        if (soapVersion < 1.11) {
            belowVersion1_11 = true;
        }

        return belowVersion1_11;
    }

    /**
     * if current firmware is lower than check true else false
     *
     * @param checkversion   version to compare the current firmware against
     * @return
     */
    public static boolean getFirmwarelevel_low(String checkversion) {
        boolean isLower = false;

        // Uppercasing first lets the removals below match "v", "ww" and "na" in either case.
        String oldversion = getRouterInfo().getFirmwareversion().toUpperCase();
        if (!StringUtils.isNullOrNotAvailable(oldversion)) {

            try {
                oldversion = oldversion.replaceAll("V", "")
                        .replaceAll("_", "").replaceAll("WW", "")
                        .replaceAll("NA", "").replaceAll("N/A", "")
                        .replaceAll("[a-zA-Z]", "");

                String[] oldversionarray = oldversion.split("\\.");

                String[] newversionarray = checkversion.split("\\.");

                // A firmware string without a dot is never compared, and the method returns false
                // for it.
                if (oldversionarray != null && oldversionarray.length > 1) {

                    for (int i = 0; i < newversionarray.length; i++) {
                        try {
                            int small = Integer.valueOf(oldversionarray[i]);
                            int big = Integer.valueOf(newversionarray[i]);

                            if (big > small) {
                                isLower = true;
                                break;
                            } else {
                                if (big == small) {
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // unparsable part: go on with the next one
                            continue;
                        }
                        // Reached only when the check part is smaller, meaning the firmware is
                        // ahead at this position, so the walk ends with false.
                        break;
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isLower;
    }


    public static String getQrcodeserial() {
        return qrcodeserial;
    }

    public static void setQrcodeserial(String value) {
        qrcodeserial = value;
    }

    public static int getLastport() {
        return lastport;
    }

    public static void setLastport(int value) {
        lastport = value;
    }

    public static void setPassvalue(String value) {
        passvalue = value;
    }

    public static boolean getlogin() {
        return islogin;
    }

    public static void setIslogin(boolean value) {
        islogin = value;
    }

    /**
     * Only the three local bands are read. A cloud band returns null here even when set_Channel
     * would find a cached array for it.
     */
    public static String[] get_Channel() {
        String[] result = null;

        if (wifiband == RouterDefines.WifiBand.Wifi_2GHZ) {
            result = m_getChannel_2g;
        } else if (wifiband == RouterDefines.WifiBand.Wifi_5GHZ) {
            result = m_getChannel_5g;
        } else if (wifiband == RouterDefines.WifiBand.Wifi_5_2GHZ) {
            result = m_getChannel_5g1;
        }

        return result;

    }

    /**
     * Stores into the slot for the current band, with local and cloud variants sharing one slot,
     * so call it after setWifiband. Guest and 60 GHz bands store nothing.
     */
    public static void set_InitChannel(String[] result) {
        if (wifiband == RouterDefines.WifiBand.Wifi_2GHZ
                || wifiband == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
            m_getChannel_2g = result;
        } else if (wifiband == RouterDefines.WifiBand.Wifi_5GHZ
                || wifiband == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {
            m_getChannel_5g = result;
        } else if (wifiband == RouterDefines.WifiBand.Wifi_5_2GHZ
                || wifiband == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {
            m_getChannel_5g1 = result;
        }
    }

    /**
     * Returns the cached array for the current band if it is non-empty, otherwise a default from
     * RouterDefines. Guest bands reach the final else and get m_Channel.
     */
    public static String[] set_Channel() {
        String[] result;

        if (wifiband == RouterDefines.WifiBand.Wifi_2GHZ
                || wifiband == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
            if ((m_getChannel_2g != null) && (m_getChannel_2g.length > 0)) {

                result = m_getChannel_2g;
            } else {
                // The 2.4 GHz default depends on region. For example, " usa " is uppercased and
                // trimmed to "USA" and gets m_Channel_us. A null or unlisted region gets
                // m_Channel.
                String region = getRouterDeviceInfo().getRegion();

                if (region != null) {
                    region = region.toUpperCase().trim();

                    if (!"US".equals(region) && !"USA".equals(region)
                            && !"UNITED STATES".equals(region)
                            && !"NA".equals(region)
                            && !"NORTH AMERICA".equals(region)) {
                        result = RouterDefines.m_Channel;
                    } else {
                        result = RouterDefines.m_Channel_us;
                    }
                } else {
                    result = RouterDefines.m_Channel;
                }

            }
        } else if (wifiband == RouterDefines.WifiBand.Wifi_5GHZ
                || wifiband == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {

            if ((m_getChannel_5g != null) && (m_getChannel_5g.length > 0)) {
                result = m_getChannel_5g;
            } else {
                result = RouterDefines.m_Channel_5g_default;
            }

        } else if (wifiband == RouterDefines.WifiBand.Wifi_5_2GHZ
                || wifiband == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {
            if ((m_getChannel_5g1 != null) && (m_getChannel_5g1.length > 0)) {
                result = m_getChannel_5g1;
            } else {
                result = RouterDefines.m_Channel_5g_default;
            }

        } else if (wifiband == RouterDefines.WifiBand.Wifi_60GHZ
                || wifiband == RouterDefines.WifiBand.Wifi_CLOUD_60GHZ) {
            // 60 GHz always uses the default list and never reads a cache.
            result = RouterDefines.m_Channel_60g_default;
        } else {
            result = RouterDefines.m_Channel;
        }

        return result;

    }

    public static String getClouddeivceID() {
        return clouddeivceID;
    }

    public static void setClouddeivceID(String clouddeivceID) {
        CommonRouterInfo.clouddeivceID = clouddeivceID;
    }

    /**
     * Hands out the shared list itself, not a copy.
     */
    public static List<CloudRouterDevice> getCloudDevices() {
        return cloudDevices;
    }

    public static String getClouReliaseSerial() {
        return clouReliaseSerial;
    }

    public static void setClouReliaseSerial(String cloudSerial) {
        clouReliaseSerial = cloudSerial;
    }

    public static String getResultTypeIndex() {
        return RouterDefines.RESULT_TYPE_INDEX;
    }

    /**
     * Writes a static field on RouterDefines, so the change is seen by every reader of
     * RESULT_TYPE_INDEX.
     */
    public static void setResultTypeIndex(String resultTypeIndex) {
        RouterDefines.RESULT_TYPE_INDEX = resultTypeIndex;
    }

    public static boolean isClaimDevice() {
        return isClaimDevice;
    }

    public static void setIsClaimDevice(boolean isClaimDevice) {
        CommonRouterInfo.isClaimDevice = isClaimDevice;
    }

    public static String getCloudSerial() {
        return cloudSerial;
    }

    public static void setCloudSerial(String cloudSerial) {
        CommonRouterInfo.cloudSerial = cloudSerial;
    }

    public static String getChangepassword() {
        return changepassword;
    }

    public static void setChangepassword(String changepassword) {
        CommonRouterInfo.changepassword = changepassword;
    }

    public static String getRouterIP() {
        return routerIP;
    }

    public static void setRouterIP(String routerIP) {
        CommonRouterInfo.routerIP = routerIP;
    }

    public static boolean isProductRegist() {
        return isProductRegist;
    }

    public static void setIsProductRegist(boolean isProductRegist) {
        CommonRouterInfo.isProductRegist = isProductRegist;
    }

    public static boolean ismip() {
        return ismip;
    }

    public static void setIsmip(boolean ismip) {
        CommonRouterInfo.ismip = ismip;
    }

    /**
     * A non-empty stored email wins. Otherwise the email comes from the SSO user held by
     * CloudLoginCache.
     */
    public static String getCloudemail() {
        Writelog.logout("get---" + cloudemail, "password");

        String email = "";

        if (StringUtils.isNullOrEmpty(cloudemail)) {
            SSOUserInfo userinfo = CloudLoginCache.getInstance()
                    .getSSOUserInfo();

            email = userinfo.getEmail();
        } else {
            email = cloudemail;
        }

        return email;
    }

    public static void setCloudemail(String value) {
        Writelog.logout("set---" + value, "password");
        cloudemail = value;
    }

    /**
     * Same fallback as getCloudemail: the stored value first, then the cached SSO user's password.
     */
    public static String getCloudpass() {
        String password = "";

        if (StringUtils.isNullOrEmpty(cloudpass)) {
            SSOUserInfo userinfo = CloudLoginCache.getInstance()
                    .getSSOUserInfo();

            password = userinfo.getPwd();
        } else {
            password = cloudpass;
        }

        return password;
    }

    public static void setCloudpass(String value) {
        cloudpass = value;
    }

    public static CloudRouterDevice getCurrertdevice() {
        return currertdevice;
    }

    public static void setCurrertdevice(CloudRouterDevice value) {
        currertdevice = value;
    }

    public static String getCountrycode() {
        return countrycode;
    }

    public static void setCountrycode(String countrycode) {
        CommonRouterInfo.countrycode = countrycode;
    }

    public static boolean iswithoutsoap() {
        return iswithoutsoap;
    }

    public static void setIscheckfirmware(boolean ischeckfirmware) {
        CommonRouterInfo.ischeckfirmware = ischeckfirmware;
    }

    public static boolean ischeckfirmware() {
        return ischeckfirmware;
    }

    public static boolean isdownfiremware() {
        return isdownfiremware;
    }

    public static void setIsdownfiremware(boolean isdownfiremware) {
        CommonRouterInfo.isdownfiremware = isdownfiremware;
    }

    /**
     * Resets the login flags, user name, router IP, registration flag, login type and channel
     * caches. The band, passvalue, cloud email and password, and cloud serials and device id keep
     * their values.
     */
    public static void clearData() {
        islogin = false;
        isClaimDevice = false;
        uname = "admin";
        routerIP = "";
        isProductRegist = true;
        // Goes through the setter rather than the field, so lastport is reset whenever the
        // previous mode was not Local.
        setLoginType(RouterDefines.LoginType.Local);
        clearChannelData();
    }

    /**
     * After this, set_Channel uses the defaults until set_InitChannel fills the caches again.
     */
    public static void clearChannelData() {
        m_getChannel_2g = null;
        m_getChannel_5g = null;
        m_getChannel_5g1 = null;
    }

    /**
     * Matching ignores case. For example, "r7000" matches a stored model "R7000". The list is
     * loaded from RouterSettings on first use and loaded again on every call while it is empty.
     */
    public static boolean getSupportRouterModel(String model) {
        if (allsupportmodel == null || allsupportmodel.size() == 0) {
            allsupportmodel = RouterSettings.getInstance().getSupportRouterModels();
        }
        if (allsupportmodel != null && allsupportmodel.size() > 0) {
            for (SupportRouterModel supportRouterModel : allsupportmodel) {
                if (model.equalsIgnoreCase(supportRouterModel.getModel())) {
                    return true;
                }
            }
        }
        return false;
    }
}
