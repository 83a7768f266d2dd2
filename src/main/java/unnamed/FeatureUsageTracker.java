/*
 * Reports app usage to the Appsee analytics service from static helpers, so all callers share one
 * set of maps and flags. trackFeature sends a feature name tagged with the current login type,
 * local or remote, but reports myMedia and melvaVo at most once per login type until resetFlags
 * runs. The other methods send one-off events: parental control mode, login success, unsupported
 * devices and app updates, with the router details read from RouterSession. Every method catches
 * its own exceptions and only prints them, so tracking never breaks the caller.
 */
package unnamed;

import com.appsee.Appsee;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * All state is static and unsynchronized; the shared maps are cleared at the start and end of
 * trackFeature so that one event's properties never leak into the next.
 */
public class FeatureUsageTracker {
    private static Map<String, Object> properties = new HashMap<String, Object>();
    private static Map<String, Object> loginTypeProperties = new HashMap<String, Object>();
    // MyMedia and MelvaVo usage is reported only once per login type
    private static boolean myMediaLocalFlag = true;
    private static boolean melvaVoLocalFlag = true;
    private static boolean myMediaRemoteFlag = true;
    private static boolean melvaVoRemoteFlag = true;
    /**
     * resetFlags does not restore this flag, so parental control usage is sent at most once while
     * the class stays loaded.
     */
    private static boolean circleReported = true;
    private static String eventName = "FeatureUsage";
    private static String currentFeature = "";

    /**
     * Re-arms the once-only reporting for myMedia and melvaVo, for both login types.
     */
    public static void resetFlags() {
        myMediaLocalFlag = true;
        melvaVoLocalFlag = true;
        myMediaRemoteFlag = true;
        melvaVoRemoteFlag = true;
    }

    /**
     * For example, featureUsage "Share" with an unrecognised type while logged in remotely sends
     * FeatureUsage="Share_" plus FeatureNames.remote, and then a second event mapping type to
     * FeatureNames.remote, each followed by an upload. featureUsage must not be null, since
     * toString is called on it; a null value throws and is absorbed by the catch.
     */
    public static void trackFeature(String type, Object featureUsage) {
        try{
            // Reset first, so that a myMedia or melvaVo call whose flag is already cleared leaves
            // currentFeature as the empty string set here and skips the reporting block.
            currentFeature = "";
            properties.clear();
            loginTypeProperties.clear();
            
            // Only these two types are throttled; any other type is reported on every call.
            if (FeatureNames.myMedia.equals(type)) {
                if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
                    if (myMediaLocalFlag) {
                        currentFeature = featureUsage.toString();
                        myMediaLocalFlag = false;
                    }
                } else {
                    if (myMediaRemoteFlag) {
                        currentFeature = featureUsage.toString();
                        myMediaRemoteFlag = false;
                    }
                }
                
            } else if (FeatureNames.melvaVo.equals(type)) {
                if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
                    if (melvaVoLocalFlag) {
                        currentFeature = featureUsage.toString();
                        melvaVoLocalFlag = false;
                    }
                } else {
                    if (melvaVoRemoteFlag) {
                        currentFeature = featureUsage.toString();
                        melvaVoRemoteFlag = false;
                    }
                }
            } else {
                currentFeature = featureUsage.toString();
            }
            
            if (!StringUtils.isNullOrNotAvailable(currentFeature)) {
                // The login type is read again here, so the suffix matches the branch taken above
                // unless the session changes between the two reads.
                if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
                    currentFeature += "_" + FeatureNames.local;
                    loginTypeProperties.put(type, FeatureNames.local);
                    
                } else {
                    currentFeature += "_" + FeatureNames.remote;
                    loginTypeProperties.put(type, FeatureNames.remote);
                    
                }
                properties.put(eventName, currentFeature);
                Appsee.addEvent(eventName, properties);
                Appsee.upload();
                Appsee.addEvent(eventName, loginTypeProperties);
                Appsee.upload();
                
                properties.clear();
                loginTypeProperties.clear();
            }
        } catch(Exception e) {
            // Clearing on failure keeps a half-filled map from being sent with the next event.
            properties.clear();
            loginTypeProperties.clear();
            e.printStackTrace();
        }
    }

    /**
     * Sends "Enter_" followed by the menu name, for example "Enter_Settings", and uploads at once.
     */
    public static void trackEnter(String menuName) {
        try {
            Appsee.addEvent("Enter_" + menuName);
            Appsee.upload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackParentalControls() {
        try{
            // Requires both Circle support on the local router and the flag not yet cleared; the
            // flag is cleared before the event is built, so even a failure below is not retried.
            if (RouterSession.getLocalRouterInfo().getIsupportCirclel() == RouterInfo.SuppertType.Suppert && circleReported) {
                Map<String, Object> map = new HashMap<String, Object>();
                String parentalControlsUsage;
                circleReported = false;
                // Circle takes precedence over parental filtering, which reports as "OpenDNS";
                // when neither is enabled the value is "None".
                if (RouterSession.getRouterPlcInfo().getCircle() == RouterDefines.RouterDisEnabled.Enable) {
                    parentalControlsUsage = "Circle";
                } else if (RouterSession.getRouterPlcInfo().getParentalEnable() == RouterDefines.RouterDisEnabled.Enable) {
                    parentalControlsUsage = "OpenDNS";
                } else {
                    parentalControlsUsage = "None";
                }

                String key = "FeatureUsage";
                map.put(key, parentalControlsUsage);
                Appsee.addEvent("ParentConrolUsage", map);
                // A second event repeating the value under the key ParentalControlUsage is sent
                // only for an active mode; both events share one upload.
                if (!"None".equals(parentalControlsUsage)) {
                    map.clear();
                    map.put("ParentalControlUsage", parentalControlsUsage);
                    Appsee.addEvent("ParentConrolUsage", map);
                }

                Appsee.upload();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Local logins describe the router from local router info and switch the session to offline
     * mode; cloud logins describe the current cloud device and use "(cloud)" for firmware and SOAP
     * version. Unlike trackFeature, no upload is triggered here.
     */
    public static void trackLoginSuccess(boolean isLocal) {
        try{
            if (isLocal) {
                Map<String, Object> map = new HashMap<String, Object>();
                
                map.put("Model", RouterSession.getLocalRouterInfo().getRoutermodel());
                // Values take the form "model(detail)"; model "X" with version "1.2" gives
                // "X(1.2)".
                map.put("Firmware", RouterSession.getLocalRouterInfo().getRoutermodel() + "(" + RouterSession.getLocalRouterInfo().getRouterversion() + ")");
                map.put("SOAPVersion", RouterSession.getLocalRouterInfo().getRoutermodel() + "(" + RouterSession.getLocalRouterInfo().getSoapvesion() + ")");
                // The serial number property is added only when a serial is known.
                if (!StringUtils.isNullOrEmpty(RouterSession.getLocalRouterInfo().getSerialNumber())) {
                    map.put("SerialNumber", RouterSession.getLocalRouterInfo().getRoutermodel() + "(" + RouterSession.getLocalRouterInfo().getSerialNumber() + ")");
                }
                
                Appsee.addEvent("Login success", map);
                RouterSession.setOfflineMode(true);
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                
                map.put("Model", RouterSession.getCurrentCloudDevice().getModel());
                map.put("Firmware", RouterSession.getCurrentCloudDevice().getModel() + "(cloud)");
                map.put("SOAPVersion", RouterSession.getCurrentCloudDevice().getModel() + "(cloud)");
                if(!StringUtils.isNullOrEmpty(RouterSession.getCurrentCloudDevice().getSerial())){
                    map.put("SerialNumber", RouterSession.getCurrentCloudDevice().getModel() + "(" + RouterSession.getCurrentCloudDevice().getSerial() + ")");
                }
                
                Appsee.addEvent("Login success", map);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * suppertType 1 selects the "Not Support(Orbi)" event and every other value selects "Not
     * Support(Up)"; the properties match those of trackLoginSuccess.
     */
    public static void trackNotSupported(boolean isLocal, int suppertType) {
        try{
            if (isLocal) {
                Map<String, Object> map = new HashMap<String, Object>();
                
                map.put("Model", RouterSession.getLocalRouterInfo().getRoutermodel());
                map.put("Firmware", RouterSession.getLocalRouterInfo().getRoutermodel() + "(" + RouterSession.getLocalRouterInfo().getRouterversion() + ")");
                map.put("SOAPVersion", RouterSession.getLocalRouterInfo().getRoutermodel() + "(" + RouterSession.getLocalRouterInfo().getSoapvesion() + ")");
                if(!StringUtils.isNullOrEmpty(RouterSession.getLocalRouterInfo().getSerialNumber())){
                    map.put("SerialNumber", RouterSession.getLocalRouterInfo().getRoutermodel() + "(" + RouterSession.getLocalRouterInfo().getSerialNumber() + ")");
                }
                
                if (suppertType == 1) {
                    Appsee.addEvent("Not Support(Orbi)", map);
                } else {
                    Appsee.addEvent("Not Support(Up)", map);
                }
                // Offline mode is set only for a local login, the same as after a local login
                // success.
                RouterSession.setOfflineMode(true);
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                
                map.put("Model", RouterSession.getCurrentCloudDevice().getModel());
                map.put("Firmware", RouterSession.getCurrentCloudDevice().getModel() + "(cloud)");
                map.put("SOAPVersion", RouterSession.getCurrentCloudDevice().getModel() + "(cloud)");
                if(!StringUtils.isNullOrEmpty(RouterSession.getCurrentCloudDevice().getSerial())){
                    map.put("SerialNumber", RouterSession.getCurrentCloudDevice().getModel() + "(" + RouterSession.getCurrentCloudDevice().getSerial() + ")");
                }
                
                if (suppertType == 1) {
                    Appsee.addEvent("Not Support(Orbi)", map);
                } else {
                    Appsee.addEvent("Not Support(Up)", map);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Uses the same mapping as trackNotSupported: 1 reports SupportType "Orbi", and any other
     * value reports "Up".
     */
    public static void trackAppUpdate(int routerSuppertType){
        try{
            Map<String, Object> map = new HashMap<String, Object>();
            if(routerSuppertType == 1){
                map.put("SupportType", "Orbi");
            }else{
                map.put("SupportType", "Up");
            }
           
            Appsee.addEvent("Update App", map);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
