/*
 * Holds named int constants and nothing else, with no methods and no other state. Fields are
 * listed in character-code order of their names, and their values rise strictly in that same
 * order. A new entry keeps both orderings only if its value falls between those of its
 * alphabetical neighbours.
 */
package app.diagnostics;

/**
 * Drawable resource ids.
 */
public final class ResourceIds {
    /**
     * Every field here is static final with a literal initializer, so it is a compile-time
     * constant, and code that reads it is compiled with the number itself. A changed value
     * therefore reaches a reading class only after that class is recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    /**
     * abc_btn_check_material sorts before this name because 'm' precedes 't', and in step with
     * that its value, 2131230731, is lower than 2131230733.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    /**
     * The suffixes 00001 and 00012 compare digit by digit, so 00001 comes first and takes the
     * lower value: 2131230741 against 2131230742.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;
    /**
     * The suffixes 16dp, 36dp and 48dp sort by their leading digits and hold the consecutive
     * values 2131230761 to 2131230763. The star_half entries after them repeat the pattern at
     * 2131230764 to 2131230766.
     */
    public static final int abc_ic_star_black_16dp = 2131230761;
    public static final int abc_ic_star_black_36dp = 2131230762;
    public static final int abc_ic_star_black_48dp = 2131230763;
    public static final int abc_ic_star_half_black_16dp = 2131230764;
    public static final int abc_ic_star_half_black_36dp = 2131230765;
    public static final int abc_ic_star_half_black_48dp = 2131230766;
    public static final int abc_ic_voice_search_api_material = 2131230767;
    public static final int abc_item_background_holo_dark = 2131230768;
    public static final int abc_item_background_holo_light = 2131230769;
    public static final int abc_list_divider_material = 2131230770;
    public static final int abc_list_divider_mtrl_alpha = 2131230771;
    public static final int abc_list_focused_holo = 2131230772;
    public static final int abc_list_longpressed_holo = 2131230773;
    public static final int abc_list_pressed_holo_dark = 2131230774;
    public static final int abc_list_pressed_holo_light = 2131230775;
    /**
     * Names sharing the abc_list_selector_ prefix are ordered by the next word, background before
     * disabled before holo, so their values climb from 2131230776 to 2131230781.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230776;
    public static final int abc_list_selector_background_transition_holo_light = 2131230777;
    public static final int abc_list_selector_disabled_holo_dark = 2131230778;
    public static final int abc_list_selector_disabled_holo_light = 2131230779;
    public static final int abc_list_selector_holo_dark = 2131230780;
    public static final int abc_list_selector_holo_light = 2131230781;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;
    public static final int abc_popup_background_mtrl_mult = 2131230783;
    public static final int abc_ratingbar_indicator_material = 2131230784;
    public static final int abc_ratingbar_material = 2131230785;
    public static final int abc_ratingbar_small_material = 2131230786;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230791;
    public static final int abc_seekbar_thumb_material = 2131230792;
    public static final int abc_seekbar_tick_mark_material = 2131230793;
    public static final int abc_seekbar_track_material = 2131230794;
    public static final int abc_spinner_mtrl_am_alpha = 2131230795;
    public static final int abc_spinner_textfield_background_material = 2131230796;
    public static final int abc_switch_thumb_material = 2131230797;
    public static final int abc_switch_track_mtrl_alpha = 2131230798;
    public static final int abc_tab_indicator_material = 2131230799;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230800;
    public static final int abc_text_cursor_material = 2131230801;
    /**
     * Each dark entry sits directly before its light partner because 'd' sorts before 'l'. This
     * gives left 2131230802 and 2131230803, middle 2131230804 and 2131230805, and right 2131230806
     * and 2131230807.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230804;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230806;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230807;
    /**
     * abc_textfield_ names follow every abc_text_ name because '_' (code 95) sorts before 'f'
     * (code 102). So this value, 2131230808, is one above the 2131230807 of
     * abc_text_select_handle_right_mtrl_light.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_material = 2131230812;
    /**
     * At 2131230813 this is the highest value among the abc_ fields. The next field,
     * md_ambient_shadow_z10_x2, starts the md_ entries at 2131230978.
     */
    public static final int abc_vector_test = 2131230813;
    /**
     * In plain string order the digit '0' sorts before '_', so z10 to z18 come ahead of z1. They
     * take 2131230978 to 2131230986, and z1 to z9 follow at 2131230987 to 2131230995.
     */
    public static final int md_ambient_shadow_z10_x2 = 2131230978;
    public static final int md_ambient_shadow_z11_x2 = 2131230979;
    public static final int md_ambient_shadow_z12_x2 = 2131230980;
    public static final int md_ambient_shadow_z13_x2 = 2131230981;
    public static final int md_ambient_shadow_z14_x2 = 2131230982;
    public static final int md_ambient_shadow_z15_x2 = 2131230983;
    public static final int md_ambient_shadow_z16_x2 = 2131230984;
    public static final int md_ambient_shadow_z17_x2 = 2131230985;
    public static final int md_ambient_shadow_z18_x2 = 2131230986;
    public static final int md_ambient_shadow_z1_x2 = 2131230987;
    public static final int md_ambient_shadow_z2_x2 = 2131230988;
    public static final int md_ambient_shadow_z3_x2 = 2131230989;
    public static final int md_ambient_shadow_z4_x2 = 2131230990;
    public static final int md_ambient_shadow_z5_x2 = 2131230991;
    public static final int md_ambient_shadow_z6_x2 = 2131230992;
    public static final int md_ambient_shadow_z7_x2 = 2131230993;
    public static final int md_ambient_shadow_z8_x2 = 2131230994;
    public static final int md_ambient_shadow_z9_x2 = 2131230995;
    /**
     * md_close_banner, md_form_x_button, md_logo_power_by and md_place_holder_image sort between
     * the ambient and spot groups ('c', 'f', 'l' and 'p' fall between 'a' and 's'). Their values
     * are 2131231001, 2131231002, 2131231008 and 2131231010.
     */
    public static final int md_close_banner = 2131231001;
    public static final int md_form_x_button = 2131231002;
    public static final int md_logo_power_by = 2131231008;
    public static final int md_place_holder_image = 2131231010;
    /**
     * The spot group repeats the ambient group's z ordering, and each entry is 33 above its
     * ambient counterpart: z10 here is 2131231011, against 2131230978 for
     * md_ambient_shadow_z10_x2.
     */
    public static final int md_spot_shadow_z10_x2 = 2131231011;
    public static final int md_spot_shadow_z11_x2 = 2131231012;
    public static final int md_spot_shadow_z12_x2 = 2131231013;
    public static final int md_spot_shadow_z13_x2 = 2131231014;
    public static final int md_spot_shadow_z14_x2 = 2131231015;
    public static final int md_spot_shadow_z15_x2 = 2131231016;
    public static final int md_spot_shadow_z16_x2 = 2131231017;
    public static final int md_spot_shadow_z17_x2 = 2131231018;
    public static final int md_spot_shadow_z18_x2 = 2131231019;
    public static final int md_spot_shadow_z1_x2 = 2131231020;
    public static final int md_spot_shadow_z2_x2 = 2131231021;
    public static final int md_spot_shadow_z3_x2 = 2131231022;
    public static final int md_spot_shadow_z4_x2 = 2131231023;
    public static final int md_spot_shadow_z5_x2 = 2131231024;
    public static final int md_spot_shadow_z6_x2 = 2131231025;
    public static final int md_spot_shadow_z7_x2 = 2131231026;
    public static final int md_spot_shadow_z8_x2 = 2131231027;
    public static final int md_spot_shadow_z9_x2 = 2131231028;
    /**
     * These two names sort after every md_ name because their second character, 'e', follows 'd'.
     * Bottom precedes top, giving 2131231030 and 2131231031.
     */
    public static final int medallia_bottom_shadow = 2131231030;
    public static final int medallia_top_shadow = 2131231031;
    public static final int notification_action_background = 2131231042;
    /**
     * notification_bg comes just before notification_bg_low because a name sorts ahead of any
     * longer name that begins with it. Their values run 2131231043, then 2131231044.
     */
    public static final int notification_bg = 2131231043;
    public static final int notification_bg_low = 2131231044;
    public static final int notification_bg_low_normal = 2131231045;
    public static final int notification_bg_low_pressed = 2131231046;
    public static final int notification_bg_normal = 2131231047;
    public static final int notification_bg_normal_pressed = 2131231048;
    public static final int notification_icon_background = 2131231049;
    public static final int notification_template_icon_bg = 2131231050;
    public static final int notification_template_icon_low_bg = 2131231051;
    public static final int notification_tile_bg = 2131231052;
    /**
     * This name sorts after every notification_ name because its sixth character, 'y', follows
     * 'i'. That keeps its value, 2131231053, above all of theirs.
     */
    public static final int notify_panel_notification_icon_bg = 2131231053;
    /**
     * The last two entries hold the largest values, 2131231067 and 2131231068. These are still
     * below Integer.MAX_VALUE (2147483647), so every value in the class is positive and fits in an
     * int.
     */
    public static final int tooltip_frame_dark = 2131231067;
    public static final int tooltip_frame_light = 2131231068;
}
