package com.meltanex.ksoap2;

import org.ksoap2.transport.HttpTransportSE;

/**
 * HTTP transport of the product web service calls (ProductWebService); the timeout is in ms and
 * defaults to the transport's own when not given.
 */
public class MyHttpTransportSE extends HttpTransportSE {

	public MyHttpTransportSE(String url) {
		super(url);
	}

	/**
	 * The timeout is passed unchanged to HttpTransportSE.
	 */
	public MyHttpTransportSE(String url, int timeout) {
		super(url, timeout);
	}
}
