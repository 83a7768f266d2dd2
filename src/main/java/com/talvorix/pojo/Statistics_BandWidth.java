/*
 * Plain data holder for a bandwidth statistics result: an interval label (empty by default), a
 * data point count (zero by default) and a list of BandWidth traffic entries, which stays null
 * until setTraffics is called.
 */
package com.talvorix.pojo;

import com.dalmerel.genie.common.pojo.BandWidth;

import java.util.List;

public class Statistics_BandWidth {
	private String Interval = "";
	private int DataPoints=0;
	private List<BandWidth> Traffics=null;
	public String getInterval() {
		return Interval;
	}
	public void setInterval(String interval) {
		Interval = interval;
	}
	public int getDataPoints() {
		return DataPoints;
	}
	public void setDataPoints(int dataPoints) {
		DataPoints = dataPoints;
	}
	public List<BandWidth> getTraffics() {
		return Traffics;
	}
	public void setTraffics(List<BandWidth> traffics) {
		Traffics = traffics;
	}
	
}
