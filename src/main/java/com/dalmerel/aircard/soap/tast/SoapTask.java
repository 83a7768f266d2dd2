/*
 * Runs a SoapApi method named by soapCmd on a background task via reflection, passing only String
 * arguments, then reads a response code and an error code from the returned text. A response with
 * code 0 is escaped and forwarded to AirCard_SoapValue, and both codes are always posted to the
 * caller's Handler under the caller's message code. The static helpers manage one ProgressDialog
 * shared by all tasks, plus a one-shot cancel listener that fires when the user cancels it. Order
 * per run: call, parse codes, escape, Soap_Analytical, sendMessage, StopTask.
 */
package com.dalmerel.aircard.soap.tast;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.dalmerel.GenieDebug;
import com.dalmerel.GenieRequest;
import com.dalmerel.aircard.soap.AirCard_SoapValue;
import com.dalmerel.aircard.soap.api.SoapApi;
import com.dalmerel.client.os.AbstractTask;
import com.calnetra.api.SoapParser;
import com.tools.Tools;

import java.lang.reflect.Method;

public class SoapTask extends  AbstractTask {
	private String soapCmd = null; 
	private String[] paramValues = null;
	private String returnMsg = null;
	private String FunctionType = "";
	private Context context = null;
	private SoapApi apiInstance = new SoapApi();
	private String m_Progresstitle = null;
	private String m_Progressmessage = null;
	public static ProgressDialog m_ProgressDialog = null;
	public static final int SUCC_CODE=20130806;
	private int handder_code=0;
	private Handler handler;
	public static GenieRequest.OnProgressCancelListener m_ProgressCancel = null;
	private boolean iswait=true;
	private String upordown="";
	public SoapTask(Context context, Handler handler, String FunctionType, String soapCmd,String[] paramValues,int re_code) {
		super(null,context);
		this.handler=handler;
		this.soapCmd = soapCmd;
		// A null or empty argument list is replaced by the single value "20000", so reflection
		// then looks up a SoapApi method taking exactly one String.
		if (null == paramValues || (null != paramValues && 0 == paramValues.length))
		{
			this.paramValues = new String[]{"20000"};
		}
		else
		{
			this.paramValues = paramValues;
		}
		this.context = context;
		this.FunctionType = FunctionType;
		this.handder_code=re_code;
	}
	private String devicename=null;
	/**
	 * Same setup as the constructor above, and it also stores upordown and devicename.
	 */
	public SoapTask(Context context, Handler handler, String FunctionType, String soapCmd,String[] paramValues,int re_code,String upordown,String devicename) {
		super(null,context);
		this.handler=handler;
		this.soapCmd = soapCmd;
		if (null == paramValues || (null != paramValues && 0 == paramValues.length))
		{
			this.paramValues = new String[]{"20000"};
		}
		else
		{
			this.paramValues = paramValues;
		}
		this.context = context;
		this.FunctionType = FunctionType;
		this.handder_code=re_code;
		this.upordown=upordown;
		this.devicename=devicename;
	}

	@Override
	public void runTask(String... params) {
		super.runTask(params);
		
		
	}
	@Override
	protected String doInBackground(String... arg0) {
		if (null != soapCmd) {
			// The types array matches the argument count, so {"a","b"} requires a SoapApi method
			// declared as (String, String).
			Class<? extends Object>[] paramTypes = new Class[this.paramValues.length];
        	int return_code;
        	int errorcode;
			 for(int i=0; i<paramTypes.length; i++)
		         paramTypes[i] = String.class;
			 // If reflection fails, returnMsg is the exception message, and that text is still
			 // parsed for codes.
			 returnMsg = call(soapCmd, paramTypes, paramValues);
			 return_code=SoapParser.getResponseCode(returnMsg);
			 errorcode=SoapParser.getErrorCode(returnMsg);
			 // Escaping happens after both codes are read, so parsing sees the raw response text
			 // while AirCard_SoapValue receives the escaped text.
			 returnMsg=Tools.escape_String(returnMsg);
			 Soap_Analytical(return_code, returnMsg);
			 sendMessage(return_code,errorcode);
			 // The task cancels itself only after the Handler message has been queued;
			 // doInBackground always returns null.
			 StopTask();
		 }
		return null;
				 
	}
	
	private void sendMessage(int return_code,int error_code) {
		Message msg = new Message(); 
		msg.what = handder_code;
		// obj holds the response code boxed as an Integer, and arg1 holds the error code.
		msg.obj=return_code;
		msg.arg1=error_code;
		this.handler.sendMessage(msg);
	}
	
	// Invokes the SoapApi method with the given name reflectively
	private String call(String methodName, Class<? extends Object>[] paramTypes, Object[] paramValues){
		String result;
		try{
			// getDeclaredMethod finds only methods declared in SoapApi itself; any lookup or
			// invocation exception becomes the result text.
			Method m = SoapApi.class.getDeclaredMethod(methodName, paramTypes);
			result = (String)m.invoke(apiInstance, paramValues);
		}catch (Exception e)
		{
			GenieDebug.error("SoapQosTask call:", e.getMessage());
			result = e.getMessage();
		}
		return result;
	}
	public void Soap_Analytical(int return_code,String value)
	{
		// Only a response code of 0 is forwarded for value handling; every other code reaches the
		// caller only through the Handler message.
		if(return_code==0)
			AirCard_SoapValue.Method(soapCmd, value);
	}
   
	public static void StartWaitWindows(Context context, boolean setCancelable, String title, String message)
	{
		try
        {
             // The context is used only when the dialog is created; later calls reuse the existing
             // dialog, show it, reconfigure it and show it again.
             if (m_ProgressDialog == null) {
            	 m_ProgressDialog = new ProgressDialog(context);
             } else {
            	 m_ProgressDialog.show();
             }
             
             m_ProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             if (title != null)
            	 m_ProgressDialog.setTitle(title);
             m_ProgressDialog.setMessage(message);
             m_ProgressDialog.setIndeterminate(false);
             m_ProgressDialog.setCancelable(setCancelable);      
             // On cancel, the shared dialog is cleared and m_ProgressCancel fires once, then is
             // nulled so a later cancel does not repeat it.
             m_ProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
             {
					@Override
					public void onCancel(DialogInterface dialog) {
						StopWaitWindows();
						if(m_ProgressCancel != null)
    						{
							m_ProgressCancel.OnProgressCancel();
							m_ProgressCancel = null;
    						}
						
				}
             });
    		 m_ProgressDialog.show();

        }catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	public static void updateWaitWindows(String title, String message)
	{
		try
        {
             // Does nothing when no dialog currently exists.
             if (m_ProgressDialog != null) {
            	 if (title != null)
                	 m_ProgressDialog.setTitle(title);
            	 m_ProgressDialog.setMessage(message);
             }
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	public void StopTask()
	{
		try{
			// cancel(true) is requested only if the task is not already cancelled.
			if(!isCancelled())
				cancel(true);
		}
		catch(java.lang.Exception ex)
        {
        	ex.printStackTrace();
        }
        catch(java.lang.Error err)
        {
        	err.printStackTrace();
        }
	}
	public static void StopWaitWindows()
	{
		try{
			if (null != m_ProgressDialog) {
				if(m_ProgressDialog.isShowing())
					 m_ProgressDialog.cancel();
				// The reference is cleared even when the dialog is hidden, so the next
				// StartWaitWindows builds a new dialog with the caller's context.
				m_ProgressDialog = null;
             }
		}
		catch(java.lang.Exception ex)
        {
        	ex.printStackTrace();
        }
        catch(java.lang.Error err)
        {
        	err.printStackTrace();
        }
	}
}
