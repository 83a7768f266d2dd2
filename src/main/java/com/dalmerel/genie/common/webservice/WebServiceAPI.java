/*
 * Lazily created singleton that registers on the default EventBus when constructed and then
 * handles every posted WebserviceParams on a background thread. Each request is turned into a
 * ksoap2 SOAP call, and a WebServcieEvent is posted back on the same bus, carrying the request's
 * callback key, function and method together with either the response body or a failure flag. A
 * successful non-fault reply marks internet access as available, while any thrown failure triggers
 * a fresh connectivity check. onDestroy unregisters the instance and clears it, so the next
 * CreateInstance registers a new handler.
 */
package com.dalmerel.genie.common.webservice;

import com.dalmerel.android.common.InternetAccessChecker;
import com.dalmerel.common.CrashLog.Writelog;
import unnamed.StringUtils;
import com.dalmerel.genie.common.webservice.eventBus.WebServcieEvent;
import unnamed.TimeoutHttpTransport;
import com.dalmerel.genie.common.webservice.pojo.WebserviceParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class WebServiceAPI
{
	/**
	 * Cleared by onDestroy so that a later CreateInstance builds and registers a new instance.
	 */
	private static WebServiceAPI	webserviceapi	= null;

	/**
	 * Create a single instance
	 * 
	 * @return webserviceapi
	 */
	public static WebServiceAPI CreateInstance()
	{
		// Requests posted before the first CreateInstance call have no subscriber here, because
		// registration happens in the constructor.
		if (webserviceapi == null) {
			webserviceapi = new WebServiceAPI();
		}
		return webserviceapi;
	}

	/**
	 * Private constructor
	 */
	private WebServiceAPI()
	{
		// Register on the message bus to receive web service requests
		EventBus.getDefault().register(this);
	}

	/**
	 * SOAP request; the result is posted as a WebServcieEvent
	 * 
	 * @param webserviceParams
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void Request(final WebserviceParams webserviceParams)
	{
		// The identifiers are copied before the call so that the event carries them on every path.
		// issuccess starts true and is only ever cleared below.
		WebServcieEvent webServcieEvent = new WebServcieEvent();
		webServcieEvent.setCallbackkey(webserviceParams.getCallbackkey());
		webServcieEvent.setFunction(webserviceParams.getFunction());
		webServcieEvent.setMethod(webserviceParams.getMethod());
		webServcieEvent.setIscallback(webserviceParams.iscallback());

		Writelog.logout("webservice--Method--" + webserviceParams.getMethod(), "Product");

		try {
			// getVer() is passed straight through as the envelope's SOAP version.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(webserviceParams.getVer());

			SoapObject request = new SoapObject(webserviceParams.getCallnameSpace(), webserviceParams.getMethod());

			// Keys rejected by StringUtils.isNullOrNotAvailable are skipped. Both keys and values
			// are trimmed, and values are sent as their toString() text.
			if (webserviceParams.getProperty_map().size() > 0)
				for (String key : webserviceParams.getProperty_map().keySet()) {
					if (!StringUtils.isNullOrNotAvailable(key)) {
						Object Value = webserviceParams.getProperty_map().get(key);

						// Property name and property value
						request.addProperty(key.trim(), Value.toString().trim());

						Writelog.logout("webservice--Property___" + key + " --- " + Value, "Product");
					}
				}

			// Set the request as the outgoing SOAP body
			envelope.bodyOut = request;
			// This switches ksoap2 to its .NET-style encoding of the request body.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			TimeoutHttpTransport ht = new TimeoutHttpTransport(webserviceParams.getUrl());

			// The SOAP action is plain concatenation: namespace "ns/" plus method "Login" gives
			// "ns/Login". The URL comes separately from getUrl().
			ht.call(webserviceParams.getNameSpace() + webserviceParams.getMethod(), envelope);

			// A SOAP fault counts as a failure. Its fault string is only logged, and the event's
			// object stays null.
			if (envelope.bodyIn instanceof SoapFault) {
				String str = ((SoapFault) envelope.bodyIn).faultstring;
				Writelog.logout("webservice--responsefault-------" + str, "Product");

				webServcieEvent.setIssuccess(false);
			} else {
				// Any non-fault reply marks internet access as available before the body is
				// attached to the event.
				InternetAccessChecker.getInstance().setHasInternetAccess(true);

				Writelog.logout("webservice--response-------" + envelope.bodyIn.toString(), "Product");
				// Response content
				webServcieEvent.setObject(envelope.bodyIn);
			}
		} catch (Exception e) {
			// All three catch blocks do the same work: a connectivity re-check, a log line and a
			// failed event. The failure is not rethrown.
			InternetAccessChecker.getInstance().checkInternetAccess();
			Writelog.logout("webservice--Exception-------" + e.getMessage(), "Product");
			webServcieEvent.setIssuccess(false);
			e.printStackTrace();
		} catch (Error e) {
			InternetAccessChecker.getInstance().checkInternetAccess();
			Writelog.logout("webservice--Exception-------" + e.getMessage(), "Product");
			webServcieEvent.setIssuccess(false);
			e.printStackTrace();
		} catch (Throwable e) {
			InternetAccessChecker.getInstance().checkInternetAccess();
			Writelog.logout("webservice--Exception-------" + e.getMessage(), "Product");
			webServcieEvent.setIssuccess(false);
			e.printStackTrace();
		}

		// This is reached after success and after every caught failure, so each request that gets
		// this far posts one result event.
		EventBusPost(webServcieEvent);

	}

	/**
	 * @param params
	 */
	private void EventBusPost(Object params)
	{
		// The event goes to the same default bus this object listens on. Because WebServcieEvent
		// does not extend WebserviceParams, Request is not triggered by it.
		EventBus.getDefault().post(params);

	}
	/**
	 * onDestroy
	 */
	public void onDestroy()
	{
		// Unregister before clearing the static reference, or the old instance would keep
		// receiving requests.
		EventBus.getDefault().unregister(this);
		webserviceapi = null;
	}

}
