package com.dalmerel.genie.product.eventBus;

/**
 * Result of a product request. It starts as Fail, and both the string ID and callback key start at
 * -1, meaning none is set. Callbacks are on by default.
 */
public class RequstproductEvent {
	public enum ResponseCodeType{
		Success,
		Fail,
		EmailReconfirm,
		Registered
	}
		
	private int stringID  = -1;
	private ResponseCodeType issuccess = ResponseCodeType.Fail;
	private int callbackkey = -1;
	private boolean iscallback = true;
	
	public int getStringID() {
		return stringID;
	}
	public void setStringID(int stringID) {
		this.stringID = stringID;
	}
	public ResponseCodeType issuccess() {
		return issuccess;
	}
	public void setIssuccess(ResponseCodeType issuccess) {
		this.issuccess = issuccess;
	}
	public int getCallbackkey() {
		return callbackkey;
	}
	public void setCallbackkey(int callbackkey) {
		this.callbackkey = callbackkey;
	}
	public boolean iscallback() {
		return iscallback;
	}
	public void setIscallback(boolean iscallback) {
		this.iscallback = iscallback;
	}

	
}
