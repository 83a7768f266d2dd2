/*
 * Reads router web pages fetched over HTTP and copies the values found in them into shared
 * data-center singletons, sending follow-up page requests where a feature needs more than one
 * page. Each public method takes the WithoutResponseInfo from an earlier request and acts only
 * when its code is Success. It runs the SelectTemp selectors that ConfigureDataCenter holds for
 * that feature through CommonJsoup.getParse, writing into the matching data center. Further pages
 * are fetched synchronously with WithoutSoapHttp.start(). A failure is reported by setting the
 * passed-in info to Fail, never by a return value. Firmware update is split into three steps
 * chosen by callback key and by the firm already stored in RouterBasicDataCenter, and the steps
 * pass URLs, timestamps and status codes to each other through FirmwareUpdateDataCenter.
 */
package com.dalmerel.android_genie_withoutsoap.http;

import android.os.Environment;
import android.text.TextUtils;

import com.dalmerel.android_genie_withoutsoap.data.ConfigureDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine;
import com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine.Firm;
import com.dalmerel.android_genie_withoutsoap.data.FirmwareUpdateDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.GuestDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.NetworkMapDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.RebootDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.RouterBasicDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.TrafficMeterDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.WirelessDataCenter;
import com.dalmerel.android_genie_withoutsoap.http.WithoutResponseInfo.ResponseCodeType;
import com.dalmerel.android_genie_withoutsoap.pojo.BasicConfigure;
import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams.RequestMethod;
import com.dalmerel.android_genie_withoutsoap.tools.CommonJsoup;
import unnamed.StringUtils;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WithoutSoapResponseUtil {
	/**
	 * Shared instance, created by the first CreateInstance call. The class keeps no other fields,
	 * so every method works only on its arguments and the global data centers.
	 */
	private static WithoutSoapResponseUtil withoutSoapResponseUtil;
	
	/**
	 * Returns the same object on every call after the first.
	 */
	public static WithoutSoapResponseUtil CreateInstance(){
		if(withoutSoapResponseUtil==null){
			withoutSoapResponseUtil=new WithoutSoapResponseUtil();
		}
		return withoutSoapResponseUtil;
	}
	
	/**
	 * Takes the login response, finds the main UI path in it, fetches that page and applies the
	 * router-info, router-version and function selectors to it. The passed info keeps the login
	 * page as its doc, and its code changes only when the main page request fails.
	 */
	public void toLogin(WithoutResponseInfo withoutResponseInfo){
		if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
			if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
				// getMainuiPath is given the whole HTML text of the login page, not a parsed
				// element.
				String mainuiPath=ConfigureDataCenter.getMainuiPath(withoutResponseInfo.getDoc().toString());
				// RouterBasicDataCenter is initialised with the path before any selector below
				// writes into it.
				RouterBasicDataCenter.CreateInstance().InitRouterData(mainuiPath);
				WithoutSoapParams withoutSoapParams=new WithoutSoapParams();
				withoutSoapParams.setPath(mainuiPath);
				WithoutSoapHttp withoutSoapHttp=new WithoutSoapHttp(withoutSoapParams);
				WithoutResponseInfo _withoutResponseInfo=withoutSoapHttp.start();
				// Every selector pass below uses the main page, not the login page given by the
				// caller.
				if(_withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
					// parse router info
					if(StringUtils.isNullOrEmpty(CommonRouterInfo.getLocalRouterInfo().getNoaccessModel()) && ConfigureDataCenter.getRouterinfoConfigure()!=null){
						for (SelectTemp selectTemp : ConfigureDataCenter.getRouterinfoConfigure().getTemps()) {
							CommonJsoup.CreateInstance().getParse(selectTemp, _withoutResponseInfo.getDoc(), RouterBasicDataCenter.CreateInstance());
						}
					}
					
					// parse router version
					if(StringUtils.isNullOrEmpty(CommonRouterInfo.getLocalRouterInfo().getNoaccessVersion()) && ConfigureDataCenter.getRouterversion()!=null){
						// With no default URL, the version is read from the main page. Otherwise
						// the default URL is fetched and parsed. If that fetch fails, no version
						// is parsed and the outer code stays Success.
						if(StringUtils.isNullOrEmpty(ConfigureDataCenter.getRouterversion().getDefaulturl())){
							for (SelectTemp selectTemp : ConfigureDataCenter.getRouterversion().getTemps()) {
								CommonJsoup.CreateInstance().getParse(selectTemp, _withoutResponseInfo.getDoc(), RouterBasicDataCenter.CreateInstance());
							}
						}else {
							WithoutSoapParams  versionParams=new WithoutSoapParams();
							versionParams.setPath(ConfigureDataCenter.getRouterversion().getDefaulturl());
							WithoutSoapHttp versionHttp=new WithoutSoapHttp(versionParams);
							WithoutResponseInfo versionResponseInfo=versionHttp.start();
							if(versionResponseInfo.getReCodeType()==ResponseCodeType.Success){
								for (SelectTemp selectTemp : ConfigureDataCenter.getRouterversion().getTemps()) {
									CommonJsoup.CreateInstance().getParse(selectTemp, versionResponseInfo.getDoc(), RouterBasicDataCenter.CreateInstance());
								}
							}
						}
					}
					
					// The reboot default path is chosen only for FoxConn routers, and only when
					// none is set yet. A path set by an earlier call is kept. The page is tested
					// by a plain substring search of its HTML.
					if(RouterBasicDataCenter.CreateInstance().getFirm()==Firm.FoxConn){
						if(StringUtils.isNullOrEmpty(RebootDataCenter.CreateInstance().getDefaultPath())){
							if(_withoutResponseInfo.getDoc().toString().contains("ADVANCED_home")){
								RebootDataCenter.CreateInstance().setDefaultPath("ADVANCED_home2.htm");
							}else {
								RebootDataCenter.CreateInstance().setDefaultPath("ADV_home2.htm");
							}
						}
					}
					
					// The same function selectors that toFuntionUrl applies are run here on the
					// main page, so a login also fills the function data.
					if(ConfigureDataCenter.getFunctionConfigure()!=null){
						for (SelectTemp selectTemp : ConfigureDataCenter.getFunctionConfigure().getTemps()) {
							CommonJsoup.CreateInstance().getParse(selectTemp, _withoutResponseInfo.getDoc(), RouterBasicDataCenter.CreateInstance());
						}
					}
				}else {
					withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
				}
			}
		}
	}
	
	/**
	 * Applies the function selectors to the given doc and then asks RouterBasicDataCenter for its
	 * function URL. With no function configuration, only that last call runs.
	 */
	public void toFuntionUrl(WithoutResponseInfo withoutResponseInfo){
		if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
			if(ConfigureDataCenter.getFunctionConfigure()!=null){
				for (SelectTemp selectTemp : ConfigureDataCenter.getFunctionConfigure().getTemps()) {
					CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), RouterBasicDataCenter.CreateInstance());
				}
			}
			RouterBasicDataCenter.CreateInstance().getFunctionURl();
			System.out.print("");
		}
	}
	
	/**
	 * Parses the wireless page into WirelessDataCenter. syncData runs even when no wireless
	 * configuration exists, in which case it works on whatever the data center already held.
	 */
	public void toWireless(WithoutResponseInfo withoutResponseInfo){
		if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
			if(ConfigureDataCenter.getWireless_get()!=null){
				for (SelectTemp selectTemp : ConfigureDataCenter.getWireless_get().getTemps()) {
					CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), WirelessDataCenter.CreateInstance());
				}
			}
			WirelessDataCenter.CreateInstance().syncData();
		}
	}
	
	/**
	 * Parses the traffic meter page into TrafficMeterDataCenter and then syncs it. As with
	 * wireless, the sync happens even when no traffic selectors are configured.
	 */
	public void toTraffic(WithoutResponseInfo withoutResponseInfo){
		if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
			if(ConfigureDataCenter.getTraffic_get()!=null){
				for (SelectTemp selectTemp : ConfigureDataCenter.getTraffic_get().getTemps()) {
					CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), TrafficMeterDataCenter.CreateInstance());
				}
			}
			TrafficMeterDataCenter.CreateInstance().syncData();
		}
	}
	
	/**
	 * Collects the extra guest URLs listed in the given page, fetches each one, and parses every
	 * fetched page and then the given page with the guest_get selectors. The result is synced to
	 * GuestDataCenter only if every extra fetch succeeded.
	 */
	public void toGuest(WithoutResponseInfo withoutResponseInfo){
		if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
			// The cached list is cleared first, so URLs found on an earlier call are not fetched
			// again.
			GuestDataCenter.CreateInstance().getCacheURL().clear();
			if(ConfigureDataCenter.getGuest_url()!=null){
				for (SelectTemp selectTemp : ConfigureDataCenter.getGuest_url().getTemps()) {
					CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), GuestDataCenter.CreateInstance());
				}
			}
			
			// Pages are fetched in list order. For example, with two cached URLs where the second
			// fetch fails, the first page's values are already written, the outer code becomes
			// Fail and the method returns before the original page is parsed or any sync happens.
			if(GuestDataCenter.CreateInstance().getCacheURL().size()>0){
				for (String guesturl : GuestDataCenter.CreateInstance().getCacheURL()) {
					WithoutSoapParams withoutSoapParams=new WithoutSoapParams();
					withoutSoapParams.setPath(guesturl);
					WithoutSoapHttp withoutSoapHttp=new WithoutSoapHttp(withoutSoapParams);
					WithoutResponseInfo guesturlrt=withoutSoapHttp.start();
					if(guesturlrt.getReCodeType()==ResponseCodeType.Success){
						for (SelectTemp selectTemp : ConfigureDataCenter.getGuest_get().getTemps()) {
							CommonJsoup.CreateInstance().getParse(selectTemp, guesturlrt.getDoc(), GuestDataCenter.CreateInstance());
						}
					}else {
						withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
						return;
					}
				}
			}
			
			// Runs after all cached pages, and also when the page listed no extra URL.
			for (SelectTemp selectTemp : ConfigureDataCenter.getGuest_get().getTemps()) {
				CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), GuestDataCenter.CreateInstance());
			}
			GuestDataCenter.CreateInstance().syncData();
		}
	}
	
	/**
	 * Gets the network-map URL from the given page, picks a selector set by the map type named in
	 * that URL, fetches the map page and rebuilds the device list from it.
	 */
	public void toNetworkMap(WithoutSoapParams lastparam, WithoutResponseInfo withoutResponseInfo){
		if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
			if(ConfigureDataCenter.getNetworkmap_gourl()!=null){
				for (SelectTemp selectTemp : ConfigureDataCenter.getNetworkmap_gourl().getTemps()) {
					CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), NetworkMapDataCenter.CreateInstance());
				}
			}
			
			// This method does not reset the cache URL before the gourl selectors run. An empty
			// URL means nothing was found, and it sets Fail without any request.
			if(!StringUtils.isNullOrEmpty(NetworkMapDataCenter.CreateInstance().getCacheURL())){
				BasicConfigure basicConfigure;
				// Types are tested as substrings in a fixed order: simple, PLC, QOS, custom. The
				// first match wins, and a URL matching none falls back to the simple selectors.
				if(NetworkMapDataCenter.CreateInstance().getCacheURL().contains(ConfigureParamDefine.NetworkMap_Type_Simple)){
					basicConfigure=ConfigureDataCenter.getNetworkmap_simple();
				}else if(NetworkMapDataCenter.CreateInstance().getCacheURL().contains(ConfigureParamDefine.NetworkMap_Type_PLC)){
					basicConfigure=ConfigureDataCenter.getNetworkmap_plc();
				}else if(NetworkMapDataCenter.CreateInstance().getCacheURL().contains(ConfigureParamDefine.NetworkMap_Type_QOS)){
					basicConfigure=ConfigureDataCenter.getNetworkmap_qos();
				}else if(NetworkMapDataCenter.CreateInstance().getCacheURL().contains(ConfigureParamDefine.NetworkMap_Type_Custom)){
					basicConfigure=ConfigureDataCenter.getNetworkmap_custom();
				}else {
					basicConfigure=ConfigureDataCenter.getNetworkmap_simple();
				}
				
				WithoutSoapParams newwithout=new WithoutSoapParams();
				newwithout.setPath(NetworkMapDataCenter.CreateInstance().getCacheURL());
				WithoutSoapHttp withoutSoapHttp=new WithoutSoapHttp(newwithout);
				WithoutResponseInfo mapResponseInfo=withoutSoapHttp.start();
				if(mapResponseInfo.getReCodeType()==ResponseCodeType.Success){
					// The device list is cleared only after the map page loaded, so a failed fetch
					// leaves the previous devices in place.
					NetworkMapDataCenter.CreateInstance().getAlldevice().clear();
					for (SelectTemp selectTemp : basicConfigure.getTemps()) {
						CommonJsoup.CreateInstance().getParse(selectTemp, mapResponseInfo.getDoc(), NetworkMapDataCenter.CreateInstance());
					}
					NetworkMapDataCenter.CreateInstance().syncData();
				}else {
					withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
				}
			}else {
				withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
			}
		}
	}
	
	/**
	 * Fills RebootDataCenter from the given page with the reboot_basic selectors and then the
	 * optional reboot_get selectors, and sends the reboot request it builds from them. Without
	 * reboot_basic no request is sent and the outer code becomes Fail.
	 */
	public void toReboot(WithoutResponseInfo withoutResponseInfo){
		if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
			if(ConfigureDataCenter.getReboot_basic()!=null){
				for (SelectTemp selectTemp : ConfigureDataCenter.getReboot_basic().getTemps()) {
					CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), RebootDataCenter.CreateInstance());
				}
				
				if(ConfigureDataCenter.getReboot_get()!=null){
					for (SelectTemp selectTemp : ConfigureDataCenter.getReboot_get().getTemps()) {
						CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), RebootDataCenter.CreateInstance());
					}
				}
				
				
				//reboot
				WithoutSoapHttp withoutSoapHttp=new WithoutSoapHttp(RebootDataCenter.CreateInstance().getPostRebootInfo());
				WithoutResponseInfo rebootrt=withoutSoapHttp.start();
				// Only the code is copied from the reboot response. The outer doc stays the page
				// that was passed in.
				if(rebootrt.getReCodeType()!=ResponseCodeType.Success){
					withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
				}
			}else {
				withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
			}
		}
	}
	
	/**
	 * Dispatches by the firm stored in RouterBasicDataCenter. Any other firm leaves the info
	 * untouched.
	 */
	public void toFirmwareUpdate(WithoutResponseInfo withoutResponseInfo){
		if(RouterBasicDataCenter.CreateInstance().getFirm()==Firm.FoxConn){
			firmwareUpdateForFoxconn(withoutResponseInfo);
		}else if (RouterBasicDataCenter.CreateInstance().getFirm()==Firm.Dni) {
			firmwareUpdateForDni(withoutResponseInfo);
		}

	}

	
	/**
	 * Runs one FoxConn firmware step chosen by the info's callback key. Each step does nothing but
	 * set Fail unless the incoming code is Success. Any exception inside the switch is printed and
	 * turned into Fail, and a key other than the three cases leaves the info unchanged.
	 */
	private void firmwareUpdateForFoxconn(WithoutResponseInfo withoutResponseInfo){
		try {
			switch (withoutResponseInfo.getCallbackkey()) {
			case 500301: // get update url
				if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
					//if at the first, get check firmware possible url
					if(ConfigureDataCenter.getUpg_upgrade_config()!=null){
						// The first action URL, read from the given page, is where the check form
						// is posted.
						for (SelectTemp selectTemp : ConfigureDataCenter.getUpg_upgrade_config().getTemps()) {
							CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
						}
					}

					String possibleUrl=FirmwareUpdateDataCenter.CreateInstance().getActionUrl();
					if(!TextUtils.isEmpty(possibleUrl)){

						//check firmware
						WithoutSoapParams withoutSoapParams=new WithoutSoapParams();
						Map<String, String> postbody = new HashMap<String, String>();
						// The check request sends a single form field with timeout 60000. Its
						// response gives the URL that is then polled.
						postbody.put("Check", "Check");
						withoutSoapParams.setBody(postbody);
						withoutSoapParams.setTimeout(60000);
						withoutSoapParams.setPath(possibleUrl);

						WithoutSoapHttp withoutSoapHttp=new WithoutSoapHttp(withoutSoapParams);
						WithoutResponseInfo checkResponseInfo=withoutSoapHttp.start();
						if(checkResponseInfo.getReCodeType()==ResponseCodeType.Success){
							//check is have updated firmware for update
							if(ConfigureDataCenter.getVer_check_upgrade_config()!=null){
								for (SelectTemp selectTemp : ConfigureDataCenter.getVer_check_upgrade_config().getTemps()) {
									CommonJsoup.CreateInstance().getParse(selectTemp, checkResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
								}
							}
							
							//possibleUrl
							possibleUrl=FirmwareUpdateDataCenter.CreateInstance().getActionUrl();
							if(!TextUtils.isEmpty(possibleUrl)){
								//check whether is checking the firmware update
								boolean isChecking=true;
								
								// Polling loop that posts to the same URL every 3000 ms. It ends
								// only on an empty update URL (Fail), an update URL starting with
								// ver_result.cgi or lang_result.cgi (Success), a failed request
								// (Fail) or an exception.
								while (isChecking) {
									
									//get loading
									WithoutSoapParams withoutUpdateSoapParams=new WithoutSoapParams();
									withoutUpdateSoapParams.setPath(possibleUrl);
									withoutUpdateSoapParams.setRequestMethod(RequestMethod.POST);
									withoutUpdateSoapParams.setTimeout(60000);
									
									WithoutSoapHttp withoutUpdateHttp=new WithoutSoapHttp(withoutUpdateSoapParams);
									WithoutResponseInfo withoutUpdateResponseInfo=withoutUpdateHttp.start();
									if(withoutUpdateResponseInfo.getReCodeType()==ResponseCodeType.Success){
										
										//get possible update url
										if(ConfigureDataCenter.getGet_update_url_config()!=null){
											for (SelectTemp selectTemp : ConfigureDataCenter.getGet_update_url_config().getTemps()) {
												CommonJsoup.CreateInstance().getParse(selectTemp, withoutUpdateResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
											}
										}
										// From here on possibleUrl holds the update URL, but each
										// new pass still posts to it, so a response that names
										// another page redirects the next poll there.
										possibleUrl=FirmwareUpdateDataCenter.CreateInstance().getUpdateUrl();
										
										if(TextUtils.isEmpty(possibleUrl)){
											withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
											break;
											
										}else {
											
											boolean isFoundFirmware=false;
											if(possibleUrl.startsWith("ver_result.cgi") || possibleUrl.startsWith("lang_result.cgi")){
												isFoundFirmware=true;
											}
											
											if(isFoundFirmware){
												FirmwareUpdateDataCenter.CreateInstance().setHasUpdateFirmware(true);
												// The page that revealed the firmware becomes the
												// outer doc, so the caller's next step parses it.
												withoutResponseInfo.setDoc(withoutUpdateResponseInfo.getDoc());
												withoutResponseInfo.setReCodeType(ResponseCodeType.Success);
												break;
											}else {
												try {
													Thread.sleep(3000);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}else {
										withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
										break;
									}
								}
							}else {
								withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
							}
						}else {
							withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
						}

					}else {
						withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
					}
				}else {
					withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
				}
				break;
			case 500302: // download
				if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
					String downloadurl="";
						
					// The action URL is cleared before parsing, so a URL left over from the check
					// step is never taken as the download URL.
					FirmwareUpdateDataCenter.CreateInstance().setActionUrl("");
					if(ConfigureDataCenter.getFirmware_update_get_action()!=null){
						for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_get_action().getTemps()) {
							CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
						}
					}
					
					downloadurl=FirmwareUpdateDataCenter.CreateInstance().getActionUrl();
					// When the get_action selectors find nothing, the ver_write selectors are
					// tried on the same page as a fallback.
					if(TextUtils.isEmpty(downloadurl)){
						if(ConfigureDataCenter.getFirmware_update_ver_write()!=null){
							for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_ver_write().getTemps()) {
								CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
							}
						}
						downloadurl=FirmwareUpdateDataCenter.CreateInstance().getActionUrl();
					}
					
					if(!TextUtils.isEmpty(downloadurl)){
						//check whether is download
						boolean isDownloaded=false;
						// Each pass posts to the current URL, and the form depends on its prefix.
						// ver_download.cgi gets the download fields, ver_write.cgi gets the
						// write-progress fields, both with timeout 80000, and any other URL is
						// posted with an empty body and the default timeout.
						while (!isDownloaded) {
							WithoutSoapParams downloadwithoutSoapParams=new WithoutSoapParams();
							downloadwithoutSoapParams.setPath(downloadurl);

							Map<String, String> postbody = new HashMap<String, String>();
							if(downloadurl.startsWith("ver_download.cgi")){
								postbody.put("buttonHit", "");
								postbody.put("buttonValue", "");
								postbody.put("stop", "no");
								postbody.put("menu_top_hide", "no");
								postbody.put("enable_ap_mode", "0");
								postbody.put("enable_sta_mode", "0");
								postbody.put("call_by_genie", "0");
								downloadwithoutSoapParams.setTimeout(80000);
							}else if(downloadurl.startsWith("ver_write.cgi")){
								postbody.put("progress", "%7C");
								postbody.put("stop", "no");
								postbody.put("pgbarcount", "0");
								postbody.put("menu_top_hide", "yes");
								downloadwithoutSoapParams.setTimeout(80000);
							}
							
							downloadwithoutSoapParams.setBody(postbody);
							downloadwithoutSoapParams.setRequestMethod(RequestMethod.POST);

							WithoutSoapHttp downloadStatusHttp=new WithoutSoapHttp(downloadwithoutSoapParams);
							WithoutResponseInfo downloadStatusResponse=downloadStatusHttp.start();
							if(downloadStatusResponse.getReCodeType()==ResponseCodeType.Success){
								
								// A successful ver_write.cgi post ends the step at once, with its
								// response as the outer doc.
								if(downloadurl.startsWith("ver_write.cgi")){
									withoutResponseInfo.setDoc(downloadStatusResponse.getDoc());
									withoutResponseInfo.setReCodeType(ResponseCodeType.Success);
									break;
								}else {
									//get possible url
									FirmwareUpdateDataCenter.CreateInstance().setActionUrl("");
									if(ConfigureDataCenter.getFirmware_update_get_action()!=null){
										for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_get_action().getTemps()) {
											CommonJsoup.CreateInstance().getParse(selectTemp, downloadStatusResponse.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
										}
									}
									downloadurl=FirmwareUpdateDataCenter.CreateInstance().getActionUrl();
									if(TextUtils.isEmpty(downloadurl)){
										if(ConfigureDataCenter.getFirmware_update_ver_write()!=null){
											for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_ver_write().getTemps()) {
												CommonJsoup.CreateInstance().getParse(selectTemp, downloadStatusResponse.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
											}
										}
										downloadurl=FirmwareUpdateDataCenter.CreateInstance().getActionUrl();
									}

									// No URL on the latest response means the download is over.
									// The loop then exits with Success and that response as the
									// doc.
									isDownloaded=TextUtils.isEmpty(downloadurl)?true:false;
									
									if(!isDownloaded){
										try {
											Thread.sleep(3000);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}else {
										withoutResponseInfo.setDoc(downloadStatusResponse.getDoc());
										withoutResponseInfo.setReCodeType(ResponseCodeType.Success);
										break;
									}
								}
								
							}else {
								withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
								break;
							}
						}
					}else {
						withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
					}
				}else {
					withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
				}
				break;
			case 500303: // write
				if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
					//firmware upload url
					if(ConfigureDataCenter.getFirmware_update_foxconn_get_upload_url()!=null){
						for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_foxconn_get_upload_url().getTemps()) {
							CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
						}
					}
						
					String upgradefirmware=FirmwareUpdateDataCenter.CreateInstance().getActionUrl();
					if(!TextUtils.isEmpty(upgradefirmware)){
						WithoutSoapParams uploadWithoutParams=new WithoutSoapParams();
						
						// The file name stored in FirmwareUpdateDataCenter is sent as the upfile
						// field and also locates the file under the genie folder of external
						// storage.
						String upfilepath=FirmwareUpdateDataCenter.CreateInstance().getFirmware_file_name();
						
						// A LinkedHashMap keeps the form fields in the order they are put here.
						Map<String, String> postbody=new LinkedHashMap<String, String>();
						uploadWithoutParams.setPath("");
						postbody.put("buttonHit", "Upgrade");
						postbody.put("buttonValue", "上传");
						postbody.put("IS_check_upgrade", "0");
						postbody.put("ver_check_enable", "1");
						postbody.put("upfile", upfilepath);
						postbody.put("Upgrade", "上传");
						postbody.put("progress", "");
						
						uploadWithoutParams.setBody(postbody);
						uploadWithoutParams.setTimeout(60000);

						Map<String, String> uploadFiles=new HashMap<String, String>();
						// The firmware file is attached as the part named mtenFWUpload.
						uploadFiles.put("mtenFWUpload", Environment.getExternalStorageDirectory().getPath()+"/genie/"+upfilepath);
						uploadWithoutParams.setUploadFiles(uploadFiles);
						uploadWithoutParams.setPath(upgradefirmware);
						
						WithoutSoapHttp uploadWithoutHttp=new WithoutSoapHttp(uploadWithoutParams);
						WithoutResponseInfo _withoutResponseInfo=uploadWithoutHttp.start();
						// The upload response becomes the outer doc whatever its outcome, so a
						// caller can inspect a failure page.
						withoutResponseInfo.setDoc(_withoutResponseInfo.getDoc());
						if(_withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
							//get foxconn upgrade.cgi url
							if(ConfigureDataCenter.getFirmware_update_get_action()!=null){
								for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_get_action().getTemps()) {
									CommonJsoup.CreateInstance().getParse(selectTemp, _withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
								}
							}
							
							String firmwareUpdateUrl=FirmwareUpdateDataCenter.CreateInstance().getActionUrl();
							// If the get_action selectors find nothing, the action URL still holds
							// the upload URL. The confirm request is then sent only if that URL
							// itself starts with upgrade.cgi, and otherwise the step fails.
							if(!TextUtils.isEmpty(firmwareUpdateUrl) && firmwareUpdateUrl.startsWith("upgrade.cgi")){
								
								WithoutSoapParams withoutSoapParams=new WithoutSoapParams();
								Map<String, String> postbody1=new HashMap<String, String>();
								postbody1.put("buttonHit", "Yes");
								postbody1.put("buttonValue", "Yes");

								withoutSoapParams.setBody(postbody1);
								withoutSoapParams.setTimeout(60000);
								withoutSoapParams.setPath(firmwareUpdateUrl);
								
								WithoutSoapHttp writeWithoutHttp=new WithoutSoapHttp(withoutSoapParams);
								WithoutResponseInfo __withoutResponseInfo=writeWithoutHttp.start();
								// The confirmation response replaces the upload response as the
								// outer doc.
								withoutResponseInfo.setDoc(__withoutResponseInfo.getDoc());
								if(__withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
									//all is success
									withoutResponseInfo.setReCodeType(ResponseCodeType.Success);
								}else {
									withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
								}
							}else {
								withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
							}
						}else {
							withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
						}
					}else {
						withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
					}
				}else {
					withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
		}
	
	}
	
	/**
	 * Runs one Dni firmware step chosen by the callback key, using the same key values and the
	 * same exception handling as the FoxConn path. The Dni pages are addressed by fixed paths,
	 * some of which carry a timestamp parsed from the previous page.
	 */
	private void firmwareUpdateForDni(WithoutResponseInfo withoutResponseInfo){
		try {
			switch (withoutResponseInfo.getCallbackkey()) {
			case 500301: // get update url
				//if at the first, get check firmware possible url
				if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){

					if(ConfigureDataCenter.getFirmware_update_dni_timestamp()!=null){
						for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_timestamp().getTemps()) {
							CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
						}
					}
					
					String autoUpdateTimestamp=FirmwareUpdateDataCenter.CreateInstance().getTimestampForDNI();
					// Without a timestamp the search is not started and the step fails. For
					// example, timestamp 123 gives the path
					// /func.cgi?/AUTO_search.htm%20timestamp=123.
					if(!TextUtils.isEmpty(autoUpdateTimestamp)){
						String checkFirmwarePossibleUrl="/func.cgi?/AUTO_search.htm%20timestamp="+autoUpdateTimestamp;

						WithoutSoapParams autoupdateSoapParams=new WithoutSoapParams();
						autoupdateSoapParams.setPath(checkFirmwarePossibleUrl);
						
						Map<String, String> autoupdatePostbody=new HashMap<String, String>();
						autoupdatePostbody.put("submit_flag", "download_confile");
						autoupdateSoapParams.setBody(autoupdatePostbody);
						autoupdateSoapParams.setTimeout(60000);
						
						WithoutSoapHttp autoupdatewithoutSoapHttp=new WithoutSoapHttp(autoupdateSoapParams);
						WithoutResponseInfo autoupdatewithoutResponseInfo=autoupdatewithoutSoapHttp.start();
						if(autoupdatewithoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
							boolean isChecking=true;
							// Polls autoup_get_status.htm every 3000 ms. A status of exactly 9999
							// loads the version page, any status of 10000 or above stops with
							// Success, any other value waits and polls again, and a failed poll
							// stops with Fail.
							while (isChecking) {
								//checking ....
								WithoutSoapParams checkFirmwareStatusParams=new WithoutSoapParams();
								checkFirmwareStatusParams.setPath("autoup_get_status.htm");
								checkFirmwareStatusParams.setTimeout(60000);
								
								WithoutSoapHttp checkFirmwareStatusWithoutHttp=new WithoutSoapHttp(checkFirmwareStatusParams);
								WithoutResponseInfo _withoutResponseInfo=checkFirmwareStatusWithoutHttp.start();
								if(_withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
									//get firmware status url
									if(ConfigureDataCenter.getFirmware_update_dni_get_status()!=null){
										for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_get_status().getTemps()) {
											CommonJsoup.CreateInstance().getParse(selectTemp, _withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
										}
									}
									
									int statusCode=FirmwareUpdateDataCenter.CreateInstance().getCheckFirmwareStatusForDNI();
									if(statusCode==9999){
										isChecking=false;
										WithoutSoapParams checkWithoutSoapParams=new WithoutSoapParams();
										checkWithoutSoapParams.setPath("UPG_check_version.htm");
										checkWithoutSoapParams.setTimeout(60000);
										
										WithoutSoapHttp checkVersionWithoutHttp=new WithoutSoapHttp(checkWithoutSoapParams);
										WithoutResponseInfo checkVersionWithoutResponseInfo=checkVersionWithoutHttp.start();
										if(checkVersionWithoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
											if(ConfigureDataCenter.getFirmware_update_dni_get_updatefirmware()!=null){
												for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_get_updatefirmware().getTemps()) {
													CommonJsoup.CreateInstance().getParse(selectTemp, checkVersionWithoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
												}
											}
											
											//如果已经检测到固件 更新固件子版本信息
											if(FirmwareUpdateDataCenter.CreateInstance().getHasUpdateFirmware()){
												if(ConfigureDataCenter.getFirmware_update_dni_updateurl_timestamp()!=null){
													for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_updateurl_timestamp().getTemps()) {
														CommonJsoup.CreateInstance().getParse(selectTemp, checkVersionWithoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
													}
												}
											}
											
											withoutResponseInfo.setReCodeType(ResponseCodeType.Success);
										}else {
											withoutResponseInfo.setReCodeType(ResponseCodeType.Success);
										}
									}else if (statusCode>=10000) {
										isChecking=false;
										withoutResponseInfo.setReCodeType(ResponseCodeType.Success);
									}else {
										//checking ....
										try {
											Thread.sleep(3000);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}else {
									withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
									isChecking=false;
								}
							}
						}else {
							withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
						}
					}else {
						withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
					}
				}else {
					withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
				}
				break;
			case 500302: // download
				if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
					//downloading ....
					WithoutSoapParams downloadFirmwareStatusParams=new WithoutSoapParams();
					downloadFirmwareStatusParams.setPath("AUTO_download_image.htm");
					downloadFirmwareStatusParams.setTimeout(60000);
					
					WithoutSoapHttp downloadFirmwareStatusWithoutHttp=new WithoutSoapHttp(downloadFirmwareStatusParams);
					WithoutResponseInfo _withoutResponseInfo=downloadFirmwareStatusWithoutHttp.start();
					if(_withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
						//get firmware status url
						if(ConfigureDataCenter.getFirmware_update_dni_img_status()!=null){
							for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_img_status().getTemps()) {
								CommonJsoup.CreateInstance().getParse(selectTemp, _withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
							}
						}
						
						if(ConfigureDataCenter.getFirmware_update_dni_img_md5()!=null){
							for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_img_md5().getTemps()) {
								CommonJsoup.CreateInstance().getParse(selectTemp, _withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
							}
						}
						
						// The loop reads img_status and img_md5 from FirmwareUpdateDataCenter on
						// each pass. Each waiting branch calls getCheckDownloadFirmwareStatus,
						// which sleeps and refreshes both values before the next pass.
						boolean isGetdownloadstatus=true;
						while (isGetdownloadstatus) {
							String img_md5=FirmwareUpdateDataCenter.CreateInstance().getImg_md5();
							int img_status=FirmwareUpdateDataCenter.CreateInstance().getImg_status();
							
							//if is downloading
							if(img_status<1000){
								getCheckDownloadFirmwareStatus();
							}else if (img_status>=1000 && img_status<2000) {
								// Status in the range 1000 to 1999 carries a percentage. For
								// example, 1045 gives 45 and polls again, while 1100 gives 100 and
								// finishes only when img_md5 is "1".
								int percentage=img_status-1000;
								if(percentage>=100){
									//downloaded
									if("1".equals(img_md5)){
										//downloaded and finished
										
										if(ConfigureDataCenter.getFirmware_update_dni_timestamp()!=null){
											// The timestamp for the write request is parsed from
											// the first download page, not from the latest status
											// poll.
											for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_timestamp().getTemps()) {
												CommonJsoup.CreateInstance().getParse(selectTemp, _withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
											}
										}
										
										String timestamp=FirmwareUpdateDataCenter.CreateInstance().getTimestampForDNI();
										// The write form is posted to RST_status.htm with the
										// timestamp appended, in the same way as the search path.
										String writeFirmwareUrl="/func.cgi?/RST_status.htm%20timestamp="+timestamp;
										
										WithoutSoapParams writeFirmwareParams=new WithoutSoapParams();
										writeFirmwareParams.setPath(writeFirmwareUrl);
										
										Map<String, String> postbody=new HashMap<String, String>();
										postbody.put("submit_flag", "write_image");
										writeFirmwareParams.setBody(postbody);
										writeFirmwareParams.setTimeout(60000);
										
										WithoutSoapHttp withoutSoapHttp=new WithoutSoapHttp(writeFirmwareParams);
										WithoutResponseInfo writeResponseInfo=withoutSoapHttp.start();
										if(writeResponseInfo.getReCodeType()==ResponseCodeType.Success){
											withoutResponseInfo.setReCodeType(ResponseCodeType.Success);
										}else {
											withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
										}
										
										//all finished get out
										isGetdownloadstatus=false;
									}else {
										getCheckDownloadFirmwareStatus();
									}
								}else {
									getCheckDownloadFirmwareStatus();
								}
							}else if (img_status==10008) {
								withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
								isGetdownloadstatus=false;
							}else if (img_status>=10000) {
								withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
								isGetdownloadstatus=false;
							}else {
								withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
								isGetdownloadstatus=false;
							}
						}
					}else {
						// When the download page itself fails, its response is handed back as the
						// outer doc.
						withoutResponseInfo.setDoc(_withoutResponseInfo.getDoc());
						withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
					}
				}else {
					withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
				}
				break;
			case 500303: // write
				if(withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
					// The second timestamp is cleared before parsing, so a value from an earlier
					// write cannot leak into this path.
					FirmwareUpdateDataCenter.CreateInstance().setTimestampForDNI1("");
					if(ConfigureDataCenter.getFirmware_update_dni_timestamp1()!=null){
						for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_timestamp1().getTemps()) {
							CommonJsoup.CreateInstance().getParse(selectTemp, withoutResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
						}
					}
					
					String upgradeCheckCgiUrl=FirmwareUpdateDataCenter.CreateInstance().getTimestampForDNI1();
					String tmp="/upgrade_check.cgi";
					// With a timestamp the upload goes to the upgrade_check.cgi path that names
					// UPG_version.htm, and without one to the bare /upgrade_check.cgi. Any model
					// whose name starts with WNDR3700 uses /upgrade_flash.cgi instead, whatever
					// was parsed.
					if(!TextUtils.isEmpty(upgradeCheckCgiUrl)){
						tmp="/upgrade_check.cgi?/UPG_version.htm%20timestamp="+upgradeCheckCgiUrl;
					}
					if(CommonRouterInfo.getRouterInfo().getRoutermodel().startsWith("WNDR3700")){
						tmp="/upgrade_flash.cgi";
					}
					upgradeCheckCgiUrl=tmp;
					
					if(!TextUtils.isEmpty(upgradeCheckCgiUrl)){
						WithoutSoapParams updateCheckWithoutParams=new WithoutSoapParams();
						Map<String, String> postbody=new HashMap<String, String>();
						String filename=FirmwareUpdateDataCenter.CreateInstance().getFirmware_file_name();
						// WNDR3700 models get an Upgrade field and an empty SID in place of the
						// upfile field. The file part below is attached for every model.
						if(CommonRouterInfo.getRouterInfo().getRoutermodel().startsWith("WNDR3700")){
							postbody.put("Upgrade", "上传");
							postbody.put("SID", "");
						}else {
							postbody.put("upfile", filename);
						}
						updateCheckWithoutParams.setBody(postbody);
						// The upload gets timeout 180000, three times the 60000 used by the other
						// requests here.
						updateCheckWithoutParams.setTimeout(180000);
						
						Map<String, String> uploadFiles=new HashMap<String, String>();
						uploadFiles.put("mtenFWUpload", Environment.getExternalStorageDirectory().getPath() + "/" + "genie" + "/" + filename);
						updateCheckWithoutParams.setUploadFiles(uploadFiles);
						updateCheckWithoutParams.setPath(upgradeCheckCgiUrl);
						
						WithoutSoapHttp updateCheckWithout=new WithoutSoapHttp(updateCheckWithoutParams);
						WithoutResponseInfo _withoutResponseInfo=updateCheckWithout.start();
						
						// Only after the upload succeeds is the confirm form posted to
						// /upgrade.cgi. The outer doc becomes the last response received, either
						// the confirmation or the failed upload.
						if(_withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
							//write firmware
							WithoutSoapParams writeWithoutParams=new WithoutSoapParams();
							
							Map<String, String> writeWithoutpostbody=new HashMap<String, String>();
							writeWithoutpostbody.put("submit_flag", "upload_firmware");
							writeWithoutpostbody.put("upgrade_yes_no", "1");
							writeWithoutpostbody.put("disable_qos", "0");
							writeWithoutpostbody.put("Yes", "Yes");
							
							writeWithoutParams.setBody(writeWithoutpostbody);
							writeWithoutParams.setPath("/upgrade.cgi");
							writeWithoutParams.setTimeout(60000);
							
							WithoutSoapHttp writeWithoutHttp=new WithoutSoapHttp(writeWithoutParams);
							WithoutResponseInfo __withoutResponseInfo=writeWithoutHttp.start();
							
							if(__withoutResponseInfo.getReCodeType()==ResponseCodeType.Success){
								//all is success
								withoutResponseInfo.setReCodeType(ResponseCodeType.Success);
							}else {
								withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
							}
							withoutResponseInfo.setDoc(__withoutResponseInfo.getDoc());
						}else {
							withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
							withoutResponseInfo.setDoc(_withoutResponseInfo.getDoc());
						}	
					}else {
						withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
					}
				}else {
					withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			withoutResponseInfo.setReCodeType(ResponseCodeType.Fail);
		}
	}
	
	
	/**
	 * Waits 3000 ms, fetches upg_get_status.htm and re-parses img_status and img_md5 into
	 * FirmwareUpdateDataCenter. It returns nothing, so the download loop reads the refreshed
	 * values from the data center on its next pass.
	 */
	private void getCheckDownloadFirmwareStatus(){
		try {
			Thread.sleep(3000);
		} catch (Exception e) {e.printStackTrace(); }
		
		//get firmware status url
		WithoutSoapParams checkFirmwareStatusParams=new WithoutSoapParams();
		checkFirmwareStatusParams.setPath("upg_get_status.htm");

		WithoutSoapHttp checkFirmwareStatusWithoutHttp=new WithoutSoapHttp(checkFirmwareStatusParams);
		WithoutResponseInfo statusResponseInfo=checkFirmwareStatusWithoutHttp.start();

		// On success the status and md5 selectors update the values. If a selector finds nothing,
		// the previous value stays and the loop polls again.
		if(statusResponseInfo.getReCodeType()==ResponseCodeType.Success){
			if(ConfigureDataCenter.getFirmware_update_dni_img_status()!=null){
				for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_img_status().getTemps()) {
					CommonJsoup.CreateInstance().getParse(selectTemp, statusResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
				}
			}

			if(ConfigureDataCenter.getFirmware_update_dni_img_md5()!=null){
				for (SelectTemp selectTemp : ConfigureDataCenter.getFirmware_update_dni_img_md5().getTemps()) {
					CommonJsoup.CreateInstance().getParse(selectTemp, statusResponseInfo.getDoc(), FirmwareUpdateDataCenter.CreateInstance());
				}
			}
		}else {
			// A failed poll stores 10008, which the download loop handles as a terminal Fail, so a
			// request failure cannot leave the loop waiting on an old status.
			FirmwareUpdateDataCenter.CreateInstance().setImg_status(10008);
		}
	}
}
