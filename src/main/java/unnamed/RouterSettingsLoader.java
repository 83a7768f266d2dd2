/*
 * Reads the router's plain-text currentsetting page over HTTP, stores the key=value fields it
 * finds in the local router info and caches the page. It then posts SOAP requests on the EventBus
 * for router details that are still missing. The lazily created singleton registers with the
 * EventBus when first built and reacts, on background threads, to Wi-Fi connect events and to
 * DeviceSettingRequest events. A DeviceSettingRequest can instead probe one attached device's page
 * to find extenders. Results go back as SettingResultEvent or SettingDoneEvent.
 */
package unnamed;

import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.SwUploadInfo;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.dalmerel.common.CrashLog.Writelog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RouterSettingsLoader {
	private static RouterSettingsLoader instance;

	private int maxRetries=20;
	/**
	 * Takes a host or IP address; the router and attached devices are read from the same path.
	 */
	private String currentSettingUrlFormat = "http://%s/currentsetting.htm";
	private String currentSettingUrl = "";
	/**
	 * Base timeout in seconds. The router read connects with three times this value and reads and
	 * writes with twice it, giving 30 and 20 seconds. Device probes use it as is.
	 */
	private long timeoutSeconds = 10;
	private long pollIntervalMs = 1000;
	private boolean busy = false;

	private RouterSettingsLoader(){
		EventBus.getDefault().register(this);
	}

	public static RouterSettingsLoader getInstance() {
		if (instance == null) {
			instance = new RouterSettingsLoader();
		}
		return instance;
	}

	/**
	 * Called at start-up: makes sure the loader is listening, then asks it to read the router's
	 * settings page. With a model already known the request only keeps what is there.
	 */
	public static void load() {
		getInstance();
		EventBus.getDefault().post(new DeviceSettingRequest());
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onWifiEvent(WifiState event) {

		// Only a connected Wi-Fi event counts. Session state and local router info are cleared
		// first, so values from a previous network are not kept.
		if (event.getState() == WifiReceiver.NetworkType.WIFI && event.isConnected()) {
			RouterSession.resetState();
			RouterInfo.clearRouterLocal();

			String result = fetchCurrentSetting(RouterDefines.defaulturl_router, true);
			if (StringUtils.isNullOrNotAvailable(result)) {
				loadMissingRouterInfo();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void getManualCurrentSetting(DeviceSettingRequest request) {
		// Device probe path: the device must already be in the router's device list, found by
		// indexOf, before it is marked as an extender, named after its model and replaced in
		// place.
		if (request.isFromDevice()) {
			String model = fetchModelForDevice(request.getAttachDevice().getIp(), request.getAttachDevice().getMAC());
			if (!StringUtils.isNullOrEmpty(model)) {
				if (ResponseParser.isExtenderModel(model)) {
					int postion = RouterSession.getRouterInfo().getMap_devices().indexOf(request.getAttachDevice());
					if (postion != -1) {
						request.getAttachDevice().setExtender(1);
						request.getAttachDevice().setName(model);
						request.getAttachDevice().setDeviceType(744);
						//extender 设备，更新到 Attachdevice中
						RouterSession.getRouterInfo().getMap_devices().set(postion, request.getAttachDevice());
						EventBus.getDefault().post(new SettingDoneEvent());
					}
				}
			}
		} else if (StringUtils.isNullOrEmpty(request.getRouterIp()) && !StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel())&&!request.isManualMode()) {
			if (request.isPostResult()) {
				EventBus.getDefault().post(new SettingResultEvent(true));
			}
		} else {
			busy = true;
			boolean success;
			if (StringUtils.isNullOrEmpty(request.getRouterIp())) {
				// success is whether the fetch's error string counts as null or not available by
				// StringUtils. For a readable page the fetch returns an empty string.
				success = StringUtils.isNullOrNotAvailable(fetchCurrentSetting(RouterDefines.defaulturl_router, true));
			}else {
				success = StringUtils.isNullOrNotAvailable(fetchCurrentSetting(request.getRouterIp(), true));
			}
			busy = false;

			if (success) {
				loadMissingRouterInfo();
			}
			if (request.isPostResult()) {
				EventBus.getDefault().post(new SettingResultEvent(success));
			}
		}
	}

	/**
	 * Returns an error text. It is "no internet" when not on Wi-Fi, the HTTP status code as text
	 * for a non-2xx reply, or a message built from an exception. A readable page leaves it empty.
	 */
	private String fetchCurrentSetting(String defaultIp, boolean retry) {
		String error = "";
		try {
			if (WifiReceiver.getInstance().getNetworkType() != WifiReceiver.NetworkType.WIFI) {
				error="no internet";
				return error;
			}
			currentSettingUrl = String.format(currentSettingUrlFormat, defaultIp);
			if (RouterSession.autoDetect) {
				// In auto-detect mode a fixed demo address replaces the router URL.
				currentSettingUrl = "http://demo.admin-portal.example/demo";
			}
			Writelog.logout("okhttp--pathurl---"+currentSettingUrl, "Currentsetting");
			// Redirects are not followed, so a redirect reply counts as non-2xx and its status
			// code is returned.
			OkHttpClient hc=new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).connectTimeout(timeoutSeconds * 3, TimeUnit.SECONDS).readTimeout(timeoutSeconds * 2, TimeUnit.SECONDS).writeTimeout(timeoutSeconds * 2, TimeUnit.SECONDS).build();
			String userAgent="Genie Android 3.1.54";
			Response resp=hc.newCall(new Request.Builder().header("User-Agent", userAgent).url(currentSettingUrl).build()).execute();
			// The body is read before the status check so that it is logged either way.
			String response = resp.body().string();

			Writelog.logout("okhttp--response---"+ response, "Currentsetting");

			if (resp.isSuccessful()) {
				saveRouterSettings(response, true);
				// If the live page gave no model, the cached copy is parsed again with update_cur
				// false, so the cache is not rewritten with itself.
				if (StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getRoutermodel())) {
					String s = RouterSettings.getInstance().getCurrentSetting();
					if (!StringUtils.isNullOrEmpty(s)) {
						saveRouterSettings(s, false);
					}
				}
			} else {
				error = "" + resp.code();
			}
		} catch (Exception e) {
			Writelog.logout("okhttp--exception---"+ e.getMessage(), "Currentsetting");
			// First failure: one more attempt against the gateway address with retry off, so at
			// most two reads are made. If that attempt succeeds, the gateway address is stored
			// through setSessionToken.
			if (retry) {
				error = fetchCurrentSetting(DeviceInfo.getGatewayIp(), false);
				if(StringUtils.isNullOrNotAvailable(error)){
					RouterSession.setSessionToken(DeviceInfo.getGatewayIp());
				}
			} else {
				String s = RouterSettings.getInstance().getCurrentSetting();
				if (!StringUtils.isNullOrEmpty(s)) {
					saveRouterSettings(s, false);
				}
				if (StringUtils.isNullOrEmpty(RouterSession.getLocalRouterInfo().getRoutermodel())) {
					error = "Error:" + e.getMessage();
				}else{
					error="";
				}
			}
		}
		return error;
	}

	/**
	 * Returns the model from the device's page, or an empty string when the page can't be read. It
	 * returns early only when the network is not Wi-Fi and the address is also not IPv4.
	 */
	private String fetchModelForDevice(String deviceIp, String deviceMac) {
		String model="";
		try{
		if (WifiReceiver.getInstance().getNetworkType() != WifiReceiver.NetworkType.WIFI && !DeviceInfo.isIpv4Address(deviceIp)) {
			return model;
		}
		String url = String.format(currentSettingUrlFormat, deviceIp);
		OkHttpClient hc=new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).connectTimeout(timeoutSeconds, TimeUnit.SECONDS).readTimeout(timeoutSeconds, TimeUnit.SECONDS).writeTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
		String userAgent="Genie Android 3.1.54";
		Response resp=hc.newCall(new Request.Builder().header("User-Agent", userAgent).url(url).build()).execute();
		String response = resp.body().string();
		if (resp.isSuccessful()) {
			boolean isExtender = false;
			model = StringUtils.getParamValue(response, "Model=");
			if (!StringUtils.isNullOrNotAvailable(model)) {
				isExtender = ResponseParser.isExtenderModel(model);
				if(isExtender)
				{
					// Extenders are remembered under a key made of the device MAC, a dash and the
					// model.
					RouterSettings.getInstance().setExtenderMac(deviceMac + "-" + model, isExtender);
				}
			}
			RouterIconCache.loadIcon(RouterSession.getRouterInfo().getRoutermodel());
		}
		}catch(Exception e){
			e.printStackTrace();
			return model="";
		}
		return model;
	}

	/**
	 * Posts up to four SOAP requests, each with callbacks off. Device info is requested when a
	 * model is known but the serial number is not. The isFiveGSupported, supportFeatureListRequest
	 * and isSixtyGSupported queries are posted when the router supports SOAP 2 and the matching
	 * flag is still Empty.
	 */
	private void loadMissingRouterInfo() {
		if (!StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getRoutermodel()) && StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getSerialNumber())) {
			SoapParams mSoapParams = DeviceInfoRequests.infoRequest();
			mSoapParams.setIscallback(false);
			postSoapParams(mSoapParams);
		}

		if (RouterSession.supportsSoap2() && RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Empty) {
			SoapParams mSoapParams = WlanSoapParams.isFiveGSupported();
			mSoapParams.setIscallback(false);
			postSoapParams(mSoapParams);
		}
		if (RouterSession.supportsSoap2() && RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Empty) {
			SoapParams mSoapParams = DeviceInfoRequests.supportFeatureListRequest();
			mSoapParams.setIscallback(false);
			postSoapParams(mSoapParams);
		}

		if (RouterSession.supportsSoap2() && RouterSession.getRouterInfo().getIssuppert60G() == RouterInfo.SuppertType.Empty) {
			SoapParams mSoapParams = WlanSoapParams.isSixtyGSupported();
			mSoapParams.setIscallback(false);
			postSoapParams(mSoapParams);
		}
	}

	/**
	 * Each field is the value that follows its key in the page text, such as Model= for the model.
	 * Model and firmware are also copied into the no-access fields.
	 */
	private void saveRouterSettings(String settings, boolean update_cur) {
		RouterInfo.CreateInstance_Local().setRoutermodel(StringUtils.getParamValue(settings, "Model="));
		RouterInfo.CreateInstance_Local().setNoaccessModel(RouterInfo.CreateInstance_Local().getRoutermodel());
		RouterInfo.CreateInstance_Local().setRouterversion(StringUtils.getParamValue(settings, "Firmware="));
		RouterInfo.CreateInstance_Local().setNoaccessVersion(RouterInfo.CreateInstance_Local().getRouterversion());

		RouterInfo.CreateInstance_Local().setSoapvesion(StringUtils.getParamValue(settings, "SOAPVersion="));
		RouterInfo.CreateInstance_Local().setParentalSupport(StringUtils.getParamValue(settings, "ParentalControlSupported="));
		RouterInfo.CreateInstance_Local().setMelvaVoSupported(StringUtils.getParamValue(settings, "MelvaVoSupportedLevel="));
		RouterInfo.CreateInstance_Local().setXCloudSupported(StringUtils.getParamValue(settings, "XCloudSupported="));
		RouterInfo.CreateInstance_Local().setInternetConnectionStatus(StringUtils.getParamValue(settings, "InternetConnectionStatus="));
		RouterInfo.CreateInstance_Local().setLoginMethod(StringUtils.getParamValue(settings, "LoginMethod="));
		RouterSession.getRouterPlcInfo().setParentalEnable(StringUtils.getParamValue(settings, "OpenDNSEnabled="));//OpenDNS
		RouterSession.getRouterPlcInfo().setCircle(StringUtils.getParamValue(settings, "CircleEnabled="));//circleEnable

		RouterIconCache.loadIcon(RouterSession.getRouterInfo().getRoutermodel());
		// When this model or firmware has not been submitted yet, firmware and model upload events
		// are posted and the pair is marked submitted, even if posting threw.
		if (!RouterSettings.getInstance().isSubmitModel(RouterInfo.CreateInstance_Local().getRoutermodel()) || !RouterSettings.getInstance().isSubmitModelVersion(RouterInfo.CreateInstance_Local().getRouterversion())) {
			try {
				Map<String,String> firmwareExtra = new HashMap<>();
				firmwareExtra.put("firmware", RouterInfo.CreateInstance_Local().getRouterversion());
				SwUploadInfo info = new SwUploadInfo(SwUploadInfo.EnevtType.Router_Firmware,firmwareExtra);
				EventBus.getDefault().post(info);

				Map<String,String> extra = new HashMap<>();
				extra.put("model", RouterInfo.CreateInstance_Local().getRoutermodel());
				SwUploadInfo infomd = new SwUploadInfo(SwUploadInfo.EnevtType.Router_Model,extra);
				EventBus.getDefault().post(infomd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			RouterSettings.getInstance().setSubmitModel(RouterInfo.CreateInstance_Local().getRoutermodel(), RouterInfo.CreateInstance_Local().getRouterversion(), true);
		}
		// The page is cached only when it came from the live router and the session's router info
		// has a model.
		if (update_cur && !StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getRoutermodel())) {
			RouterSettings.getInstance().saveCurrentSetting(settings);
		}
	}

	private void postSoapParams(SoapParams mSoapParams) {
		EventBus.getDefault().post(mSoapParams);
	}

}
