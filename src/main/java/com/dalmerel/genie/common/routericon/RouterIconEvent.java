/*
 * Declares a field-less class whose instances carry no data beyond their type.
 */
package com.dalmerel.genie.common.routericon;

public class RouterIconEvent {

	public RouterIconEvent() {
		// Calls Object's constructor; Java inserts this call even when omitted.
		super();
	}
}
