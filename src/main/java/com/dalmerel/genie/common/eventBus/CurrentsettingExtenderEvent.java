/*
 * Event whose getok returns a flag that starts as false and that no member shown here changes.
 */
package com.dalmerel.genie.common.eventBus;

public class CurrentsettingExtenderEvent {
	private boolean isok=false;
	public boolean getok() {
		return isok;
	}
}
