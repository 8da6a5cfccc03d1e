/*
 * Holds named int constants, one per string resource name, laid out like Android's generated
 * R.string class, with values rising strictly from top to bottom.
 */
package com.valdaza.cameramodule;

/**
 * Every member is a static final int initialised with a literal, so javac inlines each value into
 * the classes that use it; changing a number here means recompiling those classes too.
 */
public final class StringResources {

    /**
     * QRregix has the lowest value and sits apart from the next constant, a gap of 71.
     */
    public static final int QRregix = 2131755207;

    /**
     * The abc_ run covers 2131755278 through 2131755304 with no gaps, one value per constant
     * across all 27 entries.
     */
    public static final int abc_action_bar_home_description = 2131755278;

    public static final int abc_action_bar_up_description = 2131755279;

    public static final int abc_action_menu_overflow_description = 2131755280;

    public static final int abc_action_mode_done = 2131755281;

    public static final int abc_activity_chooser_view_see_all = 2131755282;

    public static final int abc_activitychooserview_choose_application = 2131755283;

    public static final int abc_capital_off = 2131755284;

    public static final int abc_capital_on = 2131755285;

    public static final int abc_menu_alt_shortcut_label = 2131755286;

    public static final int abc_menu_ctrl_shortcut_label = 2131755287;

    public static final int abc_menu_delete_shortcut_label = 2131755288;

    public static final int abc_menu_enter_shortcut_label = 2131755289;

    public static final int abc_menu_function_shortcut_label = 2131755290;

    public static final int abc_menu_meta_shortcut_label = 2131755291;

    public static final int abc_menu_shift_shortcut_label = 2131755292;

    public static final int abc_menu_space_shortcut_label = 2131755293;

    public static final int abc_menu_sym_shortcut_label = 2131755294;

    public static final int abc_prepend_shortcut_label = 2131755295;

    public static final int abc_search_hint = 2131755296;

    public static final int abc_searchview_description_clear = 2131755297;

    public static final int abc_searchview_description_query = 2131755298;

    public static final int abc_searchview_description_search = 2131755299;

    public static final int abc_searchview_description_submit = 2131755300;

    public static final int abc_searchview_description_voice = 2131755301;

    public static final int abc_shareactionprovider_share_with = 2131755302;

    public static final int abc_shareactionprovider_share_with_application = 2131755303;

    public static final int abc_toolbar_collapse_description = 2131755304;

    /**
     * The value 2131755305 is skipped here, so the IDs are not dense; never derive one constant by
     * adding an offset to another.
     */
    public static final int action_settings = 2131755306;

    public static final int app_name = 2131755312;

    public static final int appbar_scrolling_view_behavior = 2131755313;

    public static final int bottom_sheet_behavior = 2131755318;

    public static final int character_counter_content_description = 2131755325;

    /**
     * This value skips 2131755326 after character_counter_content_description.
     */
    public static final int character_counter_pattern = 2131755327;

    public static final int fab_transformation_scrim_behavior = 2131755384;

    public static final int fab_transformation_sheet_behavior = 2131755385;

    public static final int hide_bottom_view_on_scroll_behavior = 2131755392;

    public static final int mtrl_chip_close_icon_content_description = 2131755412;

    public static final int password_toggle_content_description = 2131755458;

    /**
     * The four path_password entries take the consecutive values 2131755459 through 2131755462.
     */
    public static final int path_password_eye = 2131755459;

    public static final int path_password_eye_mask_strike_through = 2131755460;

    public static final int path_password_eye_mask_visible = 2131755461;

    public static final int path_password_strike_through = 2131755462;

    public static final int search_menu_title = 2131755480;

    /**
     * Last and highest value in the class.
     */
    public static final int status_bar_notification_info_overflow = 2131755494;
}
