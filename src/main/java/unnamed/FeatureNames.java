/*
 * Holds the names of app features and actions as public static strings. They are plain static
 * fields rather than final constants, so their values can be reassigned at run time.
 */
package unnamed;

public class FeatureNames {
    public static String local = "Local";
    public static String remote = "Remote";
    public static String wirelessSettings = "WirelessSettings";
    public static String guestAccess = "GuestAccess";
    public static String networkMap = "NetworkMap";
    public static String parentalControls = "ParentalControls";
    public static String circle = "Circle";
    public static String trafficMeter = "TrafficMeter";
    public static String myMedia = "MyMedia";
    public static String melvaVo = "MelvaVo";
    public static String turboTransfer = "TurboTransfer";
    public static String remoteAccess = "RemoteAccess";
    public static String registerProduct = "RegisterProduct";
    public static String rebootRouter = "RebootRouter";
    public static String wifiAnalytics = "WifiAnalytics";
    public static String qrCode = "QRcode";
    public static String firmwareUpdate = "FirmwareUpdate";
    /**
     * The names from here down are actions or settings rather than features.
     */
    public static String enable = "Enable";
    public static String disEnable = "DisEnable";
    public static String save = "Save";
    public static String level = "Level";
    public static String bypass = "Bypass";
}
