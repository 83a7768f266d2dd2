/*
 * Carries the outcome of one SOAP request as an EventBus event: the function and method that
 * identify it, the response body and a success flag. It starts as a success, so
 * WebserviceRequestHandler only sets success to false on faults and errors. errorCode stays -1
 * unless a caller sets it.
 */
package unnamed;

public class WebserviceResult {
	private boolean success = true;
	private String function = "";
	private String method;
	/**
	 * Raw SOAP response body, which WebserviceRequestHandler leaves null when the call faults or
	 * throws.
	 */
	private Object result;
	private int errorCode = -1;
	private boolean callback = true;
	
	

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	/** The request's callback key, kept as the function until a name is set. */
	public void setFunction(int callbackkey) {
		this.function = String.valueOf(callbackkey);
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
	
	
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isCallback() {
		return callback;
	}

	public void setCallback(boolean callback) {
		this.callback = callback;
	}
}
