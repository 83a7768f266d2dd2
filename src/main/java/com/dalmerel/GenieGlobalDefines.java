package com.dalmerel;

/**
 * Kinds of request the older request code sends and how a request ended.
 */
public class GenieGlobalDefines {

	public enum RequestActionType {
		Soap
	}

	/** "Succes" is the spelling the callers compare against. */
	public enum RequestResultType {
		/**
		 * GenieRequest maps Success, Fail and any other response type onto these three.
		 */
		Succes, failed, Exception
	}
}
