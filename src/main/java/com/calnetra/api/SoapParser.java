/*
 * Static helpers for reading SOAP replies and for showing feedback to the user. getResponseCode
 * and getErrorCode pull an integer out of a reply through getXMLText, mapping missing or
 * unparsable text to fixed codes from SoapParams. The String_to_* converters turn text into
 * numbers, falling back to -1, or to false for booleans. ShowMessageDialog keeps one shared dialog
 * in m_Dialog and replaces any dialog already open.
 */
package com.calnetra.api;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.R;

public class SoapParser{
	
    /**
     * Shared by all callers. Each ShowMessageDialog call replaces it, and the close button resets
     * it to null.
     */
    public static Dialog m_Dialog = null;	
	
	
	/**
	 * Get ResponseCode
	 */
	public static int getResponseCode(String realBuff) {
		int code = SoapParams.RETURN_UN_FOUND_CODE;
		if (realBuff == null || realBuff.equals("")) {
			code = SoapParams.RETURN_NULL_ERR;
		} else if (realBuff.indexOf(SoapParams.REP_CODE_BEGIN) != -1) {
			String strCode = getXMLText(realBuff, SoapParams.REP_CODE_BEGIN, SoapParams.REP_CODE_END);
			if (strCode != null) {
				code = SoapParams.RETURN_IS_NAN_CODE;
				try {
					code = Integer.parseInt(strCode);
				}catch (Exception e) {
				}
			}
		} else if (realBuff.indexOf("No address associated") != -1){
			code = SoapParams.RETURN_NO_ADDRESS;
		} else if (realBuff.indexOf("timed out") != -1){
			code = SoapParams.RETURN_TIME_OUT;
		} else if (realBuff.indexOf("connection refused") != -1){
			code = SoapParams.RETURN_CONNECTION_REFUSED;
		}
		return code;
	}
	
	/**
	 * Get ErrorCode
	 */
	public static int getErrorCode(String realBuff){
		int code = SoapParams.RETURN_NEWERRORCODE;
		if(realBuff != null && !realBuff.equals("")  && realBuff.indexOf(SoapParams.REP_ERRORCODE_BEGIN) != -1){
			String strCode = getXMLText(realBuff, SoapParams.REP_ERRORCODE_BEGIN, SoapParams.REP_ERRORCODE_END);
			if(strCode != null){
				try{
					code = Integer.parseInt(strCode);
				}catch(Exception e){
				}
			}		
		}
		return code;
	}
	
	/**
	 * Get XMLText
	 * return String
	 */
	public static String getXMLText(String source, String tagS, String tagE) {
		String result = null;
		if (source != null && source.length() != 0) {
			// Lowercasing both the source and the tags makes the match ignore case, but the
			// returned text comes back lowercase as well.
			String _source = source.toLowerCase();
			tagS = tagS.toLowerCase();
			tagE = tagE.toLowerCase();
			int b, e;
			result = "";
			b = 0;
			e = 0;
			
			try {
				// Only the first occurrence of each tag counts. If the end tag is missing, or
				// comes before the begin tag, substring throws and the result stays "". Example:
				// begin tag at 5, tag length 14, end at -1 gives substring(19, -1), which throws.
				// Null is returned only when the source is null or empty.
				b = _source.indexOf(tagS);
				e = _source.indexOf(tagE);
				result = _source.substring(b + tagS.length(), e);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	
	// Convert String To Integer
	public static int String_to_Int(String value){
		int convertNum = -1;		
		if(value != null && value.trim().length()>0){
			try{					
				// The value is not trimmed, so " 7" fails and returns -1. An input of "-1" also
				// returns -1, so it looks the same as a failure.
				convertNum = Integer.parseInt(value);
			}catch (Exception e) {
				e.printStackTrace();
			}					
		}	
		return convertNum;
	}
	
	// Convert String To Long
	public static long String_to_Long(String value){
		long convertNum = -1;
		if(value != null && value.trim().length()>0){
			try{					
				convertNum = Long.parseLong(value);
			}catch (Exception e) {
				e.printStackTrace();
			}					
		}	
		return convertNum;
	}
		
	// Convert String To Double
	public static double String_to_Double(String value){
		double convertNum = -1;		
		if(value != null && value.trim().length()>0){
			try{					
				convertNum = Double.parseDouble(value);
			}catch (Exception e) {
				e.printStackTrace();
			}					
		}	
		return convertNum;
	}
	
	// Convert String To Boolean
	public static boolean String_to_Boolean(String value){
		boolean convertNum = false;		
		if(value != null && value.trim().length()>0){
			try{					
				// parseBoolean does not throw. It returns true only for "true" in any letter case,
				// so " true" gives false.
				convertNum = Boolean.parseBoolean(value);
			}catch (Exception e) {
				e.printStackTrace();
			}					
		}	
		return convertNum;
	}
	
	// Convert Char To String
	public static String Char_to_String(char value){
		String convertStr = "0";
			
		try{					
			convertStr = String.valueOf(value);
		}catch (Exception e) {
			e.printStackTrace();
		}					
			
		return convertStr;
	}
	
	public static void ShowMessageDialog(Context context,final int msgId){
	    // Negative ids do nothing. msgId is a string resource id shown in txt_msg.
	    if (msgId >= 0){
	    	// A dialog that is still showing is dismissed before the reference is replaced, so the
	    	// old one is not left on screen.
	    	if(m_Dialog != null){
	    		if(m_Dialog.isShowing()){
	    			m_Dialog.dismiss();	
	    		}		
	    		m_Dialog = null;			
	    	}		    	
	    	m_Dialog = new Dialog(context, R.style.networkmap_dialogstyle);
	    	
	    	View view = LayoutInflater.from(context).inflate(R.layout.nm_routerqos_msgview, null);
	    	((TextView)view.findViewById(R.id.title_name)).setText(R.string.title_qos_settings);
	    	((ImageView)view.findViewById(R.id.title_ico)).setImageResource(R.drawable.icon);
	    	Button btn_close = (Button) view.findViewById(R.id.btn_close);
	    	TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);
	    	txt_msg.setText(msgId);
	    	btn_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Clearing the shared reference lets the next call start without a stale
					// dialog.
					if (m_Dialog != null && m_Dialog.isShowing()){
						m_Dialog.dismiss();
					}
					m_Dialog = null;
				}
			});
			
	    	m_Dialog.setContentView(view);
	    	// Touches outside no longer close the dialog. A back-key cancel would leave m_Dialog
	    	// set, which the next call handles by checking isShowing before it dismisses.
	    	m_Dialog.setCanceledOnTouchOutside(false);
	    	m_Dialog.show();	    
		}		
	}
	
	public static void Show_Toast(Context context, int ID){
        // ID is a string resource id, shown briefly.
        Toast.makeText(context, ID, Toast.LENGTH_SHORT).show();
	}
}
