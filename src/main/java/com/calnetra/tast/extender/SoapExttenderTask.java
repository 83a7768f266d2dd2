/*
 * Calls one SOAP extender method on a background task and reports its response code to the
 * caller's Handler. The constructor fixes the command, arguments, function type, radio and message
 * code. doInBackground sends the call through SoapTask.call against SoapExtApi and reads the code
 * with SoapParser. For the "Extender" type with code 0 it hands the reply to Extender_SoapValue
 * before posting. StopTask cancels the task, and a cancellation seen before posting suppresses the
 * message.
 */
package com.calnetra.tast.extender;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalmerel.client.os.AbstractTask;
import com.calnetra.api.SoapParser;
import com.calnetra.api.extender.SoapExtApi;
import com.talvorix.soap.Extender_SoapValue;
import com.calnetra.tast.SoapTask;
import com.tools.Params_Defaultvalue;

/**
 * Runs one SoapExtApi method (chosen by name, all String arguments) off the main thread. A
 * successful reply is parsed into Extender_SoapValue for the given radio; the handler then gets a
 * message with what set to re_code and obj to the reply's response code (0 is success).
 */
public class SoapExttenderTask extends AbstractTask {
	private String soapCmd = null;
	private String[] paramValues = null;
	private String FunctionType = "";
	private String radio = null;
	private int handder_code = 0;
	private Handler handler;

	public SoapExttenderTask(Context context, Handler handler, String FunctionType, String soapCmd,
			String[] paramValues, String radio, int re_code) {
		super(null, context);
		this.handler = handler;
		this.soapCmd = soapCmd;
		// With no arguments given, one argument is still sent:
		// Params_Defaultvalue.Request_Timeout.
		if (null == paramValues || 0 == paramValues.length) {
			this.paramValues = new String[] { Params_Defaultvalue.Request_Timeout };
		} else {
			this.paramValues = paramValues;
		}
		this.FunctionType = FunctionType;
		this.radio = radio;
		this.handder_code = re_code;
	}

	@Override
	protected String doInBackground(String... arg0) {
		// With no command nothing is called and no message is sent.
		if (null != soapCmd) {
			String returnMsg = call(soapCmd, paramValues);
			int return_code = SoapParser.getResponseCode(returnMsg);
			// Only the "Extender" function type stores parsed values; other types just report the
			// code.
			if (return_code == 0 && "Extender".equals(FunctionType)) {
				Extender_SoapValue.Method(soapCmd, returnMsg, radio);
			}
			// A task cancelled through StopTask skips the message, so the handler is not told
			// about a call it dropped.
			if (!isCancelled()) {
				Message msg = new Message();
				msg.what = handder_code;
				msg.obj = return_code;
				handler.sendMessage(msg);
			}
		}
		return null;
	}

	private String call(String methodName, String[] values) {
		return SoapTask.call(SoapExtApi.class, "SoapExttenderTask call:", methodName, values);
	}

	public void StopTask() {
		if (!isCancelled()) {
			cancel(true);
		}
	}
}
