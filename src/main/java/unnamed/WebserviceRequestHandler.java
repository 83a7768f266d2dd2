/*
 * Runs SOAP web-service calls requested over the default EventBus and posts back their outcome.
 * The single instance registers itself when it is first created. Each WebserviceParams event is
 * handled on an EventBus background thread, where an envelope is built from the params, sent over
 * HTTP and turned into a WebserviceResult. That result is posted on the same bus whether the call
 * succeeded, faulted or threw. unregisterFromBus detaches the instance and clears it, so the next
 * getInstance creates and registers a new one.
 */
package unnamed;

import com.dalmerel.android.common.InternetAccessChecker;
import com.dalmerel.genie.common.webservice.pojo.WebserviceParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import com.dalmerel.common.CrashLog.Writelog;

public class WebserviceRequestHandler {
	private static WebserviceRequestHandler instance;

	public static WebserviceRequestHandler getInstance() {
		// Created lazily, and creating it is what registers the subscriber, so params posted
		// before the first call are not handled here.
		if (instance == null)
			instance = new WebserviceRequestHandler();

		return instance;
	}

	private WebserviceRequestHandler() {
		EventBus.getDefault().register(this);
	}

	/**
	 * ASYNC mode runs each request on a pooled thread apart from both the poster's thread and the
	 * main thread, so several calls can be in flight at once.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void Request(WebserviceParams t) {
		WebserviceResult out = new WebserviceResult();
		out.setFunction(t.getCallbackkey());
		out.setFunction(t.getFunction());
		out.setMethod(t.getMethod());
		out.setCallback(t.iscallback());

		Writelog.logout("webservice--Method--" + t.getMethod(), "Product");

		try {
			SoapSerializationEnvelope ServiceEnvelope = new SoapSerializationEnvelope(
					t.getVer());
			SoapObject ServiceRequest = new SoapObject(t.getCallnameSpace(), t
					.getMethod());

			// Keys that are null or not available are skipped. Keys are trimmed and values are
			// sent as trimmed strings, so a null value throws here and ends as a failed result.
			if (t.getProperty_map().size() > 0) {
				for (String key : t.getProperty_map().keySet()) {
					if (!StringUtils.isNullOrNotAvailable(key)) {
						Object mProperty = t.getProperty_map().get(key);
						ServiceRequest.addProperty(key.trim(), mProperty
								.toString().trim());

						Writelog.logout(
								"webservice--Property___" + key + " --- "
										+ mProperty, "Product");

					}
				}
			}

			ServiceEnvelope.bodyOut = ServiceRequest;
			// dotNet switches ksoap2 to the encoding style that .NET services expect.
			ServiceEnvelope.dotNet = true;
			ServiceEnvelope.setOutputSoapObject(ServiceRequest);
			TimeoutHttpTransport HttpTransport = new TimeoutHttpTransport( t.getUrl());
			// The SOAP action is the namespace joined to the method name with no separator added.
			HttpTransport.call(t.getNameSpace() + t.getMethod(),
					ServiceEnvelope);

			// A SOAP fault is reported as success=false with no result. Any other reply marks
			// internet access as available and is passed on as the result.
			if (ServiceEnvelope.bodyIn instanceof SoapFault) {
				SoapFault fault = (SoapFault) ServiceEnvelope.bodyIn;
				Writelog.logout(
						"webservice--responsefault-------" + fault.faultstring,
						"Product");
				out.setSuccess(false);
			}
			else {
				InternetAccessChecker.getInstance().setHasInternetAccess(true);
				Writelog.logout(
						"webservice--response-------"
								+ ServiceEnvelope.bodyIn.toString(), "Product");
				out.setResult(ServiceEnvelope.bodyIn);
			}
		} catch (Exception e) {
			// Any failure, including Errors, asks the checker to test internet access again and
			// reports success=false.
			InternetAccessChecker.getInstance().checkInternetAccess();
			Writelog.logout(
					"webservice--Exception-------" + e.getMessage(), "Product");
			out.setSuccess(false);
			e.printStackTrace();
		} catch (Error e) {
			InternetAccessChecker.getInstance().checkInternetAccess();
			Writelog.logout(
					"webservice--Exception-------" + e.getMessage(), "Product");
			out.setSuccess(false);
			e.printStackTrace();
		} catch (Throwable e) {
			InternetAccessChecker.getInstance().checkInternetAccess();
			Writelog.logout(
					"webservice--Exception-------" + e.getMessage(), "Product");
			out.setSuccess(false);
			e.printStackTrace();
		}

		// Reached after a success, a fault or any caught throwable alike. The posted object is not
		// a WebserviceParams, so it never re-enters Request.
		postResult(out);
	}

	private void postResult(Object eventObj) {
		EventBus.getDefault().post(eventObj);
	}

	public void unregisterFromBus() {
		// Clearing instance lets getInstance build and register a new handler later.
		EventBus.getDefault().unregister(this);
		instance = null;
	}

}
