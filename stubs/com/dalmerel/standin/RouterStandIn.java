/*
 * Stand-in for the home router device, for tests and runs: a small HTTP server on loopback that
 * answers the router's currentsetting.htm page, the remote-access claim (cgi-bin/genie.cgi) and the SOAP calls the app sends to
 * /soap/server_sa/, holding a small router state that Set calls change and Get calls return; for a
 * router without SOAP, its web pages (main page, firmware upgrade form and upload, see the block at the end).
 * Usable inside Robolectric tests in the same JVM (start/stop/getPort) or alone via main(port).
 */
package com.dalmerel.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouterStandIn extends LoopbackHttpServer {

    /** Band keys, the same texts the app sends as NewBand. */
    public static final String BAND_2G = "2.4G";
    public static final String BAND_5G = "5G";
    public static final String BAND_5G1 = "5G1";
    public static final String BAND_60G = "60G";

    /** ResponseCode values: success, and the code the app maps to a wrong password. */
    public static final String CODE_OK = "000";
    public static final String CODE_UNAUTHORIZED = "401";

    /** Calls answered without a login, as the app sends them before logging in. */
    private static final Set<String> OPEN_CALLS = new HashSet<String>(Arrays.asList(
            "DeviceConfig:SOAPLogin", "DeviceConfig:SOAPLogout", "ParentalControl:Authenticate",
            "DeviceInfo:GetInfo", "DeviceInfo:GetSupportFeatureList", "DeviceInfo:GetSupportFeatureListXML",
            "WLANConfiguration:Is5GSupported", "WLANConfiguration:Is60GSupported"));

    /** NewPriority texts, in the order of their numbers 1 to 4. */
    private static final List<String> PRIORITIES = Arrays.asList("highest", "high", "normal", "low");

    /** Band prefix in WLAN method names: Get5GInfo, Get5G1Info, Get60GInfo, Get60GuestAccessEnabled. */
    private static final Pattern WLAN_METHOD = Pattern.compile("^(Get|Set)(?:(5G1|5G|60G|60)(?=[A-Z]))?(.*)$");

    /** One Wi-Fi band. */
    public static class Wlan {
        public boolean present;
        public boolean enabled = true;
        public String ssid;
        public String passphrase;
        public String securityMode = "WPA2-PSK";
        public String channel;
        public String region = "US";
        public String wirelessMode;
        public String mac;
        /** Comma separated, as GetAvailableChannel answers. */
        public String availableChannels;
        public final Guest guest = new Guest();
    }

    /** The guest network of one band. */
    public static class Guest {
        public boolean enabled;
        public String ssid;
        public String key = "";
        public String securityMode = "None";
        /** Seconds as UserSetSchedule, e.g. "3600"; empty means always. */
        public String schedule = "";
    }

    public static class AttachedDevice {
        public String ip;
        public String name;
        public String mac;
        /** e.g. "wired", "2.4GHz", "5GHz". */
        public String connectionType;
        public String linkSpeed = "300";
        public String signalStrength = "80";
        public String deviceType = "0";
        /** QoS priority, 1 (highest) to 4 (low), as GetAttachDevice2 answers it. */
        public String qosPriority = "2";
        /** Current traffic of the device, and per application on it (GetCurrent*Bandwidth). */
        public final Traffic traffic = new Traffic();
        public final Map<String, Traffic> apps = new LinkedHashMap<String, Traffic>();
    }

    /** Current traffic in Mbps. */
    public static class Traffic {
        public double upload;
        public double download;
    }


    private String adminUser = "admin";
    private String adminPassword = "password";
    private String model = "STANDIN1";
    private String firmwareVersion = "V1.0.0.10";
    private String hardwareVersion = "STANDIN1";
    private String serialNumber = "STANDIN0000001";
    private String soapVersion = "3.43";
    /** Non-empty makes the app log in with DeviceConfig:SOAPLogin and a cookie; empty with ParentalControl:Authenticate. */
    private String loginMethod = "2.0";
    private String internetConnectionStatus = "Up";

    private final Map<String, Wlan> wlans = new LinkedHashMap<String, Wlan>();
    private final Map<String, String> features = new LinkedHashMap<String, String>();
    private final List<AttachedDevice> attachedDevices = new ArrayList<AttachedDevice>();
    private final Set<String> blockedMacs = new HashSet<String>();
    private boolean blockDeviceEnabled;

    private boolean trafficMeterEnabled = true;
    private String trafficControlOption = "No limit";
    private String trafficMonthlyLimit = "0";
    private String trafficRestartHour = "00";
    private String trafficRestartMinute = "00";
    private String trafficRestartDay = "1";
    /** Statistics by element name without the "New" prefix; week and month values are "total/average". */
    private final Map<String, String> trafficStatistics = new LinkedHashMap<String, String>();

    /** Time zone: the index or name last set, daylight saving, TimeZoneState ("0" unset, "1" automatic, "2" manual) and offset in minutes. */
    private String timeZone = "GMT+00:00";
    private String daylightSaving = "0";
    private String timeZoneState = "0";
    private String timeZoneOffset = "0";

    private boolean qosSupported = true;
    private boolean qosEnabled;
    private String qosUplinkBandwidth = "20.00";
    private String qosDownlinkBandwidth = "100.00";
    /** NewSettingMethod: "1" manual, "2" automatic. */
    private String qosSettingMethod = "2";
    /** The internet link's speeds in Mbps, what a speed test measures. */
    private String linkDownlink = "150.00";
    private String linkUplink = "15.00";
    /** Downlink and uplink measured by the last SetOOKLASpeedTestStart; null before any. */
    private String[] speedTestResult;
    private boolean circleEnabled;
    private boolean parentalControlEnabled;
    /** Firmware the router offers (CheckNewFirmware), null when none. */
    private String newFirmwareVersion;
    private String newFirmwareNote = "";
    private boolean loggedIn;
    /** The remote-access service this router claims itself at (genie.cgi); null: none. */
    private RemoteStandIn remoteService;
    private boolean inConfiguration;
    private boolean rebooting;
    private final List<String> calls = new ArrayList<String>();
    public RouterStandIn() {
        wlans.put(BAND_2G, newWlan(true, "StandIn-2.4G", "standin24pass", "6", "300Mbps", "02:00:00:00:00:01",
                "1,2,3,4,5,6,7,8,9,10,11"));
        wlans.put(BAND_5G, newWlan(true, "StandIn-5G", "standin5gpass", "36", "1300Mbps", "02:00:00:00:00:02",
                "36,40,44,48,149,153,157,161"));
        wlans.put(BAND_5G1, newWlan(false, "StandIn-5G-1", "standin5g1pass", "149", "1300Mbps", "02:00:00:00:00:03",
                "149,153,157,161"));
        wlans.put(BAND_60G, newWlan(false, "StandIn-60G", "standin60gpass", "2", "4600Mbps", "02:00:00:00:00:04",
                "1,2,3"));

        features.put("DynamicQoS", "1.0");
        features.put("AttachedDevice", "2.0");
        features.put("GuestNetworkSchedule", "1.0");
        features.put("SupportXMLEncoded", "1.0");
        features.put("TimeZone", "3.0");
        features.put("MaxMonthlyTrafficlimitation", "1000000");

        trafficStatistics.put("TodayConnectionTime", "01:30");
        trafficStatistics.put("TodayUpload", "12.50");
        trafficStatistics.put("TodayDownload", "120.30");
        trafficStatistics.put("YesterdayConnectionTime", "05:10");
        trafficStatistics.put("YesterdayUpload", "30.20");
        trafficStatistics.put("YesterdayDownload", "410.75");
        trafficStatistics.put("WeekConnectionTime", "20:00");
        trafficStatistics.put("WeekUpload", "80.00/11.43");
        trafficStatistics.put("WeekDownload", "900.00/128.57");
        trafficStatistics.put("MonthConnectionTime", "60:00");
        trafficStatistics.put("MonthUpload", "250.00/8.33");
        trafficStatistics.put("MonthDownload", "3000.00/100.00");
        trafficStatistics.put("LastMonthConnectionTime", "90:00");
        trafficStatistics.put("LastMonthUpload", "310.00/10.00");
        trafficStatistics.put("LastMonthDownload", "3720.00/120.00");
    }

    private static Wlan newWlan(boolean present, String ssid, String passphrase, String channel, String wirelessMode,
                                String mac, String channels) {
        Wlan w = new Wlan();
        w.present = present;
        w.ssid = ssid;
        w.passphrase = passphrase;
        w.channel = channel;
        w.wirelessMode = wirelessMode;
        w.mac = mac;
        w.availableChannels = channels;
        w.guest.ssid = ssid + "-Guest";
        return w;
    }

    // ---------------------------------------------------------------- server

    /** Starts on 127.0.0.1; port 0 picks a free port (see getPort). */
    public synchronized void start(int port) throws IOException {
        start(InetAddress.getLoopbackAddress(), port);
    }

    /** Starts on another loopback address, e.g. 127.0.0.2 for a device on the router's port; started again, it also serves that port (80 and 5000, as a router does). */
    public synchronized void start(InetAddress address, int port) throws IOException {
        Map<String, Route> routes = new LinkedHashMap<String, Route>();
        routes.put("/currentsetting.htm", exchange -> reply(exchange, 200, "text/html", currentSetting()));
        routes.put("/cgi-bin/genie.cgi", this::handleClaim);
        routes.put("/soap/server_sa", this::handleSoap);
        routes.put("/", this::handlePage); // the web pages of a router without SOAP, see the block at the end
        serve(address, port, routes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        RouterStandIn standIn = new RouterStandIn();
        standIn.start(port);
        System.out.println("Router stand-in listening on 127.0.0.1:" + standIn.getPort());
    }

    /** key=value lines ended by CR LF, as read by the app's getParamValue. */
    synchronized String currentSetting() {
        StringBuilder sb = new StringBuilder();
        sb.append("Firmware=").append(firmwareVersion).append("\r\n");
        sb.append("RegionTag=").append(model).append("_NA\r\n");
        sb.append("Region=us\r\n");
        sb.append("Model=").append(model).append("\r\n");
        sb.append("InternetConnectionStatus=").append(internetConnectionStatus).append("\r\n");
        sb.append("ParentalControlSupported=1\r\n");
        sb.append("OpenDNSEnabled=").append(parentalControlEnabled ? "1" : "0").append("\r\n");
        sb.append("SOAPVersion=").append(soapVersion).append("\r\n");
        sb.append("XCloudSupported=0\r\n");
        if (loginMethod != null && loginMethod.length() > 0) {
            sb.append("LoginMethod=").append(loginMethod).append("\r\n");
        }
        return sb.toString();
    }

    /**
     * genie.cgi?t=<token> with the admin login (HTTP Basic): the router claims itself at its
     * remote service for the account holding that token. A wrong login answers 401.
     */
    private void handleClaim(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String token = query != null && query.startsWith("t=") ? query.substring(2) : "";
        RemoteStandIn remote;
        boolean allowed;
        synchronized (this) {
            calls.add("genie.cgi");
            String login = java.util.Base64.getEncoder().encodeToString((adminUser + ":" + adminPassword).getBytes("UTF-8"));
            allowed = ("Basic " + login).equals(exchange.getRequestHeaders().getFirst("Authorization"));
            remote = remoteService;
        }
        if (!allowed) {
            exchange.sendResponseHeaders(401, -1);
        } else if (remote == null) {
            exchange.sendResponseHeaders(503, -1);
        } else {
            RemoteStandIn.Device device = remote.claim(token, this);
            if (device == null) {
                exchange.sendResponseHeaders(403, -1); // the service refused the account's token
            } else {
                reply(exchange, 200, "text/plain", device.deviceId);
            }
        }
    }

    private void handleSoap(HttpExchange exchange) throws IOException {
        String request = readAll(exchange.getRequestBody());
        // SOAPAction: "urn:...:service:<Service>:1#<Method>"
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        String namespace = "";
        String service = "";
        String method = "";
        if (action != null) {
            action = action.replace("\"", "").trim();
            int hash = action.indexOf('#');
            if (hash != -1) {
                namespace = action.substring(0, hash);
                method = action.substring(hash + 1);
                Matcher m = Pattern.compile("service:([^:]+):").matcher(namespace);
                if (m.find()) {
                    service = m.group(1);
                }
            }
        }
        Map<String, String> out = new LinkedHashMap<String, String>();
        String code;
        String rawBody = null;
        List<String> setCookie = new ArrayList<String>();
        synchronized (this) {
            calls.add(service + ":" + method);
            if (!loggedIn && !OPEN_CALLS.contains(service + ":" + method) && !"DeviceConfig:Authenticate".equals(service + ":" + method)) {
                code = CODE_UNAUTHORIZED;
            } else {
                code = CODE_OK;
                if (deviceSettings(service, method, request, out)) {
                    // a device's name, type or filter level, see the block below
                } else if (extenderCall(service, method)) {
                    code = extender(method, request, out); // an extender's own login and list, see below
                } else if ("DeviceConfig".equals(service)) {
                    code = deviceConfig(method, request, out, setCookie);
                } else if ("ParentalControl".equals(service) && "Authenticate".equals(method)) {
                    code = login(param(request, "NewUsername"), param(request, "NewPassword"));
                } else if ("ParentalControl".equals(service)) {
                    parentalControl(method, request, out);
                } else if ("AdvancedQoS".equals(service)) {
                    StringBuilder raw = new StringBuilder();
                    code = advancedQoS(method, request, out, raw);
                    rawBody = raw.toString();
                } else if ("DeviceInfo".equals(service)) {
                    rawBody = deviceInfo(method, out);
                } else if ("WLANConfiguration".equals(service)) {
                    wlanConfiguration(method, request, out);
                }
            }
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : out.entrySet()) {
            body.append("<").append(e.getKey()).append(">").append(escape(e.getValue()))
                    .append("</").append(e.getKey()).append(">\r\n");
        }
        if (rawBody != null) {
            body.append(rawBody);
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r\n"
                + "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " soap-env:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\r\n"
                + "<soap-env:Body>\r\n"
                + "<m:" + method + "Response xmlns:m=\"" + namespace + "\">\r\n"
                + body
                + "</m:" + method + "Response>\r\n"
                + "<ResponseCode>" + code + "</ResponseCode>\r\n"
                + "</soap-env:Body>\r\n"
                + "</soap-env:Envelope>\r\n";
        for (String cookie : setCookie) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        reply(exchange, 200, "text/xml", envelope);
    }

    private String login(String user, String password) {
        if (adminUser.equals(user) && adminPassword.equals(password)) {
            loggedIn = true;
            return CODE_OK;
        }
        loggedIn = false;
        return CODE_UNAUTHORIZED;
    }

    private String deviceConfig(String method, String request, Map<String, String> out, List<String> setCookie) {
        switch (method) {
            case "SOAPLogin":
                String code = login(param(request, "Username"), param(request, "Password"));
                if (CODE_OK.equals(code)) {
                    setCookie.add("sess_id=" + Long.toHexString(System.nanoTime()) + "; path=/");
                }
                return code;
            case "SOAPLogout":
                loggedIn = false;
                break;
            case "ConfigurationStarted":
                inConfiguration = true;
                break;
            case "ConfigurationFinished":
                inConfiguration = false;
                break;
            case "Reboot":
                // Reboot only sets the rebooting flag in this stub, and the server keeps answering
                // every call at once. A router that really reboots stops answering until it has
                // started again.
                rebooting = true;
                break;
            case "GetInfo":
                out.put("NewTimeZone", timeZone);
                out.put("NewDaylightSaving", daylightSaving);
                out.put("TimeZoneState", timeZoneState);
                out.put("TimeZoneOffset", timeZoneOffset);
                break;
            case "SetTimeZoneByIndex":
                timeZone = param(request, "NewIndexValue");
                daylightSaving = paramOr(request, "NewDaylightSaving", daylightSaving);
                timeZoneState = paramOr(request, "ConfiguredFrom", timeZoneState);
                break;
            case "SetTimeZone": {
                // the zone by name, "GMT+08:00": its offset is read from the name
                timeZone = param(request, "NewTimeZone");
                daylightSaving = paramOr(request, "NewDaylightSaving", daylightSaving);
                Matcher m = Pattern.compile("([+-])(\\d{2}):(\\d{2})").matcher(timeZone);
                if (m.find()) {
                    int minutes = Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
                    timeZoneOffset = String.valueOf("-".equals(m.group(1)) ? -minutes : minutes);
                }
                break;
            }
            case "GetTrafficMeterEnabled":
                out.put("NewTrafficMeterEnable", trafficMeterEnabled ? "1" : "0");
                break;
            case "EnableTrafficMeter":
                trafficMeterEnabled = "1".equals(param(request, "NewTrafficMeterEnable"));
                break;
            case "GetTrafficMeterOptions":
                out.put("NewControlOption", trafficControlOption);
                out.put("NewMonthlyLimit", trafficMonthlyLimit);
                out.put("RestartHour", trafficRestartHour);
                out.put("RestartMinute", trafficRestartMinute);
                out.put("RestartDay", trafficRestartDay);
                break;
            case "SetTrafficMeterOptions":
                trafficControlOption = paramOr(request, "NewControlOption", trafficControlOption);
                trafficMonthlyLimit = paramOr(request, "NewMonthlyLimit", trafficMonthlyLimit);
                trafficRestartHour = paramOr(request, "RestartHour", trafficRestartHour);
                trafficRestartMinute = paramOr(request, "RestartMinute", trafficRestartMinute);
                trafficRestartDay = paramOr(request, "RestartDay", trafficRestartDay);
                break;
            case "GetTrafficMeterStatistics":
                for (Map.Entry<String, String> e : trafficStatistics.entrySet()) {
                    out.put("New" + e.getKey(), e.getValue());
                }
                break;
            case "GetBlockDeviceEnableStatus":
                out.put("NewBlockDeviceEnable", blockDeviceEnabled ? "1" : "0");
                break;
            case "SetBlockDeviceEnable":
                blockDeviceEnabled = "1".equals(param(request, "NewBlockDeviceEnable"));
                break;
            case "SetBlockDeviceByMAC":
                setBlocked(param(request, "NewMACAddress"), "Block".equalsIgnoreCase(param(request, "NewAllowOrBlock")));
                break;
            case "CheckNewFirmware":
                out.put("CurrentVersion", firmwareVersion);
                out.put("NewVersion", newFirmwareVersion == null ? "" : newFirmwareVersion);
                out.put("ReleaseNote", newFirmwareVersion == null ? "" : newFirmwareNote);
                break;
            case "UpdateNewFirmware":
                // "1" answers yes: the router installs the firmware it offers
                if ("1".equals(param(request, "YesOrNo")) && newFirmwareVersion != null) {
                    firmwareVersion = newFirmwareVersion;
                    newFirmwareVersion = null;
                }
                break;
            default:
                break;
        }
        return CODE_OK;
    }

    private void parentalControl(String method, String request, Map<String, String> out) {
        switch (method) {
            case "GetEnableStatus":
                out.put("ParentalControl", parentalControlEnabled ? "1" : "0");
                break;
            case "EnableParentalControl":
                parentalControlEnabled = "1".equals(param(request, "NewEnable"));
                break;
            case "GetCircleEnableStatus":
                out.put("ParentalControl", circleEnabled ? "1" : "0");
                break;
            case "EnableCircleParentalControl":
                circleEnabled = "1".equals(param(request, "NewEnable"));
                break;
            default:
                break;
        }
    }

    /** Returns the ResponseCode; the bandwidth lists go to raw as unescaped XML inside their element. */
    private String advancedQoS(String method, String request, Map<String, String> out, StringBuilder raw) {
        switch (method) {
            case "GetQoSEnableStatus":
                out.put("NewQoSEnableStatus", qosEnabled ? "1" : "0");
                break;
            case "SetQoSEnableStatus":
                qosEnabled = "1".equals(param(request, "NewQoSEnable"));
                break;
            case "GetBandwidthControlOptions":
                out.put("NewUplinkBandwidth", qosUplinkBandwidth);
                out.put("NewDownlinkBandwidth", qosDownlinkBandwidth);
                out.put("NewSettingMethod", qosSettingMethod);
                break;
            case "SetBandwidthControlOptions":
                qosUplinkBandwidth = paramOr(request, "NewUplinkBandwidth", qosUplinkBandwidth);
                qosDownlinkBandwidth = paramOr(request, "NewDownlinkBandwidth", qosDownlinkBandwidth);
                qosSettingMethod = paramOr(request, "NewSettingMethod", qosSettingMethod);
                break;
            case "SetOOKLASpeedTestStart":
                // In this stub the result is ready at once and holds only the speeds given to
                // setLinkSpeeds (150.00 down and 15.00 up by default). A real speed test measures
                // the internet link over some seconds before any result exists.
                speedTestResult = new String[] {linkDownlink, linkUplink};
                break;
            case "GetOOKLASpeedTestResult":
                if (speedTestResult == null) {
                    return "501"; // no test run
                }
                out.put("NewOOKLAUplinkBandwidth", speedTestResult[1]);
                out.put("NewOOKLADownlinkBandwidth", speedTestResult[0]);
                break;
            case "SetDevicePriorityByMAC": {
                int priority = PRIORITIES.indexOf(param(request, "NewPriority"));
                for (AttachedDevice a : attachedDevices) {
                    if (priority != -1 && a.mac.equalsIgnoreCase(param(request, "NewDeviceMAC"))) {
                        a.qosPriority = String.valueOf(priority + 1);
                    }
                }
                break;
            }
            case "GetCurrentDeviceBandwidth":
                raw.append("<NewCurrentDeviceBandwidth><Devices>");
                for (AttachedDevice a : devicesOf(null)) {
                    raw.append("<Device><DeviceMAC>").append(escape(a.mac)).append("</DeviceMAC>");
                    appendTraffic(raw, param(request, "NewLinkOption"), a.traffic).append("</Device>");
                }
                raw.append("</Devices></NewCurrentDeviceBandwidth>\r\n");
                break;
            case "GetCurrentAppBandwidth":
            case "GetCurrentAppBandwidthByMAC": {
                // ByMAC: the apps of that device; otherwise each app summed over the devices
                Map<String, Traffic> sums = new LinkedHashMap<String, Traffic>();
                for (AttachedDevice a : devicesOf(param(request, "NewDeviceMAC"))) {
                    for (Map.Entry<String, Traffic> e : a.apps.entrySet()) {
                        Traffic sum = sums.computeIfAbsent(e.getKey(), k -> new Traffic());
                        sum.download += e.getValue().download;
                        sum.upload += e.getValue().upload;
                    }
                }
                raw.append("<NewCurrentAppBandwidth><Apps>");
                for (Map.Entry<String, Traffic> e : sums.entrySet()) {
                    raw.append("<App><AppName>").append(escape(e.getKey())).append("</AppName>");
                    appendTraffic(raw, param(request, "NewLinkOption"), e.getValue()).append("</App>");
                }
                raw.append("</Apps></NewCurrentAppBandwidth>\r\n");
                break;
            }
            default:
                break;
        }
        return CODE_OK;
    }

    /** Attached devices, only the one of mac if given. */
    private List<AttachedDevice> devicesOf(String mac) {
        List<AttachedDevice> list = new ArrayList<AttachedDevice>();
        for (AttachedDevice a : attachedDevices) {
            if (mac == null || mac.equalsIgnoreCase(a.mac)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The traffic in the direction of NewLinkOption: "2" download, "1" upload. */
    private static StringBuilder appendTraffic(StringBuilder raw, String linkOption, Traffic traffic) {
        return "2".equals(linkOption)
                ? raw.append("<DownloadBandwidth>").append(traffic.download).append("</DownloadBandwidth>")
                : raw.append("<UploadBandwidth>").append(traffic.upload).append("</UploadBandwidth>");
    }

    /** Returns raw XML to add to the body, or null. */
    private String deviceInfo(String method, Map<String, String> out) {
        switch (method) {
            case "GetInfo":
                out.put("ModelName", model);
                out.put("Description", model);
                out.put("SerialNumber", serialNumber);
                out.put("Firmwareversion", firmwareVersion);
                out.put("SmartAgentversion", "3.0");
                out.put("FirewallVersion", "");
                out.put("VPNVersion", "");
                out.put("OthersoftwareVersion", "");
                out.put("Hardwareversion", hardwareVersion);
                out.put("Otherhardwareversion", "");
                out.put("FirstUseDate", "Sunday, 01 Jan 2023 00:00:00");
                break;
            case "GetSupportFeatureList":
                // decimal bit mask; the second lowest bit is QoS
                out.put("newFeatureList", qosSupported ? "2" : "0");
                break;
            case "GetSupportFeatureListXML":
                StringBuilder sb = new StringBuilder("<newFeatureList>\r\n<features>\r\n");
                for (Map.Entry<String, String> e : features.entrySet()) {
                    sb.append("<").append(e.getKey()).append(">").append(escape(e.getValue()))
                            .append("</").append(e.getKey()).append(">\r\n");
                }
                sb.append("</features>\r\n</newFeatureList>\r\n");
                return sb.toString();
            case "GetAttachDevice": {
                // count@1;ip;name;mac;connection type;link speed;signal;Allow|Block@2;...
                StringBuilder list = new StringBuilder().append(attachedDevices.size());
                int i = 1;
                for (DeviceRow d : attachedDevicesView()) {
                    list.append("@").append(i++).append(";").append(d.ip).append(";").append(d.name).append(";")
                            .append(d.mac).append(";").append(d.connectionType).append(";").append(d.linkSpeed)
                            .append(";").append(d.signalStrength).append(";").append(d.allowOrBlock);
                }
                out.put("NewAttachDevice", list.toString());
                break;
            }
            case "GetAttachDevice2": {
                // unescaped XML inside NewAttachDevice, one <Device> per device
                StringBuilder list = new StringBuilder("<NewAttachDevice>");
                for (DeviceRow d : attachedDevicesView()) {
                    list.append("<Device>")
                            .append("<IP>").append(escape(d.ip)).append("</IP>")
                            .append("<Name>").append(escape(d.name)).append("</Name>")
                            .append("<NameUserSet>false</NameUserSet>")
                            .append("<MAC>").append(escape(d.mac)).append("</MAC>")
                            .append("<ConnectionType>").append(escape(d.connectionType)).append("</ConnectionType>")
                            .append("<SSID>").append(escape(d.ssid)).append("</SSID>")
                            .append("<Linkspeed>").append(escape(d.linkSpeed)).append("</Linkspeed>")
                            .append("<SignalStrength>").append(escape(d.signalStrength)).append("</SignalStrength>")
                            .append("<AllowOrBlock>").append(d.allowOrBlock).append("</AllowOrBlock>")
                            .append("<Schedule>false</Schedule>")
                            .append("<DeviceType>").append(escape(d.deviceType)).append("</DeviceType>")
                            .append("<DeviceTypeUserSet>false</DeviceTypeUserSet>")
                            .append("<Upload>0.00</Upload>")
                            .append("<Download>0.00</Download>")
                            .append("<QosPriority>").append(escape(d.qosPriority)).append("</QosPriority>")
                            .append("</Device>");
                }
                list.append("</NewAttachDevice>\r\n");
                return list.toString();
            }
            default:
                break;
        }
        return null;
    }

    /** Attached device as answered: SSID and allow/block filled from the state. */
    private static class DeviceRow {
        String ip, name, mac, connectionType, linkSpeed, signalStrength, deviceType, ssid, allowOrBlock, qosPriority;
    }

    private List<DeviceRow> attachedDevicesView() {
        List<DeviceRow> list = new ArrayList<DeviceRow>();
        for (AttachedDevice a : attachedDevices) {
            DeviceRow d = new DeviceRow();
            d.ip = a.ip;
            d.name = a.name;
            d.mac = a.mac;
            d.connectionType = a.connectionType;
            d.linkSpeed = a.linkSpeed;
            d.signalStrength = a.signalStrength;
            d.deviceType = a.deviceType;
            d.qosPriority = a.qosPriority;
            d.ssid = "";
            if (a.connectionType != null && !"wired".equalsIgnoreCase(a.connectionType)) {
                d.ssid = a.connectionType.startsWith("5") ? wlans.get(BAND_5G).ssid : wlans.get(BAND_2G).ssid;
            }
            d.allowOrBlock = isBlocked(a.mac) ? "Block" : "Allow";
            list.add(d);
        }
        return list;
    }

    private void wlanConfiguration(String method, String request, Map<String, String> out) {
        if ("Is5GSupported".equals(method)) {
            // 1 = one 5G band, 2 = two 5G bands (5G and 5G1)
            out.put("New5GSupported", wlans.get(BAND_5G1).present ? "2" : wlans.get(BAND_5G).present ? "1" : "0");
            return;
        }
        if ("Is60GSupported".equals(method)) {
            out.put("New60GSupported", wlans.get(BAND_60G).present ? "1" : "0");
            return;
        }
        if ("GetAvailableChannel".equals(method)) {
            Wlan w = wlans.get(param(request, "NewBand"));
            out.put("NewAvailableChannel", w == null ? "" : w.availableChannels);
            return;
        }
        Matcher m = WLAN_METHOD.matcher(method);
        if (!m.matches()) {
            return;
        }
        boolean get = "Get".equals(m.group(1));
        String prefix = m.group(2);
        Wlan w = wlans.get(prefix == null ? BAND_2G : "60".equals(prefix) ? BAND_60G : prefix);
        String name = m.group(3);
        if (get) {
            switch (name) {
                case "Info":
                    out.put("NewEnable", w.enabled ? "1" : "0");
                    out.put("NewSSIDBroadcast", "1");
                    out.put("NewStatus", w.enabled ? "Up" : "Down");
                    out.put("NewSSID", w.ssid);
                    out.put("NewRegion", w.region);
                    out.put("NewChannel", w.channel);
                    out.put("NewWirelessMode", w.wirelessMode);
                    // the app reads the security mode ("None", "WPA2-PSK", "WPA-PSK/WPA2-PSK") from here
                    out.put("NewBasicEncryptionModes", w.securityMode);
                    out.put("NewWEPAuthType", "Auto");
                    out.put("NewWPAEncryptionModes", w.securityMode);
                    out.put("NewWLANMACAddress", w.mac);
                    break;
                case "WPASecurityKeys":
                    out.put("NewWPAPassphrase", w.passphrase);
                    break;
                case "GuestAccessEnabled":
                    out.put("NewGuestAccessEnabled", w.guest.enabled ? "1" : "0");
                    break;
                case "GuestAccessNetworkInfo":
                    out.put("NewSSID", w.guest.ssid);
                    out.put("NewSecurityMode", w.guest.securityMode);
                    out.put("NewKey", w.guest.key);
                    out.put("UserSetSchedule", w.guest.schedule);
                    break;
                default:
                    break;
            }
            return;
        }
        switch (name) {
            case "WLANNoSecurity":
                setWlanBasics(w, request);
                w.securityMode = "None";
                break;
            case "WLANWPAPSKByPassphrase":
                setWlanBasics(w, request);
                w.securityMode = paramOr(request, "NewWPAEncryptionModes", w.securityMode);
                w.passphrase = paramOr(request, "NewWPAPassphrase", w.passphrase);
                break;
            case "Enable":
                w.enabled = "1".equals(param(request, "NewEnable"));
                break;
            case "GuestAccessEnabled":
                w.guest.enabled = "1".equals(param(request, "NewGuestAccessEnabled"));
                break;
            case "GuestAccessEnabled2":
                w.guest.enabled = "1".equals(param(request, "NewGuestAccessEnabled"));
                setGuest(w.guest, request);
                break;
            case "GuestAccessNetwork":
                setGuest(w.guest, request);
                break;
            default:
                break;
        }
    }

    private static void setWlanBasics(Wlan w, String request) {
        w.ssid = paramOr(request, "NewSSID", w.ssid);
        w.region = paramOr(request, "NewRegion", w.region);
        w.channel = paramOr(request, "NewChannel", w.channel);
        w.wirelessMode = paramOr(request, "NewWirelessMode", w.wirelessMode);
    }

    private static void setGuest(Guest g, String request) {
        g.ssid = paramOr(request, "NewSSID", g.ssid);
        g.securityMode = paramOr(request, "NewSecurityMode", g.securityMode);
        g.key = paramOr(request, "NewKey1", g.key);
        if (param(request, "Schedule") != null) {
            g.schedule = param(request, "Schedule");
        }
    }

    // ---------------------------------------------------------------- device name, type and filter level

    /** Parental filter level (the app's device ID) by MAC without colons, lowercase; none means default. */
    private final Map<String, String> filterLevels = new LinkedHashMap<String, String>();

    /** Answers a device's name/type and filter level calls; false for any other call. */
    private boolean deviceSettings(String service, String method, String request, Map<String, String> out) {
        String call = service + ":" + method;
        if ("DeviceInfo:SetDeviceNameIconByMAC".equals(call)) {
            for (AttachedDevice d : attachedDevices) {
                if (d.mac != null && d.mac.equalsIgnoreCase(param(request, "NewDeviceNameIconMAC"))) {
                    d.name = paramOr(request, "NewDeviceCustomName", d.name);
                    d.deviceType = paramOr(request, "NewDeviceIconChoice", d.deviceType);
                }
            }
        } else if ("ParentalControl:GetDNSMasqDeviceID".equals(call)) {
            String level = filterLevels.get(macKey(param(request, "NewMACAddress")));
            out.put("NewDeviceID", level == null ? "" : level);
        } else if ("ParentalControl:SetDNSMasqDeviceID".equals(call)) {
            filterLevels.put(macKey(param(request, "NewMACAddress")), param(request, "NewDeviceID"));
        } else if ("ParentalControl:GetAllMACAddresses".equals(call)) {
            out.put("AllMACAddresses", String.join("|", filterLevels.keySet()));
        } else if ("ParentalControl:DeleteMACAddress".equals(call)) {
            filterLevels.remove(macKey(param(request, "NewMACAddress")));
        } else {
            return false;
        }
        return true;
    }

    private static String macKey(String mac) {
        return mac == null ? "" : mac.replace(":", "").toLowerCase();
    }

    /** The filter level the router holds for the MAC (any form), null when none is set. */
    public synchronized String getFilterLevel(String mac) { return filterLevels.get(macKey(mac)); }

    // ---------------------------------------------------------------- as an extender

    /** The calls the app sends to an extender (at the extender's IP, marked as extender requests). */
    private static boolean extenderCall(String service, String method) {
        return "DeviceConfig:Authenticate".equals(service + ":" + method)
                || "DeviceInfo:GetAttachedDevice".equals(service + ":" + method);
    }

    private String extender(String method, String request, Map<String, String> out) {
        if ("Authenticate".equals(method)) {
            return login(param(request, "NewUsername"), param(request, "NewPassword"));
        }
        // count@1;ip;name;mac;device type;connection type;link speed;signal;Allow|Block@2;...
        StringBuilder list = new StringBuilder().append(attachedDevices.size());
        int i = 1;
        for (DeviceRow d : attachedDevicesView()) {
            list.append("@").append(i++).append(";").append(d.ip).append(";").append(d.name).append(";")
                    .append(d.mac).append(";").append(d.deviceType).append(";").append(d.connectionType)
                    .append(";").append(d.linkSpeed).append(";").append(d.signalStrength).append(";").append(d.allowOrBlock);
        }
        out.put("AttachededDeviceList", list.toString()); // the element name as the app reads it
        return CODE_OK;
    }

    // ---------------------------------------------------------------- request helpers

    /** Value of the first &lt;name&gt; or &lt;name xsi:type=...&gt; element, unescaped; null if absent. */
    private static String param(String request, String name) {
        Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + ">", Pattern.DOTALL).matcher(request);
        return m.find() ? unescape(m.group(1)) : null;
    }

    private static String paramOr(String request, String name, String current) {
        String value = param(request, name);
        return value == null || value.length() == 0 ? current : value;
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    // ---------------------------------------------------------------- state for tests

    public synchronized String getAdminUser() { return adminUser; }
    public synchronized void setAdminUser(String adminUser) { this.adminUser = adminUser; }
    public synchronized String getAdminPassword() { return adminPassword; }
    public synchronized void setAdminPassword(String adminPassword) { this.adminPassword = adminPassword; }
    public synchronized String getModel() { return model; }
    public synchronized void setModel(String model) { this.model = model; }
    public synchronized String getFirmwareVersion() { return firmwareVersion; }
    public synchronized void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    /** Makes the router offer a firmware (null: none) with its release note. */
    public synchronized void setNewFirmware(String version, String releaseNote) {
        this.newFirmwareVersion = version;
        this.newFirmwareNote = releaseNote;
    }

    public synchronized String getSerialNumber() { return serialNumber; }
    public synchronized void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public synchronized void setSoapVersion(String soapVersion) { this.soapVersion = soapVersion; }
    public synchronized void setLoginMethod(String loginMethod) { this.loginMethod = loginMethod; }

    /** The band's Wi-Fi and guest settings (BAND_2G, BAND_5G, BAND_5G1, BAND_60G); fields may be read and set. */
    public synchronized Wlan getWlan(String band) { return wlans.get(band); }

    /** Sets an entry of the GetSupportFeatureListXML answer, e.g. ("AttachedDevice", "1.0"). */
    public synchronized void setFeature(String name, String value) { features.put(name, value); }

    public synchronized AttachedDevice addAttachedDevice(String ip, String name, String mac, String connectionType) {
        AttachedDevice d = new AttachedDevice();
        d.ip = ip;
        d.name = name;
        d.mac = mac;
        d.connectionType = connectionType;
        attachedDevices.add(d);
        return d;
    }

    public synchronized List<AttachedDevice> getAttachedDevices() { return attachedDevices; }

    public synchronized void setBlocked(String mac, boolean blocked) {
        if (blocked) {
            blockedMacs.add(mac.toUpperCase());
        } else {
            blockedMacs.remove(mac.toUpperCase());
        }
    }

    public synchronized boolean isBlocked(String mac) { return mac != null && blockedMacs.contains(mac.toUpperCase()); }
    public synchronized boolean isBlockDeviceEnabled() { return blockDeviceEnabled; }
    public synchronized void setBlockDeviceEnabled(boolean enabled) { this.blockDeviceEnabled = enabled; }

    public synchronized boolean isTrafficMeterEnabled() { return trafficMeterEnabled; }
    public synchronized void setTrafficMeterEnabled(boolean enabled) { this.trafficMeterEnabled = enabled; }
    public synchronized String getTrafficControlOption() { return trafficControlOption; }
    public synchronized String getTrafficMonthlyLimit() { return trafficMonthlyLimit; }
    public synchronized void setTrafficMonthlyLimit(String limit) { this.trafficMonthlyLimit = limit; }
    public synchronized String getTrafficRestartHour() { return trafficRestartHour; }
    public synchronized void setTrafficRestartHour(String hour) { this.trafficRestartHour = hour; }
    public synchronized String getTrafficRestartMinute() { return trafficRestartMinute; }
    public synchronized String getTrafficRestartDay() { return trafficRestartDay; }

    /** Sets a statistics value by name without "New", e.g. ("TodayDownload", "12.3") or ("WeekUpload", "80/11.4"). */
    public synchronized void setTrafficStatistic(String name, String value) { trafficStatistics.put(name, value); }

    public synchronized String getTimeZone() { return timeZone; }
    public synchronized String getTimeZoneState() { return timeZoneState; }
    public synchronized void setTimeZone(String zone, String state, String offsetMinutes) {
        this.timeZone = zone;
        this.timeZoneState = state;
        this.timeZoneOffset = offsetMinutes;
    }

    public synchronized boolean isQosEnabled() { return qosEnabled; }
    public synchronized void setQosEnabled(boolean enabled) { this.qosEnabled = enabled; }
    public synchronized void setQosSupported(boolean supported) { this.qosSupported = supported; }
    public synchronized String getQosUplinkBandwidth() { return qosUplinkBandwidth; }
    public synchronized String getQosDownlinkBandwidth() { return qosDownlinkBandwidth; }
    /** "1" manual, "2" automatic. */
    public synchronized String getQosSettingMethod() { return qosSettingMethod; }

    /** The internet link's speeds in Mbps, what the next speed test measures. */
    public synchronized void setLinkSpeeds(String downlink, String uplink) {
        this.linkDownlink = downlink;
        this.linkUplink = uplink;
    }

    public synchronized boolean isCircleEnabled() { return circleEnabled; }
    public synchronized boolean isParentalControlEnabled() { return parentalControlEnabled; }
    public synchronized void setParentalControlEnabled(boolean enabled) { this.parentalControlEnabled = enabled; }

    public synchronized boolean isLoggedIn() { return loggedIn; }
    public synchronized void setLoggedIn(boolean loggedIn) { this.loggedIn = loggedIn; }

    /** True between ConfigurationStarted and ConfigurationFinished. */
    public synchronized boolean isInConfiguration() { return inConfiguration; }
    public synchronized boolean isRebooting() { return rebooting; }
    public synchronized void setRebooting(boolean rebooting) { this.rebooting = rebooting; }

    public synchronized void setRemoteService(RemoteStandIn remoteService) { this.remoteService = remoteService; }

    /** Every SOAP call received so far as "Service:Method", and each web page's path, in order. */
    public synchronized List<String> getCalls() { return new ArrayList<String>(calls); }

    // ---------------------------------------------------------------- web pages (routers without SOAP)

    /** The timestamp the upgrade form was last given with (0: none yet); the upload must carry it. */
    private long upgradeTimestamp;
    /** The firmware file last uploaded through the upgrade form, its name and bytes; null before any. */
    private String uploadedFirmwareName;
    private byte[] uploadedFirmware;

    /**
     * The pages, each behind the admin login (HTTP Basic; a wrong login answers 401): the main page
     * (/ or index.htm) with the model and version, the upgrade form (UPG_upgrade.htm), the upload it
     * posts (upgrade_check.cgi, multipart, the file in the part mtenFWUpload) and the confirmation
     * (upgrade.cgi, once a file is held).
     */
    private void handlePage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int status = 200;
        String page;
        synchronized (this) {
            calls.add(path);
            String login = java.util.Base64.getEncoder().encodeToString((adminUser + ":" + adminPassword).getBytes("UTF-8"));
            if (!("Basic " + login).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                page = "Unauthorized";
            } else if ("/".equals(path) || "/index.htm".equals(path)) {
                page = "<html><body><input type=\"hidden\" name=\"model\" value=\"" + model + "\">"
                        + "<input type=\"hidden\" name=\"version\" value=\"" + firmwareVersion + "\"></body></html>";
            } else if ("/UPG_upgrade.htm".equals(path)) {
                upgradeTimestamp++;
                page = "<html><body><form method=\"post\" enctype=\"multipart/form-data\""
                        + " action=\"upgrade_check.cgi?/UPG_version.htm timestamp=" + upgradeTimestamp + "\">"
                        + "<input type=\"file\" name=\"mtenFWUpload\"><input type=\"submit\" value=\"Upload\"></form></body></html>";
            } else if ("/upgrade_check.cgi".equals(path) && upgradeTimestamp > 0 && query != null
                    && query.endsWith(" timestamp=" + upgradeTimestamp) && keepFirmware(type, body)) {
                page = "<html><body><form method=\"post\" action=\"upgrade.cgi\">"
                        + "<input type=\"submit\" name=\"Yes\" value=\"Yes\"></form></body></html>";
            } else if ("/upgrade.cgi".equals(path) && uploadedFirmware != null) {
                page = "<html><body>Writing " + uploadedFirmwareName + "</body></html>";
            } else {
                status = 404;
                page = "Not found";
            }
        }
        reply(exchange, status, "text/html", page);
    }

    /** Keeps the mtenFWUpload part of a multipart body (file name and bytes); false when it has none. */
    private boolean keepFirmware(String type, byte[] body) throws IOException {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b == -1) {
            return false;
        }
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split(Pattern.quote("--" + type.substring(b + 9)))) {
            Matcher m = Pattern.compile("name=\"mtenFWUpload\"; filename=\"([^\"]*)\"").matcher(part);
            int start = part.indexOf("\r\n\r\n");
            if (m.find() && start != -1 && part.endsWith("\r\n")) {
                uploadedFirmwareName = m.group(1);
                uploadedFirmware = part.substring(start + 4, part.length() - 2).getBytes("ISO-8859-1");
                return true;
            }
        }
        return false;
    }

    public synchronized String getUploadedFirmwareName() { return uploadedFirmwareName; }
    public synchronized byte[] getUploadedFirmware() { return uploadedFirmware; }
}
