/*
 * Result object that WebServiceAPI posts on EventBus after each SOAP request. It copies the
 * callback key, function, method and callback flag from the request parameters, and adds a success
 * flag plus the raw response body.
 */
package com.dalmerel.genie.common.webservice.eventBus;

public class WebServcieEvent
{
	private String	method;
	/**
	 * Starts true. WebServiceAPI sets it to false on a SOAP fault or any thrown failure and never
	 * sets it back to true.
	 */
	private boolean	issuccess	= true;
	private String	Function	= "";
	/**
	 * Stays -1 only if the request parameters supplied -1, since WebServiceAPI always copies this
	 * value over.
	 */
	private int		callbackkey	= -1;
	private boolean	iscallback	= true;

	/**
	 * Holds the SOAP response body on success and remains null on any failure.
	 */
	private Object	Object;

	public boolean issuccess()
	{
		return issuccess;
	}

	public void setIssuccess(boolean issuccess)
	{
		this.issuccess = issuccess;
	}

	public String getFunction()
	{
		return Function;
	}

	public void setFunction(String function)
	{
		Function = function;
	}

	public String getMethod()
	{
		return method;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public Object getObject()
	{
		return Object;
	}

	public void setObject(Object object)
	{
		Object = object;
	}

	public int getCallbackkey()
	{
		return callbackkey;
	}

	public void setCallbackkey(int callbackkey)
	{
		this.callbackkey = callbackkey;
	}

	public boolean iscallback()
	{
		return iscallback;
	}

	public void setIscallback(boolean iscallback)
	{
		this.iscallback = iscallback;
	}

}
