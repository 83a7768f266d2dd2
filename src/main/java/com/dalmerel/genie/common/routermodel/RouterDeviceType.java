/*
 * Holds device-category identifiers as int constants in two independent numbering schemes: one
 * running 700 to 761 with plain names, and one running 1 to 61 whose names end in the value
 * itself. No methods are declared, so nothing here converts between the two schemes, and a value
 * from one set only means something when compared with constants of the same set. Every field is a
 * static final int with a literal initializer, so the compiler copies each value into the code
 * that reads it, and changing a number needs every user recompiled.
 */
package com.dalmerel.genie.common.routermodel;

/**
 * Declares no constructor, so Java supplies a public default one, though an instance would hold no
 * state because every field is static.
 */
public class RouterDeviceType {
    /**
     * Values in the 700 set are unique and fill 700 to 761 with no gaps, 62 constants in all;
     * declaration order does not follow value order, as Device_Internet below is 700.
     */
    public static final int Device_Genie = 701;

    public static final int Device_imacdev = 702;

    public static final int Device_ipad = 703;

    public static final int Device_iphone = 704;

    public static final int Device_ipodtouch = 705;

    /**
     * Device_Internet and Device_Genie have no partner in the 1 to 61 set, so code that maps
     * between the sets by name has to handle these two separately.
     */
    public static final int Device_Internet = 700;

    public static final int Device_androiddevice = 706;

    public static final int Device_androidphone = 707;

    public static final int Device_androidtablet = 708;

    public static final int Device_blurayplayer = 709;

    public static final int Device_bridge = 710;

    public static final int Device_cablestb = 711;

    public static final int Device_cameradev = 712;

    public static final int Device_dvr = 713;

    public static final int Device_gamedev = 714;

    public static final int Device_linuxpc = 715;

    public static final int Device_macminidev = 716;

    public static final int Device_macprodev = 717;

    public static final int Device_macbookdev = 718;

    public static final int Device_mediadev = 719;

    public static final int Device_networkdev = 720;

    public static final int Device_stb = 721;

    public static final int Device_printerdev = 722;

    public static final int Device_repeater = 723;

    public static final int Device_Route = 724;

    public static final int Device_satellitestb = 725;

    public static final int Device_scannerdev = 726;

    public static final int Device_slingbox = 727;

    public static final int Device_netstoragedev = 728;

    public static final int Device_mobiledev = 729;

    public static final int Device_Switch = 730;

    public static final int Device_tv = 731;

    public static final int Device_tablepc = 732;

    public static final int Device_unixpc = 733;

    public static final int Device_Pc = 734;

    public static final int Device_ipadmini = 735;

    public static final int Device_iphone5 = 736;

    public static final int Device_amazonkindle = 737;

    public static final int Device_Google_Nexus_5 = 738;

    public static final int Device_Google_Nexus_7 = 739;

    public static final int Device_Google_Nexus_10 = 740;

    public static final int Device_Chromecast = 741;

    public static final int Device_Apple_TV = 742;

    public static final int Device_AV_Receiver = 743;

    public static final int Device_WiFi_Extender = 744;

    public static final int Device_Apple_Airpor_Express = 745;

    public static final int Device_Powerline = 746;

    public static final int Device_Microsoft_Surface = 747;

    public static final int Device_iphone6 = 748;

    public static final int Device_VoIP = 749;

    public static final int Device_Arlo = 750;

    public static final int Device_Amazone_fire_TV = 751;

    public static final int Device_Smart_watch = 752;

    /**
     * From 753 to 761 the names carry alphanumeric codes; their partners in the small set are 48,
     * 49 and 55 to 61, so the two sets do not keep the same relative order.
     */
    public static final int Device_WN1000RP = 753;

    public static final int Device_WN2500RP = 754;

    public static final int Device_EX6100 = 755;

    public static final int Device_EX6200 = 756;

    public static final int Device_EX7000 = 757;

    public static final int Device_Xav5221 = 758;

    public static final int Device_Dst6501 = 759;

    public static final int Device_Pl1000 = 760;

    public static final int Device_Xav1301v2 = 761;

    /**
     * The second set starts here; each name ends in its own value, which makes duplicates easy to
     * spot but means renumbering also needs a rename. Values run 1 to 61 with no gaps.
     */
    public static final int Device_amazonkindle_1 = 1;

    public static final int Device_androiddevice_2 = 2;

    public static final int Device_androidphone_3 = 3;

    public static final int Device_androidtablet_4 = 4;

    public static final int Device_Apple_Airpor_Express_5 = 5;

    public static final int Device_blurayplayer_6 = 6;

    public static final int Device_bridge_7 = 7;

    public static final int Device_cablestb_8 = 8;

    public static final int Device_cameradev_9 = 9;

    public static final int Device_Route_10 = 10;

    public static final int Device_dvr_11 = 11;

    public static final int Device_gamedev_12 = 12;

    public static final int Device_imacdev_13 = 13;

    /**
     * The two sets are not offset copies: Device_ipad is 703, yet subtracting 700 gives 3, which
     * is Device_androidphone_3, while the ipad partner here is 14. Matching between the sets has
     * to go by name.
     */
    public static final int Device_ipad_14 = 14;

    public static final int Device_ipadmini_15 = 15;

    public static final int Device_iphone5_16 = 16;

    public static final int Device_iphone_17 = 17;

    public static final int Device_ipodtouch_18 = 18;

    public static final int Device_linuxpc_19 = 19;

    public static final int Device_macminidev_20 = 20;

    public static final int Device_macprodev_21 = 21;

    public static final int Device_macbookdev_22 = 22;

    public static final int Device_mediadev_23 = 23;

    public static final int Device_networkdev_24 = 24;

    public static final int Device_stb_25 = 25;

    public static final int Device_Powerline_26 = 26;

    public static final int Device_printerdev_27 = 27;

    public static final int Device_repeater_28 = 28;

    public static final int Device_satellitestb_29 = 29;

    public static final int Device_scannerdev_30 = 30;

    public static final int Device_slingbox_31 = 31;

    public static final int Device_mobiledev_32 = 32;

    public static final int Device_netstoragedev_33 = 33;

    public static final int Device_Switch_34 = 34;

    public static final int Device_tv_35 = 35;

    public static final int Device_tablepc_36 = 36;

    public static final int Device_unixpc_37 = 37;

    public static final int Device_Pc_38 = 38;

    public static final int Device_Microsoft_Surface_39 = 39;

    public static final int Device_WiFi_Extender_40 = 40;

    public static final int Device_Apple_TV_41 = 41;

    public static final int Device_AV_Receiver_42 = 42;

    public static final int Device_Chromecast_43 = 43;

    public static final int Device_Google_Nexus_5_44 = 44;

    public static final int Device_Google_Nexus_7_45 = 45;

    public static final int Device_Google_Nexus_10_46 = 46;

    /**
     * Device_Other_47 is the one member of this set with no same-named constant in the 700 set.
     */
    public static final int Device_Other_47 = 47;

    public static final int Device_WN1000RP_48 = 48;

    public static final int Device_WN2500RP_49 = 49;

    public static final int Device_VoIP_50 = 50;

    public static final int Device_iphone6_51 = 51;

    public static final int Device_Arlo_52 = 52;

    public static final int Device_Amazone_fire_TV_53 = 53;

    public static final int Device_Smart_watch_54 = 54;

    public static final int Device_EX6100_55 = 55;

    public static final int Device_EX6200_56 = 56;

    public static final int Device_EX7000_57 = 57;

    public static final int Device_Xav5221_58 = 58;

    public static final int Device_Dst6501_59 = 59;

    public static final int Device_Pl1000_60 = 60;

    /**
     * Highest value in the small set, paired by name with Device_Xav1301v2 at 761; a new type
     * added to one set has no partner in the other unless both are extended.
     */
    public static final int Device_Xav1301v2_61 = 61;
}
