/*
 * Looks up pictures and display names in two static tables: one for router, extender and powerline
 * models, one for kinds of client device. Model lookups try an exact, case-insensitive name match
 * first, then fall back to prefix matching and a default image. Client lookups build a probe
 * DeviceEntry that holds only a name or only a code and pass it to List.indexOf, so matching
 * follows DeviceEntry.equals. A client code can be either the small first number of an entry or
 * its 7xx alternate code, so the codes guessDeviceCode returns still resolve in the code-based
 * lookups. A miss gives a fixed default image, code or name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.dalmerel.common.system.CommonContext;


public class DeviceCatalog
{
	/**
	 * Maps a model name to its device image. Several models share one image: WNR2000v4 and
	 * WNR2000v5 reuse the WNR2000 picture, and RBK50, RBS50 and RBK53 reuse the RBR50 one. List
	 * order matters to the prefix fallback in getRouterTypeForModel, where the later of two
	 * matching prefixes wins. Each entry's code stays -1, so only the name takes part in matching.
	 */
	public static List<DeviceEntry> routerModels = new ArrayList<DeviceEntry>()
	{{
		add(new DeviceEntry("CG3300", R.mipmap.router_cg3300));
		add(new DeviceEntry("CGD24G", R.mipmap.router_cgd24g));
		add(new DeviceEntry("DG834GT", R.mipmap.router_dg834gt));
		add(new DeviceEntry("DG834GV", R.mipmap.router_dg834gv));
		add(new DeviceEntry("DG834G", R.mipmap.router_dg834g));
		add(new DeviceEntry("DG834N", R.mipmap.router_dg834n));
		add(new DeviceEntry("DG834PN", R.mipmap.router_dg834pn));
		add(new DeviceEntry("DG834", R.mipmap.router_dg834));
		add(new DeviceEntry("DGN1000_RN", R.mipmap.router_dgn1000_rn));
		add(new DeviceEntry("DGN2200M", R.mipmap.router_dgn2200m));
		add(new DeviceEntry("DGN2200", R.mipmap.router_dgn2200));
		add(new DeviceEntry("DGN2000", R.mipmap.router_dgn2000));
		add(new DeviceEntry("DGN3500", R.mipmap.router_dgn3500));
		add(new DeviceEntry("DGNB2100", R.mipmap.router_dgnb2100));
		add(new DeviceEntry("DGND3300", R.mipmap.router_dgnd3300));
		add(new DeviceEntry("DGND3700", R.mipmap.router_dgnd3700));
		add(new DeviceEntry("DM111PSP", R.mipmap.router_dm111psp));
		add(new DeviceEntry("DM111P", R.mipmap.router_dm111p));
		add(new DeviceEntry("JWNR2000T", R.mipmap.router_jwnr2000t));
		add(new DeviceEntry("MBM621", R.mipmap.router_mbm621));
		add(new DeviceEntry("MBR624GU", R.mipmap.router_mbr624gu));
		add(new DeviceEntry("MBR1210-1BMCNS", R.mipmap.router_mbr1210_1bmcns));
		add(new DeviceEntry("MBRN3000", R.mipmap.router_mbrn3000));
		add(new DeviceEntry("RP614", R.mipmap.router_rp614));
		add(new DeviceEntry("WGR612", R.mipmap.router_wgr612));
		add(new DeviceEntry("WGR614L", R.mipmap.router_wgr614l));
		add(new DeviceEntry("WGR614", R.mipmap.router_wgr614));
		
		add(new DeviceEntry("WGT624", R.mipmap.router_wgt624));
		add(new DeviceEntry("WNB2100", R.mipmap.router_wnb2100));
		add(new DeviceEntry("WNDR37AV", R.mipmap.router_wndr37av));
		add(new DeviceEntry("WNDR3300", R.mipmap.router_wndr3300));
		add(new DeviceEntry("WNDR3400", R.mipmap.router_wndr3400));
		add(new DeviceEntry("WNDR3700", R.mipmap.router_wndr3700));
		add(new DeviceEntry("WNDR3800", R.mipmap.router_wndr3800));
		add(new DeviceEntry("WNDR4000", R.mipmap.router_wndr4000));
		add(new DeviceEntry("WNDRMAC", R.mipmap.router_wndrmac));
		add(new DeviceEntry("WNR612", R.mipmap.router_wnr612));
		add(new DeviceEntry("WNR834B", R.mipmap.router_wnr834b));
		add(new DeviceEntry("WNR834M", R.mipmap.router_wnr834m));
		add(new DeviceEntry("WNR854T", R.mipmap.router_wnr854t));
		add(new DeviceEntry("WNR1000", R.mipmap.router_wnr1000));
		add(new DeviceEntry("WNR2000", R.mipmap.router_wnr2000));
		add(new DeviceEntry("WNR2000v4", R.mipmap.router_wnr2000));
		add(new DeviceEntry("WNR2000v5", R.mipmap.router_wnr2000));
		add(new DeviceEntry("WNR2200", R.mipmap.router_wnr2200));
		add(new DeviceEntry("WNR3500L", R.mipmap.router_wnr3500l));
		add(new DeviceEntry("WNR3500", R.mipmap.router_wnr3500));
		add(new DeviceEntry("WNXR2000", R.mipmap.router_wnxr2000));

		add(new DeviceEntry("WPN824EXT", R.mipmap.router_wpn824ext));
		add(new DeviceEntry("WPN824N", R.mipmap.router_wpn824n));
		add(new DeviceEntry("WPN824", R.mipmap.router_wpn824)); 
		
		add(new DeviceEntry("WNDR4500", R.mipmap.router_wndr4500));
		add(new DeviceEntry("WNDR4700", R.mipmap.router_wndr4700));
		add(new DeviceEntry("DGND4000", R.mipmap.router_dgnd4000));
		add(new DeviceEntry("WNR500", R.mipmap.router_wnr500));

		add(new DeviceEntry("JNR3000", R.mipmap.router_jnr3000));
		add(new DeviceEntry("JNR3210", R.mipmap.router_jnr3210));
		add(new DeviceEntry("JWNR2000", R.mipmap.router_jwnr2000));
		add(new DeviceEntry("JWNR2000V2", R.mipmap.router_jwnr2000));
		add(new DeviceEntry("R6300", R.mipmap.router_r6300));
		add(new DeviceEntry("R6300V2", R.mipmap.router_r6300));
		add(new DeviceEntry("R6200", R.mipmap.router_r6200));
		add(new DeviceEntry("R7000", R.mipmap.router_r7000));
		add(new DeviceEntry("DGN1000", R.mipmap.router_dgn1000));
        add(new DeviceEntry("WNDR4300", R.mipmap.router_wndr4300));
	    add(new DeviceEntry("WNR1500", R.mipmap.router_wnr1500));
	    
	    add(new DeviceEntry("WN1000RP", R.mipmap.extender_wn1000rp));
	    add(new DeviceEntry("WN2500RP", R.mipmap.extender_wn2500rp));
		add(new DeviceEntry("C3000", R.mipmap.router_c3000));
		add(new DeviceEntry("C3700", R.mipmap.router_c3700));
		add(new DeviceEntry("D6100", R.mipmap.router_d6100));
		add(new DeviceEntry("D6200", R.mipmap.router_d6200));
		add(new DeviceEntry("D6300", R.mipmap.router_d6300));
		add(new DeviceEntry("EX6100", R.mipmap.extender_ex6100));
		add(new DeviceEntry("EX6200", R.mipmap.extender_ex6200));
		add(new DeviceEntry("R6100", R.mipmap.router_r6100));
		add(new DeviceEntry("R6250", R.mipmap.router_r6250));
	    add(new DeviceEntry("WN3000RP", R.mipmap.extender_wn3000rp));
	    add(new DeviceEntry("WN3500RP", R.mipmap.extender_wn3500rp));
	    
	    add(new DeviceEntry("R6050", R.mipmap.router_r6050));	    
		add(new DeviceEntry("PR2000", R.mipmap.router_pr2000));
		add(new DeviceEntry("R7500", R.mipmap.router_r7500));
		add(new DeviceEntry("R8000", R.mipmap.router_r8000));
		add(new DeviceEntry("AC785S", R.mipmap.router_ac785s_200));
		add(new DeviceEntry("EX7000", R.mipmap.extender_ex7000));
		add(new DeviceEntry("XAV5221", R.mipmap.powerline_xav5221));
		add(new DeviceEntry("R6400", R.mipmap.router_r6400));
		add(new DeviceEntry("R7300", R.mipmap.router_r7300));
		add(new DeviceEntry("R6220", R.mipmap.router_r6220));
		add(new DeviceEntry("DST6501", R.mipmap.extender_dst6501));
		add(new DeviceEntry("PL1000", R.mipmap.powerline_pl1000));
		add(new DeviceEntry("XAV1301", R.mipmap.powerline_xav1301));
		add(new DeviceEntry("R7900", R.mipmap.router_r7900));
		add(new DeviceEntry("R7300DST", R.mipmap.router_r7300));
        add(new DeviceEntry("RBK50", R.mipmap.router_rbr50));
        add(new DeviceEntry("RBR50", R.mipmap.router_rbr50));
        add(new DeviceEntry("RBS50", R.mipmap.router_rbr50));
        add(new DeviceEntry("RBK53", R.mipmap.router_rbr50));
        add(new DeviceEntry("RBR40", R.mipmap.router_rbr40));
        add(new DeviceEntry("RBR30", R.mipmap.router_rbr40));
        add(new DeviceEntry("R8500", R.mipmap.router_r8500));
        add(new DeviceEntry("C6250", R.mipmap.router_c6250));
	}};
	
	/**
	 * Client device kinds as (code, alternate code, icon, name string). Codes run from 1 to 61 in
	 * list order, and the alternate codes are the 7xx values that guessDeviceCode returns. Each
	 * name is read from resources while the class is being initialized, so CommonContext must be
	 * able to serve resources when DeviceCatalog is first used.
	 */
	public static List<DeviceEntry> devices = new ArrayList<DeviceEntry>()
	{{
		add(new DeviceEntry(1, 737, R.mipmap.common_device_tablet, R.string.commongenie_device_amazonkindledev));
		add(new DeviceEntry(2, 706, R.mipmap.common_device_phone, R.string.commongenie_device_androiddevice));
		add(new DeviceEntry(3, 707, R.mipmap.common_device_phone, R.string.commongenie_device_androidphone));
		add(new DeviceEntry(4, 708, R.mipmap.common_device_tablet, R.string.commongenie_device_androidtablet));
		add(new DeviceEntry(5, 745, R.mipmap.common_device_other, R.string.commongenie_device_apple_airpor_express));
		add(new DeviceEntry(6, 709, R.mipmap.common_device_other, R.string.commongenie_device_blurayplayer));
		add(new DeviceEntry(7, 710, R.mipmap.common_device_bridge, R.string.commongenie_device_bridge));
		add(new DeviceEntry(8, 711, R.mipmap.common_device_cable_stb, R.string.commongenie_device_cablestb));
		add(new DeviceEntry(9, 712, R.mipmap.common_device_camera, R.string.commongenie_device_cameradev));
		add(new DeviceEntry(10, 724, R.mipmap.common_device_router, R.string.commongenie_device_gatewaydev));
		add(new DeviceEntry(11, 713, R.mipmap.common_device_dvr, R.string.commongenie_device_dvr));
		add(new DeviceEntry(12, 714, R.mipmap.common_device_gaming_console, R.string.commongenie_device_gamedev));
		add(new DeviceEntry(13, 702, R.mipmap.common_device_imac, R.string.commongenie_device_imacdev));
		add(new DeviceEntry(14, 703, R.mipmap.common_device_tablet, R.string.commongenie_device_ipad));
		add(new DeviceEntry(15, 735, R.mipmap.common_device_tablet, R.string.commongenie_device_ipadmini));
		add(new DeviceEntry(16, 736, R.mipmap.common_device_iphone, R.string.commongenie_device_iphone5));
		add(new DeviceEntry(17, 704, R.mipmap.common_device_iphone, R.string.commongenie_device_iphone));
		add(new DeviceEntry(18, 705, R.mipmap.common_device_iphone, R.string.commongenie_device_ipodtouch));
		add(new DeviceEntry(19, 715, R.mipmap.common_device_laptop, R.string.commongenie_device_linuxpc));
		add(new DeviceEntry(20, 716, R.mipmap.common_device_laptop, R.string.commongenie_device_macminidev));
		add(new DeviceEntry(21, 717, R.mipmap.common_device_laptop, R.string.commongenie_device_macprodev));
		add(new DeviceEntry(22, 718, R.mipmap.common_device_laptop, R.string.commongenie_device_macbookdev));
		add(new DeviceEntry(23, 719, R.mipmap.common_device_media, R.string.commongenie_device_mediadev));
		add(new DeviceEntry(24, 720, R.mipmap.common_device_network, R.string.commongenie_device_networkdev));
		add(new DeviceEntry(25, 721, R.mipmap.common_device_other_stb, R.string.commongenie_device_stb));
		add(new DeviceEntry(26, 746, R.mipmap.common_device_powerline, R.string.commongenie_device_powerline));
		add(new DeviceEntry(27, 722, R.mipmap.common_device_printer, R.string.commongenie_device_printerdev));
		add(new DeviceEntry(28, 723, R.mipmap.common_device_other, R.string.commongenie_device_repeater));
		add(new DeviceEntry(29, 725, R.mipmap.common_device_satellite_stb, R.string.commongenie_device_satellitestb));
		add(new DeviceEntry(30, 726, R.mipmap.common_device_scanner, R.string.commongenie_device_scannerdev));
		add(new DeviceEntry(31, 727, R.mipmap.common_device_slingbox, R.string.commongenie_device_slingbox));
		add(new DeviceEntry(32, 729, R.mipmap.common_device_smart_phone, R.string.commongenie_device_mobiledev));
		add(new DeviceEntry(33, 728, R.mipmap.common_device_nas, R.string.commongenie_device_netstoragedev));
		add(new DeviceEntry(34, 730, R.mipmap.common_device_switch, R.string.commongenie_device_switchdev));
		add(new DeviceEntry(35, 731, R.mipmap.common_device_tv, R.string.commongenie_device_tv));
		add(new DeviceEntry(36, 732, R.mipmap.common_device_tablet, R.string.commongenie_device_tablepc));
		add(new DeviceEntry(37, 733, R.mipmap.common_device_laptop, R.string.commongenie_device_unixpc));
		add(new DeviceEntry(38, 734, R.mipmap.common_device_laptop, R.string.commongenie_device_windowspc));
		add(new DeviceEntry(39, 747, R.mipmap.common_device_tablet, R.string.commongenie_device_microsoftsurface));
	    add(new DeviceEntry(40, 744, R.mipmap.common_device_extender, R.string.commongenie_device_wifi_extender));
	    add(new DeviceEntry(41, 742, R.mipmap.common_device_apptv, R.string.commongenie_device_apple_tv));
	    add(new DeviceEntry(42, 743, R.mipmap.common_device_other, R.string.commongenie_device_av_receiver));
	    add(new DeviceEntry(43, 741, R.mipmap.common_device_chromecast, R.string.commongenie_device_chromecast));
	    add(new DeviceEntry(44, 738, R.mipmap.common_device_phone, R.string.commongenie_device_google_nexus_5));
	    add(new DeviceEntry(45, 739, R.mipmap.common_device_tablet, R.string.commongenie_device_google_nexus_7));
	    add(new DeviceEntry(46, 740, R.mipmap.common_device_tablet, R.string.commongenie_device_google_nexus_10));
	    // Alternate code 720 is also entry 24's, so a lookup by 720 finds that earlier entry; this
	    // entry is reached through code 47 or by its name.
	    add(new DeviceEntry(47, 720, R.mipmap.common_device_other, R.string.commongenie_device_otherdevice));
	    
	    add(new DeviceEntry(48, 753, R.mipmap.common_device_extender, R.string.commongenie_device_wn1000rp));
	    add(new DeviceEntry(49, 754, R.mipmap.common_device_extender, R.string.commongenie_device_wn2500rp));	    

	    add(new DeviceEntry(50, 749, R.mipmap.common_device_voip, R.string.commongenie_device_voip));
	    add(new DeviceEntry(51, 748, R.mipmap.common_device_iphone, R.string.commongenie_device_iphone6));
	    add(new DeviceEntry(52, 750, R.mipmap.common_device__arlo, R.string.commongenie_device_arlo));	    
	    add(new DeviceEntry(53, 751, R.mipmap.common_device_tv, R.string.commongenie_device_amazon_fire_tv));
	    add(new DeviceEntry(54, 752, R.mipmap.common_device_smart_watch, R.string.commongenie_device_smart_watch));
	    
	    add(new DeviceEntry(55, 755, R.mipmap.common_device_extender, R.string.commongenie_device_ex6100));
	    add(new DeviceEntry(56, 756, R.mipmap.common_device_extender, R.string.commongenie_device_ex6200));
	    add(new DeviceEntry(57, 757, R.mipmap.common_device_extender, R.string.commongenie_device_ex7000));
	    add(new DeviceEntry(58, 758, R.mipmap.common_device_powerline, R.string.commongenie_device_xav5221));
	    // Alternate code 721 is also entry 25's, so a lookup by 721 finds that earlier entry, and
	    // this one is reached by code 59.
	    add(new DeviceEntry(59, 721, R.mipmap.common_device_powerline, R.string.commongenie_device_dst6501));
	    add(new DeviceEntry(60, 760, R.mipmap.common_device_powerline,R.string.commongenie_device_pl1000));
	    add(new DeviceEntry(61, 761, R.mipmap.common_device_powerline,R.string.commongenie_device_xav1301v2));
	}};
	
	/**
	 * Returns the image for a model string. The probe carries only a name, so indexOf matches it
	 * by name, ignoring case: "wndr3700" finds the WNDR3700 entry. A null model throws
	 * NullPointerException at toUpperCase.
	 */
	public static int getRouterTypeForModel(String model)
	{
		DeviceEntry entry = new DeviceEntry();
		// Upper-casing matters for the prefix loop below, because its startsWith is case-sensitive
		// and nearly all table names are upper case.
		model = model.toUpperCase();
		entry.setName(model);
		// This R7000 image is what comes back when neither exact nor prefix matching finds an
		// entry.
		entry.setTypeResId(R.mipmap.router_r7000);
		int index = routerModels.indexOf(entry);
		if (index != -1)
		{
			entry = routerModels.get(index);
		}
		else
		{
			// No exact match: the last model whose name prefixes the given one wins, otherwise the R7000 default stays
			for (DeviceEntry n : routerModels)
			{
				// Every matching prefix overwrites entry. So "DG834GT-X" matches DG834GT, then
				// DG834G, then DG834, and ends on DG834, the last of the three in the list.
				if (model.startsWith(n.getName()))
				{
					entry = n;
				}
			}
			
		}
			
		return entry.getTypeResId();		
	}
	
	/**
	 * Finds a client entry by its displayed name, ignoring case, and returns the list's own
	 * object. On a miss it returns the new probe instead, which holds the given name, code -1 and
	 * the generic router icon. Either way the caller gets an entry.
	 */
	public static DeviceEntry findDevice(String name)
	{
		DeviceEntry entry = new DeviceEntry();
		entry.setName(name);
		int index = devices.indexOf(entry);
		if (index != -1)
			entry = devices.get(index);
		else
			entry.setTypeResId(R.mipmap.common_device_router);
			
		
		
		return entry;
	}
	
	/**
	 * Returns the icon for a code, taking either the first or the alternate code of an entry. For
	 * example, 38 and 734 both give the laptop icon of the Windows PC entry. An unknown code gives
	 * the generic other-device icon.
	 */
	public static int getDeviceTypeForCode(int code)
	{
		DeviceEntry entry = new DeviceEntry();
		entry.setCode(code);
		int index = devices.indexOf(entry);
		if (index != -1)
			entry = devices.get(index);
		else
		{
			entry.setCode(47);
			entry.setTypeResId(R.mipmap.common_device_other);			
		}
			
		
		return entry.getTypeResId();		
	}
	
	/**
	 * Returns the localized name for a first or alternate code. An unknown code such as 999 is
	 * looked up again as code 24, the network device entry, and gets that entry's name.
	 */
	public static String getDeviceName(int code)
	{
		
		DeviceEntry entry = new DeviceEntry();
		try
		{
			entry.setCode(code);
			int index = devices.indexOf(entry);
			if (index != -1)
				entry = devices.get(index);
			else
			{
				// Code 24 is in the table, so this second lookup finds it. Setting the name
				// directly in the else below happens only if it does not.
				entry.setCode(24);
				entry.setTypeResId(R.mipmap.common_device_other);
			    index = devices.indexOf(entry);
			    if (index != -1)
			    	entry = devices.get(index);
			    else
			    	entry.setName(CommonContext.getInstance().getResources().getString(R.string.commongenie_device_networkdev));
			    
			}
		}
		catch (Exception e)
		{
			// Any exception during the lookup is printed and answered with the network device
			// string, the same text that entry 24 carries.
			e.printStackTrace();
			entry.setName(CommonContext.getInstance().getResources().getString(R.string.commongenie_device_networkdev));
		}
			
		
		return entry.getName();
	}
	
	/**
	 * Maps a displayed name, ignoring case, to the entry's first code (1 to 61), not its alternate
	 * one. An unknown name gives 2, the generic Android device entry, so the result is the code of
	 * an entry in the table.
	 */
	public static int getDeviceCodeByName(String name)
	{
		DeviceEntry entry = new DeviceEntry();
		entry.setName(name);
		int index = devices.indexOf(entry);
		if (index != -1)
		{
			entry = devices.get(index);
			return entry.getCode();
		}
		else
		{
			return 2;
		}
	}
	
	/**
	 * Guesses an alternate code from keywords in a free-form device name. It tests substrings in a
	 * fixed order and returns on the first hit. For example, "Johns-iPad" becomes "johns-ipad" and
	 * returns 703, the iPad entry. Because these are substring tests, "pc" and "mac" match
	 * anywhere in the name. A null name throws NullPointerException.
	 */
	public static int guessDeviceCode(String deviceName)
	{
		String name = deviceName.toLowerCase();
		// These tests come first, so "macbook-pc" yields 734, the Windows PC code, rather than the
		// MacBook one.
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
			// This test must stay ahead of the iPhone test: "miphone" contains "iphone" and would
			// otherwise map to 704.
			return 707;
		}		
		
		else if (name.indexOf("ipod") != -1)
		{
			// An iPod gets 703, the iPad entry's alternate code, not 705, the iPod touch entry's.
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
			// "ios" is tested after the iPhone and iPad keywords and maps to the same iPhone code,
			// 704.
			return 704;
		}
		else if (name.indexOf("echo") != -1)
		{
			// Names containing "echo" or "amazon" share the Kindle code, 737.
			return 737;
		}		
		else if (name.indexOf("amazon") != -1)
		{
			return 737;
		}
		else
		{
			// No keyword matched. 47 is the first code of the other-device entry, and since no
			// entry's alternate code is 47, the code lookups resolve it straight to that entry.
			return  47;
		}
		
	}
}
