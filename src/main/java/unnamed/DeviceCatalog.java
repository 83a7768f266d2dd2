package unnamed;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds.DeviceNameIds;
import unnamed.ResourceIds.DeviceTypeIds;

public class DeviceCatalog
{
	/**
	 * Exact lookups compare names without regard to case. The prefix fallback in
	 * getRouterTypeForModel walks this list in order and keeps the last match, so moving an entry
	 * can change which type a longer model string resolves to.
	 */
	public static List<DeviceEntry> routerModels = new ArrayList<DeviceEntry>()
	{{
		add(new DeviceEntry("CG3300", DeviceTypeIds.router_cg3300));
		add(new DeviceEntry("CGD24G", DeviceTypeIds.router_cgd24g));
		add(new DeviceEntry("DG834GT", DeviceTypeIds.router_dg834gt));
		add(new DeviceEntry("DG834GV", DeviceTypeIds.router_dg834gv));
		add(new DeviceEntry("DG834G", DeviceTypeIds.router_dg834g));
		add(new DeviceEntry("DG834N", DeviceTypeIds.router_dg834n));
		add(new DeviceEntry("DG834PN", DeviceTypeIds.router_dg834pn));
		add(new DeviceEntry("DG834", DeviceTypeIds.router_dg834));
		add(new DeviceEntry("DGN1000_RN", DeviceTypeIds.router_dgn1000_rn));
		add(new DeviceEntry("DGN2200M", DeviceTypeIds.router_dgn2200m));
		add(new DeviceEntry("DGN2200", DeviceTypeIds.router_dgn2200));
		add(new DeviceEntry("DGN2000", DeviceTypeIds.router_dgn2000));
		add(new DeviceEntry("DGN3500", DeviceTypeIds.router_dgn3500));
		add(new DeviceEntry("DGNB2100", DeviceTypeIds.router_dgnb2100));
		add(new DeviceEntry("DGND3300", DeviceTypeIds.router_dgnd3300));
		add(new DeviceEntry("DGND3700", DeviceTypeIds.router_dgnd3700));
		add(new DeviceEntry("DM111PSP", DeviceTypeIds.router_dm111psp));
		add(new DeviceEntry("DM111P", DeviceTypeIds.router_dm111p));
		add(new DeviceEntry("JWNR2000T", DeviceTypeIds.router_jwnr2000t));
		add(new DeviceEntry("MBM621", DeviceTypeIds.router_mbm621));
		add(new DeviceEntry("MBR624GU", DeviceTypeIds.router_mbr624gu));
		add(new DeviceEntry("MBR1210-1BMCNS", DeviceTypeIds.router_mbr1210_1bmcns));
		add(new DeviceEntry("MBRN3000", DeviceTypeIds.router_mbrn3000));
		add(new DeviceEntry("RP614", DeviceTypeIds.router_rp614));
		add(new DeviceEntry("WGR612", DeviceTypeIds.router_wgr612));
		add(new DeviceEntry("WGR614L", DeviceTypeIds.router_wgr614l));
		add(new DeviceEntry("WGR614", DeviceTypeIds.router_wgr614));
		
		add(new DeviceEntry("WGT624", DeviceTypeIds.router_wgt624));
		add(new DeviceEntry("WNB2100", DeviceTypeIds.router_wnb2100));
		add(new DeviceEntry("WNDR37AV", DeviceTypeIds.router_wndr37av));
		add(new DeviceEntry("WNDR3300", DeviceTypeIds.router_wndr3300));
		add(new DeviceEntry("WNDR3400", DeviceTypeIds.router_wndr3400));
		add(new DeviceEntry("WNDR3700", DeviceTypeIds.router_wndr3700));
		add(new DeviceEntry("WNDR3800", DeviceTypeIds.router_wndr3800));
		add(new DeviceEntry("WNDR4000", DeviceTypeIds.router_wndr4000));
		add(new DeviceEntry("WNDRMAC", DeviceTypeIds.router_wndrmac));
		add(new DeviceEntry("WNR612", DeviceTypeIds.router_wnr612));
		add(new DeviceEntry("WNR834B", DeviceTypeIds.router_wnr834b));
		add(new DeviceEntry("WNR834M", DeviceTypeIds.router_wnr834m));
		add(new DeviceEntry("WNR854T", DeviceTypeIds.router_wnr854t));
		add(new DeviceEntry("WNR1000", DeviceTypeIds.router_wnr1000));
		add(new DeviceEntry("WNR2000", DeviceTypeIds.router_wnr2000));
		// Names with a lowercase letter, such as this one, never match in the prefix loop because
		// the model is uppercased first. They are reached only through the case-insensitive exact
		// lookup.
		add(new DeviceEntry("WNR2000v4", DeviceTypeIds.router_wnr2000));
		add(new DeviceEntry("WNR2000v5", DeviceTypeIds.router_wnr2000));
		add(new DeviceEntry("WNR2200", DeviceTypeIds.router_wnr2200));
		add(new DeviceEntry("WNR3500L", DeviceTypeIds.router_wnr3500l));
		add(new DeviceEntry("WNR3500", DeviceTypeIds.router_wnr3500));
		add(new DeviceEntry("WNXR2000", DeviceTypeIds.router_wnxr2000));

		add(new DeviceEntry("WPN824EXT", DeviceTypeIds.router_wpn824ext));
		add(new DeviceEntry("WPN824N", DeviceTypeIds.router_wpn824n));
		add(new DeviceEntry("WPN824", DeviceTypeIds.router_wpn824)); 
		
		add(new DeviceEntry("WNDR4500", DeviceTypeIds.router_wndr4500));
		add(new DeviceEntry("WNDR4700", DeviceTypeIds.router_wndr4700));
		add(new DeviceEntry("DGND4000", DeviceTypeIds.router_dgnd4000));
		add(new DeviceEntry("WNR500", DeviceTypeIds.router_wnr500));

		add(new DeviceEntry("JNR3000", DeviceTypeIds.router_jnr3000));
		add(new DeviceEntry("JNR3210", DeviceTypeIds.router_jnr3210));
		add(new DeviceEntry("JWNR2000", DeviceTypeIds.router_jwnr2000));
		add(new DeviceEntry("JWNR2000V2", DeviceTypeIds.router_jwnr2000));
		add(new DeviceEntry("R6300", DeviceTypeIds.router_r6300));
		add(new DeviceEntry("R6300V2", DeviceTypeIds.router_r6300));
		add(new DeviceEntry("R6200", DeviceTypeIds.router_r6200));
		add(new DeviceEntry("R7000", DeviceTypeIds.router_r7000));
		add(new DeviceEntry("DGN1000", DeviceTypeIds.router_dgn1000));
        add(new DeviceEntry("WNDR4300", DeviceTypeIds.router_wndr4300));
	    add(new DeviceEntry("WNR1500", DeviceTypeIds.router_wnr1500));
	    
	    add(new DeviceEntry("WN1000RP", DeviceTypeIds.extender_wn1000rp));
	    add(new DeviceEntry("WN2500RP", DeviceTypeIds.extender_wn2500rp));
		add(new DeviceEntry("C3000", DeviceTypeIds.router_c3000));
		add(new DeviceEntry("C3700", DeviceTypeIds.router_c3700));
		add(new DeviceEntry("D6100", DeviceTypeIds.router_d6100));
		add(new DeviceEntry("D6200", DeviceTypeIds.router_d6200));
		add(new DeviceEntry("D6300", DeviceTypeIds.router_d6300));
		add(new DeviceEntry("EX6100", DeviceTypeIds.extender_ex6100));
		add(new DeviceEntry("EX6200", DeviceTypeIds.extender_ex6200));
		add(new DeviceEntry("R6100", DeviceTypeIds.router_r6100));
		add(new DeviceEntry("R6250", DeviceTypeIds.router_r6250));
	    add(new DeviceEntry("WN3000RP", DeviceTypeIds.extender_wn3000rp));
	    add(new DeviceEntry("WN3500RP", DeviceTypeIds.extender_wn3500rp));
	    
	    add(new DeviceEntry("R6050", DeviceTypeIds.router_r6050));	    
		add(new DeviceEntry("PR2000", DeviceTypeIds.router_pr2000));
		add(new DeviceEntry("R7500", DeviceTypeIds.router_r7500));
		add(new DeviceEntry("R8000", DeviceTypeIds.router_r8000));
		add(new DeviceEntry("AC785S", DeviceTypeIds.router_ac785s_200));
		add(new DeviceEntry("EX7000", DeviceTypeIds.extender_ex7000));
		add(new DeviceEntry("XAV5221", DeviceTypeIds.powerline_xav5221));
		add(new DeviceEntry("R6400", DeviceTypeIds.router_r6400));
		add(new DeviceEntry("R7300", DeviceTypeIds.router_r7300));
		add(new DeviceEntry("R6220", DeviceTypeIds.router_r6220));
		add(new DeviceEntry("DST6501", DeviceTypeIds.extender_dst6501));
		add(new DeviceEntry("PL1000", DeviceTypeIds.powerline_pl1000));
		add(new DeviceEntry("XAV1301", DeviceTypeIds.powerline_xav1301));
		add(new DeviceEntry("R7900", DeviceTypeIds.router_r7900));
		// Several names share one type id, so the type alone cannot tell these models apart.
		add(new DeviceEntry("R7300DST", DeviceTypeIds.router_r7300));
        add(new DeviceEntry("RBK50", DeviceTypeIds.router_rbr50));
        add(new DeviceEntry("RBR50", DeviceTypeIds.router_rbr50));
        add(new DeviceEntry("RBS50", DeviceTypeIds.router_rbr50));
        add(new DeviceEntry("RBK53", DeviceTypeIds.router_rbr50));
        add(new DeviceEntry("RBR40", DeviceTypeIds.router_rbr40));
        add(new DeviceEntry("RBR30", DeviceTypeIds.router_rbr40));
        add(new DeviceEntry("R8500", DeviceTypeIds.router_r8500));
        add(new DeviceEntry("C6250", DeviceTypeIds.router_c6250));
	}};
	
	/**
	 * The first number is the primary code and the second is the alternate code. A lookup by
	 * number matches either of them. Alternate codes are not unique (720 appears on 24 and 47, 721
	 * on 25 and 59), and indexOf returns the first hit, so 720 resolves to entry 24 and 721 to
	 * entry 25. Every entry resolves its name from app resources when this class loads, so the app
	 * context must already be available at that point.
	 */
	public static List<DeviceEntry> devices = new ArrayList<DeviceEntry>()
	{{
		add(new DeviceEntry(1, 737, DeviceTypeIds.common_device_tablet, DeviceNameIds.commongenie_device_amazonkindledev));
		add(new DeviceEntry(2, 706, DeviceTypeIds.common_device_phone, DeviceNameIds.commongenie_device_androiddevice));
		add(new DeviceEntry(3, 707, DeviceTypeIds.common_device_phone, DeviceNameIds.commongenie_device_androidphone));
		add(new DeviceEntry(4, 708, DeviceTypeIds.common_device_tablet, DeviceNameIds.commongenie_device_androidtablet));
		add(new DeviceEntry(5, 745, DeviceTypeIds.common_device_other, DeviceNameIds.commongenie_device_apple_airpor_express));
		add(new DeviceEntry(6, 709, DeviceTypeIds.common_device_other, DeviceNameIds.commongenie_device_blurayplayer));
		add(new DeviceEntry(7, 710, DeviceTypeIds.common_device_bridge, DeviceNameIds.commongenie_device_bridge));
		add(new DeviceEntry(8, 711, DeviceTypeIds.common_device_cable_stb, DeviceNameIds.commongenie_device_cablestb));
		add(new DeviceEntry(9, 712, DeviceTypeIds.common_device_camera, DeviceNameIds.commongenie_device_cameradev));
		add(new DeviceEntry(10, 724, DeviceTypeIds.common_device_router, DeviceNameIds.commongenie_device_gatewaydev));
		add(new DeviceEntry(11, 713, DeviceTypeIds.common_device_dvr, DeviceNameIds.commongenie_device_dvr));
		add(new DeviceEntry(12, 714, DeviceTypeIds.common_device_gaming_console, DeviceNameIds.commongenie_device_gamedev));
		add(new DeviceEntry(13, 702, DeviceTypeIds.common_device_imac, DeviceNameIds.commongenie_device_imacdev));
		add(new DeviceEntry(14, 703, DeviceTypeIds.common_device_tablet, DeviceNameIds.commongenie_device_ipad));
		add(new DeviceEntry(15, 735, DeviceTypeIds.common_device_tablet, DeviceNameIds.commongenie_device_ipadmini));
		add(new DeviceEntry(16, 736, DeviceTypeIds.common_device_iphone, DeviceNameIds.commongenie_device_iphone5));
		add(new DeviceEntry(17, 704, DeviceTypeIds.common_device_iphone, DeviceNameIds.commongenie_device_iphone));
		add(new DeviceEntry(18, 705, DeviceTypeIds.common_device_iphone, DeviceNameIds.commongenie_device_ipodtouch));
		add(new DeviceEntry(19, 715, DeviceTypeIds.common_device_laptop, DeviceNameIds.commongenie_device_linuxpc));
		add(new DeviceEntry(20, 716, DeviceTypeIds.common_device_laptop, DeviceNameIds.commongenie_device_macminidev));
		add(new DeviceEntry(21, 717, DeviceTypeIds.common_device_laptop, DeviceNameIds.commongenie_device_macprodev));
		add(new DeviceEntry(22, 718, DeviceTypeIds.common_device_laptop, DeviceNameIds.commongenie_device_macbookdev));
		add(new DeviceEntry(23, 719, DeviceTypeIds.common_device_media, DeviceNameIds.commongenie_device_mediadev));
		add(new DeviceEntry(24, 720, DeviceTypeIds.common_device_network, DeviceNameIds.commongenie_device_networkdev));
		add(new DeviceEntry(25, 721, DeviceTypeIds.common_device_other_stb, DeviceNameIds.commongenie_device_stb));
		add(new DeviceEntry(26, 746, DeviceTypeIds.common_device_powerline, DeviceNameIds.commongenie_device_powerline));
		add(new DeviceEntry(27, 722, DeviceTypeIds.common_device_printer, DeviceNameIds.commongenie_device_printerdev));
		add(new DeviceEntry(28, 723, DeviceTypeIds.common_device_other, DeviceNameIds.commongenie_device_repeater));
		add(new DeviceEntry(29, 725, DeviceTypeIds.common_device_satellite_stb, DeviceNameIds.commongenie_device_satellitestb));
		add(new DeviceEntry(30, 726, DeviceTypeIds.common_device_scanner, DeviceNameIds.commongenie_device_scannerdev));
		add(new DeviceEntry(31, 727, DeviceTypeIds.common_device_slingbox, DeviceNameIds.commongenie_device_slingbox));
		add(new DeviceEntry(32, 729, DeviceTypeIds.common_device_smart_phone, DeviceNameIds.commongenie_device_mobiledev));
		add(new DeviceEntry(33, 728, DeviceTypeIds.common_device_nas, DeviceNameIds.commongenie_device_netstoragedev));
		add(new DeviceEntry(34, 730, DeviceTypeIds.common_device_switch, DeviceNameIds.commongenie_device_switchdev));
		add(new DeviceEntry(35, 731, DeviceTypeIds.common_device_tv, DeviceNameIds.commongenie_device_tv));
		add(new DeviceEntry(36, 732, DeviceTypeIds.common_device_tablet, DeviceNameIds.commongenie_device_tablepc));
		add(new DeviceEntry(37, 733, DeviceTypeIds.common_device_laptop, DeviceNameIds.commongenie_device_unixpc));
		add(new DeviceEntry(38, 734, DeviceTypeIds.common_device_laptop, DeviceNameIds.commongenie_device_windowspc));
		add(new DeviceEntry(39, 747, DeviceTypeIds.common_device_tablet, DeviceNameIds.commongenie_device_microsoftsurface));
	    add(new DeviceEntry(40, 744, DeviceTypeIds.common_device_extender, DeviceNameIds.commongenie_device_wifi_extender));
	    add(new DeviceEntry(41, 742, DeviceTypeIds.common_device_apptv, DeviceNameIds.commongenie_device_apple_tv));
	    add(new DeviceEntry(42, 743, DeviceTypeIds.common_device_other, DeviceNameIds.commongenie_device_av_receiver));
	    add(new DeviceEntry(43, 741, DeviceTypeIds.common_device_chromecast, DeviceNameIds.commongenie_device_chromecast));
	    add(new DeviceEntry(44, 738, DeviceTypeIds.common_device_phone, DeviceNameIds.commongenie_device_google_nexus_5));
	    add(new DeviceEntry(45, 739, DeviceTypeIds.common_device_tablet, DeviceNameIds.commongenie_device_google_nexus_7));
	    add(new DeviceEntry(46, 740, DeviceTypeIds.common_device_tablet, DeviceNameIds.commongenie_device_google_nexus_10));
	    add(new DeviceEntry(47, 720, DeviceTypeIds.common_device_other, DeviceNameIds.commongenie_device_otherdevice));
	    
	    add(new DeviceEntry(48, 753, DeviceTypeIds.common_device_extender, DeviceNameIds.commongenie_device_wn1000rp));
	    add(new DeviceEntry(49, 754, DeviceTypeIds.common_device_extender, DeviceNameIds.commongenie_device_wn2500rp));	    

	    add(new DeviceEntry(50, 749, DeviceTypeIds.common_device_voip, DeviceNameIds.commongenie_device_voip));
	    add(new DeviceEntry(51, 748, DeviceTypeIds.common_device_iphone, DeviceNameIds.commongenie_device_iphone6));
	    add(new DeviceEntry(52, 750, DeviceTypeIds.common_device__arlo, DeviceNameIds.commongenie_device_arlo));	    
	    add(new DeviceEntry(53, 751, DeviceTypeIds.common_device_tv, DeviceNameIds.commongenie_device_amazon_fire_tv));
	    add(new DeviceEntry(54, 752, DeviceTypeIds.common_device_smart_watch, DeviceNameIds.commongenie_device_smart_watch));
	    
	    add(new DeviceEntry(55, 755, DeviceTypeIds.common_device_extender, DeviceNameIds.commongenie_device_ex6100));
	    add(new DeviceEntry(56, 756, DeviceTypeIds.common_device_extender, DeviceNameIds.commongenie_device_ex6200));
	    add(new DeviceEntry(57, 757, DeviceTypeIds.common_device_extender, DeviceNameIds.commongenie_device_ex7000));
	    add(new DeviceEntry(58, 758, DeviceTypeIds.common_device_powerline, DeviceNameIds.commongenie_device_xav5221));
	    add(new DeviceEntry(59, 721, DeviceTypeIds.common_device_powerline, DeviceNameIds.commongenie_device_dst6501));
	    add(new DeviceEntry(60, 760, DeviceTypeIds.common_device_powerline,DeviceNameIds.commongenie_device_pl1000));
	    add(new DeviceEntry(61, 761, DeviceTypeIds.common_device_powerline,DeviceNameIds.commongenie_device_xav1301v2));
	}};
	
	/**
	 * A null model throws at toUpperCase. An unknown model that no listed name prefixes returns
	 * the R7000 type.
	 */
	public static int getRouterTypeForModel(String model)
	{
		DeviceEntry location = new DeviceEntry();
		// Uppercasing keeps the prefix comparison below consistent with the mostly uppercase names
		// in the list. The exact lookup would ignore case anyway.
		model = model.toUpperCase();
		location.setName(model);
		// This is the default kept when neither the exact nor the prefix search finds anything.
		location.setTypeResId(DeviceTypeIds.router_r7000);
		// The probe has code -1, so equals can match only on name here.
		int index = routerModels.indexOf(location);
		if (index != -1)
		{
			location = routerModels.get(index);
		}
		else
		{
			// No exact match: the last model whose name prefixes the given one wins, otherwise the R7000 default stays
			for (DeviceEntry n : routerModels)
			{
				// Because the last hit wins, "DG834GTX" first matches DG834GT and is then
				// overwritten by the later DG834 entry, giving the DG834 type.
				if (model.startsWith(n.getName()))
				{
					location = n;
				}
			}
			
		}
			
		return location.getTypeResId();		
	}
	
	/**
	 * The match is by name only and ignores case. On a miss this returns the probe itself: it
	 * keeps the given name and code -1, and its type is set to the generic router type.
	 */
	public static DeviceEntry findDevice(String name)
	{
		DeviceEntry location = new DeviceEntry();
		location.setName(name);
		int index = devices.indexOf(location);
		if (index != -1)
			location = devices.get(index);
		else
			location.setTypeResId(DeviceTypeIds.common_device_router);
			
		
		
		return location;
	}
	
	/**
	 * The code may be either a primary code (1..61) or an alternate code (7xx). For example, 704
	 * and 17 both give the iPhone type.
	 */
	public static int getDeviceTypeForCode(int code)
	{
		DeviceEntry location = new DeviceEntry();
		location.setCode(code);
		int index = devices.indexOf(location);
		if (index != -1)
			location = devices.get(index);
		else
		{
			// Only the type is returned, so this code change affects nothing visible. On a miss
			// the result is the "other" type, the same type entry 47 carries.
			location.setCode(47);
			location.setTypeResId(DeviceTypeIds.common_device_other);			
		}
			
		
		return location.getTypeResId();		
	}
	
	/**
	 * Unknown codes fall back to entry 24, the network device. If even that lookup fails, or
	 * anything throws, the name is read straight from the network-device resource, so a non-null
	 * name is returned in every path.
	 */
	public static String getDeviceName(int code)
	{
		
		DeviceEntry location = new DeviceEntry();
		try
		{
			location.setCode(code);
			int index = devices.indexOf(location);
			if (index != -1)
				location = devices.get(index);
			else
			{
				// The probe's name is still empty, so this second lookup matches through the code
				// branch of equals and finds entry 24.
				location.setCode(24);
				location.setTypeResId(DeviceTypeIds.common_device_other);
			    index = devices.indexOf(location);
			    if (index != -1)
			    	location = devices.get(index);
			    else
			    	location.setName(UiHelper.getAppContext().getResources().getString(DeviceNameIds.commongenie_device_networkdev));
			    
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			location.setName(UiHelper.getAppContext().getResources().getString(DeviceNameIds.commongenie_device_networkdev));
		}
			
		
		return location.getName();
	}
	
	/**
	 * This returns the primary code (1..61), never the alternate code. An unknown name gives 2,
	 * the generic Android device.
	 */
	public static int getDeviceCodeByName(String name)
	{
		DeviceEntry location = new DeviceEntry();
		location.setName(name);
		int index = devices.indexOf(location);
		if (index != -1)
		{
			location = devices.get(index);
			return location.getCode();
		}
		else
		{
			return 2;
		}
	}
	
	/**
	 * The result mixes kinds of code: every match returns an alternate code (7xx), while the
	 * fallback 47 is a primary code. Both kinds resolve through getDeviceTypeForCode and
	 * getDeviceName. A null name throws at toLowerCase. The checks are substring tests applied in
	 * order, so the first keyword found wins. For example, "ipad-pc" gives 734, not 703.
	 */
	public static int guessDeviceCode(String deviceName)
	{
		String name = deviceName.toLowerCase();
		// "pc" matches anywhere in the name, so any name containing those letters is taken as a
		// Windows PC before the later checks run.
		if (name.indexOf("pc") != -1 || name.indexOf("window") != -1)
		{
			return 734;
		}
		else if (name.indexOf("ipad") != -1)
		{
			return 703;
		}
		else if (name.indexOf("mac") != -1)
		{
			return 718;
		}
		else if (name.indexOf("kindle") != -1)
		{
			return 737;
		}
		
		else if (name.indexOf("miphone") != -1)
		{
			return 707;
		}		
		
		else if (name.indexOf("ipod") != -1)
		{
			// An iPod returns the iPad alternate code (703), not the iPod touch code (705).
			return 703;
		}
		else if (name.indexOf("iphone") != -1)
		{
			return 704;
		}
		else if (name.indexOf("tablet") != -1)
		{
			return 708;
		}
		else if (name.indexOf("android") != -1)
		{
			return 706;
		}
		else if (name.indexOf("ios") != -1)
		{
			return 704;
		}
		else if (name.indexOf("echo") != -1)
		{
			return 737;
		}		
		else if (name.indexOf("amazon") != -1)
		{
			return 737;
		}
		else
		{
			return  47;
		}
		
	}
}
