/*
 * Holds a flat table of named int constants with no logic. Values start at 2131361792 and rise by
 * exactly one per entry, with no gaps or repeats, over 339 names. Names are sorted by character
 * code, so capitals come before underscores and underscores before lowercase letters. Every field
 * is a compile-time constant, so other classes copy the value into their own compiled code and can
 * use it in switch case labels. Code that reads a value must be recompiled after that value
 * changes.
 */
package unnamed;

/**
 * Declares only constants. Adding an entry in sorted position while keeping the series contiguous
 * means every later value moves up by one.
 */
public final class ViewIds {
    /**
     * Upper-case names come first because 'A'–'Z' sort below '_' and all lowercase letters.
     */
    public static final int ALT = 2131361792;
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    public static final int SYM = 2131361797;
    public static final int accessibility_action_clickable_span = 2131361798;
    public static final int accessibility_custom_action_0 = 2131361799;
    public static final int accessibility_custom_action_1 = 2131361800;
    /**
     * Sorting compares single characters, so suffix "10" follows "1" and comes before "2": _1 is
     * 2131361800, _10 is 2131361801, _2 is 2131361811.
     */
    public static final int accessibility_custom_action_10 = 2131361801;
    public static final int accessibility_custom_action_11 = 2131361802;
    public static final int accessibility_custom_action_12 = 2131361803;
    public static final int accessibility_custom_action_13 = 2131361804;
    public static final int accessibility_custom_action_14 = 2131361805;
    public static final int accessibility_custom_action_15 = 2131361806;
    public static final int accessibility_custom_action_16 = 2131361807;
    public static final int accessibility_custom_action_17 = 2131361808;
    public static final int accessibility_custom_action_18 = 2131361809;
    public static final int accessibility_custom_action_19 = 2131361810;
    public static final int accessibility_custom_action_2 = 2131361811;
    public static final int accessibility_custom_action_20 = 2131361812;
    public static final int accessibility_custom_action_21 = 2131361813;
    public static final int accessibility_custom_action_22 = 2131361814;
    public static final int accessibility_custom_action_23 = 2131361815;
    public static final int accessibility_custom_action_24 = 2131361816;
    public static final int accessibility_custom_action_25 = 2131361817;
    public static final int accessibility_custom_action_26 = 2131361818;
    public static final int accessibility_custom_action_27 = 2131361819;
    public static final int accessibility_custom_action_28 = 2131361820;
    public static final int accessibility_custom_action_29 = 2131361821;
    public static final int accessibility_custom_action_3 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361823;
    public static final int accessibility_custom_action_31 = 2131361824;
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * The digit '0' sorts below 'S' and '_', which places action0 ahead of actionSettings and
     * action_bar.
     */
    public static final int action0 = 2131361831;
    public static final int actionSettings = 2131361832;
    /**
     * actionSettings comes before action_bar because 'S' (83) is below '_' (95).
     */
    public static final int action_bar = 2131361833;
    public static final int action_bar_activity_content = 2131361834;
    public static final int action_bar_container = 2131361835;
    public static final int action_bar_root = 2131361836;
    public static final int action_bar_spinner = 2131361837;
    public static final int action_bar_subtitle = 2131361838;
    public static final int action_bar_title = 2131361839;
    public static final int action_container = 2131361840;
    public static final int action_context_bar = 2131361841;
    public static final int action_divider = 2131361842;
    public static final int action_image = 2131361843;
    public static final int action_menu_divider = 2131361844;
    public static final int action_menu_presenter = 2131361845;
    public static final int action_mode_bar = 2131361846;
    public static final int action_mode_bar_stub = 2131361847;
    public static final int action_mode_close_button = 2131361848;
    public static final int action_text = 2131361849;
    public static final int actions = 2131361850;
    public static final int actionsBackground = 2131361851;
    public static final int activity_chooser_view_content = 2131361852;
    public static final int adView = 2131361853;
    public static final int add = 2131361854;
    public static final int additionalActions = 2131361855;
    public static final int additionalActions2 = 2131361856;
    public static final int adjust_height = 2131361857;
    public static final int adjust_width = 2131361858;
    public static final int alertTitle = 2131361859;
    public static final int all = 2131361860;
    public static final int always = 2131361861;
    /**
     * appBar comes before appbar because 'B' sorts below 'b', and the two get adjacent values.
     */
    public static final int appBar = 2131361862;
    public static final int appbar = 2131361863;
    public static final int async = 2131361864;
    public static final int authenticationRequiredMarker = 2131361865;
    public static final int auto = 2131361866;
    public static final int barrier = 2131361867;
    public static final int beginning = 2131361868;
    public static final int blackScreenButton = 2131361869;
    public static final int blocking = 2131361870;
    public static final int bottom = 2131361871;
    public static final int bottomButtons = 2131361872;
    public static final int bottomView = 2131361873;
    public static final int browser_actions_header_text = 2131361874;
    public static final int browser_actions_menu_item_icon = 2131361875;
    public static final int browser_actions_menu_item_text = 2131361876;
    public static final int browser_actions_menu_items = 2131361877;
    public static final int browser_actions_menu_view = 2131361878;
    public static final int buttonPanel = 2131361879;
    public static final int cancel_action = 2131361880;
    public static final int center = 2131361881;
    public static final int center_horizontal = 2131361882;
    public static final int center_vertical = 2131361883;
    public static final int chains = 2131361884;
    public static final int checkbox = 2131361885;
    public static final int checked = 2131361886;
    public static final int chronometer = 2131361887;
    public static final int circle1 = 2131361888;
    public static final int circle2 = 2131361889;
    public static final int circle3 = 2131361890;
    public static final int circle4 = 2131361891;
    public static final int circle5 = 2131361892;
    public static final int clip_horizontal = 2131361893;
    public static final int clip_vertical = 2131361894;
    public static final int collapseActionView = 2131361895;
    public static final int connectButton = 2131361896;
    public static final int container = 2131361897;
    public static final int content = 2131361898;
    public static final int contentPanel = 2131361899;
    public static final int coordinator = 2131361900;
    public static final int custom = 2131361901;
    public static final int customPanel = 2131361902;
    public static final int dark = 2131361903;
    public static final int decor_content_parent = 2131361904;
    public static final int default_activity_button = 2131361905;
    public static final int descriptionView = 2131361906;
    public static final int design_bottom_sheet = 2131361907;
    public static final int design_menu_item_action_area = 2131361908;
    public static final int design_menu_item_action_area_stub = 2131361909;
    public static final int design_menu_item_text = 2131361910;
    public static final int design_navigation_view = 2131361911;
    public static final int dialog_app_icon = 2131361912;
    public static final int dialog_button = 2131361913;
    public static final int dialog_rate_button_dismiss = 2131361914;
    public static final int dialog_rate_button_negative = 2131361915;
    public static final int dialog_rate_button_positive = 2131361916;
    public static final int dialog_rate_subtitle = 2131361917;
    public static final int dialog_rate_title = 2131361918;
    public static final int dialog_update_button_negative = 2131361919;
    public static final int dialog_update_button_positive = 2131361920;
    public static final int dialog_update_buttons = 2131361921;
    public static final int dialog_update_subtitle = 2131361922;
    public static final int dialog_update_title = 2131361923;
    public static final int dimensions = 2131361924;
    public static final int direct = 2131361925;
    public static final int disableHome = 2131361926;
    public static final int downButton = 2131361927;
    public static final int edit_query = 2131361928;
    public static final int emptyView = 2131361929;
    public static final int end = 2131361930;
    public static final int endButton = 2131361931;
    public static final int end_padder = 2131361932;
    public static final int enterAlways = 2131361933;
    public static final int enterAlwaysCollapsed = 2131361934;
    public static final int errorView = 2131361935;
    public static final int escapeButton = 2131361936;
    public static final int exitUntilCollapsed = 2131361937;
    public static final int expand_activities_button = 2131361938;
    public static final int expanded_menu = 2131361939;
    public static final int fill = 2131361940;
    public static final int fill_horizontal = 2131361941;
    public static final int fill_vertical = 2131361942;
    public static final int filled = 2131361943;
    public static final int fixed = 2131361944;
    public static final int forever = 2131361945;
    public static final int frameLayout = 2131361946;
    public static final int ghost_view = 2131361947;
    public static final int gone = 2131361948;
    public static final int group_divider = 2131361949;
    public static final int groups = 2131361950;
    public static final int home = 2131361951;
    public static final int homeAsUp = 2131361952;
    public static final int homeButton = 2131361953;
    public static final int horizontalGuideline1 = 2131361954;
    public static final int horizontalGuideline2 = 2131361955;
    public static final int horizontalGuideline3 = 2131361956;
    public static final int horizontalGuideline4 = 2131361957;
    public static final int hostIpView = 2131361958;
    public static final int hostNameView = 2131361959;
    public static final int hostsRecyclerView = 2131361960;
    public static final int icon = 2131361961;
    public static final int icon_frame = 2131361962;
    public static final int icon_group = 2131361963;
    public static final int icon_only = 2131361964;
    public static final int ifRoom = 2131361965;
    public static final int image = 2131361966;
    public static final int info = 2131361967;
    public static final int invisible = 2131361968;
    public static final int ipEditText = 2131361969;
    public static final int italic = 2131361970;
    public static final int item_touch_helper_previous_elevation = 2131361971;
    public static final int labeled = 2131361972;
    public static final int largeLabel = 2131361973;
    public static final int laserPointerButton = 2131361974;
    public static final int left = 2131361975;
    public static final int leftButton = 2131361976;
    public static final int light = 2131361977;
    /**
     * Names that differ only in a trailing digit sort by that digit; line1 and line3 take
     * back-to-back values.
     */
    public static final int line1 = 2131361978;
    public static final int line3 = 2131361979;
    public static final int listMode = 2131361980;
    public static final int list_item = 2131361981;
    public static final int main_content = 2131361982;
    public static final int masked = 2131361983;
    public static final int media_actions = 2131361984;
    public static final int message = 2131361985;
    public static final int middle = 2131361986;
    public static final int mini = 2131361987;
    public static final int mouseButton = 2131361988;
    public static final int mtrl_child_content_container = 2131361989;
    public static final int mtrl_internal_children_alpha_tag = 2131361990;
    public static final int multiply = 2131361991;
    public static final int navigation_header_container = 2131361992;
    public static final int never = 2131361993;
    public static final int none = 2131361994;
    public static final int normal = 2131361995;
    public static final int notesView = 2131361996;
    public static final int notesWrapper = 2131361997;
    public static final int notification_background = 2131361998;
    public static final int notification_main_column = 2131361999;
    /**
     * The series simply carries past 2131361999 into 2131362000 with no jump.
     */
    public static final int notification_main_column_container = 2131362000;
    public static final int off = 2131362001;
    public static final int on = 2131362002;
    public static final int outline = 2131362003;
    public static final int packed = 2131362004;
    public static final int parallax = 2131362005;
    public static final int parent = 2131362006;
    public static final int parentPanel = 2131362007;
    public static final int parent_matrix = 2131362008;
    public static final int passwordEditText = 2131362009;
    public static final int percent = 2131362010;
    public static final int pin = 2131362011;
    public static final int portEditText = 2131362012;
    public static final int presentButton = 2131362013;
    public static final int presentCurrentButton = 2131362014;
    public static final int presentationSoftware = 2131362015;
    public static final int proBenefitsTextView = 2131362016;
    public static final int progress_circular = 2131362017;
    public static final int progress_horizontal = 2131362018;
    public static final int purchaseOptionDivider = 2131362019;
    public static final int purchaseProButton = 2131362020;
    public static final int purchaseProPlusButton = 2131362021;
    public static final int radio = 2131362022;
    public static final int recycler_view = 2131362023;
    public static final int right = 2131362024;
    public static final int rightButton = 2131362025;
    public static final int right_icon = 2131362026;
    public static final int right_side = 2131362027;
    public static final int savePasswordCheckBox = 2131362028;
    public static final int save_image_matrix = 2131362029;
    public static final int save_non_transition_alpha = 2131362030;
    public static final int save_scale_type = 2131362031;
    public static final int screen = 2131362032;
    public static final int scroll = 2131362033;
    public static final int scrollIndicatorDown = 2131362034;
    public static final int scrollIndicatorUp = 2131362035;
    public static final int scrollView = 2131362036;
    public static final int scrollable = 2131362037;
    public static final int search_badge = 2131362038;
    public static final int search_bar = 2131362039;
    public static final int search_button = 2131362040;
    public static final int search_close_btn = 2131362041;
    public static final int search_edit_frame = 2131362042;
    public static final int search_go_btn = 2131362043;
    public static final int search_mag_icon = 2131362044;
    public static final int search_plate = 2131362045;
    public static final int search_src_text = 2131362046;
    public static final int search_voice_btn = 2131362047;
    public static final int seekbar = 2131362048;
    public static final int seekbar_value = 2131362049;
    public static final int select_dialog_listview = 2131362050;
    public static final int selected = 2131362051;
    public static final int shortcut = 2131362052;
    public static final int showCustom = 2131362053;
    public static final int showHome = 2131362054;
    public static final int showTitle = 2131362055;
    public static final int smallLabel = 2131362056;
    public static final int snackbar_action = 2131362057;
    public static final int snackbar_text = 2131362058;
    public static final int snap = 2131362059;
    public static final int snapMargins = 2131362060;
    public static final int spacer = 2131362061;
    public static final int spinner = 2131362062;
    public static final int split_action_bar = 2131362063;
    public static final int spread = 2131362064;
    public static final int spread_inside = 2131362065;
    public static final int src_atop = 2131362066;
    public static final int src_in = 2131362067;
    public static final int src_over = 2131362068;
    public static final int standard = 2131362069;
    public static final int start = 2131362070;
    public static final int status_bar_latest_event_content = 2131362071;
    public static final int stretch = 2131362072;
    public static final int submenuarrow = 2131362073;
    public static final int submit_area = 2131362074;
    public static final int switchWidget = 2131362075;
    public static final int tabMode = 2131362076;
    public static final int tag_accessibility_actions = 2131362077;
    public static final int tag_accessibility_clickable_spans = 2131362078;
    public static final int tag_accessibility_heading = 2131362079;
    public static final int tag_accessibility_pane_title = 2131362080;
    public static final int tag_screen_reader_focusable = 2131362081;
    public static final int tag_transition_group = 2131362082;
    public static final int tag_unhandled_key_event_manager = 2131362083;
    public static final int tag_unhandled_key_listeners = 2131362084;
    /**
     * text, text2, textSpacerNoButtons, text_input_password_toggle and textinput_counter show the
     * full rule: end of name first, then digit, then capital, then '_', then lowercase.
     */
    public static final int text = 2131362085;
    public static final int text2 = 2131362086;
    public static final int textSpacerNoButtons = 2131362087;
    public static final int textSpacerNoTitle = 2131362088;
    public static final int textStart = 2131362089;
    public static final int text_input_password_toggle = 2131362090;
    public static final int textinput_counter = 2131362091;
    public static final int textinput_error = 2131362092;
    public static final int textinput_helper_text = 2131362093;
    public static final int time = 2131362094;
    public static final int title = 2131362095;
    public static final int titleDividerNoCustom = 2131362096;
    public static final int titleView = 2131362097;
    public static final int title_template = 2131362098;
    public static final int toolbar = 2131362099;
    public static final int top = 2131362100;
    public static final int topPanel = 2131362101;
    public static final int touch_outside = 2131362102;
    public static final int trackpadPopup = 2131362103;
    public static final int trackpadView = 2131362104;
    public static final int transition_current_scene = 2131362105;
    public static final int transition_layout_save = 2131362106;
    public static final int transition_position = 2131362107;
    public static final int transition_scene_layoutid_cache = 2131362108;
    public static final int transition_transform = 2131362109;
    public static final int unchecked = 2131362110;
    public static final int uniform = 2131362111;
    public static final int unlabeled = 2131362112;
    public static final int up = 2131362113;
    public static final int upButton = 2131362114;
    public static final int useLogo = 2131362115;
    public static final int verticalDivider = 2131362116;
    public static final int verticalGuideline1 = 2131362117;
    public static final int verticalGuideline2 = 2131362118;
    public static final int view_offset_helper = 2131362119;
    public static final int visible = 2131362120;
    public static final int vncErrorView = 2131362121;
    public static final int vncScreenNumberView = 2131362122;
    public static final int vncScreenView = 2131362123;
    public static final int vncView = 2131362124;
    public static final int volumeDownButton = 2131362125;
    public static final int volumeUpButton = 2131362126;
    public static final int wide = 2131362127;
    public static final int withText = 2131362128;
    public static final int wrap = 2131362129;
    /**
     * Final and largest value, 2131362130; 2131362130 − 2131361792 + 1 = 339 entries.
     */
    public static final int wrap_content = 2131362130;
}
