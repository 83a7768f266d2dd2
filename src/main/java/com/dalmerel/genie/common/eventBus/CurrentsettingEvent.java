/*
 * Event that carries one success flag, set by the constructor and read back through getok.
 */
package com.dalmerel.genie.common.eventBus;

/**
 * 
 * @ClassName: CurrentsettingEvent
 */
public class CurrentsettingEvent {
	private boolean isok=false;    
	public boolean getok() {
		return isok;
	}	
	public CurrentsettingEvent(boolean isok) {
		this.isok=isok;
	}
}
