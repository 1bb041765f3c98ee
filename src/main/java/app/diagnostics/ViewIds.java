/*
 * Fixed int view ids, all static final constants in a final class, which code such as
 * BannerRenderer passes to findViewById to reach views inside an inflated layout. A lookup
 * succeeds only when the layout holds a view with the same id; otherwise findViewById returns
 * null. Because the values are compile-time constants, javac copies them into calling classes, so
 * a changed value takes effect in callers only after they are recompiled.
 */
package app.diagnostics;

public final class ViewIds {
    /**
     * findViewById compares the value, not the field name, so renaming a field is harmless while
     * changing its number breaks every lookup that relies on it.
     */
    public static final int action_bar = 0x7f0a0044;
    public static final int action_bar_activity_content = 0x7f0a0045;
    public static final int action_bar_container = 0x7f0a0046;
    public static final int action_bar_root = 0x7f0a0047;
    public static final int action_bar_spinner = 0x7f0a0048;
    public static final int action_bar_subtitle = 0x7f0a0049;
    public static final int action_bar_title = 0x7f0a004a;
    public static final int action_container = 0x7f0a0054;
    public static final int action_context_bar = 0x7f0a0055;
    public static final int action_divider = 0x7f0a0056;
    public static final int action_image = 0x7f0a0058;
    public static final int action_menu_divider = 0x7f0a0059;
    public static final int action_menu_presenter = 0x7f0a005a;
    public static final int action_mode_bar = 0x7f0a005b;
    public static final int action_mode_bar_stub = 0x7f0a005c;
    public static final int action_mode_close_button = 0x7f0a005d;
    public static final int action_text = 0x7f0a005f;
    public static final int actions = 0x7f0a0061;
    public static final int activity_chooser_view_content = 0x7f0a0062;
    public static final int add = 0x7f0a0063;
    public static final int alertTitle = 0x7f0a006d;
    public static final int async = 0x7f0a007e;
    public static final int blocking = 0x7f0a0091;
    public static final int bottom = 0x7f0a0099;
    public static final int buttonPanel = 0x7f0a00ad;
    public static final int checkbox = 0x7f0a00cf;
    public static final int chronometer = 0x7f0a00d7;
    public static final int content = 0x7f0a00fd;
    public static final int contentPanel = 0x7f0a00fe;
    public static final int custom = 0x7f0a0103;
    public static final int customPanel = 0x7f0a0104;
    public static final int decor_content_parent = 0x7f0a0111;
    public static final int default_activity_button = 0x7f0a0112;
    public static final int edit_query = 0x7f0a0133;
    public static final int end = 0x7f0a0136;
    public static final int expand_activities_button = 0x7f0a0145;
    public static final int expanded_menu = 0x7f0a0146;
    public static final int forever = 0x7f0a0156;
    public static final int group_divider = 0x7f0a015f;
    public static final int home = 0x7f0a016a;
    public static final int icon = 0x7f0a0170;
    public static final int icon_group = 0x7f0a0171;
    public static final int image = 0x7f0a0176;
    public static final int info = 0x7f0a0186;
    public static final int invitation_negative = 0x7f0a018e;
    public static final int invitation_neutral = 0x7f0a018f;
    public static final int invitation_positive = 0x7f0a0190;
    public static final int italic = 0x7f0a0191;
    public static final int left = 0x7f0a01a3;
    public static final int line1 = 0x7f0a01a8;
    public static final int line3 = 0x7f0a01a9;
    public static final int listMode = 0x7f0a01ab;
    public static final int list_item = 0x7f0a01ac;
    /**
     * BannerRenderer looks up the banner root, title and message ids here, and the view found by
     * the root id is what createContent returns. A layout lacking any of these three would make
     * its later setText, setTextColor or setBackgroundColor calls fail with a
     * NullPointerException.
     */
    public static final int medallia_banner_base_view = 0x7f0a01ea;
    /**
     * The message text view receives bannerConfig.message and the parsed text colour.
     */
    public static final int medallia_banner_message_text_view = 0x7f0a01eb;
    public static final int medallia_banner_root_view = 0x7f0a01ec;
    /**
     * The title text view receives bannerConfig.title and the same text colour as the message.
     */
    public static final int medallia_banner_title_text_view = 0x7f0a01ed;
    public static final int medallia_delimiter = 0x7f0a01ee;
    public static final int medallia_form_layout = 0x7f0a01ef;
    public static final int medallia_form_webview_layout = 0x7f0a01f0;
    public static final int medallia_logo_image = 0x7f0a01f1;
    public static final int medallia_modal_close_button = 0x7f0a01f3;
    public static final int medallia_modal_form_title = 0x7f0a01f4;
    public static final int medallia_modal_root_view = 0x7f0a01f5;
    public static final int medallia_negative_view = 0x7f0a01f6;
    public static final int medallia_positive_view = 0x7f0a01f7;
    public static final int medallia_progress_bar = 0x7f0a01f8;
    public static final int medallia_shadow_view = 0x7f0a01f9;
    public static final int medallia_thank_you_prompt_root_view = 0x7f0a01fa;
    public static final int medallia_thank_you_prompt_view = 0x7f0a01fb;
    public static final int medallia_title_text_view = 0x7f0a01fc;
    public static final int medallia_toolbar = 0x7f0a01fd;
    public static final int message = 0x7f0a0200;
    public static final int multiply = 0x7f0a022b;
    public static final int none = 0x7f0a0261;
    public static final int normal = 0x7f0a0262;
    public static final int notification_background = 0x7f0a0263;
    public static final int notification_main_column = 0x7f0a0264;
    public static final int notification_main_column_container = 0x7f0a0265;
    public static final int parentPanel = 0x7f0a026f;
    public static final int powerBy_logo = 0x7f0a0281;
    public static final int poweredby_container = 0x7f0a0282;
    public static final int progress_circular = 0x7f0a0288;
    public static final int progress_horizontal = 0x7f0a0289;
    public static final int radio = 0x7f0a028d;
    public static final int right = 0x7f0a029c;
    public static final int right_icon = 0x7f0a029d;
    public static final int right_side = 0x7f0a029e;
    public static final int screen = 0x7f0a02a8;
    public static final int scrollIndicatorDown = 0x7f0a02ab;
    public static final int scrollIndicatorUp = 0x7f0a02ac;
    public static final int scrollView = 0x7f0a02ad;
    public static final int search_badge = 0x7f0a02af;
    public static final int search_bar = 0x7f0a02b0;
    public static final int search_button = 0x7f0a02b1;
    public static final int search_close_btn = 0x7f0a02b2;
    public static final int search_edit_frame = 0x7f0a02b3;
    public static final int search_go_btn = 0x7f0a02b4;
    public static final int search_mag_icon = 0x7f0a02b5;
    public static final int search_plate = 0x7f0a02b6;
    public static final int search_src_text = 0x7f0a02b7;
    public static final int search_voice_btn = 0x7f0a02b8;
    public static final int select_dialog_listview = 0x7f0a02b9;
    public static final int shortcut = 0x7f0a02be;
    public static final int spacer = 0x7f0a02cf;
    public static final int split_action_bar = 0x7f0a02d5;
    public static final int src_atop = 0x7f0a02d9;
    public static final int src_in = 0x7f0a02da;
    public static final int src_over = 0x7f0a02db;
    public static final int start = 0x7f0a02de;
    public static final int submenuarrow = 0x7f0a02e6;
    public static final int submit_area = 0x7f0a02e7;
    public static final int tabMode = 0x7f0a02ea;
    public static final int tag_transition_group = 0x7f0a02f0;
    public static final int tag_unhandled_key_event_manager = 0x7f0a02f1;
    public static final int tag_unhandled_key_listeners = 0x7f0a02f2;
    public static final int text = 0x7f0a02fe;
    public static final int text2 = 0x7f0a02ff;
    public static final int text_container = 0x7f0a0306;
    /**
     * This value is lower than the one above it; lookups compare values only, so the order of
     * fields has no effect.
     */
    public static final int textSpacerNoButtons = 0x7f0a0301;
    public static final int textSpacerNoTitle = 0x7f0a0302;
    public static final int thank_you_button = 0x7f0a0312;
    public static final int thank_you_power_by = 0x7f0a0313;
    public static final int thank_you_subtitle = 0x7f0a0314;
    public static final int thank_you_title = 0x7f0a0315;
    public static final int time = 0x7f0a031a;
    public static final int title = 0x7f0a031b;
    public static final int titleDividerNoCustom = 0x7f0a031c;
    public static final int title_template = 0x7f0a031d;
    public static final int top = 0x7f0a0326;
    public static final int topPanel = 0x7f0a0327;
    public static final int uniform = 0x7f0a03dd;
    public static final int up = 0x7f0a03e0;
    /**
     * Adding an id means adding a field whose value matches the id the layout resources define,
     * because any other number makes findViewById miss.
     */
    public static final int wrap_content = 0x7f0a03fc;
}
