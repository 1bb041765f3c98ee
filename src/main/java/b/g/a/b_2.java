/*
 * Table of named int resource ids, each a public static final field. The values rise strictly in
 * declaration order, so no two names share an id. All fields but one are compile-time constants
 * that other classes copy in when they compile.
 */
package b.g.a;

/**
 * Resource ids.
 */
public final class b_2 {
  /**
   * Values from action_bar through action_bar_title are consecutive, 2131361860 to 2131361866.
   * Because these are constants, changing one here does not reach code already compiled against
   * the old value until that code is rebuilt.
   */
  public static final int action_bar = 2131361860;
  public static final int action_bar_activity_content = 2131361861;
  public static final int action_bar_container = 2131361862;
  public static final int action_bar_root = 2131361863;
  public static final int action_bar_spinner = 2131361864;
  public static final int action_bar_subtitle = 2131361865;
  public static final int action_bar_title = 2131361866;
  public static final int action_container = 2131361876;
  public static final int action_context_bar = 2131361877;
  public static final int action_divider = 2131361878;
  public static final int action_image = 2131361880;
  public static final int action_menu_divider = 2131361881;
  public static final int action_menu_presenter = 2131361882;
  public static final int action_mode_bar = 2131361883;
  public static final int action_mode_bar_stub = 2131361884;
  public static final int action_mode_close_button = 2131361885;
  public static final int action_text = 2131361887;
  public static final int actions = 2131361889;
  public static final int activity_chooser_view_content = 2131361890;
  public static final int add = 2131361891;
  public static final int alertTitle = 2131361901;
  public static final int async = 2131361918;
  public static final int blocking = 2131361937;
  public static final int bottom = 2131361945;
  public static final int buttonPanel = 2131361965;
  public static final int checkbox = 2131361999;
  public static final int chronometer = 2131362007;
  public static final int content = 2131362045;
  public static final int contentPanel = 2131362046;
  public static final int custom = 2131362051;
  public static final int customPanel = 2131362052;
  public static final int decor_content_parent = 2131362065;
  public static final int default_activity_button = 2131362066;
  public static final int edit_query = 2131362099;
  public static final int end = 2131362102;
  public static final int even = 2131362115;
  public static final int expand_activities_button = 2131362117;
  public static final int expanded_menu = 2131362118;
  public static final int forever = 2131362134;
  public static final int group_divider = 2131362143;
  public static final int home = 2131362154;
  public static final int icon = 2131362160;
  public static final int icon_group = 2131362161;
  public static final int image = 2131362166;
  public static final int info = 2131362182;
  public static final int italic = 2131362193;
  public static final int left = 2131362211;
  public static final int line1 = 2131362216;
  public static final int line3 = 2131362217;
  public static final int listMode = 2131362219;
  public static final int list_item = 2131362220;
  public static final int message = 2131362304;
  public static final int multiply = 2131362347;
  public static final int none = 2131362401;
  public static final int normal = 2131362402;
  public static final int notification_background = 2131362403;
  public static final int notification_main_column = 2131362404;
  public static final int notification_main_column_container = 2131362405;
  public static final int parentPanel = 2131362415;
  public static final int progress_circular = 2131362440;
  public static final int progress_horizontal = 2131362441;
  public static final int radio = 2131362445;
  public static final int right = 2131362460;
  public static final int right_icon = 2131362461;
  public static final int right_side = 2131362462;
  public static final int screen = 2131362472;
  public static final int scrollIndicatorDown = 2131362475;
  public static final int scrollIndicatorUp = 2131362476;
  public static final int scrollView = 2131362477;
  public static final int search_badge = 2131362479;
  public static final int search_bar = 2131362480;
  public static final int search_button = 2131362481;
  public static final int search_close_btn = 2131362482;
  public static final int search_edit_frame = 2131362483;
  public static final int search_go_btn = 2131362484;
  public static final int search_mag_icon = 2131362485;
  public static final int search_plate = 2131362486;
  public static final int search_src_text = 2131362487;
  /**
   * Values from search_badge through select_dialog_listview run consecutively from 2131362479 to
   * 2131362489.
   */
  public static final int search_voice_btn = 2131362488;
  public static final int select_dialog_listview = 2131362489;
  public static final int shortcut = 2131362494;
  public static final int spacer = 2131362511;
  public static final int split_action_bar = 2131362517;
  public static final int src_atop = 2131362521;
  public static final int src_in = 2131362522;
  public static final int src_over = 2131362523;
  public static final int start = 2131362526;
  public static final int submenuarrow = 2131362534;
  public static final int submit_area = 2131362535;
  public static final int tabMode = 2131362538;
  public static final int tag_transition_group = 2131362544;
  public static final int tag_unhandled_key_event_manager = 2131362545;
  public static final int tag_unhandled_key_listeners = 2131362546;
  /**
   * This field alone has no initializer and gets its value in the static block, so it is not a
   * compile-time constant. Other classes read it from this class at run time instead of copying
   * the number in, and it is set when the class is initialized.
   */
  public static final int tb_toggle_id;
  public static final int text = 2131362558;
  public static final int text2 = 2131362559;
  public static final int textSpacerNoButtons = 2131362561;
  public static final int textSpacerNoTitle = 2131362562;
  public static final int time = 2131362586;
  public static final int title = 2131362587;
  public static final int titleDividerNoCustom = 2131362588;
  public static final int title_template = 2131362589;
  public static final int top = 2131362598;
  public static final int topPanel = 2131362599;
  public static final int uniform = 2131362781;
  public static final int up = 2131362784;
  public static final int wrap = 2131362811;
  public static final int wrap_content = 2131362812;

  static {
    // Assigned exactly once, as a blank final requires. The value 2131362552 falls between
    // tag_unhandled_key_listeners and text, which keeps the list ascending.
    tb_toggle_id = 2131362552;
  }
}
