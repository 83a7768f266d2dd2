/*
 * Holds Android resource ids as int constants, with view ids in ViewIds and drawable ids in
 * DrawableIds, for code to pass wherever a resource id is expected. Each number must equal the id
 * the packaged resources carry. Names are sorted alphabetically and values rise with them, though
 * with gaps. A few view ids are declared out of order at the end of ViewIds.
 */
package unnamed;

/**
 * 所有资源id合集
 */
public final class ResourceIds {
    /**
     * View ids follow the Android 0xPPTTEEEE layout: package byte, type byte, then a 16-bit entry
     * index. 2131296282 is 0x7F09001A, so package 0x7F, type 0x09, entry 0x001A. Every id in this
     * class must keep type 0x09, meaning values from 2131296256 to 2131361791.
     */
    public static final class ViewIds {
        /**
         * These are compile-time constants, so javac copies the number into each class that reads
         * it. After changing a value, recompile every user, or the old number stays in their
         * bytecode. The number has to match the id that the layouts were built with, or
         * findViewById returns null or a different view.
         */
        public static final int action0 = 2131296282;
        /**
         * Entry 27, one after action0. Every value from here to activity_chooser_view_content
         * (entry 45) is the previous value plus one, so a new name sorted into this run has no
         * free number beside it and needs a free entry elsewhere.
         */
        public static final int action_bar = 2131296283;
        public static final int action_bar_activity_content = 2131296284;
        public static final int action_bar_container = 2131296285;
        public static final int action_bar_root = 2131296286;
        public static final int action_bar_spinner = 2131296287;
        public static final int action_bar_subtitle = 2131296288;
        public static final int action_bar_title = 2131296289;
        public static final int action_container = 2131296290;
        public static final int action_context_bar = 2131296291;
        public static final int action_divider = 2131296292;
        public static final int action_image = 2131296293;
        public static final int action_menu_divider = 2131296294;
        public static final int action_menu_presenter = 2131296295;
        public static final int action_mode_bar = 2131296296;
        public static final int action_mode_bar_stub = 2131296297;
        public static final int action_mode_close_button = 2131296298;
        public static final int action_text = 2131296299;
        public static final int actions = 2131296300;
        public static final int activity_chooser_view_content = 2131296301;
        /**
         * The numbers skip here (2131296302 to 2131296312). Only the entry index has to be unique,
         * not continuous, so a new id may take any free entry inside type 0x09.
         */
        public static final int add = 2131296302;
        /**
         * Entry 56. alignBounds and alignMargins follow at 57 and 58, and entries 59 and 60 stay
         * unused before always at 61.
         */
        public static final int alertTitle = 2131296312;
        public static final int alignBounds = 2131296313;
        public static final int alignMargins = 2131296314;
        public static final int always = 2131296317;
        /**
         * async and auto are entries 64 and 65, leaving 62 and 63 free after always. beginning at
         * 67 leaves 66 free, so small holes sit between many alphabetical neighbours.
         */
        public static final int async = 2131296320;
        public static final int auto = 2131296321;
        public static final int beginning = 2131296323;
        public static final int blocking = 2131296328;
        public static final int bottom = 2131296331;
        /**
         * Entry 107, 32 entries past bottom (75). Only buttonPanel, cancel_action (111) and center
         * (115) lie between bottom and checkbox (156).
         */
        public static final int buttonPanel = 2131296363;
        public static final int cancel_action = 2131296367;
        public static final int center = 2131296371;
        /**
         * checkbox and chronometer are adjacent entries 156 and 157. collapseActionView jumps to
         * 165, and the common_* block starts at 167.
         */
        public static final int checkbox = 2131296412;
        public static final int chronometer = 2131296413;
        public static final int collapseActionView = 2131296421;
        /**
         * Entry 167 opens an unbroken run. With common_failed_dialog_title filling 175, every
         * value from 2131296423 to 2131296470 (entries 167 to 214, 48 ids) is taken, so no number
         * inside it is free.
         */
        public static final int common_customdialog_button1 = 2131296423;
        public static final int common_customdialog_button2 = 2131296424;
        public static final int common_customdialog_button3 = 2131296425;
        public static final int common_customdialog_button_layout = 2131296426;
        public static final int common_customdialog_content = 2131296427;
        public static final int common_customdialog_ico = 2131296428;
        public static final int common_customdialog_title = 2131296429;
        public static final int common_customdialog_title_layout = 2131296430;
        public static final int common_loadingdialog_ico = 2131296432;
        public static final int common_loadingdialog_msg = 2131296433;
        public static final int common_loadingdialog_title = 2131296434;
        public static final int common_loadingdialog_title_layout = 2131296435;
        /**
         * The eight msgdialog ids take entries 180 to 187, just as the eight customdialog ids take
         * 167 to 174; a new dialog id cannot join either group by number.
         */
        public static final int common_msgdialog_button1 = 2131296436;
        public static final int common_msgdialog_button2 = 2131296437;
        public static final int common_msgdialog_button3 = 2131296438;
        public static final int common_msgdialog_button_layout = 2131296439;
        public static final int common_msgdialog_ico = 2131296440;
        public static final int common_msgdialog_msg = 2131296441;
        public static final int common_msgdialog_title = 2131296442;
        public static final int common_msgdialog_title_layout = 2131296443;
        public static final int common_no_internet_title = 2131296444;
        /**
         * Entries 189 to 191. The two rate option names run their words together, and code must
         * use them exactly as declared.
         */
        public static final int common_rateapp_btn = 2131296445;
        public static final int common_ratemaybe_later = 2131296446;
        public static final int common_ratenever_again = 2131296447;
        public static final int common_toolbar_leftbtn = 2131296448;
        public static final int common_toolbar_rightbtn = 2131296449;
        public static final int common_toolbar_righttxt = 2131296450;
        public static final int common_toolbar_title = 2131296451;
        public static final int common_wifiband_selector_footer = 2131296452;
        public static final int common_wifiband_selector_viewpager = 2131296453;
        /**
         * The commongenie_* view ids run from entry 198 to 214, ascending in the same order as
         * their names, and they end the run that began at 167.
         */
        public static final int commongenie_list_name = 2131296454;
        public static final int commongenie_list_searchView = 2131296455;
        public static final int commongenie_list_select = 2131296456;
        public static final int commongenie_listview = 2131296457;
        public static final int commongenie_none_radio = 2131296458;
        public static final int commongenie_progress_bar = 2131296459;
        public static final int commongenie_progress_txt = 2131296460;
        public static final int commongenie_security_none = 2131296461;
        public static final int commongenie_security_wpa = 2131296462;
        public static final int commongenie_security_wpa2 = 2131296463;
        public static final int commongenie_success_button = 2131296464;
        public static final int commongenie_success_image = 2131296465;
        public static final int commongenie_success_maybelater = 2131296466;
        public static final int commongenie_success_txt = 2131296467;
        public static final int commongenie_successdes_txt = 2131296468;
        public static final int commongenie_wpa2_radio = 2131296469;
        public static final int commongenie_wpa_radio = 2131296470;
        /**
         * This is sorted by name, not by value. 2131296431 falls between
         * common_customdialog_title_layout (2131296430) and common_loadingdialog_ico (2131296432),
         * so no two ids clash. Check any new entry against the full range, not only its
         * neighbours.
         */
        public static final int common_failed_dialog_title = 2131296431;
        /**
         * Entry 217; entries 215 and 216, between commongenie_wpa_radio and this one, are unused.
         * The name is spelled congraulations, as declared.
         */
        public static final int congraulations_ui = 2131296473;
        public static final int connect_internet_close = 2131296474;
        public static final int connect_internet_try_again = 2131296475;
        /**
         * Entry 221, leaving 220 free after connect_internet_try_again (219). contentPanel and
         * coordinator take 222 and 223, and custom then jumps to 235.
         */
        public static final int container = 2131296477;
        public static final int contentPanel = 2131296478;
        public static final int coordinator = 2131296479;
        public static final int custom = 2131296491;
        public static final int customPanel = 2131296492;
        /**
         * decor_content_parent and default_activity_button are entries 238 and 239. The five
         * design_* ids that follow take 242 to 246 without a gap.
         */
        public static final int decor_content_parent = 2131296494;
        public static final int default_activity_button = 2131296495;
        public static final int design_bottom_sheet = 2131296498;
        public static final int design_menu_item_action_area = 2131296499;
        public static final int design_menu_item_action_area_stub = 2131296500;
        public static final int design_menu_item_text = 2131296501;
        public static final int design_navigation_view = 2131296502;
        /**
         * Entry 270, 24 entries past design_navigation_view (246).
         */
        public static final int disableHome = 2131296526;
        /**
         * edit_query, end and end_padder are entries 286, 288 and 289; expand_activities_button
         * and expanded_menu take 294 and 295.
         */
        public static final int edit_query = 2131296542;
        public static final int end = 2131296544;
        public static final int end_padder = 2131296545;
        public static final int expand_activities_button = 2131296550;
        public static final int expanded_menu = 2131296551;
        /**
         * Entry 319, after 23 unused entries (296 to 318) following expanded_menu.
         */
        public static final int fill = 2131296575;
        public static final int fixed = 2131296580;
        /**
         * fixed and forever are entries 324 and 327. ghost_view at 331 is followed by 38 unused
         * entries before height at 370.
         */
        public static final int forever = 2131296583;
        public static final int ghost_view = 2131296587;
        public static final int height = 2131296626;
        /**
         * home and homeAsUp are entries 377 and 378. horizontal is 392, and icon and icon_group
         * are 394 and 395.
         */
        public static final int home = 2131296633;
        public static final int homeAsUp = 2131296634;
        public static final int horizontal = 2131296648;
        public static final int icon = 2131296650;
        public static final int icon_group = 2131296651;
        /**
         * The three id_tag_autolayout_* ids are entries 398 to 400, and ifRoom (401) and image
         * (402) continue the run; 396 and 397 are free.
         */
        public static final int id_tag_autolayout_margin = 2131296654;
        public static final int id_tag_autolayout_padding = 2131296655;
        public static final int id_tag_autolayout_size = 2131296656;
        public static final int ifRoom = 2131296657;
        public static final int image = 2131296658;
        /**
         * info and italic are entries 408 and 410; item_touch_helper_previous_elevation is 417 and
         * largeLabel is 420.
         */
        public static final int info = 2131296664;
        public static final int italic = 2131296666;
        public static final int item_touch_helper_previous_elevation = 2131296673;
        public static final int largeLabel = 2131296676;
        /**
         * Entry 438. line1 and line3 are 441 and 442, adjacent even though the digits in their
         * names skip one; values do not follow numbers inside names.
         */
        public static final int left = 2131296694;
        public static final int line1 = 2131296697;
        public static final int line3 = 2131296698;
        /**
         * Entry 455. The list-item ids declared at the end of this class fill the numbers around
         * it: 2131296707 to 2131296710 (entries 451 to 454) come before listMode, and 2131296713
         * (457) follows list_item. Entries 451 to 457 therefore form one run split across two
         * places in the source.
         */
        public static final int listMode = 2131296711;
        public static final int list_item = 2131296712;
        /**
         * The jump from 2131296712 to 2131296872 is 160 unused entries. Entry indexes here stay
         * below 0xFFFF, the most that fits in the 16-bit field.
         */
        public static final int main_toolbar_leftbtn = 2131296872;
        /**
         * main_toolbar_leftbtn, main_toolbar_rightbtn and main_toolbar_title are entries 616 to
         * 618; margin then starts at 639.
         */
        public static final int main_toolbar_rightbtn = 2131296873;
        public static final int main_toolbar_title = 2131296874;
        public static final int margin = 2131296895;
        /**
         * margin and its four side ids take entries 639 to 643 in one run, the same shape the
         * padding group has at 836 to 840.
         */
        public static final int marginBottom = 2131296896;
        public static final int marginLeft = 2131296897;
        public static final int marginRight = 2131296898;
        public static final int marginTop = 2131296899;
        /**
         * masked is entry 645; maxHeight, maxWidth and media_actions take 648 to 650.
         */
        public static final int masked = 2131296901;
        public static final int maxHeight = 2131296904;
        public static final int maxWidth = 2131296905;
        public static final int media_actions = 2131296906;
        /**
         * message, middle, minHeight, minWidth and mini are consecutive entries 655 to 659.
         */
        public static final int message = 2131296911;
        public static final int middle = 2131296912;
        public static final int minHeight = 2131296913;
        public static final int minWidth = 2131296914;
        public static final int mini = 2131296915;
        /**
         * Entry 692. The next value, navigation_header_container at 768, leaves 75 entries unused
         * (693 to 767).
         */
        public static final int multiply = 2131296948;
        /**
         * 2131297024 is 0x7F090400, entry 1024. Crossing into a new 16-bit block is still type
         * 0x09, so it has no special meaning.
         */
        public static final int navigation_header_container = 2131297024;
        /**
         * never, none and normal are entries 799, 815 and 817; the three notification_* ids follow
         * at 818 to 820.
         */
        public static final int never = 2131297055;
        public static final int none = 2131297071;
        public static final int normal = 2131297073;
        public static final int notification_background = 2131297074;
        public static final int notification_main_column = 2131297075;
        public static final int notification_main_column_container = 2131297076;
        /**
         * padding and its four side ids are entries 836 to 840, mirroring the margin group;
         * parallax is 842.
         */
        public static final int padding = 2131297092;
        public static final int paddingBottom = 2131297093;
        public static final int paddingLeft = 2131297094;
        public static final int paddingRight = 2131297095;
        public static final int paddingTop = 2131297096;
        public static final int parallax = 2131297098;
        public static final int parentPanel = 2131297103;
        /**
         * Entry 871, 24 past parentPanel (847); pin follows at 888.
         */
        public static final int parent_matrix = 2131297127;
        public static final int pin = 2131297144;
        /**
         * The two product_register_* ids are adjacent entries 926 and 927; progress_circular and
         * progress_horizontal are 933 and 934.
         */
        public static final int product_register_deviceinfo = 2131297182;
        public static final int product_register_image_state = 2131297183;
        public static final int progress_circular = 2131297189;
        public static final int progress_horizontal = 2131297190;
        /**
         * radio and rating_activity_rate_bar are entries 954 and 958; registeing_progress, spelled
         * as declared, is 982.
         */
        public static final int radio = 2131297210;
        public static final int rating_activity_rate_bar = 2131297214;
        public static final int registeing_progress = 2131297238;
        /**
         * The four remote_access_failed_* ids take entries 1006 to 1009, with cannel_btn spelled
         * as declared. remote_access_pwd at 1014 leaves 1010 to 1013 free.
         */
        public static final int remote_access_failed_cannel_btn = 2131297262;
        public static final int remote_access_failed_ok_btn = 2131297263;
        public static final int remote_access_failed_password_show_pwd = 2131297264;
        public static final int remote_access_failed_username_layout = 2131297265;
        public static final int remote_access_pwd = 2131297270;
        /**
         * right, right_icon and right_side are entries 1041 to 1043, after 26 unused entries
         * following remote_access_pwd.
         */
        public static final int right = 2131297297;
        public static final int right_icon = 2131297298;
        public static final int right_side = 2131297299;
        /**
         * save_image_matrix through screen take entries 1076 to 1079. scrollIndicatorDown at 1081
         * starts a run that reaches search_go_btn at 1090.
         */
        public static final int save_image_matrix = 2131297332;
        public static final int save_non_transition_alpha = 2131297333;
        public static final int save_scale_type = 2131297334;
        public static final int screen = 2131297335;
        public static final int scrollIndicatorDown = 2131297337;
        public static final int scrollIndicatorUp = 2131297338;
        public static final int scrollView = 2131297339;
        public static final int scrollable = 2131297340;
        public static final int search_badge = 2131297341;
        public static final int search_bar = 2131297342;
        public static final int search_button = 2131297343;
        public static final int search_close_btn = 2131297344;
        public static final int search_edit_frame = 2131297345;
        public static final int search_go_btn = 2131297346;
        /**
         * Entry 1092. Entry 1091, between search_go_btn and this one, is unused, and search_plate
         * to search_voice_btn continue to 1095.
         */
        public static final int search_mag_icon = 2131297348;
        public static final int search_plate = 2131297349;
        public static final int search_src_text = 2131297350;
        public static final int search_voice_btn = 2131297351;
        /**
         * select_dialog_listview is 1098; shortcut and the three show* ids take 1107 to 1110.
         */
        public static final int select_dialog_listview = 2131297354;
        public static final int shortcut = 2131297363;
        public static final int showCustom = 2131297364;
        public static final int showHome = 2131297365;
        public static final int showTitle = 2131297366;
        /**
         * smallLabel and the two snackbar_* ids are entries 1126 to 1128. spacer and
         * split_action_bar are 1131 and 1132, and the three src_* ids are 1134 to 1136.
         */
        public static final int smallLabel = 2131297382;
        public static final int snackbar_action = 2131297383;
        public static final int snackbar_text = 2131297384;
        public static final int spacer = 2131297387;
        public static final int split_action_bar = 2131297388;
        public static final int src_atop = 2131297390;
        public static final int src_in = 2131297391;
        public static final int src_over = 2131297392;
        /**
         * start is entry 1148 and status_bar_latest_event_content is 1159. submenuarrow and
         * submit_area are 1161 and 1162, and tabMode is 1174.
         */
        public static final int start = 2131297404;
        public static final int status_bar_latest_event_content = 2131297415;
        public static final int submenuarrow = 2131297417;
        public static final int submit_area = 2131297418;
        public static final int tabMode = 2131297430;
        /**
         * Entry 1247, 73 past tabMode. text2 at 1249 leaves 1248 free, and textSize starts the
         * three-id run 1253 to 1255.
         */
        public static final int text = 2131297503;
        public static final int text2 = 2131297505;
        public static final int textSize = 2131297509;
        public static final int textSpacerNoButtons = 2131297510;
        public static final int textSpacerNoTitle = 2131297511;
        /**
         * text_input_password_toggle is entry 1261, textinput_counter and textinput_error are 1268
         * and 1269, and time is 1273.
         */
        public static final int text_input_password_toggle = 2131297517;
        public static final int textinput_counter = 2131297524;
        public static final int textinput_error = 2131297525;
        public static final int time = 2131297529;
        /**
         * title through topPanel are six consecutive entries, 1275 to 1280; touch_outside is 1282.
         */
        public static final int title = 2131297531;
        public static final int titleDividerNoCustom = 2131297532;
        public static final int title_template = 2131297533;
        public static final int toolbar = 2131297534;
        public static final int top = 2131297535;
        public static final int topPanel = 2131297536;
        public static final int touch_outside = 2131297538;
        /**
         * The five transition_* ids are entries 1301 to 1305, followed by 64 unused entries before
         * uniform at 1370.
         */
        public static final int transition_current_scene = 2131297557;
        public static final int transition_layout_save = 2131297558;
        public static final int transition_position = 2131297559;
        public static final int transition_scene_layoutid_cache = 2131297560;
        public static final int transition_transform = 2131297561;
        public static final int uniform = 2131297626;
        /**
         * up and useLogo are entries 1372 and 1381; vertical is 1405.
         */
        public static final int up = 2131297628;
        public static final int useLogo = 2131297637;
        public static final int vertical = 2131297661;
        /**
         * view_offset_helper and visible are adjacent entries 1422 and 1423; width is 1427.
         */
        public static final int view_offset_helper = 2131297678;
        public static final int visible = 2131297679;
        public static final int width = 2131297683;
        /**
         * Entry 1485. wrap_content at 1486 is the highest view value in this class, and the
         * list-item ids declared after it go back to 451 to 457.
         */
        public static final int withText = 2131297741;
        /**
         * The last value, 2131297742, is 0x7F0907CE, entry 1998. This is far below the 65535 limit
         * of the entry field.
         */
        public static final int wrap_content = 2131297742;

        /**
         * 列表布局子项的排列数量或者文件大小
         */
        public static final int listItemChildCountOrSize = 2131296707;

        /**
         * 列表布局图标
         */
        public static final int listItemIcon = 2131296708;

        /**
         * 列表布局进入下一层级图标
         */
        public static final int listItemNextimv = 2131296709;

        /**
         * 列表布局标题
         */
        public static final int listItemTitle = 2131296710;

        /**
         * 列表布局是否选中图标
         */
        public static final int list_item_selectedicon = 2131296713;
    }

    /**
     * Drawable ids use type byte 0x0E. 2131623936 is 0x7F0E0000, entry 0. Values here must stay
     * between 2131623936 and 2131689471, and never overlap the 0x09 view range. Passing one of
     * these to a view lookup, or a view id to a drawable lookup, fails at run time, not at compile
     * time.
     */
    public static final class DrawableIds {
        /**
         * This is entry 0 of the drawable type. The name holds a double underscore, so code that
         * builds names from strings must use it as written.
         */
        public static final int common_device__arlo = 2131623936;
        /**
         * Entry 1. The common_device_* ids run unbroken from entry 0 to 36, with values ascending
         * in name order.
         */
        public static final int common_device_apptv = 2131623937;
        public static final int common_device_bridge = 2131623938;
        public static final int common_device_cable_stb = 2131623939;
        public static final int common_device_camera = 2131623940;
        public static final int common_device_chromecast = 2131623941;
        public static final int common_device_dvr = 2131623942;
        public static final int common_device_extender = 2131623943;
        public static final int common_device_gaming_console = 2131623944;
        public static final int common_device_genie = 2131623945;
        public static final int common_device_imac = 2131623946;
        public static final int common_device_iphone = 2131623947;
        public static final int common_device_laptop = 2131623948;
        public static final int common_device_media = 2131623949;
        public static final int common_device_nas = 2131623950;
        public static final int common_device_network = 2131623951;
        /**
         * The common_device_orbi_* ids are entries 16 to 21. Their names sort by the spelled-out
         * word (five, four, satellite, three, two), not by count, and the values follow that name
         * order.
         */
        public static final int common_device_orbi_router = 2131623952;
        public static final int common_device_orbi_with_five_satellites = 2131623953;
        public static final int common_device_orbi_with_four_satellites = 2131623954;
        public static final int common_device_orbi_with_satellite = 2131623955;
        public static final int common_device_orbi_with_three_satellites = 2131623956;
        public static final int common_device_orbi_with_two_satellites = 2131623957;
        /**
         * common_device_other and common_device_other_stb are entries 22 and 23.
         */
        public static final int common_device_other = 2131623958;
        public static final int common_device_other_stb = 2131623959;
        public static final int common_device_phone = 2131623960;
        public static final int common_device_powerline = 2131623961;
        public static final int common_device_printer = 2131623962;
        public static final int common_device_router = 2131623963;
        public static final int common_device_satellite_stb = 2131623964;
        public static final int common_device_scanner = 2131623965;
        public static final int common_device_slingbox = 2131623966;
        public static final int common_device_smart_phone = 2131623967;
        public static final int common_device_smart_watch = 2131623968;
        public static final int common_device_switch = 2131623969;
        public static final int common_device_tablet = 2131623970;
        public static final int common_device_tv = 2131623971;
        public static final int common_device_voip = 2131623972;
        /**
         * common_music, common_photo, common_photo_bad and common_video continue the same run as
         * entries 37 to 40.
         */
        public static final int common_music = 2131623973;
        public static final int common_photo = 2131623974;
        public static final int common_photo_bad = 2131623975;
        public static final int common_video = 2131623976;
        /**
         * The twelve common_wirelesstype_* ids are entries 41 to 52. By name, 25g sorts before 2g,
         * and the values keep that order.
         */
        public static final int common_wirelesstype_25g = 2131623977;
        public static final int common_wirelesstype_2g = 2131623978;
        public static final int common_wirelesstype_5g = 2131623979;
        public static final int common_wirelesstype_5g_1 = 2131623980;
        public static final int common_wirelesstype_5g_2 = 2131623981;
        public static final int common_wirelesstype_60g = 2131623982;
        /**
         * The six guest variants take entries 47 to 52, in the same order as the six plain ones at
         * 41 to 46.
         */
        public static final int common_wirelesstype_guest25g = 2131623983;
        public static final int common_wirelesstype_guest2g = 2131623984;
        public static final int common_wirelesstype_guest5g = 2131623985;
        public static final int common_wirelesstype_guest5g_1 = 2131623986;
        public static final int common_wirelesstype_guest5g_2 = 2131623987;
        public static final int common_wirelesstype_guest60g = 2131623988;
        /**
         * commongenie_add to commongenie_up take entries 53 to 71. Together with everything above,
         * entries 0 to 71 form one unbroken block of 72 ids.
         */
        public static final int commongenie_add = 2131623989;
        public static final int commongenie_back = 2131623990;
        public static final int commongenie_close = 2131623991;
        public static final int commongenie_delete = 2131623992;
        public static final int commongenie_down = 2131623993;
        public static final int commongenie_drop_down = 2131623994;
        public static final int commongenie_drop_up = 2131623995;
        public static final int commongenie_fail = 2131623996;
        /**
         * Entry 61. ic_launcher, further down at entry 142, is a different value, so the two names
         * cannot be swapped.
         */
        public static final int commongenie_ic_launcher = 2131623997;
        public static final int commongenie_loading_progress_bg = 2131623998;
        public static final int commongenie_more = 2131623999;
        public static final int commongenie_next = 2131624000;
        public static final int commongenie_refresh = 2131624001;
        public static final int commongenie_save = 2131624002;
        public static final int commongenie_save_no = 2131624003;
        public static final int commongenie_selected = 2131624004;
        public static final int commongenie_settings = 2131624005;
        public static final int commongenie_success = 2131624006;
        public static final int commongenie_up = 2131624007;
        /**
         * The gap from 2131624007 to 2131624010 leaves entries 0x48 and 0x49 free. Ids that are
         * sorted next to each other do not have to hold consecutive values.
         */
        public static final int device_amazonfiretv = 2131624010;
        /**
         * The device_* ids run unbroken from device_amazonfiretv (entry 74) to device_windowspc
         * (entry 122), 49 values in name order.
         */
        public static final int device_amazonkindle = 2131624011;
        public static final int device_androiddevice = 2131624012;
        public static final int device_androidphone = 2131624013;
        public static final int device_androidtablet = 2131624014;
        public static final int device_appletv = 2131624015;
        /**
         * Entry 80, a value separate from common_device__arlo at entry 0.
         */
        public static final int device_arlo = 2131624016;
        public static final int device_avreceiver = 2131624017;
        public static final int device_blurayplayer = 2131624018;
        public static final int device_bridge = 2131624019;
        public static final int device_cablestb = 2131624020;
        public static final int device_cameradev = 2131624021;
        /**
         * device_chromecast and device_chromecast2 are entries 86 and 87; common_device_chromecast
         * is entry 5.
         */
        public static final int device_chromecast = 2131624022;
        public static final int device_chromecast2 = 2131624023;
        public static final int device_dvr = 2131624024;
        public static final int device_gamedev = 2131624025;
        public static final int device_googlenexus10 = 2131624026;
        public static final int device_googlenexus5 = 2131624027;
        public static final int device_googlenexus7 = 2131624028;
        public static final int device_imacdev = 2131624029;
        public static final int device_ipad = 2131624030;
        public static final int device_ipadmini = 2131624031;
        /**
         * Entry 96; common_device_iphone is entry 11, so the two names hold distinct values.
         */
        public static final int device_iphone = 2131624032;
        public static final int device_iphone5 = 2131624033;
        public static final int device_iphone6 = 2131624034;
        public static final int device_ipodtouch = 2131624035;
        public static final int device_linuxpc = 2131624036;
        public static final int device_macbookdev = 2131624037;
        public static final int device_macminidev = 2131624038;
        public static final int device_macprodev = 2131624039;
        public static final int device_mapdevice_appleairportexpress = 2131624040;
        public static final int device_mediadev = 2131624041;
        public static final int device_microsoftsurface = 2131624042;
        public static final int device_mobiledev = 2131624043;
        public static final int device_netstoragedev = 2131624044;
        public static final int device_networkdev = 2131624045;
        public static final int device_oneself = 2131624046;
        public static final int device_printerdev = 2131624047;
        public static final int device_satellitestb = 2131624048;
        public static final int device_scannerdev = 2131624049;
        public static final int device_slingbox = 2131624050;
        public static final int device_smartwatch = 2131624051;
        public static final int device_stb = 2131624052;
        public static final int device_switchdev = 2131624053;
        public static final int device_tablepc = 2131624054;
        public static final int device_tv = 2131624055;
        public static final int device_unixpc = 2131624056;
        public static final int device_voip = 2131624057;
        /**
         * Entry 122, the last of the device_* run; entries 123 and 124 stay unused before
         * extender_default.
         */
        public static final int device_windowspc = 2131624058;
        /**
         * The extender_* ids are consecutive: 2131624061 to 2131624070, entries 0x7D to 0x86. Any
         * code that steps through them by adding to the id needs this run to stay unbroken.
         */
        public static final int extender_default = 2131624061;
        public static final int extender_dst6501 = 2131624062;
        public static final int extender_ex6100 = 2131624063;
        public static final int extender_ex6200 = 2131624064;
        public static final int extender_ex7000 = 2131624065;
        public static final int extender_repeater = 2131624066;
        public static final int extender_wn1000rp = 2131624067;
        public static final int extender_wn2500rp = 2131624068;
        public static final int extender_wn3000rp = 2131624069;
        public static final int extender_wn3500rp = 2131624070;
        /**
         * Entry 137. After the extender run ends at 134, entries 135 and 136 are free.
         * ic_eye_invisible and ic_eye_visible follow at 138 and 139, and 140 is free before
         * ic_help at 141.
         */
        public static final int ic_back_ground_star = 2131624073;
        public static final int ic_eye_invisible = 2131624074;
        public static final int ic_eye_visible = 2131624075;
        public static final int ic_help = 2131624077;
        public static final int ic_launcher = 2131624078;
        /**
         * Entry 152, ten past ic_launcher (142).
         */
        public static final int ic_white_star = 2131624088;
        /**
         * Entry 262. The 109 entries between ic_white_star and this one (153 to 261) are unused,
         * the largest hole among the drawable ids.
         */
        public static final int pitch_on = 2131624198;
        /**
         * powerline and its three model ids take entries 263 to 266, right after pitch_on;
         * progressbar_loading is 268 and rate_main_logo is 270.
         */
        public static final int powerline = 2131624199;
        public static final int powerline_pl1000 = 2131624200;
        public static final int powerline_xav1301 = 2131624201;
        public static final int powerline_xav5221 = 2131624202;
        public static final int progressbar_loading = 2131624204;
        public static final int rate_main_logo = 2131624206;
        /**
         * The router_* ids run in one unbroken block, from 2131624223 to 2131624306, which is 84
         * entries. Inserting a name inside the block shifts the values after it, unless the new
         * one is given a free number outside the block.
         */
        public static final int router_ac785s_200 = 2131624223;
        /**
         * Entry 288, one after router_ac785s_200 at 287, which opens the router block after 16
         * unused entries following rate_main_logo.
         */
        public static final int router_c3000 = 2131624224;
        public static final int router_c3700 = 2131624225;
        public static final int router_c6250 = 2131624226;
        public static final int router_cg3300 = 2131624227;
        public static final int router_cgd24g = 2131624228;
        public static final int router_d6100 = 2131624229;
        public static final int router_d6200 = 2131624230;
        public static final int router_d6300 = 2131624231;
        /**
         * Entry 296. Names sort as strings, so router_default falls between router_d6300 and
         * router_dg834, and its value sits at that point in the block.
         */
        public static final int router_default = 2131624232;
        public static final int router_dg834 = 2131624233;
        public static final int router_dg834g = 2131624234;
        public static final int router_dg834gt = 2131624235;
        public static final int router_dg834gv = 2131624236;
        public static final int router_dg834n = 2131624237;
        public static final int router_dg834pn = 2131624238;
        public static final int router_dgn1000 = 2131624239;
        public static final int router_dgn1000_rn = 2131624240;
        public static final int router_dgn2000 = 2131624241;
        public static final int router_dgn2200 = 2131624242;
        public static final int router_dgn2200m = 2131624243;
        public static final int router_dgn3500 = 2131624244;
        public static final int router_dgnb2100 = 2131624245;
        public static final int router_dgnd3300 = 2131624246;
        public static final int router_dgnd3700 = 2131624247;
        public static final int router_dgnd4000 = 2131624248;
        public static final int router_dm111p = 2131624249;
        public static final int router_dm111psp = 2131624250;
        public static final int router_jnr3000 = 2131624251;
        public static final int router_jnr3210 = 2131624252;
        public static final int router_jwnr2000 = 2131624253;
        public static final int router_jwnr2000t = 2131624254;
        public static final int router_mbm621 = 2131624255;
        public static final int router_mbr1210_1bmcns = 2131624256;
        public static final int router_mbr624gu = 2131624257;
        public static final int router_mbrn3000 = 2131624258;
        /**
         * router_nm_r7000 (entry 323) and router_r7000 (entry 332) are separate values.
         */
        public static final int router_nm_r7000 = 2131624259;
        public static final int router_pr2000 = 2131624260;
        public static final int router_r6050 = 2131624261;
        public static final int router_r6100 = 2131624262;
        public static final int router_r6200 = 2131624263;
        public static final int router_r6220 = 2131624264;
        public static final int router_r6250 = 2131624265;
        public static final int router_r6300 = 2131624266;
        public static final int router_r6400 = 2131624267;
        public static final int router_r7000 = 2131624268;
        public static final int router_r7300 = 2131624269;
        public static final int router_r7500 = 2131624270;
        public static final int router_r7900 = 2131624271;
        public static final int router_r8000 = 2131624272;
        public static final int router_r8500 = 2131624273;
        /**
         * router_rbr40 and router_rbr50 are entries 338 and 339.
         */
        public static final int router_rbr40 = 2131624274;
        public static final int router_rbr50 = 2131624275;
        public static final int router_rp614 = 2131624276;
        public static final int router_wgr612 = 2131624277;
        public static final int router_wgr614 = 2131624278;
        public static final int router_wgr614l = 2131624279;
        public static final int router_wgt624 = 2131624280;
        public static final int router_wnb2100 = 2131624281;
        public static final int router_wndr3300 = 2131624282;
        public static final int router_wndr3400 = 2131624283;
        public static final int router_wndr3700 = 2131624284;
        public static final int router_wndr37av = 2131624285;
        public static final int router_wndr3800 = 2131624286;
        public static final int router_wndr4000 = 2131624287;
        public static final int router_wndr4300 = 2131624288;
        public static final int router_wndr4500 = 2131624289;
        public static final int router_wndr4700 = 2131624290;
        public static final int router_wndrmac = 2131624291;
        public static final int router_wnr1000 = 2131624292;
        public static final int router_wnr1500 = 2131624293;
        public static final int router_wnr2000 = 2131624294;
        public static final int router_wnr2200 = 2131624295;
        public static final int router_wnr3500 = 2131624296;
        public static final int router_wnr3500l = 2131624297;
        /**
         * Entry 362. String order puts router_wnr500 after router_wnr3500l, since '5' follows '3',
         * so its number comes after the wnr3500 ids rather than before wnr1000.
         */
        public static final int router_wnr500 = 2131624298;
        public static final int router_wnr612 = 2131624299;
        public static final int router_wnr834b = 2131624300;
        public static final int router_wnr834m = 2131624301;
        public static final int router_wnr854t = 2131624302;
        public static final int router_wnxr2000 = 2131624303;
        public static final int router_wpn824 = 2131624304;
        public static final int router_wpn824ext = 2131624305;
        /**
         * Entry 370, the highest drawable value in this class; the router block spans entries 287
         * to 370.
         */
        public static final int router_wpn824n = 2131624306;
    }
}
