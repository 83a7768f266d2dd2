/*
 * Holds a router traffic meter's settings and usage figures as plain strings and enums: its
 * enabled state, the control option, the monthly limit, the restart day, hour and minute, and the
 * connection time, upload and download for today, yesterday, the week, the month and last month.
 * Two shared instances exist, one for data read locally and one for data read through the cloud.
 * The summary maps turn each period's upload and download strings into number pairs through
 * FormatConvert. That call also raises the histogram maximums as a side effect, so the period
 * setters must be called before reading the maps or the histogram lengths.
 */
package com.dalmerel.genie.common.pojo;

import java.util.HashMap;
import java.util.Map;

import unnamed.StringUtils;

/**
 *路由器流量计使用状态实体类
 */
public class RouterTrafficMeter {
	// 流量计启用状态枚举类
	public enum TrafficMeterDisEnabled {
		/** 配置失败 */
		None,
		/** 未启用 */
		Disenabled,
		/** 启用 */
		Enabled,
		/** 不支持 */
		Notsupoport;
	}
	
	// 流量计配置项枚举
	public enum TrafficMeterOption {
		/** 无限制 */
		No_limit,
		/** 只下载 */
		Download_Only,
		/** 上传下载 */
		Download_Upload;
	}
	
	/**
	 * Lazily created shared instance returned by CreateInstance; the cloud instance has its own
	 * field, so values from the two sources live in separate objects.
	 */
	private static RouterTrafficMeter routerTraffic_local;
	
	private static RouterTrafficMeter routerTraffic_cloud;

	/**
	 * 创建流量计本实例方法 本地获取
	 */
	public static RouterTrafficMeter CreateInstance(){
		// Created on the first call only; later calls return the same object, so every caller
		// shares and mutates one set of fields.
		if (routerTraffic_local == null) {
			routerTraffic_local = new RouterTrafficMeter();
		}
		return routerTraffic_local;
	}

	/**
	 * 创建流量计cloud实例方法 　　cloud获取
	 */
	public static RouterTrafficMeter CreateInstance_Cloud() {
		// Same lazy pattern as CreateInstance but with its own field, so the cloud instance is
		// independent of the local one.
		if (routerTraffic_cloud == null) {
			routerTraffic_cloud = new RouterTrafficMeter();
		}
		return routerTraffic_cloud;
	}

	// -------------------------流量计总状态(开启/关闭/发生错误/不支持)------------------
	// 流量计启用状态
	private TrafficMeterDisEnabled disEnabled = TrafficMeterDisEnabled.None;

	public TrafficMeterDisEnabled getDisEnabled() {
		return this.disEnabled;
	}

	/**
	 * True only for Enabled; None, Disenabled and Notsupoport all read as unchecked.
	 */
	public boolean getChecked() {
		return this.disEnabled == TrafficMeterDisEnabled.Enabled;
	}

	public void setDisEnabled(TrafficMeterDisEnabled disEnabled) {
		this.disEnabled = disEnabled;
	}

	// -------------------------流量计配置项(无限制/只下载/上传下载)----------------------
	// 流量计配置项
	private TrafficMeterOption ControlOption = TrafficMeterOption.No_limit;

	public TrafficMeterOption getControlOption() {
		return this.ControlOption;
	}

	/**
	 * Maps a selector index to its display label without looking at the stored option: 0 gives "No
	 * Limit", 1 gives "Download only", and any other value, negative ones included, gives "Both
	 * directions".
	 */
	public String getControlOption(int index) {
		if (index == 0) {
			return "No Limit";
		} else if (index == 1) {
			return "Download only";
		} else {
			return "Both directions";
		}
	}

	/**
	 * Turns a zero-based index into a day label: 0 gives "1", 27 gives "28", and 28 or more gives
	 * "last"; a negative index such as -1 gives "0".
	 */
	public String getRestartDay(int index) {
		if (index < 28) {
			return index + 1 + "";
		} else {
			return "last";
		}
	}

	/**
	 * Matching ignores case; any text other than "No limit" or "Download Only", null included,
	 * selects Download_Upload.
	 */
	public void setControlOption(String strControlOption) {
		if ("No limit".equalsIgnoreCase(strControlOption)) {
			ControlOption = TrafficMeterOption.No_limit;
		} else if ("Download Only".equalsIgnoreCase(strControlOption)) {
			ControlOption = TrafficMeterOption.Download_Only;
		} else {
			ControlOption = TrafficMeterOption.Download_Upload;
		}
	}

	/**
	 * Uses the same mapping as the index labels: 0 is No_limit, 1 is Download_Only, and any other
	 * value falls through to Download_Upload.
	 */
	public void setControlOption(int intControlOption) {
		if (intControlOption == 0) {
			ControlOption = TrafficMeterOption.No_limit;
		} else if (1 == intControlOption) {
			ControlOption = TrafficMeterOption.Download_Only;
		} else {
			ControlOption = TrafficMeterOption.Download_Upload;
		}
	}

	// --------------------------流量计流量限制(单位：GB)--------------------------
	// 流量限制
	private String MonthlyLimit = "0";

	public String getMonthlyLimit() {
		return this.MonthlyLimit;
	}

	public void setMonthlyLimit(String monthlyLimit) {
		this.MonthlyLimit = monthlyLimit;
	}

	// -----------------------流量计计量周期开始日期(每月抑或月末)-----------------------
	// 流量计计量周期循环抑或重置
	private String RestartDay = "";

	public String getRestartDay() {
		return this.RestartDay;
	}

	public void setRestartDay(String restartDay) {
		this.RestartDay = restartDay;
	}

	// -----------------------流量计计量周期开始小时--------------------------------
	// 流量计计量周期开始小时
	private String RestartHour = "0";

	public String getRestartHour() {
		return this.RestartHour;
	}

	public void setRestartHour(String restartHour) {
		this.RestartHour = restartHour;
	}

	// -----------------------流量计计量周期开始分钟--------------------------------
	// 流量计计量周期开始分钟
	private String RestartMinute = "0";

	/**
	 * Parses the stored minute text with StringUtils.toInt and maps a result of -1 to 0;
	 * getRestartMinutes returns the raw text instead.
	 */
	public int getRestartMinute() {
		int ts = StringUtils.toInt(RestartMinute);
		if (ts == -1) {
			return 0;
		}
		return ts;
	}

	public String getRestartMinutes() {
		return RestartMinute;
	}

	public void setRestartMinute(String restartMinute) {
		this.RestartMinute = restartMinute;
	}

	/**------------------------------------------------today_start-----------------*/
	private String NewTodayConnectionTime = "";

	public String getNewTodayConnectionTime() {
		return NewTodayConnectionTime;
	}

	public void setNewTodayConnectionTime(String newTodayConnectionTime) {
		NewTodayConnectionTime = newTodayConnectionTime;
	}

	private String NewTodayUpload = "";

	public String getNewTodayUpload() {
		return NewTodayUpload;
	}

	public void setNewTodayUpload(String newTodayUpload) {
		NewTodayUpload = newTodayUpload;
	}

	private String NewTodayDownload = "";

	public String getNewTodayDownload() {
		return NewTodayDownload;
	}

	public void setNewTodayDownload(String newTodayDownload) {
		NewTodayDownload = newTodayDownload;
	}

	/**------------------------------------------------today_stop----------------*/

	/**------------------------------------------------yesterday_start-----------------*/

	private String NewYesterdayConnectionTime = "";

	public String getNewYesterdayConnectionTime() {
		return NewYesterdayConnectionTime;
	}

	public void setNewYesterdayConnectionTime(String newYesterdayConnectionTime) {
		NewYesterdayConnectionTime = newYesterdayConnectionTime;
	}

	private String NewYesterdayUpload = "";

	public String getNewYesterdayUpload() {
		return NewYesterdayUpload;
	}

	public void setNewYesterdayUpload(String newYesterdayUpload) {
		NewYesterdayUpload = newYesterdayUpload;
	}
	
	private String NewYesterdayDownload = "";

	public String getNewYesterdayDownload() {
		return NewYesterdayDownload;
	}

	public void setNewYesterdayDownload(String newYesterdayDownload) {
		NewYesterdayDownload = newYesterdayDownload;
	}

	/**------------------------------------------------yesterday_stop----------------*/
	
	/**------------------------------------------------week_start-----------------*/

	private String NewWeekConnectionTime = "";

	public String getNewWeekConnectionTime() {
		return NewWeekConnectionTime;
	}

	public void setNewWeekConnectionTime(String newWeekConnectionTime) {
		NewWeekConnectionTime = newWeekConnectionTime;
	}
	
	private String NewWeekUpload = "";

	public String getNewWeekUpload() {
		return NewWeekUpload;
	}

	public void setNewWeekUpload(String newWeekUpload) {
		NewWeekUpload = newWeekUpload;
	}
	
	private String NewWeekDownload = "";

	public String getNewWeekDownload() {
		return NewWeekDownload;
	}

	public void setNewWeekDownload(String newWeekDownload) {
		NewWeekDownload = newWeekDownload;
	}
	
	
	/**------------------------------------------------week_stop----------------*/

	/**-----------------------------------------------month_start----------------*/
	private String NewMonthConnectionTime = "";

	public String getNewMonthConnectionTime() {
		return NewMonthConnectionTime;
	}

	public void setNewMonthConnectionTime(String newMonthConnectionTime) {
		NewMonthConnectionTime = newMonthConnectionTime;
	}
	
	private String NewMonthUpload = "";

	public String getNewMonthUpload() {
		return NewMonthUpload;
	}

	public void setNewMonthUpload(String newMonthUpload) {
		NewMonthUpload = newMonthUpload;
	}
	
	private String NewMonthDownload = "";

	public String getNewMonthDownload() {
		return NewMonthDownload;
	}

	public void setNewMonthDownload(String newMonthDownload) {
		NewMonthDownload = newMonthDownload;
	}
	
	/**------------------------------------------------month_stop----------------*/
	
	
	/**------------------------------------------------LastMonth_start-----------------*/

	private String NewLastMonthConnectionTime = "";

	public String getNewLastMonthConnectionTime() {
		return NewLastMonthConnectionTime;
	}

	public void setNewLastMonthConnectionTime(String newLastMonthConnectionTime) {
		NewLastMonthConnectionTime = newLastMonthConnectionTime;
	}
	
	private String NewLastMonthUpload = "";

	public String getNewLastMonthUpload() {
		return NewLastMonthUpload;
	}

	public void setNewLastMonthUpload(String newLastMonthUpload) {
		NewLastMonthUpload = newLastMonthUpload;
	}
	
	private String NewLastMonthDownload = "";

	public String getNewLastMonthDownload() {
		return NewLastMonthDownload;
	}

	public void setNewLastMonthDownload(String newLastMonthDownload) {
		NewLastMonthDownload = newLastMonthDownload;
	}
	
	
	/**------------------------------------------------LastMonth_stop----------------*/
	
	
	
	// ----------------------------流量计状态显示(Today, Yesterday......parse)----------------
	// 汇总界面显示总数据长度.(柱状图长度)
	private float histogram_total = 20;

	/**
	 * Resets the maximum to its floor of 20, then rebuilds the total map, whose FormatConvert
	 * calls raise it to the largest upload-plus-download sum among the five periods. For example,
	 * today 5+10 and month 30+12 give 42, while sums that are all below 20 give 20.
	 */
	public float getHistogram_total() {
		this.histogram_total = 20;
		getTotal_map();
		return histogram_total;
	}

	// ----------------------------流量计状态显示(Today, Yesterday......parse)---------------
	// 汇总界面显示平均数据长度.(柱状图长度)
	private float histogram_avg = 10;

	/**
	 * Works like getHistogram_total with a floor of 10, but only the week, month and last month
	 * averages can raise it.
	 */
	public float getHistogram_avg() {
		this.histogram_avg = 10;
		getAvg_map();
		return histogram_avg;
	}

	// ----------------------------流量计状态显示 parse 流量总显示----------------
	private Map<String, double[]> total_map = new HashMap<String, double[]>();

	/**
	 * Refills the same map object on every call, replacing the five entries with fresh pairs from
	 * the current strings; each pair holds upload at index 0 and download at index 1, taken from
	 * the part before a slash.
	 */
	public Map<String, double[]> getTotal_map() {
		total_map.put("Today", FormatConvert(true, NewTodayUpload,
				NewTodayDownload));
		total_map.put("Yesterday", FormatConvert(true, NewYesterdayUpload,
				NewYesterdayDownload));
		total_map.put("Week", FormatConvert(true, NewWeekUpload,
				NewWeekDownload));
		total_map.put("Month", FormatConvert(true, NewMonthUpload,
				NewMonthDownload));
		total_map.put("LastMonth", FormatConvert(true, NewLastMonthUpload,
				NewLastMonthDownload));
		return total_map;
	}

	// ----------------------------流量计状态显示 parse 流量平均显示----------------
	private Map<String, double[]> avg_map = new HashMap<String, double[]>();

	/**
	 * Fills only the three multi-day periods, using the part after a slash; today and yesterday
	 * get no average entry.
	 */
	public Map<String, double[]> getAvg_map() {
		avg_map.put("Week",
				FormatConvert(false, NewWeekUpload, NewWeekDownload));
		avg_map.put("Month",
				FormatConvert(false, NewMonthUpload, NewMonthDownload));
		avg_map.put("LastMonth", FormatConvert(false, NewLastMonthUpload, NewLastMonthDownload));
		return avg_map;
	}

	/**
	 * 格式化流量计显示数据以Double类型传输
	 * 
	 * @param istotal
	 *            性状图显示标示
	 * @param strUpload
	 *            上传
	 * @param strDownload
	 *            下载
	 * @return 两个型double数据 0下标--上传 1下标--下传
	 */
	public double[] FormatConvert(boolean istotal, String strUpload, String strDownload) {
		// Both values stay 0.0 unless parsed: a null upload string throws at indexOf and leaves
		// both at zero, while a null download string leaves only the download at zero.
		double[] d = { 0.0d, 0.0d };
		try {
			// A value such as "12.5/3.1" is split at the first slash: totals take "12.5" and
			// averages take "3.1"; text without a slash is parsed whole for either kind.
			int re_up = strUpload.indexOf("/");
			if (re_up != -1) {
				if (istotal) {// 总显示
					d[0] = StringUtils.toDouble(strUpload.substring(0, re_up));
				} else {// 平均显示
					int len = re_up + 1;
					String upstr = strUpload.substring(len, strUpload.length());
					d[0] = StringUtils.toDouble(upstr);
				}
			} else {
				d[0] = StringUtils.toDouble(strUpload);
			}
			re_up = strDownload.indexOf("/");
			if (re_up != -1) {
				if (istotal) {
					d[1] = StringUtils.toDouble(strDownload.substring(0, re_up));
				} else {
					int len = re_up + 1;
					String downstr = strDownload.substring(len, strDownload.length());
					d[1] = StringUtils.toDouble(downstr);
				}
			} else {
				d[1] = StringUtils.toDouble(strDownload);
			}
			// 设置最大值-----------------------------
			float counter = (float) (d[0] + d[1]);
			if (istotal) {
				if (counter > histogram_total) {
					histogram_total = counter;
				}
			} else {
				if (counter > histogram_avg) {
					histogram_avg = counter;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;

	}

}
