/*
 * Fetches a router's plain-text currentsetting page over HTTP, parses its key=value fields into
 * the shared router info, and then posts SOAP capability queries on the event bus. A single
 * instance registers with EventBus when it is built. It reacts on background threads to Wi-Fi
 * connect events and to CurrentsettingPost requests. getrouterurl does the fetch, retries once
 * against the gateway, and falls back to the response that toData cached earlier. Extender
 * requests instead probe the device's own page and update its entry in the device list; onDestroy
 * unregisters from the bus.
 */
package com.dalmerel.genie.common.currentsetting;

import android.os.AsyncTask;

import com.dalmerel.common.CrashLog.Writelog;
import unnamed.WifiState;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonSystem;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.eventBus.CurrentsettingEvent;
import com.dalmerel.genie.common.eventBus.CurrentsettingExtenderEvent;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.SwUploadInfo;
import com.dalmerel.genie.common.routermodel.RouterDeviceType;
import unnamed.RouterSettings;
import unnamed.RouterIconCache;
import com.dalmerel.genie.common.soap.api.SoapDeviceInfoApi;
import com.dalmerel.genie.common.soap.api.SoapWLANConfigurationApi;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import unnamed.ResponseParser;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentsettingHttp {

    private AsyncTask<String, Integer, String> getCurrentSettingsTask;
    private int times = 20;
    private String formaturl = "http://%s/currentsetting.htm";
    /**
     * Shared field that each getrouterurl call overwrites; getExtenderInfo builds its own local
     * URL instead.
     */
    private String pathurl = "";
    /**
     * Seconds. getrouterurl scales it to a 30 s connect and 20 s read/write timeout, while
     * getExtenderInfo uses 10 s for all three.
     */
    private long mTaskTimeOut = 10;
    private long mSleepTimeOut = 1000;
    private boolean isManual = false;

    private CurrentsettingHttp() {
        EventBus.getDefault().register(this);
    }

    private static CurrentsettingHttp currenthttp = null;

    /**
     * The instance is created lazily on the first call and every later call returns the same one,
     * so the bus registration happens once.
     */
    public static CurrentsettingHttp CreateInstance() {
        if (currenthttp == null) {
            currenthttp = new CurrentsettingHttp();
        }
        return currenthttp;
    }

    private void EventBusPost(SoapParams soapParams) {
        EventBus.getDefault().post(soapParams);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onWifiEvent(WifiState wifiEvent) {
        // Cached router data is cleared before the fetch so values from a previous network are not
        // reused. SOAP queries follow only when the fetch result counts as null or not available,
        // which covers the empty string getrouterurl returns on success.
        if (wifiEvent.getState() == WifiReceiver.NetworkType.WIFI && wifiEvent.isConnected()) {
            CommonRouterInfo.clearData();
            RouterInfo.clearRouterLocal();
            if (StringUtils.isNullOrNotAvailable(getrouterurl(RouterDefines.defaulturl_router, true))) {
                sendDefaultSoap();
            }
        }
    }


    private boolean getAutoCurrentSetting() {
        times = 1;
        for (int i = 0; i < times; i++) {
            try {
                if (StringUtils.isNullOrNotAvailable(getrouterurl(RouterDefines.defaulturl_router, true))) {
                    sendDefaultSoap();
                    return true;
                } else {
                    Thread.sleep(mSleepTimeOut);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
            } finally {
                times++;
            }
        }
        return false;

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void getManualCurrentSetting(CurrentsettingPost currentsettingaction) {
        boolean result = false;
        if (currentsettingaction.isExtender()) {
            String deviceinfo = getExtenderInfo(currentsettingaction.getDevice().getIp(), currentsettingaction.getDevice().getMAC());
            if (!StringUtils.isNullOrEmpty(deviceinfo) && ResponseParser.isExtenderModel(deviceinfo)) {
                // indexOf depends on AttachDevice equality; if the device is no longer in the
                // list, nothing is updated and no event is posted.
                int extenderpos = CommonRouterInfo.getRouterInfo().getMap_devices().indexOf(currentsettingaction.getDevice());
                if (extenderpos != -1) {
                    currentsettingaction.getDevice().setExtender(1);
                    currentsettingaction.getDevice().setName(deviceinfo);
                    currentsettingaction.getDevice().setDeviceType(RouterDeviceType.Device_WiFi_Extender);
                    CommonRouterInfo.getRouterInfo().getMap_devices().set(extenderpos, currentsettingaction.getDevice());
                    EventBus.getDefault().post(new CurrentsettingExtenderEvent());
                }
            }
        } else {
            // With no IP, a cached model and no forced refresh, no network call is made and a
            // callback reports success straight away.
            if (StringUtils.isNullOrEmpty(currentsettingaction.getIp()) && (!StringUtils.isNullOrNotAvailable(CommonRouterInfo.getLocalRouterInfo().getRoutermodel())) && !currentsettingaction.isforcerefresh()) {
                if (currentsettingaction.iscallback()) {
                    EventBus.getDefault().post(new CurrentsettingEvent(true));
                }
            } else {
                // isManual is true only while the fetch below runs.
                isManual = true;
                if (StringUtils.isNullOrEmpty(currentsettingaction.getIp())) {
                    result = StringUtils.isNullOrNotAvailable(getrouterurl(RouterDefines.defaulturl_router, true));
                } else {
                    result = StringUtils.isNullOrNotAvailable(getrouterurl(currentsettingaction.getIp(), true));
                }
                isManual = false;
                if (result) {
                    sendDefaultSoap();
                }
                // The callback carries the fetch outcome whether or not the SOAP queries were
                // sent.
                if (currentsettingaction.iscallback()) {
                    EventBus.getDefault().post(new CurrentsettingEvent(result));
                }
            }
        }
    }



    /**
     * Returns "" on success, "no internet" when not on Wi-Fi, or "Error:..." when both attempts
     * failed and no cached model exists. When tryGateway is true, a failure retries once against the
     * gateway with tryGateway false, so the recursion is at most two levels deep.
     */
    private String getrouterurl(String ip, boolean tryGateway) {
        String result = null;
        try {
            // Off Wi-Fi the method returns "no internet" without touching the network; callers
            // treat that differently from the empty success value.
            if (WifiReceiver.CreateInstance().getWifitype() != WifiReceiver.WifiType.WIFI) {
                result = "no internet";
                return result;
            }
            pathurl = String.format(formaturl, ip);
            // When CommonRouterInfo.isdemoe is set, the request goes to a fixed URL instead of the
            // router.
            if (CommonRouterInfo.isdemoe) {
                pathurl = "http://demo-host.example/demo";
            }
            Writelog.logout("okhttp--pathurl---" + pathurl, "Currentsetting");
            // A new client is built for each call, so the timeouts apply to this request only.
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(mTaskTimeOut * 3, TimeUnit.SECONDS)
                    .writeTimeout(mTaskTimeOut * 2, TimeUnit.SECONDS)
                    .readTimeout(mTaskTimeOut * 2, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder()
                    .url(pathurl)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            okhttp3.Response response = call.execute();
            String responseresult = response.body().string();
            Writelog.logout("okhttp--response---" + responseresult, "Currentsetting");
            // true tells toData to store the raw response as the cached current setting once a
            // model is known.
            toData(responseresult, true);
            // If the live page gave no model, for example because Model= was missing, the cached
            // response is parsed with false so it is not saved over itself.
            if (StringUtils.isNullOrEmpty(CommonRouterInfo.getRouterInfo().getRoutermodel())) {
                String responsebody = RouterSettings.getInstance().getCurrentSetting();
                if (!StringUtils.isNullOrEmpty(responsebody)) {
                    toData(responsebody, false);
                }
            }
            result = "";
        } catch (Exception e) {
            Writelog.logout("okhttp--exception---" + e.getMessage(), "Currentsetting");
            // Only the first level retries; the nested call passes false, so a second failure ends
            // in the else branch instead of recursing again.
            if (tryGateway) {
                // retry once with the gateway address
                result = getrouterurl(CommonSystem.getGateWay(), false);
                if (StringUtils.isNullOrNotAvailable(result)) {
                    // The gateway becomes the recorded router IP only when the retry against it
                    // succeeded.
                    CommonRouterInfo.setRouterIP(CommonSystem.getGateWay());
                }
            } else {
                // Final failure: the cached response restores the fields, and the call still
                // returns "" if that yields a local model. Otherwise it returns "Error:" plus the
                // exception message.
                String responsebody = RouterSettings.getInstance().getCurrentSetting();
                if (!StringUtils.isNullOrEmpty(responsebody)) {
                    toData(responsebody, false);
                }
                if (StringUtils.isNullOrEmpty(CommonRouterInfo.getLocalRouterInfo().getRoutermodel())) {
                    result = "Error:" + e.getMessage();
                } else {
                    result = "";
                }
            }
        }
        return result;
    }

    /**
     * Returns the Model= value from the device's page, or "" on any exception. The early exit
     * applies only when the phone is off Wi-Fi and the ip is also not a valid IP address.
     */
    private String getExtenderInfo(String ip, String mac) {
        String result = "";
        try {
            if (WifiReceiver.CreateInstance().getWifitype() != WifiReceiver.WifiType.WIFI && !CommonSystem.is_IPAddress(ip)) {
                return result;
            }
            String pathurl = String.format(formaturl, ip);
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(mTaskTimeOut, TimeUnit.SECONDS)
                    .writeTimeout(mTaskTimeOut, TimeUnit.SECONDS)
                    .readTimeout(mTaskTimeOut, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder()
                    .url(pathurl)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            okhttp3.Response response = call.execute();
            String responseresult = response.body().string();
            result = StringUtils.getParamValue(responseresult, "Model=");
            if (!StringUtils.isNullOrNotAvailable(result)) {
                boolean issup = ResponseParser.isExtenderModel(result);
                if (issup) {
                    // Stored under the key "<mac>-<model>" together with the supported flag.
                    RouterSettings.getInstance().setExtenderMac(mac + "-" + result, issup);
                }
            }
            RouterIconCache.loadIcon(CommonRouterInfo.getRouterInfo().getRoutermodel());
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Posts up to four SoapParams, each only while its value is still unset or Empty, so repeated
     * calls re-request only the missing ones. The last three also require getSoapversionlevel, and
     * all are posted with callbacks off.
     */
    private void sendDefaultSoap() {
        if (StringUtils.isNullOrNotAvailable(CommonRouterInfo.getRouterInfo().getSerialNumber())) {
            SoapParams params = SoapDeviceInfoApi.GetInfo();
            params.setIscallback(false);
            EventBusPost(params);
        }
        if (CommonRouterInfo.getSoapversionlevel() && CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Empty) {
            SoapParams params = SoapWLANConfigurationApi.Is5GSupported();
            params.setIscallback(false);
            EventBusPost(params);
        }
        if (CommonRouterInfo.getSoapversionlevel() && CommonRouterInfo.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Empty) {
            SoapParams params = SoapDeviceInfoApi.GetSupportFeatureList();
            params.setIscallback(false);
            EventBusPost(params);
        }
        if (CommonRouterInfo.getSoapversionlevel() && CommonRouterInfo.getRouterInfo().getIssuppert60G() == RouterInfo.SuppertType.Empty) {
            SoapParams params = SoapWLANConfigurationApi.Is60GSupported();
            params.setIscallback(false);
            EventBusPost(params);
        }
    }

    /**
     * Copies the parsed model and firmware into the NoaccessModel and NoaccessVersion fields as
     * well. It then posts one firmware upload event for each model and version pair not yet marked
     * submitted, and caches the raw text when asked.
     */
    private void toData(String responseresult, boolean isupdateresult) {
        RouterInfo.CreateInstance_Local().setRoutermodel(StringUtils.getParamValue(responseresult, "Model="));
        RouterInfo.CreateInstance_Local().setNoaccessModel(RouterInfo.CreateInstance_Local().getRoutermodel());
        RouterInfo.CreateInstance_Local().setRouterversion(StringUtils.getParamValue(responseresult, "Firmware="));
        RouterInfo.CreateInstance_Local().setNoaccessVersion(RouterInfo.CreateInstance_Local().getRouterversion());
        RouterInfo.CreateInstance_Local().setSoapvesion(StringUtils.getParamValue(responseresult, "SOAPVersion="));
        RouterInfo.CreateInstance_Local().setParentalSupport(StringUtils.getParamValue(responseresult, "ParentalControlSupported="));
        RouterInfo.CreateInstance_Local().setMelvaVoSupported(StringUtils.getParamValue(responseresult, "MelvaVoSupportedLevel="));
        RouterInfo.CreateInstance_Local().setXCloudSupported(StringUtils.getParamValue(responseresult, "XCloudSupported="));
        RouterInfo.CreateInstance_Local().setInternetConnectionStatus(StringUtils.getParamValue(responseresult, "InternetConnectionStatus="));
        CommonRouterInfo.getRouterPlcInfo().setParentalEnable(StringUtils.getParamValue(responseresult, "OpenDNSEnabled="));
        CommonRouterInfo.getRouterPlcInfo().setCircle(StringUtils.getParamValue(responseresult, "CircleEnabled="));
        RouterIconCache.loadIcon(CommonRouterInfo.getRouterInfo().getRoutermodel());
        if (!RouterSettings.getInstance().isSubmitModel(RouterInfo.CreateInstance_Local().getRoutermodel()) ||
                !RouterSettings.getInstance().isSubmitModelVersion(RouterInfo.CreateInstance_Local().getRouterversion())) {
            try {
                Map<String, String> paramsmap = new HashMap<>();
                // For model M and firmware V the map holds the single entry "M_firmwareVersion" ->
                // "M_V".
                paramsmap.put(RouterInfo.CreateInstance_Local().getRoutermodel() + "_firmwareVersion", RouterInfo.CreateInstance_Local().getRoutermodel() + "_" + RouterInfo.CreateInstance_Local().getRouterversion());
                SwUploadInfo swUploadInfo = new SwUploadInfo(SwUploadInfo.EnevtType.Router_Firmware, paramsmap);
                EventBus.getDefault().post(swUploadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pair is marked as submitted even if building or posting the event threw, so it
            // is not retried.
            RouterSettings.getInstance().setSubmitModel(RouterInfo.CreateInstance_Local().getRoutermodel(), RouterInfo.CreateInstance_Local().getRouterversion(), true);
        }
        // The model check keeps a response with no model from replacing the cached setting.
        if (isupdateresult && !StringUtils.isNullOrEmpty(CommonRouterInfo.getRouterInfo().getRoutermodel())) {
            RouterSettings.getInstance().saveCurrentSetting(responseresult);
        }
    }


    /**
     * Must be called to stop receiving events, because the constructor's registration keeps the
     * singleton subscribed.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
