package com.calnetra.tast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.List;

import com.dalmerel.GenieDebug;
import com.dalmerel.aircard.soap.AirCard_SoapValue;
import com.dalmerel.client.os.AbstractTask;
import com.calnetra.api.SoapParser;
import com.calnetra.api.SoapRequest;
import com.tools.Tools;

/**
 * Sends a list of SOAP requests one after another off the main thread. Each request names the
 * static method of its class to call (all String arguments); a successful "AirCard" reply is
 * parsed into the shared values, and the handler gets a message per request with what set to the
 * request's callback code and obj to the reply's response code (0 is success).
 */
public class SoapRequestTask extends AbstractTask {

	private Handler handler;
	private List<SoapRequest> requestList;

	public SoapRequestTask(Context context, Handler handler, List<SoapRequest> requestList) {
		super(null, context);
		this.handler = handler;
		this.requestList = requestList;
	}

	@Override
	protected String doInBackground(String... params) {
		// Requests run strictly in list order, each waiting for the previous reply. A cancel is
		// seen only between calls, never during one.
		for (SoapRequest request : requestList) {
			if (isCancelled()) {
				break;
			}
			String[] values = request.getParamValues();
			if (values == null || values.length == 0) {
				// An empty or missing argument list becomes a single argument, so the method
				// looked up takes exactly one String.
				values = new String[] { "20000" };
			}
			String returnMsg = call(request.getSoapCmdClass(), request.getSoapCmd(), values);
			// The response code is read from the raw reply; only the escaped text goes on to the
			// parser.
			int returnCode = SoapParser.getResponseCode(returnMsg);
			returnMsg = Tools.escape_String(returnMsg);
			if (returnCode == 0 && "AirCard".equals(request.getFunctionType())) {
				AirCard_SoapValue.Method(request.getSoapCmd(), returnMsg);
			}
			// A cancel during the call drops this request's message, though the shared AirCard
			// values may already have changed.
			if (isCancelled()) {
				break;
			}
			Message msg = new Message();
			msg.what = request.getCallbackCode();
			msg.obj = returnCode;
			handler.sendMessage(msg);
		}
		return null;
	}

	private String call(Class<? extends Object> soapCmdClass, String methodName, String[] values) {
		String result;
		try {
			Class<?>[] paramTypes = new Class[values.length];
			for (int i = 0; i < paramTypes.length; i++) {
				paramTypes[i] = String.class;
			}
			Method m = soapCmdClass.getDeclaredMethod(methodName, paramTypes);
			result = (String) m.invoke(null, (Object[]) values);
		} catch (Exception e) {
			GenieDebug.error("SoapRequestTask call:", e.getMessage());
			result = e.getMessage();
		}
		return result;
	}

	public void StopTask() {
		if (!isCancelled()) {
			cancel(true);
		}
	}
}
