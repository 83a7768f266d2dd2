/*
 * Pairs each device kind with the numeric code the router stores and the string resource that
 * names it. getTypeKey gives the code to store and getStrID the text to show, and both are fixed
 * when the constant is made.
 */
package com.dalmerel;

/**
 * The device types a user can give an attached device, as in DeviceCatalog.devices: the type code
 * the router stores (7xx) and the type's name.
 */
public enum Enum_DeviceType {
	/**
	 * Constants are not in code order (IMACDEV 702 comes after GATEWAYDEV 724), so values() and
	 * ordinal() follow this listing, not typeKey. A kind inserted anywhere shifts the ordinals of
	 * every constant after it.
	 */
	AMAZONKINDLEDEV(737, R.string.commongenie_device_amazonkindledev),
	ANDROIDDEVICE(706, R.string.commongenie_device_androiddevice),
	ANDROIDPHONE(707, R.string.commongenie_device_androidphone),
	ANDROIDTABLET(708, R.string.commongenie_device_androidtablet),
	APPLE_AIRPOR_EXPRESS(745, R.string.commongenie_device_apple_airpor_express),
	BLURAYPLAYER(709, R.string.commongenie_device_blurayplayer),
	BRIDGE(710, R.string.commongenie_device_bridge),
	CABLESTB(711, R.string.commongenie_device_cablestb),
	CAMERADEV(712, R.string.commongenie_device_cameradev),
	GATEWAYDEV(724, R.string.commongenie_device_gatewaydev),
	DVR(713, R.string.commongenie_device_dvr),
	GAMEDEV(714, R.string.commongenie_device_gamedev),
	IMACDEV(702, R.string.commongenie_device_imacdev),
	IPAD(703, R.string.commongenie_device_ipad),
	IPADMINI(735, R.string.commongenie_device_ipadmini),
	IPHONE5(736, R.string.commongenie_device_iphone5),
	IPHONE(704, R.string.commongenie_device_iphone),
	IPODTOUCH(705, R.string.commongenie_device_ipodtouch),
	LINUXPC(715, R.string.commongenie_device_linuxpc),
	MACMINIDEV(716, R.string.commongenie_device_macminidev),
	MACPRODEV(717, R.string.commongenie_device_macprodev),
	MACBOOKDEV(718, R.string.commongenie_device_macbookdev),
	MEDIADEV(719, R.string.commongenie_device_mediadev),
	NETWORKDEV(720, R.string.commongenie_device_networkdev),
	STB(721, R.string.commongenie_device_stb),
	POWERLINE(746, R.string.commongenie_device_powerline),
	PRINTERDEV(722, R.string.commongenie_device_printerdev),
	REPEATER(723, R.string.commongenie_device_repeater),
	SATELLITESTB(725, R.string.commongenie_device_satellitestb),
	SCANNERDEV(726, R.string.commongenie_device_scannerdev),
	SLINGBOX(727, R.string.commongenie_device_slingbox),
	MOBILEDEV(729, R.string.commongenie_device_mobiledev),
	NETSTORAGEDEV(728, R.string.commongenie_device_netstoragedev),
	SWITCHDEV(730, R.string.commongenie_device_switchdev),
	TV(731, R.string.commongenie_device_tv),
	TABLEPC(732, R.string.commongenie_device_tablepc),
	UNIXPC(733, R.string.commongenie_device_unixpc),
	WINDOWSPC(734, R.string.commongenie_device_windowspc),
	MICROSOFTSURFACE(747, R.string.commongenie_device_microsoftsurface),
	WIFI_EXTENDER(744, R.string.commongenie_device_wifi_extender),
	APPLE_TV(742, R.string.commongenie_device_apple_tv),
	AV_RECEIVER(743, R.string.commongenie_device_av_receiver),
	CHROMECAST(741, R.string.commongenie_device_chromecast),
	GOOGLE_NEXUS_5(738, R.string.commongenie_device_google_nexus_5),
	GOOGLE_NEXUS_7(739, R.string.commongenie_device_google_nexus_7),
	GOOGLE_NEXUS_10(740, R.string.commongenie_device_google_nexus_10),
	/**
	 * Codes need not be unique: OTHERDEVICE reuses 720 of NETWORKDEV, so the code alone does not
	 * tell these two apart.
	 */
	OTHERDEVICE(720, R.string.commongenie_device_otherdevice),
	WN1000RP(753, R.string.commongenie_device_wn1000rp),
	WN2500RP(754, R.string.commongenie_device_wn2500rp),
	VOIP(749, R.string.commongenie_device_voip),
	IPHONE6(748, R.string.commongenie_device_iphone6),
	ARLO(750, R.string.commongenie_device_arlo),
	AMAZON_FIRE_TV(751, R.string.commongenie_device_amazon_fire_tv),
	SMART_WATCH(752, R.string.commongenie_device_smart_watch),
	EX6100(755, R.string.commongenie_device_ex6100),
	EX6200(756, R.string.commongenie_device_ex6200),
	EX7000(757, R.string.commongenie_device_ex7000),
	XAV5221(758, R.string.commongenie_device_xav5221),
	/**
	 * DST6501 likewise shares 721 with STB.
	 */
	DST6501(721, R.string.commongenie_device_dst6501),
	PL1000(760, R.string.commongenie_device_pl1000),
	XAV1301V2(761, R.string.commongenie_device_xav1301v2);

	/**
	 * The code sent to and read from the router, from 702 to 761 in this listing, with gaps such
	 * as 701 and 759.
	 */
	private final int typeKey;
	/**
	 * An R.string resource id, not the text itself; resolve it through Resources or Context
	 * getString before showing it.
	 */
	private final int strID;

	Enum_DeviceType(int typeKey, int strID) {
		this.typeKey = typeKey;
		this.strID = strID;
	}

	/**
	 * Both getters return the values fixed at construction and never change them.
	 */
	public int getTypeKey() {
		return typeKey;
	}

	public int getStrID() {
		return strID;
	}
}
