package com.dalmerel.genie.common.pojo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *路由器相关的常量与枚举定义
 */
public class RouterDefines {

	// 访问的WIFI频段枚举(本地/远程/访客)
	public enum WifiBand {
		/** 2.4G */
		Wifi_2GHZ,
		/** 5G */
		Wifi_5GHZ,
		/** 第二个5G(5G1) */
		Wifi_5_2GHZ,
		/** 60G */
		Wifi_60GHZ,
		/** 访客2.4G */
		Wifi_GUEST_2GHZ,
		/** 访客5G */
		Wifi_GUEST_5GHZ,
		/** 访客第二个5G */
		Wifi_GUEST_5_2GHZ,
		/** 远程2.4G */
		Wifi_CLOUD_2GHZ,
		/** 远程5G */
		Wifi_CLOUD_5GHZ,
		/** 远程第二个5G */
		Wifi_CLOUD_5_2GHZ,
		/** 远程60G */
		Wifi_CLOUD_60GHZ,
		/** 远程访客2.4G */
		Wifi_CLOUD_GUEST_2GHZ,
		/** 远程访客5G */
		Wifi_CLOUD_GUEST_5GHZ,
		/** 远程访客第二个5G */
		Wifi_CLOUD_GUEST_5_2GHZ;

		/**
		 * The constant's own name, so WifiBand.valueOf(getName()) gives the band back.
		 */
		public String getName() {
			return name();
		}
	}

	// 用户登录类型枚举
	public enum LoginType {
		/** 未登录 */
		Null,
		/** 本地登录 */
		Local,
		/** 远程登录 */
		Cloud,
		/** 账号登录 */
		SSO,
		/** 跳过账号登录 */
		SkipSSO,
		/** 扩展器 */
		Extender,
		/** Aircard */
		Aircard,
		/** 远程(Xmpp通道) */
		Xmpp;
	}

	// 路由器功能启用状态枚举
	public enum RouterDisEnabled {
		/** 未获取 */
		Empty,
		/** 未启用 */
		Disenabled,
		/** 启用 */
		Enable,
		/** 不支持 */
		NoSuppert;
	}

	// 路由器时区配置状态枚举
	public enum TimeZoneConfigState {
		/** 未配置 */
		UnConfigure,
		/** 自动配置 */
		AutoConfigured,
		/** 手动配置 */
		ManualConfigured;
	}

	/**
	 * Host names of the router and the extender. The settings genie.router.host and
	 * genie.extender.host (system properties) point them at another host.
	 */
	public static String defaulturl_router = System.getProperty("genie.router.host", "routerlogin.net");

	/**
	 * These are read once, when the class loads, so setting the property afterwards has no effect.
	 * The fields are public and non-final, so code can still reassign them at runtime.
	 */
	public static String defaulturl_extender = System.getProperty("genie.extender.host", "mywifiext.com");

	// 家长控制服务地址
	public static String defaulturl_plc = "https://api.parental-control.example/v1/";

	// GetAvailableChannel的频段参数
	public static final String Band_2G = "2.4G";

	public static final String Band_5G = "5G";

	/**
	 * Names the second 5G radio, the band of Wifi_5_2GHZ.
	 */
	public static final String Band_5G1 = "5G1";

	public static final String Band_60G = "60G";

	// 设备允许/阻止
	public static final String Devcie_Allow = "Allow";

	/**
	 * The constant names are spelled Devcie and must be referenced that way.
	 */
	public static final String Devcie_Block = "Block";

	// 结果类型索引, CommonRouterInfo可修改
	public static String RESULT_TYPE_INDEX = "";

	// 2.4G默认信道
	public static final String[] m_Channel = { "Auto", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"11", "12", "13" };

	// 美国地区2.4G信道
	public static final String[] m_Channel_us = { "Auto", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11" };

	// 5G默认信道
	public static final String[] m_Channel_5g_default = { "Auto", "36", "40", "44", "48", "149", "153",
			"157", "161" };

	// 60G默认信道
	public static final String[] m_Channel_60g_default = { "Auto", "1", "2", "3", "4" };

	/**
	 * Index 0 is no security, 1 is WPA2, 2 is mixed WPA/WPA2, in the order of the security list
	 * shown on screen.
	 */
	public static final String[] m_security_Modes = { "None", "WPA2-PSK", "WPA-PSK/WPA2-PSK" };

	// 访客网络安全模式, 与访客界面的选项顺序一致
	public static final String[] m_security_GuestModes = { "None", "WPA2-PSK", "WPA-PSK/WPA2-PSK" };

	// 设备QoS优先级
	public static final String[] sp_priority_date = { "Highest", "High", "Normal", "Low" };

	// 家长控制过滤等级: default,bypass,none,minimal,low,moderate,high
	public static final String[] parental_controls = { "default", "bypass", "none", "minimal", "low",
			"moderate", "high" };

	// 所有Orbi型号
	public static final List<String> allorbi = new ArrayList<String>(Arrays.asList("RBK50", "RBR50",
			"RBS50", "RBK53", "RBR40", "RBR30"));
}
