/*
 * Reports the current router's MAC, model and firmware version to a statistics server and
 * remembers per router whether that report succeeded, so failed ones can be sent again. Records
 * live in the "RouterRecordValues" preferences as one "model~version~true|false" string per router
 * MAC. Router data is read from GenieSoap.dictionary. saveRouterInfo reports the current router
 * when isRecord says this version has no success yet, and sendRouterInfo resends every stored
 * entry still marked false. Both run on CustomThread tasks that share RouterInfoTask, and only the
 * Handler constructor opens the preferences, so the first getIntance call decides whether records
 * can be stored.
 */
package com.dalmerel.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dalmerel.GenieApplication;
import com.dalmerel.GenieSoap;
import com.dalmerel.statistics.util.RequestTask;
import com.dalmerel.util.CustomRunnable;
import com.dalmerel.util.CustomThread;
import com.filebrowse.FileService;
import com.calnetra.tast.SoapTask;
import com.tools.Tools;

import java.util.Map;
import java.util.Set;

/**
 * save and send router info
 */
public class RouterInfoManager {
	
	
	/**
	 * Created by whichever getIntance overload runs first; later calls return it and ignore their
	 * arguments.
	 */
	private static RouterInfoManager routerInfoManager = null;
	
	private Context context ;
	
	private CustomThread<String> saveRouterInfoTask = null;
	
	private CustomThread<String> sendRouterInfoTask = null;
	
	private RequestTask RouterInfoTask = null;
	
	private SharedPreferences statisticsValuesPreferences = null;
	
    public static final int Cmd_GetInfoForWLANConfiguration = 50001;
    
    public final String ROUTER_VALUES = "RouterRecordValues";
	
	public RouterInfoManager(Context context) {
		super();
		this.context = context;
	}



	public RouterInfoManager(Context context, Handler mhandler) {
		super();
		this.context = context;
		// Mode 0 is Context.MODE_PRIVATE. Without this line the preferences stay null, and
		// addRecord and isRecord do nothing.
		statisticsValuesPreferences = context.getSharedPreferences(ROUTER_VALUES, 0);

		String	routerMac = GenieSoap.dictionary.get("NewWLANMACAddress");
		// When no usable WLAN MAC is known, a GetInfoForWLANConfiguration SOAP call is issued,
		// with its result routed to mhandler under code 50001.
		if(routerMac==null||"".equals(routerMac)||routerMac.equals("N/A"))// if now has not router info to send data to server
		{
			inSoapData("GetInfoForWLANConfiguration", null, Cmd_GetInfoForWLANConfiguration, mhandler);
			
		}
		
        if(FileService.countryCode==null || "".equals(FileService.countryCode)){
			
			SharedPreferences serialNumber = GenieApplication.getAppContext()
					.getSharedPreferences("SerialNumber", 0);
			
			String cc = serialNumber.getString("countryCode", "");
			
			// Inside this branch countryCode is null or empty. When it is null the second test is
			// true, so the region search runs whenever a stored code exists or countryCode is
			// null.
			if (!"".equals(cc) || !"".equals(FileService.countryCode)) {
				if (FileService.fileservice != null) {
					FileService.fileservice.searchLocationRegion();
				}
			}
		}
	}



	public static RouterInfoManager getIntance(Context context, Handler mhandler) {
		if(routerInfoManager == null)
		{
			routerInfoManager = new RouterInfoManager(context, mhandler);
		}
		return routerInfoManager;
	}
	
	public static RouterInfoManager getIntance(Context context) {
		if(routerInfoManager == null)
		{
			routerInfoManager = new RouterInfoManager(context);
		}
		return routerInfoManager;
	}
	
	public void saveRouterInfo() {
		// Any running save task and its in-flight request are cancelled first, so only the newest
		// save proceeds.
		if (saveRouterInfoTask != null && saveRouterInfoTask.isCancelled() == false) {
			saveRouterInfoTask.cancel();
			if (RouterInfoTask != null) {
				RouterInfoTask.cancel();
				RouterInfoTask = null;
			}
		}
		
		saveRouterInfoTask = new CustomThread<String>(new CustomRunnable() {

			@Override
			public void run(Object... params) {
				
				try {
					
					// The report is skipped when isRecord returns false: MAC or version is
					// missing, or a success is already recorded for this version.
					if(isRecord(getRouterMAC(),getRouterversion())==false){
						return;
					}
					
					if("".equals(getRegion())){
						return;
					}
					
					RouterInfoTask = StatisticsRequestAPI.saveRouterRecord(
							getDeviceMAC(), getRouterMAC(), "00", getRouterModel(),
							getRouterversion(),getRegion());

					if(RouterInfoTask != null){
						// The request outcome is stored as "true" or "false"; a "false" entry is
						// what sendRouterInfo later picks up to resend.
						addRecord(getRouterMAC(),getRouterModel(),getRouterversion(),RouterInfoTask.isSuccess()?"true":"false");
					}

				} catch (Exception e) {
					e.printStackTrace();
				} 

			}
		}, "saveRouterInfoTask");
		saveRouterInfoTask.startTask();
	}
	
	public void sendRouterInfo(){
		
		if (sendRouterInfoTask != null && sendRouterInfoTask.isCancelled() == false) {
			sendRouterInfoTask.cancel();
			if (RouterInfoTask != null) {
				RouterInfoTask.cancel();
				RouterInfoTask = null;
			}
		}
		
		sendRouterInfoTask = new CustomThread<String>(new CustomRunnable() {

			@Override
			public void run(Object... params) {
				
				try {
					try {
						
						// Every key in these preferences is a router MAC whose value is a
						// "model~version~status" string written by addRecord.
						Map<String, Object> map = (Map<String, Object>) statisticsValuesPreferences.getAll();
						
						if(map.size()>0){
							
							Set<Map.Entry<String, Object>> set = map.entrySet();
							
							for(Map.Entry<String, Object> entry:set){
								String device = entry.getKey();
								String values = (String) entry.getValue();
								
								if(values==null){continue;}
								
								// The test matches "false" anywhere in the value. For example,
								// "R7000~1.0.3~false" splits into model "R7000" and version
								// "1.0.3", and that router is reported again.
								if(values.indexOf("false")!=-1){
									String[]  devices = values.split("~");
									String router_model = devices[0];
									String router_version = devices[1];
									
									// RouterInfoTask is overwritten for each entry, so cancelling
									// reaches only the request currently running.
									RouterInfoTask = StatisticsRequestAPI.saveRouterRecord(
									getDeviceMAC(), device, "00", router_model,
									router_version,getRegion());
									
									if(RouterInfoTask != null){
										addRecord(device,router_model,router_version,RouterInfoTask.isSuccess()?"true":"false");
									}
								}
								
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}
		}, "sendRouterInfoTask");
		
		sendRouterInfoTask.startTask();
		
	}

	/*
	 * get phone info
	 */
	private String getDeviceMAC(){
		return Tools.get_DeviceMAC();
	}
	
	private String getRouterMAC(){
		// An empty MAC or "N/A" becomes "", which isRecord and addRecord treat as no router.
		String routerMac = GenieSoap.dictionary.get("NewWLANMACAddress");
		if(routerMac==null||"".equals(routerMac)||routerMac.equals("N/A")){
			return "";
		}else{
			return routerMac;
		}
	}
	
	private String getRouterModel(){
		return GenieSoap.dictionary.get("ModelName");
	}
	
	private String getRouterversion(){
		return GenieSoap.dictionary.get("Firmwareversion");
	}
	
	/**
	 * The region is taken from the in-memory country code, then the stored one, then falls back to
	 * "US".
	 */
	private String getRegion(){
		String region = "";
		if (FileService.countryCode != null && !"".equals(FileService.countryCode)) {
			region = FileService.countryCode;

		} else {
			SharedPreferences serialNumber = GenieApplication.getAppContext()
					.getSharedPreferences("SerialNumber", 0);
			region = serialNumber.getString("countryCode", "");
			if(region==null||"".equals(region)){
				region = "US";
			}

		}
		
		return region;
	}

	/**
	 * Stops the save task and the current request; sendRouterInfoTask is not cancelled here.
	 */
	public void cancel(){
		try {
			if (saveRouterInfoTask != null && saveRouterInfoTask.isCancelled() == false) {
				saveRouterInfoTask.cancel();
			}
			if (RouterInfoTask != null) {
				RouterInfoTask.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/*
	 * add and save info
	 * @param routermac
	 * @param routermodel
	 * @param routerversion device info
	 * @param isSuccess if success not needs to send again
	 * 
	 */
	public void addRecord(String routermac,String routermodel,String routerversion,String isSuccess){ 
		try {
			
			// An empty or null MAC, version or model leaves the stored record untouched.
			if(routermac==null||"".equals(routermac)){return;}
			if(routerversion==null||"".equals(routerversion)){return;}
			if(routermodel==null||"".equals(routermodel)){return;}
			
			if(statisticsValuesPreferences!=null){
				SharedPreferences.Editor editor = statisticsValuesPreferences.edit();
				// When the stored value already contains this version, it is rewritten only if it
				// lacks the new status text; for example "R7000~1.0~false" with "true" becomes
				// "R7000~1.0~true". Any other version replaces the entry, so each MAC keeps a
				// single record.
				if(statisticsValuesPreferences.contains(routermac)){
					String values = statisticsValuesPreferences.getString(routermac, "");
					if(values.indexOf(routerversion)!=-1){
						if(values.indexOf(isSuccess)==-1){
							editor.putString(routermac, routermodel+"~"+routerversion+"~"+isSuccess);
						}
					}else{
						editor.putString(routermac, routermodel+"~"+routerversion+"~"+isSuccess);
					}
				}else{
					editor.putString(routermac, routermodel+"~"+routerversion+"~"+isSuccess);
				}
				
				// commit writes synchronously, so sendRouterInfo sees the new value right away.
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Returns true when a report is needed: no entry, a different version, or the same version
	 * without "true". It returns false for empty arguments, a recorded success, or an error.
	 */
	public boolean isRecord(String routermac,String routerversion){
		boolean falg = false;
		
		if(routermac==null||"".equals(routermac)){return falg;}
		if(routerversion==null||"".equals(routerversion)){return falg;}
		
		try {
			if(statisticsValuesPreferences!=null){
				
					if(statisticsValuesPreferences.contains(routermac)){
						String values = statisticsValuesPreferences.getString(routermac, "");
						if(values.indexOf(routerversion)!=-1){

							if(values.indexOf("true")!=-1){
								falg = false;
							}else{
								falg = true;
							}
						}else{
							falg = true;
						}
					}else{
						falg = true;
					}
					
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			falg = false;
		}
		
		return falg;
	}
	
    public void inSoapData(String soapCmd,String[] paraValues,int ret_code,Handler mhandler) {
		// Runs a SOAP command against the "NetworkMap" service; the reply reaches mhandler tagged
		// with ret_code.
		SoapTask sopatask = new SoapTask(context, mhandler,
				"NetworkMap", soapCmd,
				paraValues, ret_code);
		sopatask.runTask();
	}
    
    
}
