/*
 * Carries data-usage figures as public fields, each with a getter and setter that store and return
 * it unchanged, with no checks or conversion. Three flag fields sit beside the values they
 * describe, but nothing here ties them together, so readers must check the flag themselves. Times
 * and dates stay as strings and are never parsed.
 */
package com.dalmerel.aircard.soap.pojo;

public class DataUsage {
	/**
	 * Only a flag: DataLimit keeps whatever was set whether or not this is true, and it is 0 when
	 * never set.
	 */
	public boolean	DataLimitValid;
	public long	DataLimit;
	public String  NextBillingdate;
	public long    MonthlyUsage;
	public long    MonthlyRoamingUsage;
	public boolean	SharedDataValid;
	public long	SharedDataUsage;
	/**
	 * Kept as raw text with no format enforced, and null until set.
	 */
	public String	SharedDataTime;
	public boolean	SessionActive;
	public long	SessionUsage;
	public String	SessionStartTime;
	/**
	 * Stored as given, with no range check.
	 */
	public int 	BillingDayPreference ;
	public String	LastBillingReset;
	public boolean isDataLimitValid() {
		return DataLimitValid;
	}
	public void setDataLimitValid(boolean dataLimitValid) {
		DataLimitValid = dataLimitValid;
	}
	public long getDataLimit() {
		return DataLimit;
	}
	public void setDataLimit(long dataLimit) {
		DataLimit = dataLimit;
	}
	public String getNextBillingdate() {
		return NextBillingdate;
	}
	/**
	 * The lowercase d in this accessor name makes the bean property nextBillingdate, which matches
	 * the field's own spelling.
	 */
	public void setNextBillingdate(String nextBillingdate) {
		NextBillingdate = nextBillingdate;
	}
	public long getMonthlyUsage() {
		return MonthlyUsage;
	}
	public void setMonthlyUsage(long monthlyUsage) {
		MonthlyUsage = monthlyUsage;
	}
	public long getMonthlyRoamingUsage() {
		return MonthlyRoamingUsage;
	}
	public void setMonthlyRoamingUsage(long monthlyRoamingUsage) {
		MonthlyRoamingUsage = monthlyRoamingUsage;
	}
	public boolean isSharedDataValid() {
		return SharedDataValid;
	}
	public void setSharedDataValid(boolean sharedDataValid) {
		SharedDataValid = sharedDataValid;
	}
	public long getSharedDataUsage() {
		return SharedDataUsage;
	}
	public void setSharedDataUsage(long sharedDataUsage) {
		SharedDataUsage = sharedDataUsage;
	}
	public String getSharedDataTime() {
		return SharedDataTime;
	}
	public void setSharedDataTime(String sharedDataTime) {
		SharedDataTime = sharedDataTime;
	}
	public boolean isSessionActive() {
		return SessionActive;
	}
	public void setSessionActive(boolean sessionActive) {
		SessionActive = sessionActive;
	}
	public long getSessionUsage() {
		return SessionUsage;
	}
	public void setSessionUsage(long sessionUsage) {
		SessionUsage = sessionUsage;
	}
	public String getSessionStartTime() {
		return SessionStartTime;
	}
	public void setSessionStartTime(String sessionStartTime) {
		SessionStartTime = sessionStartTime;
	}
	public int getBillingDayPreference() {
		return BillingDayPreference;
	}
	public void setBillingDayPreference(int billingDayPreference) {
		BillingDayPreference = billingDayPreference;
	}
	public String getLastBillingReset() {
		return LastBillingReset;
	}
	public void setLastBillingReset(String lastBillingReset) {
		LastBillingReset = lastBillingReset;
	}  
}
