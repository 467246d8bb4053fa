/*
 * Holds int constants under fixed names, with no methods or state. The values rise strictly as the
 * names go down the list, so every value here is distinct. They run in steps of one within a name
 * group and jump ahead between some groups.
 */
package model;

/**
 * These are compile-time constants, so Java copies each value into the code that uses it; after a
 * value changes, every class that reads it must be recompiled or it keeps the old number.
 */
public final class StringResources {

    /**
     * The run from here through abc_toolbar_collapse_description holds 27 consecutive values,
     * 2131755260 to 2131755286.
     */
    public static final int abc_action_bar_home_description = 2131755260;
    public static final int abc_action_bar_up_description = 2131755261;
    public static final int abc_action_menu_overflow_description = 2131755262;
    public static final int abc_action_mode_done = 2131755263;
    public static final int abc_activity_chooser_view_see_all = 2131755264;
    public static final int abc_activitychooserview_choose_application = 2131755265;
    public static final int abc_capital_off = 2131755266;
    public static final int abc_capital_on = 2131755267;
    public static final int abc_menu_alt_shortcut_label = 2131755268;
    public static final int abc_menu_ctrl_shortcut_label = 2131755269;
    public static final int abc_menu_delete_shortcut_label = 2131755270;
    public static final int abc_menu_enter_shortcut_label = 2131755271;
    public static final int abc_menu_function_shortcut_label = 2131755272;
    public static final int abc_menu_meta_shortcut_label = 2131755273;
    public static final int abc_menu_shift_shortcut_label = 2131755274;
    public static final int abc_menu_space_shortcut_label = 2131755275;
    public static final int abc_menu_sym_shortcut_label = 2131755276;
    public static final int abc_prepend_shortcut_label = 2131755277;
    public static final int abc_search_hint = 2131755278;
    public static final int abc_searchview_description_clear = 2131755279;
    public static final int abc_searchview_description_query = 2131755280;
    public static final int abc_searchview_description_search = 2131755281;
    public static final int abc_searchview_description_submit = 2131755282;
    public static final int abc_searchview_description_voice = 2131755283;
    public static final int abc_shareactionprovider_share_with = 2131755284;
    public static final int abc_shareactionprovider_share_with_application = 2131755285;
    public static final int abc_toolbar_collapse_description = 2131755286;
    /**
     * The values jump here from 2131755286 to 2131755322, so numbering does not continue from the
     * previous group.
     */
    public static final int androidx_startup = 2131755322;
    public static final int appbar_scrolling_view_behavior = 2131755339;
    public static final int bottom_sheet_behavior = 2131755354;
    public static final int bottomsheet_action_expand_halfway = 2131755355;
    /**
     * The seven call_notification entries hold the consecutive values 2131755363 to 2131755369.
     */
    public static final int call_notification_answer_action = 2131755363;
    public static final int call_notification_answer_video_action = 2131755364;
    public static final int call_notification_decline_action = 2131755365;
    public static final int call_notification_hang_up_action = 2131755366;
    public static final int call_notification_incoming_text = 2131755367;
    public static final int call_notification_ongoing_text = 2131755368;
    public static final int call_notification_screening_text = 2131755369;
    public static final int character_counter_content_description = 2131755370;
    public static final int character_counter_overflowed_content_description = 2131755371;
    public static final int character_counter_pattern = 2131755372;
    public static final int chip_text = 2131755380;
    public static final int clear_text_end_icon_content_description = 2131755381;
    /**
     * From here through common_signin_button_text_long, 18 entries hold the consecutive values
     * 2131755386 to 2131755403.
     */
    public static final int common_google_play_services_enable_button = 2131755386;
    public static final int common_google_play_services_enable_text = 2131755387;
    public static final int common_google_play_services_enable_title = 2131755388;
    public static final int common_google_play_services_install_button = 2131755389;
    public static final int common_google_play_services_install_text = 2131755390;
    public static final int common_google_play_services_install_title = 2131755391;
    public static final int common_google_play_services_notification_channel_name = 2131755392;
    public static final int common_google_play_services_notification_ticker = 2131755393;
    public static final int common_google_play_services_unknown_issue = 2131755394;
    public static final int common_google_play_services_unsupported_text = 2131755395;
    public static final int common_google_play_services_update_button = 2131755396;
    public static final int common_google_play_services_update_text = 2131755397;
    public static final int common_google_play_services_update_title = 2131755398;
    public static final int common_google_play_services_updating_text = 2131755399;
    public static final int common_google_play_services_wear_update_text = 2131755400;
    public static final int common_open_on_phone = 2131755401;
    public static final int common_signin_button_text = 2131755402;
    public static final int common_signin_button_text_long = 2131755403;
    /**
     * The next values skip from 2131755403 to 2131755469.
     */
    public static final int error_icon_content_description = 2131755469;
    public static final int exposed_dropdown_menu_content_description = 2131755471;
    public static final int fab_transformation_scrim_behavior = 2131755472;
    public static final int fab_transformation_sheet_behavior = 2131755473;
    public static final int google_play_slides_up_tip = 2131755492;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755494;
    public static final int icon_content_description = 2131755496;
    public static final int item_view_role_description = 2131755532;
    /**
     * The m3 entries run 15 consecutive values, 2131755548 to 2131755562, ordered by name.
     */
    public static final int m3_ref_typeface_brand_medium = 2131755548;
    public static final int m3_ref_typeface_brand_regular = 2131755549;
    public static final int m3_ref_typeface_plain_medium = 2131755550;
    public static final int m3_ref_typeface_plain_regular = 2131755551;
    public static final int m3_sys_motion_easing_emphasized = 2131755552;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131755553;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131755554;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131755555;
    public static final int m3_sys_motion_easing_legacy = 2131755556;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131755557;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131755558;
    public static final int m3_sys_motion_easing_linear = 2131755559;
    public static final int m3_sys_motion_easing_standard = 2131755560;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131755561;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131755562;
    /**
     * The material entries continue from 2131755570 to 2131755589 without a gap.
     */
    public static final int material_clock_display_divider = 2131755570;
    public static final int material_clock_toggle_content_description = 2131755571;
    public static final int material_hour_selection = 2131755572;
    public static final int material_hour_suffix = 2131755573;
    public static final int material_minute_selection = 2131755574;
    public static final int material_minute_suffix = 2131755575;
    public static final int material_motion_easing_accelerated = 2131755576;
    public static final int material_motion_easing_decelerated = 2131755577;
    public static final int material_motion_easing_emphasized = 2131755578;
    public static final int material_motion_easing_linear = 2131755579;
    public static final int material_motion_easing_standard = 2131755580;
    public static final int material_slider_range_end = 2131755581;
    public static final int material_slider_range_start = 2131755582;
    public static final int material_timepicker_am = 2131755583;
    public static final int material_timepicker_clock_mode_description = 2131755584;
    public static final int material_timepicker_hour = 2131755585;
    public static final int material_timepicker_minute = 2131755586;
    public static final int material_timepicker_pm = 2131755587;
    public static final int material_timepicker_select_time = 2131755588;
    public static final int material_timepicker_text_input_mode_description = 2131755589;
    /**
     * After the material run, the values skip from 2131755589 to 2131755596.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755596;
    public static final int mtrl_chip_close_icon_content_description = 2131755597;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755598;

    /**
     * Continues directly from the line above: 2131755598 is followed by 2131755599.
     */
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755599;
    /**
     * The mtrl_picker and mtrl_timepicker entries through the end of this run hold 32 consecutive
     * values, 2131755600 to 2131755631.
     */
    public static final int mtrl_picker_a11y_next_month = 2131755600;
    public static final int mtrl_picker_a11y_prev_month = 2131755601;
    public static final int mtrl_picker_announce_current_selection = 2131755602;
    public static final int mtrl_picker_cancel = 2131755603;
    public static final int mtrl_picker_confirm = 2131755604;
    public static final int mtrl_picker_date_header_selected = 2131755605;
    public static final int mtrl_picker_date_header_title = 2131755606;
    public static final int mtrl_picker_date_header_unselected = 2131755607;
    public static final int mtrl_picker_day_of_week_column_header = 2131755608;
    public static final int mtrl_picker_invalid_format = 2131755609;
    public static final int mtrl_picker_invalid_format_example = 2131755610;
    public static final int mtrl_picker_invalid_format_use = 2131755611;
    public static final int mtrl_picker_invalid_range = 2131755612;
    public static final int mtrl_picker_navigate_to_year_description = 2131755613;
    public static final int mtrl_picker_out_of_range = 2131755614;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755615;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755616;
    public static final int mtrl_picker_range_header_selected = 2131755617;
    public static final int mtrl_picker_range_header_title = 2131755618;
    public static final int mtrl_picker_range_header_unselected = 2131755619;
    public static final int mtrl_picker_save = 2131755620;
    public static final int mtrl_picker_text_input_date_hint = 2131755621;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755622;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755623;
    public static final int mtrl_picker_text_input_day_abbr = 2131755624;
    public static final int mtrl_picker_text_input_month_abbr = 2131755625;
    public static final int mtrl_picker_text_input_year_abbr = 2131755626;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755627;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755628;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755629;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755630;
    public static final int mtrl_timepicker_confirm = 2131755631;
    /**
     * The values jump here from 2131755631 to 2131755667, and the five password entries fill
     * 2131755667 to 2131755671.
     */
    public static final int password_toggle_content_description = 2131755667;
    public static final int path_password_eye = 2131755668;
    public static final int path_password_eye_mask_strike_through = 2131755669;
    public static final int path_password_eye_mask_visible = 2131755670;
    public static final int path_password_strike_through = 2131755671;
    /**
     * The next values skip to 2131755728.
     */
    public static final int rationale_content = 2131755728;
    public static final int rationale_title = 2131755729;
    public static final int search_menu_title = 2131755760;
    /**
     * The setting_language entries hold 33 consecutive values, 2131755775 to 2131755807, in the
     * order of their suffixes.
     */
    public static final int setting_language_ar = 2131755775;
    public static final int setting_language_ca = 2131755776;
    public static final int setting_language_cs = 2131755777;
    public static final int setting_language_da = 2131755778;
    public static final int setting_language_de = 2131755779;
    public static final int setting_language_el = 2131755780;
    public static final int setting_language_en = 2131755781;
    public static final int setting_language_es = 2131755782;
    public static final int setting_language_eu = 2131755783;
    public static final int setting_language_fa = 2131755784;
    public static final int setting_language_fi = 2131755785;
    public static final int setting_language_fr = 2131755786;
    public static final int setting_language_gl = 2131755787;
    public static final int setting_language_hi = 2131755788;
    public static final int setting_language_ie = 2131755789;
    public static final int setting_language_is = 2131755790;
    public static final int setting_language_it = 2131755791;
    public static final int setting_language_ja = 2131755792;
    public static final int setting_language_ko = 2131755793;
    public static final int setting_language_lu = 2131755794;
    public static final int setting_language_ms = 2131755795;
    public static final int setting_language_nl = 2131755796;
    public static final int setting_language_no = 2131755797;
    public static final int setting_language_pt = 2131755798;
    public static final int setting_language_ro = 2131755799;
    public static final int setting_language_ru = 2131755800;
    public static final int setting_language_sk = 2131755801;
    public static final int setting_language_sl = 2131755802;
    public static final int setting_language_sv = 2131755803;
    public static final int setting_language_tr = 2131755804;
    public static final int setting_language_vi = 2131755805;
    public static final int setting_language_zh_rcn = 2131755806;
    public static final int setting_language_zh_rtw = 2131755807;
    /**
     * The last and largest value here is 2131755827, well after the setting_language run ends at
     * 2131755807.
     */
    public static final int status_bar_notification_info_overflow = 2131755827;
}
