/*
 * Mutable holder with plain getters and setters and no checks: a RegisterResult, an int string ID,
 * an int callback key and a flag read through iscallback.
 */
package unnamed;

/**
 * Result of a product request. It starts as Fail, and both the string ID and callback key start at
 * -1, meaning none is set. Callbacks are on by default.
 */
public class ProductRegisterEvent {
	/**
	 * Fail is also the starting value of result, so an event whose result was never set reads as
	 * failed.
	 */
	public enum RegisterResult{
		Success,
		Fail,
		EmailReconfirm,
		Registered
	}
		
	private int stringID  = -1;
	private RegisterResult result = RegisterResult.Fail;
	private int callbackkey = -1;
	private boolean iscallback = true;
	
	public int getStringID() {
		return stringID;
	}
	public void setStringID(int stringID) {
		this.stringID = stringID;
	}
	public RegisterResult getResult() {
		return result;
	}
	public void setResult(RegisterResult result) {
		this.result = result;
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
