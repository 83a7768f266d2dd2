/*
 * Plain data holder for one QoS device entry: a policy name, a priority that defaults to "Low", a
 * device name and a MAC address, each kept as a String behind a getter and setter.
 */
package com.zalvotra.pojo;

/**
 * mac设备对象
 * */
public class QosMACDeviceListItem {
	/*优先级 名称*/
	private String qosPolicy = "";
	/*优先级值*/
	private String qosPriority = "Low"; 
	/*网络设备名称*/
	private String qosDeviceName = "";
	/*mac地址*/
	private String qosMacAddress = "";
	
	/**
	 * Every getter returns a non-null value until a setter stores null, because each field has an
	 * initializer.
	 */
	public QosMACDeviceListItem(){
	}
	
	public String getQosPolicy() {
		return qosPolicy;
	}
	public void setQosPolicy(String qosPolicy) {
		this.qosPolicy = qosPolicy;
	}
	public String getQosPriority() {
		return qosPriority;
	}
	public void setQosPriority(String qosPriority) {
		this.qosPriority = qosPriority;
	}
	public String getQosDeviceName() {
		return qosDeviceName;
	}
	public void setQosDeviceName(String qosDeviceName) {
		this.qosDeviceName = qosDeviceName;
	}
	public String getQosMacAddress() {
		return qosMacAddress;
	}
	public void setQosMacAddress(String qosMacAddress) {
		this.qosMacAddress = qosMacAddress;
	}

}
