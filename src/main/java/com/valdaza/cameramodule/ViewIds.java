/*
 * Gathers integer identifiers as public static final fields so other classes can name them through
 * one holder. Most take fixed literal values, which Java inlines as compile-time constants into
 * every class that reads them, so a changed value reaches a caller only once that caller is
 * recompiled. Four are blank finals given their values in the static initializer. The ten
 * start-screen entries are copied from R.id when the class initializes. The class has no methods
 * and only holds these values.
 */
package com.valdaza.cameramodule;

import com.torlevia.cmarc.R;

/**
 * Literal entries are sorted by name in case-sensitive order, and their values rise strictly in
 * step from action_bar through wrap_content, so no two literals share a value; keeping a new entry
 * in that order makes a repeated value easy to spot.
 */
public final class ViewIds {
    /**
     * Neighbouring names often differ by one, as action_bar 2131230786 and
     * action_bar_activity_content 2131230787, but the run breaks in many places, such as actions
     * 2131230804 followed by activity_chooser_view_content 2131230832, so no id may be derived
     * from a neighbour by adding an offset.
     */
    public static final int action_bar = 2131230786;
    public static final int action_bar_activity_content = 2131230787;
    public static final int action_bar_container = 2131230788;
    public static final int action_bar_root = 2131230789;
    public static final int action_bar_spinner = 2131230790;
    public static final int action_bar_subtitle = 2131230791;
    public static final int action_bar_title = 2131230792;
    public static final int action_container = 2131230793;
    public static final int action_context_bar = 2131230794;
    public static final int action_divider = 2131230795;
    public static final int action_image = 2131230796;
    public static final int action_menu_divider = 2131230797;
    public static final int action_menu_presenter = 2131230798;
    public static final int action_mode_bar = 2131230799;
    public static final int action_mode_bar_stub = 2131230800;
    public static final int action_mode_close_button = 2131230801;
    public static final int action_settings = 2131230802;
    public static final int action_text = 2131230803;
    public static final int actions = 2131230804;
    public static final int activity_chooser_view_content = 2131230832;
    public static final int add = 2131231011;
    public static final int alertTitle = 2131231014;
    public static final int any = 2131231017;
    public static final int async = 2131231018;
    public static final int auto = 2131231019;
    public static final int back = 2131231020;
    public static final int blocking = 2131231022;
    public static final int bottom = 2131231023;
    public static final int buttonPanel = 2131231026;
    public static final int center = 2131231030;
    public static final int checkbox = 2131231033;
    public static final int chronometer = 2131231040;
    public static final int container = 2131231046;
    public static final int content = 2131231047;
    public static final int contentPanel = 2131231048;
    public static final int coordinator = 2131231049;
    public static final int custom = 2131231050;
    public static final int customPanel = 2131231051;
    public static final int decor_content_parent = 2131231055;
    public static final int default_activity_button = 2131231056;
    public static final int design_bottom_sheet = 2131231057;
    public static final int design_menu_item_action_area = 2131231058;
    public static final int design_menu_item_action_area_stub = 2131231059;
    public static final int design_menu_item_text = 2131231060;
    public static final int design_navigation_view = 2131231061;
    public static final int edit_query = 2131231097;
    public static final int end = 2131231098;
    public static final int expand_activities_button = 2131231103;
    public static final int expanded_menu = 2131231104;
    public static final int fill = 2131231106;
    public static final int filled = 2131231109;
    public static final int fixed = 2131231111;
    public static final int forever = 2131231112;
    public static final int front = 2131231139;
    public static final int ghost_view = 2131231140;
    public static final int group_divider = 2131231143;
    public static final int home = 2131231145;
    public static final int icon = 2131231148;
    public static final int icon_group = 2131231149;
    /**
     * Declared without a value and assigned exactly once in the static initializer below; Java
     * rejects the class if that assignment is missing or repeated. They are not constant
     * variables, so they are read at run time rather than inlined, and they cannot serve as case
     * labels in a switch.
     */
    public static final int icsCameraView;
    public static final int icsPreview;
    public static final int image = 2131231154;
    public static final int info = 2131231156;
    public static final int italic = 2131231157;
    public static final int item_touch_helper_previous_elevation = 2131231198;
    /**
     * Same blank-final pattern as icsCameraView and icsPreview; their values 2131231202 and
     * 2131231203 fall between item_touch_helper_previous_elevation and labeled in the ascending
     * order.
     */
    public static final int iv_backArrow;
    public static final int iv_flash;
    public static final int labeled = 2131231204;
    public static final int largeLabel = 2131231205;
    public static final int layout_detect_QCFV_QRFindView = 2131231216;
    public static final int left = 2131231227;
    public static final int line1 = 2131231229;
    public static final int line3 = 2131231230;
    public static final int listMode = 2131231231;
    public static final int list_item = 2131231232;
    public static final int masked = 2131231234;
    public static final int message = 2131231236;
    public static final int mini = 2131231238;
    public static final int mtrl_child_content_container = 2131231254;
    public static final int mtrl_internal_children_alpha_tag = 2131231255;
    public static final int multiply = 2131231265;
    public static final int navigation_header_container = 2131231266;
    public static final int none = 2131231269;
    public static final int normal = 2131231270;
    public static final int notification_background = 2131231271;
    public static final int notification_main_column = 2131231272;
    public static final int notification_main_column_container = 2131231273;
    public static final int outline = 2131231276;
    public static final int parallax = 2131231277;
    public static final int parentPanel = 2131231278;
    public static final int parent_matrix = 2131231279;
    public static final int pin = 2131231282;
    public static final int progress_circular = 2131231283;
    public static final int progress_horizontal = 2131231284;
    public static final int radio = 2131231285;
    public static final int right = 2131231286;
    public static final int right_icon = 2131231287;
    public static final int right_side = 2131231288;
    public static final int save_non_transition_alpha = 2131231291;
    public static final int screen = 2131231294;
    public static final int scrollIndicatorDown = 2131231296;
    public static final int scrollIndicatorUp = 2131231297;
    public static final int scrollView = 2131231298;
    public static final int scrollable = 2131231299;
    public static final int search_badge = 2131231300;
    public static final int search_bar = 2131231301;
    public static final int search_button = 2131231302;
    public static final int search_close_btn = 2131231303;
    public static final int search_edit_frame = 2131231304;
    public static final int search_go_btn = 2131231305;
    public static final int search_mag_icon = 2131231306;
    public static final int search_plate = 2131231307;
    public static final int search_src_text = 2131231308;
    public static final int search_voice_btn = 2131231309;
    public static final int select_dialog_listview = 2131231310;
    public static final int selected = 2131231311;
    public static final int shortcut = 2131231312;
    public static final int smallLabel = 2131231318;
    public static final int snackbar_action = 2131231319;
    public static final int snackbar_text = 2131231320;
    public static final int spacer = 2131231323;
    public static final int split_action_bar = 2131231324;
    public static final int src_atop = 2131231325;
    public static final int src_in = 2131231326;
    public static final int src_over = 2131231327;
    public static final int start = 2131231329;
    public static final int stretch = 2131231331;
    public static final int submenuarrow = 2131231332;
    public static final int submit_area = 2131231333;
    public static final int tabMode = 2131231335;
    public static final int tag_transition_group = 2131231341;
    public static final int tag_unhandled_key_event_manager = 2131231342;
    public static final int tag_unhandled_key_listeners = 2131231343;
    public static final int text = 2131231348;
    public static final int text2 = 2131231349;
    public static final int textSpacerNoButtons = 2131231351;
    public static final int textSpacerNoTitle = 2131231352;
    public static final int textinput_counter = 2131231356;
    public static final int textinput_error = 2131231357;
    public static final int textinput_helper_text = 2131231358;
    public static final int time = 2131231361;
    public static final int title = 2131231362;
    public static final int titleDividerNoCustom = 2131231364;
    public static final int title_template = 2131231365;
    public static final int top = 2131231366;
    public static final int topPanel = 2131231367;
    public static final int touch_outside = 2131231368;
    public static final int transition_current_scene = 2131231369;
    public static final int transition_layout_save = 2131231370;
    public static final int transition_position = 2131231371;
    public static final int transition_scene_layoutid_cache = 2131231372;
    public static final int transition_transform = 2131231373;
    public static final int uniform = 2131231377;
    public static final int unlabeled = 2131231378;
    public static final int up = 2131231379;
    public static final int view_offset_helper = 2131231382;
    public static final int visible = 2131231383;
    /**
     * wrap_content closes the ascending literal run at 2131231389; the entries after it come from
     * R.id and take no part in that ordering.
     */
    public static final int wrap_content = 2131231389;

    /**
     * The start screen's views (MainActivity, layout activity_icsmain), taken from R.
     */
    public static final int startICS = R.id.startICS;
    /**
     * Like startICS, each of these takes whatever R.id holds when ViewIds initializes, so these
     * values follow R rather than a literal written here.
     */
    public static final int et_timer = R.id.et_timer;
    public static final int detectSticker = R.id.detectSticker;
    public static final int flashOn = R.id.flashOn;
    public static final int targetBarcode = R.id.targetBarcode;
    public static final int targetPackage = R.id.targetPackage;
    public static final int targetQRCode = R.id.targetQRCode;
    public static final int targetSticker = R.id.targetSticker;
    public static final int targetWideSticker = R.id.targetWideSticker;
    public static final int targetQRSticker = R.id.targetQRSticker;

    static {
        // Runs once when ViewIds is first initialized, before any of these four fields can be read
        // through the class; the values keep the ascending sequence, with icsCameraView 2131231151
        // and icsPreview 2131231152 right after icon_group 2131231149.
        icsCameraView = 2131231151;
        icsPreview = 2131231152;
        iv_backArrow = 2131231202;
        iv_flash = 2131231203;
    }
}
