/*
 * Runs one SoapQosApi method, chosen by name through reflection, as a background task and posts
 * its string reply to a Handler. The first two constructors call Start, which shows a cancelable
 * ProgressDialog at once. The tips constructor instead shows its dialog in runTask. doInBackground
 * calls the method, escapes the reply, and sends it with re_code as the message code. It then
 * calls Stop, which closes the dialog and cancels the task. Cancelling the dialog also goes
 * through Stop.
 */
package com.zalvotra.tast;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.dalmerel.GenieApplication;
import com.dalmerel.GenieDebug;
import com.dalmerel.GenieRequest;
import com.dalmerel.GenieSoap;
import com.dalmerel.R;
import com.dalmerel.client.os.AbstractTask;
import com.zalvotra.api.SoapQosApi;
import com.tools.Tools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SoapQosTask extends AbstractTask {
	
	public static final int SUCC_CODE = 20130806;
	/**
	 * A single shared instance receives every reflective call, from every task.
	 */
	private static SoapQosApi apiInstance = new SoapQosApi();
	private String soapCmd = null;
	private String[] paramValues = null;
	private String returnMsg = null;
	private String tips = null;
	private Context context = null;
	private ProgressDialog m_ProgressDialog= null;
	private String m_Progresstitle = null;
	private String m_Progressmessage = null;
	private GenieRequest.OnProgressCancelListener m_ProgressCancel = null;
	private int re_code = 0;
	private Handler handler;
	/**
	 * When false, Start shows no ProgressDialog and runTask shows no tips dialog.
	 */
	private boolean iswait = true;
	
	/**
	 * @param soapCmd
	 * @param ctx
	 * @param handler
	 * @param soapParam
	 * @param re_code
	 */
	public SoapQosTask(String soapCmd, Context ctx, Handler handler, 
			String[] soapParam, int re_code,String dialog_msg) {
		super(null, ctx);
		this.handler = handler;
		this.soapCmd = soapCmd;
		this.paramValues = soapParam;
		this.context = ctx;
		this.re_code = re_code;
		// Start runs at the end of construction, so the dialog is up before the caller runs the
		// task. A null dialog_msg is shown as "null...".
		this.m_Progressmessage = dialog_msg +"...";
		this.iswait = true;
		Start();
	}
	
	public SoapQosTask(String soapCmd, Context ctx, Handler handler, 
			String[] soapParam, int re_code,String dialog_msg, boolean iswait) {
		super(null, ctx);
		this.handler = handler;
		this.soapCmd = soapCmd;
		this.paramValues = soapParam;
		this.context = ctx;
		this.re_code = re_code;
		this.m_Progressmessage = dialog_msg +"...";
		this.iswait = iswait;
		Start();
	}

	/**
	 * @param soapCmd
	 * @param ctx
	 * @param handler
	 * @param soapParam
	 * @param tips show the mag of dialog
	 */
	public SoapQosTask(String soapCmd, Context ctx, Handler handler,
			String[] soapParam, String tips) {
		super(null, ctx);
		this.handler = handler;
		this.soapCmd = soapCmd;
		this.paramValues = soapParam;
		// This form does not call Start, so no ProgressDialog is created. re_code keeps its
		// default of 0, so replies go out with what set to 0.
		this.tips = tips;
	}

	@Override
	public void runTask(String... param) {
		super.runTask(param);
		try {
			// Only tasks built with tips show this dialog, titled with the app name. Any exception
			// here is printed and then ignored.
			if (iswait && tips != null) {
				GenieApplication.popProgressDialog(this.context,
						this.context.getResources().getString(R.string.app_name), tips).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String doInBackground(String... param) {
		if (soapCmd != null){
			if(paramValues == null || paramValues.length == 0){
				returnMsg = call(soapCmd);
			}else{
				// Every parameter is typed as String, so the target must declare exactly that many
				// String parameters. For example, two values look up name(String, String).
				Class<?>[] paramTypes = new Class<?>[paramValues.length];
				for(int i = 0; i < paramTypes.length;i++ ){
					paramTypes[i] = String.class;
				}
				returnMsg = call(soapCmd, paramTypes, paramValues);
			}
			// A real reply and an exception message from call are escaped and sent the same way,
			// so the handler receives both under the same what code.
			returnMsg = Tools.escape_String(returnMsg);
			sendMessage(returnMsg);
		}
		// Stop runs even when soapCmd is null.
		Stop();
		return null;
	}
	
	/**
	 * re_code becomes what, so one handler can tell several requests apart.
	 */
	private void sendMessage(String returnMsg) {
		Message msg = new Message();
		msg.what = re_code;
		msg.obj = returnMsg;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Finds a no-argument SoapQosApi method by name and invokes it on the shared instance. On any
	 * failure, the exception's message is returned in place of a result.
	 */
	private String call(String methodName){
		String result;
		try {
			Method m = SoapQosApi.class.getDeclaredMethod(methodName);		
			result = (String) m.invoke(apiInstance);
		} catch (SecurityException e1) {
			GenieDebug.error("SoapQosTask call:", e1.getMessage());
			result = e1.getMessage();
		} catch (NoSuchMethodException e1) {
			GenieDebug.error("SoapQosTask call:", e1.getMessage());
			result = e1.getMessage();
		} catch (IllegalArgumentException e) {
			GenieDebug.error("SoapQosTask call:", e.getMessage());
			result = e.getMessage();
		} catch (IllegalAccessException e) {
			GenieDebug.error("SoapQosTask call:", e.getMessage());
			result = e.getMessage();
		} catch (InvocationTargetException e) {
			GenieDebug.error("SoapQosTask call:", e.getMessage());
			result = e.getMessage();
		} catch (Exception e) {
			GenieDebug.error("SoapQosTask call:", e.getMessage());
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * @param methodName
	 * @param paramTypes
	 * @param paramValues
	 * @return call result 
	 */
	private String call(String methodName, Class<? extends Object>[] paramTypes, Object[] paramValues){
		String result;
		try {
			Method m = SoapQosApi.class.getDeclaredMethod(methodName, paramTypes);		
			result = (String) m.invoke(apiInstance, paramValues);
		} catch (SecurityException e1) {
			GenieDebug.error("SoapQosTask call:", e1.getMessage());
			result = e1.getMessage();
		} catch (NoSuchMethodException e1) {
			GenieDebug.error("SoapQosTask call:", e1.getMessage());
			result = e1.getMessage();
		} catch (IllegalArgumentException e) {
			GenieDebug.error("SoapQosTask call:", e.getMessage());
			result = e.getMessage();
		} catch (IllegalAccessException e) {
			GenieDebug.error("SoapQosTask call:", e.getMessage());
			result = e.getMessage();
		} catch (InvocationTargetException e) {
			GenieDebug.error("SoapQosTask call:", e.getMessage());
			result = e.getMessage();
		} catch (Exception e) {
			GenieDebug.error("SoapQosTask call:", e.getMessage());
			result = e.getMessage();
		}
		return result;
	}
	
	/**
	 * This only affects a dialog that Start creates later. Constructors that call Start have
	 * already shown theirs, with a null title.
	 */
	public void SetProgressText(String title,String message){
		m_Progresstitle = title;
		m_Progressmessage = message;
	}
	
	/**
	 * 开始信号
	 */
	public void Start(){
		if(iswait){
			if (context != null){
				// The dialog is indeterminate and cancelable. Cancelling it stops the task and
				// fires the cancel listener at most once, because the listener is cleared after
				// use.
				m_ProgressDialog = ProgressDialog.show(context, m_Progresstitle, m_Progressmessage, true, true,new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						Stop();
						if(m_ProgressCancel != null){
							m_ProgressCancel.OnProgressCancel();
							m_ProgressCancel = null;
						}
					}
				});
			}
		}
	}
	
	/**
	 * 中断信号
	 */
	public void Stop() {
		try{
			
			// Nulling the field means later calls to Stop, such as from the cancel callback and
			// from doInBackground, skip the dialog step.
			if(m_ProgressDialog != null){
				if (m_ProgressDialog.isShowing()) {
					m_ProgressDialog.cancel();
				}
				m_ProgressDialog = null;
			}
			GenieDebug.error("debug", "GenieRequest Stop 1");
			if (!isCancelled()){
				GenieDebug.error("debug", "GenieRequest Stop 2");
				cancel(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断API版本
	 * @return
	 */
	public boolean soapapi_version() {
		boolean f = false;
		try {
			String soapversion = GenieSoap.dictionary.get("SOAPVersion");
			if (soapversion != null) {
				Double version = Double.valueOf(soapversion);
				// Treats 0.0, or 2.0 and above, as supported: "2.1" gives true and "1.5" gives
				// false. A missing value also gives true, while an unparsable one leaves the
				// result false.
				if (version.doubleValue() == 0.0 || version >= 2.0)
					f = true;
			} else {
				f = true;
			}
		} catch (Exception e) {
		}	
		return f;
	}
}
