/*
 * Wraps operations of a remote SOAP registration service as blocking Java calls that each return a
 * plain result. Every public method follows the same sequence: build a SoapObject in
 * callnameSpace, add the shared APIKey, attach it to a .NET-style envelope, send it through
 * MyHttpTransportSE with the action nameSpace plus the operation name, then read envelope.bodyIn.
 * A SoapFault reply or any thrown exception is caught and reported under the "Error" key instead
 * of being thrown, so callers check that key before reading the others. Only url, the two
 * namespaces and APIKey are shared between calls; each call builds its own envelope and transport.
 */
package com.meltanex;

import android.content.Context;

import com.dalmerel.util.Country_to_Code;
import com.talvorix.pojo.NetworkMap_ApplicationValue;
import com.meltanex.ksoap2.MyHttpTransportSE;
import com.meltanex.pojo.PRMyProductItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ProductWebService {
	/**
	 * 基本命名空间，
	 * 每次的SOAP方法就是上面的一部分，如：http://tempuri.org/IServices/CustomerCreate
	 * */
	private String nameSpace = "http://tempuri.org/IServices/";
	/**
	 * 调用方法的命名空间
	 * */
	private String callnameSpace = "http://tempuri.org/";
	/** Web Service的wsdl地址 */
	private String url = "https://registration.example/ProductAPI/Services.svc?wsdl";
	// 调用的上下文
	private Context context = null;
	/**
	 * Sent as the first "apikey" property of every request in this class.
	 */
	private String APIKey="YOUR_API_KEY";
	public ProductWebService(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Returns ResultCode and CustomerID from the first child of the reply; if the reply has no
	 * children the map comes back empty, with neither data keys nor Error.
	 */
	public Map<String, String> CustomerCreate(String customer_type,String partner_level,String first_name,String last_name,
			 String phone,  String email, String city, String state, String postcode,
			 String iso_country, boolean mailprogram, boolean mailpassword,
			 String userpassword, boolean betaprogram){
		Map<String, String> map = new HashMap<String, String>();
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 调用的方法名称
			SoapObject request = new SoapObject(callnameSpace, "CustomerCreate");
			request.addProperty("apikey",APIKey);
			request.addProperty("customer_type",customer_type);		
			request.addProperty("partner_level",partner_level);
			request.addProperty("first_name",first_name);
			request.addProperty("last_name",last_name);
			request.addProperty("phone",phone);
			request.addProperty("email",email);
			request.addProperty("city",city);
			request.addProperty("state",state);
			request.addProperty("postcode",postcode);
			request.addProperty("iso_country",iso_country);
			request.addProperty("mailprogram",mailprogram);
			request.addProperty("mailpassword",mailpassword);
			request.addProperty("userpassword",userpassword);
			request.addProperty("betaprogram",betaprogram);
			envelope.bodyOut = request;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			MyHttpTransportSE httpTransport = new MyHttpTransportSE(url);
			// The action string is the interface namespace followed by the operation name, while
			// the request element uses callnameSpace.
			httpTransport.call(nameSpace+"CustomerCreate", envelope);
			// 获取返回的数据
			Object bodyIn = envelope.bodyIn;
			// After call, bodyIn holds either a SoapFault or a SoapObject; on a fault only its
			// faultstring is stored, under "Error".
			if(bodyIn instanceof SoapFault){  
				String str = ((SoapFault)bodyIn).faultstring;  
				map.put("Error", str);
			} else {
				SoapObject object = (SoapObject) envelope.bodyIn;
				if(object.getPropertyCount()>0){
					// The first child is the operation's result object, and its fields are read by
					// name; a cast or missing-field failure jumps to the outer catch.
					SoapObject root = (SoapObject) object.getProperty(0);
					Object resultcode = root.getProperty("ResultCode");
					// Keys are put one at a time, so if a later field fails the map keeps the
					// earlier keys plus Error.
					map.put("ResultCode", resultcode.toString());
					Object customerid = root.getProperty("Customer_ID");
					// The reply field is "Customer_ID" but it is stored as "CustomerID", the same
					// key CustomerLogin uses.
					map.put("CustomerID", customerid.toString());
				}
			}
		} catch (Exception e){ 
			e.printStackTrace();
			// getMessage() can return null, for example from a NullPointerException, so "Error"
			// may be present with a null value; test it with containsKey.
			map.put("Error", e.getMessage());
		}
		return map;
	}
	
	/**
	 * Returns an ISO country code taken from the first matching customer record, or "" on a SOAP
	 * fault, an exception before any lookup, or an empty result list; faults and failures are not
	 * reported separately.
	 */
	public String CustomerSearch(String customer_id,String email,String phone,String iso_country,int exact_phone){
		String result_iso_country = "";
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 调用的方法名称
			SoapObject request = new SoapObject(callnameSpace, "CustomerSearch");
			request.addProperty("apikey",APIKey);
			request.addProperty("customer_id",customer_id);
			request.addProperty("email",email);
			// phone, iso_country and exact_phone are always sent blank
			request.addProperty("phone","");
			request.addProperty("iso_country","");
			request.addProperty("exact_phone",0);
			envelope.bodyOut = request;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			MyHttpTransportSE httpTransport = new MyHttpTransportSE(url);
			httpTransport.call(nameSpace+"CustomerSearch", envelope);
			// 获取返回的数据
			Object bodyIn = envelope.bodyIn;
			if(!(bodyIn instanceof SoapFault)){  
				String country = "";
				SoapObject object = (SoapObject) envelope.bodyIn;
				// The reply is expected as CustomerSearchResult containing a CustomerInfo object
				// whose children are the individual customer records walked below.
				SoapObject result = (SoapObject) object.getProperty("CustomerSearchResult");
				SoapObject customerInfos = (SoapObject) result.getProperty("CustomerInfo");
				for(int n=0;n<customerInfos.getPropertyCount();n++){
					SoapObject customerInfo = (SoapObject) customerInfos.getProperty(n);
					if(customerInfo != null){
						// result_iso_country keeps the last value get_code returned, so an
						// exception or an unmatched loop returns that value, which may be empty or
						// null, rather than the initial "".
						country = customerInfo.getProperty("Country").toString();
						if(country != null){
							result_iso_country = Country_to_Code.get_code(country);
							// The first record whose Country maps to a non-empty code wins; e.g.
							// if the first record maps to "" and the second maps to a code, the
							// second code is returned.
							if(result_iso_country != null && !("".equals(result_iso_country)))
								break;
						}
					}
				}
			}
		} catch (Exception e){ 
			e.printStackTrace();
		}
		return result_iso_country;
	}
	
	/**
	 * On success the map holds ResultCode, CustomerID, PortalID and SessionID as strings, read
	 * from the first child of the reply.
	 */
	public Map<String, String> CustomerLogin(String email,String password){
		Map<String, String> map = new HashMap<String, String>();
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 调用的方法名称
			SoapObject request = new SoapObject(callnameSpace, "CustomerLogin");
			request.addProperty("apikey",APIKey);
			request.addProperty("email",email);
			request.addProperty("password",password);
			
			envelope.bodyOut = request;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			MyHttpTransportSE httpTransport = new MyHttpTransportSE(url);
			httpTransport.call(nameSpace+"CustomerLogin", envelope);
			// 获取返回的数据
			Object bodyIn = envelope.bodyIn;
			if(bodyIn instanceof SoapFault){  
				String str = ((SoapFault)bodyIn).faultstring;  
				map.put("Error", str);
			} else {
				SoapObject object = (SoapObject) envelope.bodyIn;
				if(object.getPropertyCount()>0){
					SoapObject root = (SoapObject) object.getProperty(0);
					Object resultcode = root.getProperty("ResultCode");
					map.put("ResultCode", resultcode.toString());
					Object customerid = root.getProperty("CustomerID");
					map.put("CustomerID", customerid.toString());
					Object portalid = root.getProperty("PortalID");
					map.put("PortalID", portalid.toString());
					Object sessionid = root.getProperty("SessionID");
					map.put("SessionID", sessionid.toString());
				}
			}
		} catch (Exception e){ 
			e.printStackTrace();
			map.put("Error", e.getMessage());
		}
		return map;
	}
	
    /**
     * Unlike the other calls, the result is read by name straight from the body with no nested
     * result object and no property-count check, so ResultCode holds the string form of that
     * single returned value.
     */
    public Map<String, String> CustomerForgotPasswordRecovery(String email){
		Map<String, String> response = new HashMap<String, String>();

		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 调用的方法名称
			SoapObject request = new SoapObject(callnameSpace, "CustomerForgotPassword_Recovery");
			request.addProperty("apikey",APIKey);
			request.addProperty("email",email);
			
			envelope.bodyOut = request;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			MyHttpTransportSE httpTransport = new MyHttpTransportSE(url);
			httpTransport.call(nameSpace+"CustomerForgotPassword_Recovery", envelope);
			// 获取返回的数据
			Object bodyIn = envelope.bodyIn;
			if(bodyIn instanceof SoapFault){  
				String str = ((SoapFault)bodyIn).faultstring;  
				response.put("Error", str);
			} else {
				SoapObject object = (SoapObject) envelope.bodyIn;
				Object resultcode = object.getProperty("CustomerForgotPassword_RecoveryResult");
				response.put("ResultCode", resultcode.toString());
			}
		} catch (Exception e){ 
			e.printStackTrace();
			response.put("Error", e.getMessage());
		}
		
		return response;
    }
	
	/**
	 * Values are Objects because RegistrationLists holds a List of PRMyProductItem while
	 * ResultCode and RegistrationCount hold strings; phone, iso_country and exact_phone are sent
	 * as given here.
	 */
	public Map<String, Object> CustomerGetProducts(String customer_id,String email,String phone,String iso_country,int exact_phone){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 调用的方法名称
			SoapObject request = new SoapObject(callnameSpace, "CustomerGetProducts");
			request.addProperty("apikey",APIKey);
			request.addProperty("customer_id",customer_id);
			request.addProperty("email",email);
			request.addProperty("phone",phone);
			request.addProperty("iso_country",iso_country);
			request.addProperty("exact_phone",exact_phone);
			envelope.bodyOut = request;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			MyHttpTransportSE httpTransport = new MyHttpTransportSE(url);
			httpTransport.call(nameSpace+"CustomerGetProducts", envelope);
			// 获取返回的数据
			Object bodyIn = envelope.bodyIn;
			if(bodyIn instanceof SoapFault){  
				String str = ((SoapFault)bodyIn).faultstring; 
				map.put("Error", str);
			} else {
				SoapObject object = (SoapObject) envelope.bodyIn;
				if(object.getPropertyCount()>0){
					SoapObject root = (SoapObject) object.getProperty(0);
					Object resultcode = root.getProperty("ResultCode");
					map.put("ResultCode", resultcode.toString());
					Object registrationcount = root.getProperty("RegistrationCount");
					map.put("RegistrationCount", registrationcount.toString());
					//处理电子产品信息					
					SoapObject registrationLists = (SoapObject) root.getProperty("RegistrationLists");
					// The list is stored even when RegistrationLists is absent or empty, so the
					// key exists whenever ResultCode and RegistrationCount were read.
					List<PRMyProductItem> listproducts = new ArrayList<PRMyProductItem>();
					if(registrationLists != null && registrationLists.getPropertyCount()>0 ){
						// Both formats use the device default time zone, and parse(String) ignores
						// text after the seconds, so a trailing fraction or offset does not cause
						// a failure.
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
						SimpleDateFormat showdateFormat = new SimpleDateFormat("MM/dd/yyyy");
						for(int k=0;k<registrationLists.getPropertyCount();k++){
							PRMyProductItem productItem=null;
							// Each record has its own try, so one bad record does not drop the
							// rest; a record that fails after productItem is created is still
							// added partly filled, while one whose cast fails is skipped.
							try {
								SoapObject registrationList = (SoapObject) registrationLists.getProperty(k);
								productItem = new PRMyProductItem();
								productItem.setProductName(registrationList.getProperty("Product").toString());
								productItem.setSerialNumber(registrationList.getProperty("Serial_Number").toString());
								Object HwExpiry = registrationList.getProperty("HwExpiry");
								// A missing or empty HwExpiry means no warranty date is shown.
								if(HwExpiry == null || "".equals(HwExpiry.toString())){
									productItem.setWarrantyTill(null);									
								}else {
									// A parse failure is swallowed, leaving the warranty value as
									// PRMyProductItem holds it, and processing goes on to the
									// icon.
									try {
										Date tempdate = dateFormat.parse(HwExpiry.toString());
										Date currentdate = new Date();
										// An expiry at or after the current moment is reformatted
										// as month/day/four-digit year for display; a past expiry
										// becomes null, so only running warranties show a date.
										if(tempdate.compareTo(currentdate)>=0){
											String strDate = showdateFormat.format(tempdate);
											productItem.setWarrantyTill(strDate);
										}else{
											productItem.setWarrantyTill(null);
										}
									} catch (Exception e2) {
									}
								}
								// Gets -1 when the product name is null or matches no known
								// prefix.
								productItem.setProductTypeIco(getRouterTypeIco(productItem.getProductName()));									
								listproducts.add(productItem);
							} catch (Exception e) {
								e.printStackTrace();
								if(productItem != null){
									listproducts.add(productItem);
								}
							}
						}
					}
					map.put("RegistrationLists", listproducts);
				}
			}
		} catch (Exception e){ 
			e.printStackTrace();
			map.put("Error", e.getMessage());
		}
		return map;
	} 
	
	/**
	 * Upper-cases and trims the name, then returns the RouterType_ICO entry at the index of the
	 * first m_Routertype prefix it starts with, or -1. The two arrays are read in parallel by
	 * index; the first match wins, so an earlier short prefix shadows a later longer one, and an
	 * entry containing lowercase letters can never match.
	 */
	private int getRouterTypeIco(String routeName){
		int ret = -1;
		String routertype = routeName;
		if(routertype != null){
			routertype = routertype.toUpperCase().trim();
        	
        	for(int i = 0; i < NetworkMap_ApplicationValue.m_Routertype.length; ++i){
        		if(routertype.startsWith(NetworkMap_ApplicationValue.m_Routertype[i])){
        			ret = NetworkMap_ApplicationValue.RouterType_ICO[i];
        			break;
        		}				
        	}	
        }
		return ret;
	}
	
    /**
     * Returns ResultCode and CaseCount as strings; it is the only call here that builds the
     * transport with the extra argument 20000.
     */
    public Map<String, Object> RegistrationSearchBySerialNumber(String serial_number){
    	Map<String, Object> map = new HashMap<String, Object>();
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 调用的方法名称
			SoapObject request = new SoapObject(callnameSpace, "RegistrationSearchBySerialNumber");
			request.addProperty("apikey",APIKey);
			request.addProperty("serial_number",serial_number);
			envelope.bodyOut = request;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			MyHttpTransportSE httpTransport = new MyHttpTransportSE(url,20000);
			httpTransport.call(nameSpace+"RegistrationSearchBySerialNumber", envelope);
			// 获取返回的数据
			Object bodyIn = envelope.bodyIn;
			if(bodyIn instanceof SoapFault){  
				String str = ((SoapFault)bodyIn).faultstring;  
				map.put("Error", str);
			} else {
				SoapObject object = (SoapObject) envelope.bodyIn;
				if(object.getPropertyCount()>0){
					SoapObject root = (SoapObject) object.getProperty(0);
					Object resultcode = root.getProperty("ResultCode");
					map.put("ResultCode", resultcode.toString());
					Object casecount = root.getProperty("CaseCount");
					map.put("CaseCount", casecount.toString());
				}
			}
		} catch (Exception e){ 
			e.printStackTrace();
			map.put("Error", e.getMessage());
		}
		return map;
    }
    
	/**
	 * Returns only ResultCode. This call builds a SOAP 1.0 envelope while every other call uses
	 * 1.1, and it still sets the .NET flag.
	 */
	public Map<String, Object> RegistrationCreate(String customer_id,String email,String phone,String iso_country,
			                                      String serial_number,Date purchase_date,String country_purchased,
			                                      String source,String ip_address){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			// 调用的方法名称
			SoapObject request = new SoapObject(callnameSpace, "RegistrationCreate");
			request.addProperty("apikey",APIKey);
			request.addProperty("customer_id",customer_id);
			request.addProperty("email",email);
			request.addProperty("phone",phone);
			request.addProperty("iso_country",iso_country);
			// A null serial_number throws here before anything is sent, and the exception comes
			// back under "Error".
			request.addProperty("serial_number",serial_number.toUpperCase());
			SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss");
			ft.setTimeZone(TimeZone.getTimeZone("UTC"));
			// The purchase date is written in UTC without an offset, and a null date is replaced
			// by the current time; a local-midnight date in a zone ahead of UTC is sent as the
			// previous day's evening.
			request.addProperty("purchase_date",purchase_date != null ? ft.format(purchase_date) : ft.format(new Date()));
			request.addProperty("country_purchased",country_purchased);
			request.addProperty("source",source);
			request.addProperty("ip_address",ip_address);
			// purchaseFrom is always sent empty.
			request.addProperty("purchaseFrom","");
			
			envelope.bodyOut = request;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			MyHttpTransportSE httpTransport = new MyHttpTransportSE(url);
			httpTransport.call(nameSpace+"RegistrationCreate", envelope);
			// 获取返回的数据
			Object bodyIn = envelope.bodyIn;
			if(bodyIn instanceof SoapFault){  
				String str = ((SoapFault)bodyIn).faultstring;  
				map.put("Error", str);
			} else {
				SoapObject object = (SoapObject) envelope.bodyIn;
				if(object.getPropertyCount()>0){
					SoapObject root = (SoapObject) object.getProperty(0);
					Object resultcode = root.getProperty("ResultCode");
					map.put("ResultCode", resultcode.toString());
				}
			}
		} catch (Exception e){ 
			e.printStackTrace();
			map.put("Error", e.getMessage());
		}
		return map;
	}
   
	/**
	 * Reads only ResultCode from the first child of the reply; other fields in the reply are not
	 * copied into the map.
	 */
	public Map<String, Object> CustomerGetContracts(String customer_id){
    	Map<String, Object> map = new HashMap<String, Object>();
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 调用的方法名称
			SoapObject request = new SoapObject(callnameSpace, "CustomerGetContracts");
			request.addProperty("apikey",APIKey);
			request.addProperty("customer_id",customer_id);
			envelope.bodyOut = request;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			MyHttpTransportSE httpTransport = new MyHttpTransportSE(url);
			httpTransport.call(nameSpace+"CustomerGetContracts", envelope);
			// 获取返回的数据
			Object bodyIn = envelope.bodyIn;
			if(bodyIn instanceof SoapFault){  
				String str = ((SoapFault)bodyIn).faultstring;  
				map.put("Error", str);
			} else {
				SoapObject object = (SoapObject) envelope.bodyIn;
				if(object.getPropertyCount()>0){
					SoapObject root = (SoapObject) object.getProperty(0);
					Object resultcode = root.getProperty("ResultCode");
					map.put("ResultCode", resultcode.toString());
				}
			}
		} catch (Exception e){ 
			e.printStackTrace();
			map.put("Error", e.getMessage());
		}
		return map;
    }
}
