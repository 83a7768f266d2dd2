package com.calnetra.tast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalmerel.GenieDebug;
import com.dalmerel.client.os.AbstractTask;
import com.calnetra.api.SoapApi;
import com.calnetra.api.SoapParser;
import com.talvorix.soap.NetworkMap_SoapValue;
import com.tools.Tools;

import java.lang.reflect.Method;

/**
 * Runs one SoapApi method (chosen by name, all String arguments) off the main thread. A successful
 * "NetworkMap" reply is parsed into the network map values, with the up/down direction and the
 * device name the bandwidth replies are filed under; the handler then gets a message with what set
 * to re_code, obj to the reply's response code (0 is success) and arg1 to its error code.
 */
public class SoapTask extends AbstractTask {
	private String soapCmd = null;
	private String[] paramValues = null;
	private String FunctionType = "";
	private int handder_code = 0;
	private Handler handler;
	private String upordown = "";
	private String devicename = null;

	public SoapTask(Context context, Handler handler, String FunctionType, String soapCmd, String[] paramValues,
			int re_code) {
		super(null, context);
		this.handler = handler;
		this.soapCmd = soapCmd;
		// An empty or missing argument list becomes a single argument, so the SoapApi method
		// looked up must take exactly one String.
		if (null == paramValues || 0 == paramValues.length) {
			this.paramValues = new String[] { "20000" };
		} else {
			this.paramValues = paramValues;
		}
		this.FunctionType = FunctionType;
		this.handder_code = re_code;
	}

	public SoapTask(Context context, Handler handler, String FunctionType, String soapCmd, String[] paramValues,
			int re_code, String upordown, String devicename) {
		this(context, handler, FunctionType, soapCmd, paramValues, re_code);
		this.upordown = upordown;
		this.devicename = devicename;
	}

	@Override
	protected String doInBackground(String... arg0) {
		// With a null command nothing runs and the handler gets no message at all.
		if (null != soapCmd) {
			String returnMsg = call(soapCmd, paramValues);
			int return_code = SoapParser.getResponseCode(returnMsg);
			// Both codes come from the raw reply, before escaping; only the escaped text is
			// parsed.
			int errorcode = SoapParser.getErrorCode(returnMsg);
			returnMsg = Tools.escape_String(returnMsg);
			if (return_code == 0 && "NetworkMap".equals(FunctionType)) {
				NetworkMap_SoapValue.Method(soapCmd, returnMsg, upordown, devicename);
			}
			// A cancel during the call drops the message, though the network map values may
			// already have changed.
			if (!isCancelled()) {
				Message msg = new Message();
				msg.what = handder_code;
				msg.obj = return_code;
				msg.arg1 = errorcode;
				handler.sendMessage(msg);
			}
		}
		return null;
	}

	private String call(String methodName, String[] values) {
		return call(SoapApi.class, "SoapTask call:", methodName, values);
	}

	/** Runs the api's static method of that name taking one String per value; a failure's message is the reply. */
	public static String call(Class<?> api, String logTag, String methodName, String[] values) {
		String result;
		try {
			// One String.class per value: only a method whose parameter count matches and whose
			// parameters are all String is found.
			Class<?>[] paramTypes = new Class[values.length];
			for (int i = 0; i < paramTypes.length; i++) {
				paramTypes[i] = String.class;
			}
			Method m = api.getDeclaredMethod(methodName, paramTypes);
			// The receiver is null, so only static methods work; an instance method fails and is
			// reported like any other failure.
			result = (String) m.invoke(null, (Object[]) values);
		} catch (Exception e) {
			GenieDebug.error(logTag, e.getMessage());
			// The caller gets the exception text in place of a reply and reads the response code
			// from it.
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
