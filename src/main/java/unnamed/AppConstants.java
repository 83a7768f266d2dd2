/*
 * Holds a table of named int constants, grouped in the nested StringIds class, that other code
 * passes wherever a string id is expected; RebootController, for example, hands them to
 * MessageDialog.create, the dialog button setters, LoadingDialog.show, CountdownHelper.start and
 * CommonContext.ShowToast. There is no logic or state here: each field is a public static final
 * int set from a literal, so it is a compile-time constant whose value the compiler copies into
 * every caller, and a changed value only reaches code that is recompiled against it. Names are
 * listed in ASCII order and the values ascend along with them, with gaps between some neighbours.
 */
package unnamed;

/**
 * The class is final, so it cannot be subclassed, and it declares nothing of its own; callers
 * reach the constants through the nested class, as AppConstants.StringIds or, after importing it,
 * as StringIds.
 */
public final class AppConstants {

    /**
     * Because every field is a constant expression, each can serve as a case label in a switch or
     * as an annotation argument, and keeping them final and initialised from literals keeps that
     * possible. Nothing here enforces distinct values: if two fields shared one, a switch using
     * both as labels would not compile, so a new entry needs a value of its own. Inserting an
     * entry in name order and keeping the ascending pattern means its value has to fall between
     * the ones above and below it.
     */
    public static final class StringIds {
        /**
         * The abc_ entries form one unbroken run, each value one more than the previous, from this
         * field through abc_toolbar_collapse_description; an entry added inside the run cannot
         * take a new value there without breaking the one-step pattern.
         */
        public final static int abc_action_bar_home_description = 2131755008;

        public final static int abc_action_bar_home_description_format = 2131755009;

        public final static int abc_action_bar_home_subtitle_description_format = 2131755010;

        public final static int abc_action_bar_up_description = 2131755011;

        public final static int abc_action_menu_overflow_description = 2131755012;

        public final static int abc_action_mode_done = 2131755013;

        public final static int abc_activity_chooser_view_see_all = 2131755014;

        public final static int abc_activitychooserview_choose_application = 2131755015;

        public final static int abc_capital_off = 2131755016;

        public final static int abc_capital_on = 2131755017;

        /**
         * The twelve abc_font_family entries take consecutive values, from body_1 to title, inside
         * the larger abc_ run.
         */
        public final static int abc_font_family_body_1_material = 2131755018;

        public final static int abc_font_family_body_2_material = 2131755019;

        public final static int abc_font_family_button_material = 2131755020;

        public final static int abc_font_family_caption_material = 2131755021;

        public final static int abc_font_family_display_1_material = 2131755022;

        public final static int abc_font_family_display_2_material = 2131755023;

        public final static int abc_font_family_display_3_material = 2131755024;

        public final static int abc_font_family_display_4_material = 2131755025;

        public final static int abc_font_family_headline_material = 2131755026;

        public final static int abc_font_family_menu_material = 2131755027;

        public final static int abc_font_family_subhead_material = 2131755028;

        public final static int abc_font_family_title_material = 2131755029;

        /**
         * The search and searchview entries continue the same run; their names sort by ASCII, so
         * abc_search_hint comes before abc_searchview_description_clear because the underscore
         * sorts before the letter v.
         */
        public final static int abc_search_hint = 2131755030;

        public final static int abc_searchview_description_clear = 2131755031;

        public final static int abc_searchview_description_query = 2131755032;

        public final static int abc_searchview_description_search = 2131755033;

        public final static int abc_searchview_description_submit = 2131755034;

        public final static int abc_searchview_description_voice = 2131755035;

        public final static int abc_shareactionprovider_share_with = 2131755036;

        public final static int abc_shareactionprovider_share_with_application = 2131755037;

        public final static int abc_toolbar_collapse_description = 2131755038;

        /**
         * The one-step run ends here: the previous field holds the value ending 038 and this one
         * ends 043, so the four values between them belong to no field in this class.
         */
        public final static int app_name = 2131755043;

        public final static int appbar_scrolling_view_behavior = 2131755044;

        /**
         * From here on, neighbours are often several values apart; for example
         * bottom_sheet_behavior ends 055 and character_counter_pattern ends 063, so any code that
         * walks this table must not assume the values are contiguous.
         */
        public final static int bottom_sheet_behavior = 2131755055;

        public final static int character_counter_pattern = 2131755063;

        /**
         * The common_ entries precede the commongenie_ entries because the underscore after common
         * sorts before the letter g, and their values ascend in the same order.
         */
        public final static int common_click_again_quit = 2131755079;

        public final static int common_connecion_internet = 2131755080;

        public final static int common_dismiss = 2131755081;

        public final static int common_error = 2131755082;

        public final static int common_genie_submit = 2131755084;

        public final static int common_interneterror = 2131755100;

        /**
         * RebootController passes this to LoadingDialog.show as soon as the user confirms a
         * reboot, and LoadingDialog.dismissCurrent closes that dialog when a reboot reply event
         * arrives.
         */
        public final static int common_loading = 2131755101;

        public final static int common_noconnect = 2131755102;

        public final static int common_nointernet = 2131755103;

        public final static int common_setting_fail = 2131755105;

        public final static int common_setting_success = 2131755106;

        public final static int common_wifi_notenable = 2131755109;

        /**
         * Names that start with an uppercase letter after the prefix, such as IP_error and
         * Network_changes, sort before account_alreadyexists because ASCII uppercase letters come
         * before lowercase ones, and the values follow that same order.
         */
        public final static int commongenie_IP_error = 2131755110;

        public final static int commongenie_Network_changes = 2131755111;

        public final static int commongenie_account_alreadyexists = 2131755112;

        public final static int commongenie_cancel = 2131755113;

        public final static int commongenie_close = 2131755115;

        /**
         * The cloud entries with numeric suffixes are ordered as text, not as numbers, and their
         * values follow that text order.
         */
        public final static int commongenie_cloud_claim_200 = 2131755116;

        public final static int commongenie_cloud_claim_401 = 2131755117;

        public final static int commongenie_cloud_forgotpwd__failed = 2131755118;

        public final static int commongenie_cloud_forgotpwd_success = 2131755119;

        public final static int commongenie_cloud_label_notremind = 2131755120;

        public final static int commongenie_cloud_msg_isenter_remoteview = 2131755121;

        public final static int commongenie_cloud_notconn_internet = 2131755122;

        public final static int commongenie_cloud_register_country_is_empty = 2131755123;

        public final static int commongenie_cloud_register_firstname_is_empty = 2131755124;

        public final static int commongenie_cloud_register_lastname_is_empty = 2131755127;

        public final static int commongenie_cloud_release_200 = 2131755128;

        public final static int commongenie_cloud_release_401 = 2131755129;

        public final static int commongenie_cloud_signup_passwordrule = 2131755130;

        public final static int commongenie_cloud_xcode_400 = 2131755131;

        public final static int commongenie_cloud_xcode_401 = 2131755132;

        public final static int commongenie_cloud_xcode_403 = 2131755133;

        public final static int commongenie_cloud_xcode_404 = 2131755134;

        /**
         * Worked example of the text order: xcode_500 ends 135, xcode_5001 ends 136 and xcode_5020
         * ends 137, because 500 is a prefix of 5001 and so sorts first, and 5001 sorts before 5020
         * as the character 0 precedes 2.
         */
        public final static int commongenie_cloud_xcode_500 = 2131755135;

        public final static int commongenie_cloud_xcode_5001 = 2131755136;

        public final static int commongenie_cloud_xcode_5020 = 2131755137;

        public final static int commongenie_cloud_xcode_5021 = 2131755138;

        public final static int commongenie_cloud_xcode_5022 = 2131755139;

        public final static int commongenie_cloud_xcode_5023 = 2131755140;

        public final static int commongenie_cloud_xcode_5024 = 2131755141;

        public final static int commongenie_cloud_xcode_5025 = 2131755142;

        public final static int commongenie_cloud_xcode_5026 = 2131755143;

        public final static int commongenie_cloud_xcode_5030 = 2131755144;

        public final static int commongenie_cloud_xcode_5040 = 2131755145;

        public final static int commongenie_cloud_xcode_5052 = 2131755146;

        public final static int commongenie_cloud_xcode_5090 = 2131755147;

        public final static int commongenie_cloud_xcode_5091 = 2131755148;

        public final static int commongenie_cloud_xcode_5990 = 2131755149;

        public final static int commongenie_cloud_xcode_6000 = 2131755150;

        public final static int commongenie_cloud_xcode_6001 = 2131755151;

        public final static int commongenie_cloud_xcode_6002 = 2131755152;

        public final static int commongenie_cloud_xcode_6006 = 2131755153;

        /**
         * This entry sorts after every numeric suffix of the xcode group because ASCII letters
         * come after digits, which is why it holds the highest value of the group.
         */
        public final static int commongenie_cloud_xcode_other = 2131755154;

        public final static int commongenie_congratulations = 2131755155;

        public final static int commongenie_create_success = 2131755157;

        /**
         * The commongenie_device_ entries form a second unbroken run, each value one more than the
         * previous, from this field to commongenie_device_xav5221; adding a device name inside the
         * run would need a value that breaks the one-step pattern.
         */
        public final static int commongenie_device_amazon_fire_tv = 2131755158;

        public final static int commongenie_device_amazonkindledev = 2131755159;

        public final static int commongenie_device_androiddevice = 2131755160;

        public final static int commongenie_device_androidphone = 2131755161;

        public final static int commongenie_device_androidtablet = 2131755162;

        public final static int commongenie_device_apple_airpor_express = 2131755163;

        public final static int commongenie_device_apple_tv = 2131755164;

        public final static int commongenie_device_arlo = 2131755165;

        public final static int commongenie_device_av_receiver = 2131755166;

        public final static int commongenie_device_blurayplayer = 2131755167;

        public final static int commongenie_device_bridge = 2131755168;

        public final static int commongenie_device_cablestb = 2131755169;

        public final static int commongenie_device_cameradev = 2131755170;

        public final static int commongenie_device_chromecast = 2131755171;

        public final static int commongenie_device_dst6501 = 2131755172;

        public final static int commongenie_device_dvr = 2131755173;

        public final static int commongenie_device_ex6100 = 2131755174;

        public final static int commongenie_device_ex6200 = 2131755175;

        public final static int commongenie_device_ex7000 = 2131755176;

        public final static int commongenie_device_gamedev = 2131755177;

        public final static int commongenie_device_gatewaydev = 2131755178;

        public final static int commongenie_device_google_nexus_10 = 2131755179;

        public final static int commongenie_device_google_nexus_5 = 2131755180;

        public final static int commongenie_device_google_nexus_7 = 2131755181;

        public final static int commongenie_device_imacdev = 2131755182;

        public final static int commongenie_device_ipad = 2131755183;

        public final static int commongenie_device_ipadmini = 2131755184;

        public final static int commongenie_device_iphone = 2131755185;

        public final static int commongenie_device_iphone5 = 2131755186;

        public final static int commongenie_device_iphone6 = 2131755187;

        public final static int commongenie_device_ipodtouch = 2131755188;

        public final static int commongenie_device_linuxpc = 2131755189;

        public final static int commongenie_device_macbookdev = 2131755190;

        public final static int commongenie_device_macminidev = 2131755191;

        public final static int commongenie_device_macprodev = 2131755192;

        public final static int commongenie_device_mediadev = 2131755193;

        public final static int commongenie_device_microsoftsurface = 2131755194;

        public final static int commongenie_device_mobiledev = 2131755195;

        public final static int commongenie_device_netstoragedev = 2131755196;

        public final static int commongenie_device_networkdev = 2131755197;

        public final static int commongenie_device_otherdevice = 2131755198;

        public final static int commongenie_device_pl1000 = 2131755199;

        public final static int commongenie_device_powerline = 2131755200;

        public final static int commongenie_device_printerdev = 2131755201;

        public final static int commongenie_device_repeater = 2131755202;

        public final static int commongenie_device_satellitestb = 2131755203;

        public final static int commongenie_device_scannerdev = 2131755204;

        public final static int commongenie_device_slingbox = 2131755205;

        public final static int commongenie_device_smart_watch = 2131755206;

        public final static int commongenie_device_stb = 2131755207;

        public final static int commongenie_device_switchdev = 2131755208;

        public final static int commongenie_device_tablepc = 2131755209;

        public final static int commongenie_device_tv = 2131755210;

        public final static int commongenie_device_unixpc = 2131755211;

        public final static int commongenie_device_voip = 2131755212;

        public final static int commongenie_device_wifi_extender = 2131755213;

        public final static int commongenie_device_windowspc = 2131755214;

        public final static int commongenie_device_wn1000rp = 2131755215;

        public final static int commongenie_device_wn2500rp = 2131755216;

        /**
         * Digits compare one character at a time, so xav1301v2 comes before xav5221 because 1
         * sorts before 5.
         */
        public final static int commongenie_device_xav1301v2 = 2131755217;

        public final static int commongenie_device_xav5221 = 2131755218;

        /**
         * The run of device entries ends just above; this field continues the sequence with the
         * next value, and the commongenie_ entries that follow are mostly but not all one apart.
         */
        public final static int commongenie_dialog_title = 2131755219;

        public final static int commongenie_dismiss = 2131755220;

        public final static int commongenie_email_is_empty = 2131755221;

        public final static int commongenie_email_valid_error = 2131755222;

        public final static int commongenie_finish = 2131755223;

        public final static int commongenie_guestsetting_dialog_txt = 2131755224;

        public final static int commongenie_guestsetting_relogin = 2131755225;

        public final static int commongenie_help = 2131755226;

        public final static int commongenie_input = 2131755227;

        public final static int commongenie_key_limitmsg = 2131755228;

        public final static int commongenie_loading = 2131755229;

        public final static int commongenie_loading2 = 2131755230;

        public final static int commongenie_login = 2131755231;

        public final static int commongenie_login_badpassword = 2131755232;

        public final static int commongenie_login_local = 2131755233;

        public final static int commongenie_login_no_netgear = 2131755234;

        public final static int commongenie_login_refused = 2131755235;

        public final static int commongenie_login_remote = 2131755236;

        /**
         * One value is skipped here: commongenie_login_remote ends 236 and this field ends 238, so
         * nothing in this class holds the value between them.
         */
        public final static int commongenie_login_socketerror_busy = 2131755238;

        public final static int commongenie_login_socketerror_signal = 2131755239;

        public final static int commongenie_login_timeout = 2131755240;

        public final static int commongenie_login_versionlow = 2131755241;

        /**
         * The six lpcset entries, from custom to none, hold six consecutive values and are ordered
         * by their suffix names, not by any level the names suggest.
         */
        public final static int commongenie_lpcset_custom = 2131755242;

        public final static int commongenie_lpcset_high = 2131755243;

        public final static int commongenie_lpcset_low = 2131755244;

        public final static int commongenie_lpcset_minimal = 2131755245;

        public final static int commongenie_lpcset_moderate = 2131755246;

        public final static int commongenie_lpcset_none = 2131755247;

        public final static int commongenie_maybelater = 2131755248;

        public final static int commongenie_modify = 2131755249;

        public final static int commongenie_name_isempty = 2131755250;

        public final static int commongenie_new_invalid_password = 2131755251;

        /**
         * RebootController uses this as the label of the positive button on both reboot
         * confirmation dialogs; that button only calls release(), so no reboot request is sent.
         */
        public final static int commongenie_no = 2131755252;

        public final static int commongenie_nointernet_access = 2131755253;

        public final static int commongenie_nointernet_des = 2131755254;

        public final static int commongenie_none = 2131755255;

        public final static int commongenie_notconn_internet = 2131755257;

        /**
         * The oc_code entries with numeric suffixes are ordered as text, as with the cloud group;
         * fields such as commongenie_oc_code_9015_23 and commongenie_oc_code_9037_8 are single
         * fields with one value each, and the underscore sorts before the next digit group.
         */
        public final static int commongenie_oc_code_1032 = 2131755258;

        public final static int commongenie_oc_code_9001 = 2131755259;

        public final static int commongenie_oc_code_9002 = 2131755260;

        public final static int commongenie_oc_code_9010 = 2131755261;

        public final static int commongenie_oc_code_9011 = 2131755262;

        public final static int commongenie_oc_code_9012 = 2131755263;

        public final static int commongenie_oc_code_9013 = 2131755264;

        public final static int commongenie_oc_code_9014 = 2131755265;

        public final static int commongenie_oc_code_9015_23 = 2131755266;

        public final static int commongenie_oc_code_9016 = 2131755267;

        public final static int commongenie_oc_code_9017 = 2131755268;

        public final static int commongenie_oc_code_9018 = 2131755269;

        public final static int commongenie_oc_code_9019 = 2131755270;

        public final static int commongenie_oc_code_9020 = 2131755271;

        public final static int commongenie_oc_code_9021 = 2131755272;

        public final static int commongenie_oc_code_9022 = 2131755273;

        public final static int commongenie_oc_code_9024 = 2131755274;

        public final static int commongenie_oc_code_9025 = 2131755275;

        public final static int commongenie_oc_code_9031 = 2131755276;

        public final static int commongenie_oc_code_9032 = 2131755277;

        public final static int commongenie_oc_code_9033 = 2131755278;

        public final static int commongenie_oc_code_9034 = 2131755279;

        public final static int commongenie_oc_code_9035 = 2131755280;

        public final static int commongenie_oc_code_9036 = 2131755281;

        public final static int commongenie_oc_code_9037_8 = 2131755282;

        public final static int commongenie_oc_code_9039 = 2131755283;

        /**
         * The generic entry follows all numeric oc_code suffixes because a letter sorts after any
         * digit, and the confirm_email entries that come next sort after it because the letter c
         * precedes g.
         */
        public final static int commongenie_oc_code_generic = 2131755284;

        public final static int commongenie_oc_confirm_email_code_1024 = 2131755285;

        public final static int commongenie_oc_confirm_email_code_1030 = 2131755286;

        public final static int commongenie_oc_request_confirm_email_code_1024 = 2131755287;

        public final static int commongenie_offline = 2131755288;

        /**
         * RebootController labels the only button of its error dialog with this id; that button's
         * click handler has an empty body and does not call release().
         */
        public final static int commongenie_ok = 2131755289;

        public final static int commongenie_online = 2131755290;

        public final static int commongenie_parentalcontral_showsuppert = 2131755292;

        public final static int commongenie_password = 2131755293;

        public final static int commongenie_password_illegal = 2131755294;

        public final static int commongenie_password_is_empty = 2131755295;

        public final static int commongenie_password_notmatch = 2131755296;

        public final static int commongenie_password_valid_error = 2131755297;

        public final static int commongenie_password_valid_error_requirements = 2131755298;

        public final static int commongenie_passworderror = 2131755299;

        /**
         * The plc entries carry numeric suffixes after a word, so their order is set by the words
         * create_devcie, create_emailAccept, create_userexist and loginfail rather than by the
         * numbers.
         */
        public final static int commongenie_plc_create_devcie_4001 = 2131755300;

        public final static int commongenie_plc_create_emailAccept_3005 = 2131755301;

        public final static int commongenie_plc_create_userexist_3001 = 2131755302;

        public final static int commongenie_plc_loginfail_1004 = 2131755303;

        public final static int commongenie_pwd_notallowed = 2131755304;

        /**
         * The rate_ entries sort by their suffix text, maybelater through support, and take
         * consecutive values.
         */
        public final static int commongenie_rate_maybelater = 2131755305;

        public final static int commongenie_rate_netgear_app = 2131755306;

        public final static int commongenie_rate_netgear_content = 2131755307;

        public final static int commongenie_rate_nevershowagain = 2131755308;

        public final static int commongenie_rate_rateapp = 2131755309;

        public final static int commongenie_rate_support = 2131755310;

        public final static int commongenie_refresh = 2131755311;

        public final static int commongenie_repassword_is_empty = 2131755312;

        public final static int commongenie_router_nosupport = 2131755313;

        public final static int commongenie_router_not_support_guest = 2131755314;

        public final static int commongenie_save = 2131755315;

        public final static int commongenie_setting = 2131755316;

        public final static int commongenie_ssid_limitmsg = 2131755318;

        public final static int commongenie_ssid_notallowed = 2131755319;

        public final static int commongenie_tryagain = 2131755320;

        public final static int commongenie_username = 2131755321;

        public final static int commongenie_username_is_empty = 2131755322;

        public final static int commongenie_username_valid_error = 2131755323;

        public final static int commongenie_verify_mail = 2131755324;

        public final static int commongenie_wifiband = 2131755325;

        public final static int commongenie_wpa2_psk = 2131755326;

        public final static int commongenie_wpa2_psk_gcmp = 2131755327;

        public final static int commongenie_wpa_psk = 2131755328;

        /**
         * RebootController uses this as the label of the negative button on both reboot
         * confirmation dialogs; choosing it shows the loading dialog and posts the reboot request
         * event.
         */
        public final static int commongenie_yes = 2131755329;

        /**
         * This is the largest gap in the table: the previous field ends 329 and this one ends 531,
         * so values may be widely spaced even between names that sort next to each other.
         */
        public final static int main_about_security_policy = 2131755531;

        public final static int nosupportnetgearup = 2131755703;

        public final static int nosupportorbi = 2131755704;

        /**
         * The password_ and path_password entries take consecutive values; path_password_eye comes
         * before its longer variants because a shorter name that is a prefix sorts first.
         */
        public final static int password_toggle_content_description = 2131755759;

        public final static int path_password_eye = 2131755760;

        public final static int path_password_eye_mask_strike_through = 2131755761;

        public final static int path_password_eye_mask_visible = 2131755762;

        public final static int path_password_strike_through = 2131755763;

        /**
         * The product_ entries are sorted as text, so product_changepassword_fail precedes
         * product_changepassword_success and product_login_errormsg_9001 precedes
         * product_login_fail.
         */
        public final static int product_changepassword_fail = 2131755771;

        public final static int product_changepassword_success = 2131755772;

        public final static int product_customercreate_fail = 2131755783;

        public final static int product_email_sended = 2131755787;

        public final static int product_emailconfirmed = 2131755788;

        public final static int product_emailsended_fail = 2131755789;

        public final static int product_login_errormsg_9001 = 2131755803;

        public final static int product_login_fail = 2131755805;

        public final static int product_register_fail = 2131755811;

        public final static int rate_view_title = 2131755847;

        /**
         * RebootController uses this as the message of both reboot confirmation dialogs,
         * showRebootDialog and showRebootConfirmDialog.
         */
        public final static int reboot_dialog_info = 2131755852;

        /**
         * RebootController.reboot shows this in an error dialog, instead of any confirmation, when
         * the session's login type is Aircard.
         */
        public final static int reboot_notsupport = 2131755853;

        /**
         * RebootController.reboot shows this when the login type is neither Aircard nor Cloud and
         * RouterSession.isSoapBelow111() returns true.
         */
        public final static int reboot_versionlow = 2131755854;

        /**
         * RebootController shows this as a toast, then calls release(), when a WithoutResponseInfo
         * reply of type Reboot is not Success.
         */
        public final static int router_reboot_no = 2131755878;

        /**
         * RebootController passes this to every 90-second CountdownHelper countdown it starts
         * after a reboot reply.
         */
        public final static int router_rebooting = 2131755879;

        /**
         * RebootController shows this as a toast, then calls release(), when a failed ResponseInfo
         * reboot reply has a non-empty body whose parsed code is 1.
         */
        public final static int router_remote_reboot_no = 2131755881;

        public final static int search_menu_title = 2131755978;

        /**
         * This camel-case name still follows ASCII order: after the shared prefix se, the letter t
         * of setting comes after the a of search.
         */
        public final static int settingFailed = 2131755984;

        public final static int soap_error_lockout_mesg = 2131755988;

        /**
         * The last entry in name order also holds the highest value in the table.
         */
        public final static int status_bar_notification_info_overflow = 2131756011;
    }
}
