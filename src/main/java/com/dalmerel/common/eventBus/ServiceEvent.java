/*
 * Event value that pairs a service kind with a start or stop action. The one-argument constructor
 * leaves the action at its Start default, and the service kind defaults to Airplay until a
 * constructor or setter replaces it.
 */
package com.dalmerel.common.eventBus;

public class ServiceEvent {
	private ServiceType serviceType=ServiceType.Airplay;
	private ActionType actionType=ActionType.Start;
	
	public ServiceEvent(ServiceType type){
		this.serviceType=type;
	}
	
	public ServiceEvent(ServiceType type,ActionType action){
		this.serviceType=type;
		this.actionType=action;
	}
	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}
	
	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}


	public enum ActionType{
		Start,Stop
	};
	public enum ServiceType {
	    StartAll,Airplay,Turbo,MyMedia,TurAndPlay
	};
}
