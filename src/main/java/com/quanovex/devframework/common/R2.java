/*
 * Holds compile-time int constants for string resource ids, grouped in the nested class string and
 * read as R2.string.name. Every field is public static final and initialised with a literal, so
 * Java copies its value into each class that reads it when that class is compiled. A changed value
 * therefore only reaches callers once they are recompiled. Because they are constant expressions,
 * the fields can also serve as switch case labels or annotation arguments, where a plain variable
 * cannot.
 */
package com.quanovex.devframework.common;

import android.support.annotation.StringRes;

/**
 * Final, so no subclass can add or shadow ids; its only member is the nested class below, which
 * acts as a namespace.
 */
public final class R2 {
  /**
   * The lower-case class name lets callers write R2.string.x, and because the class is static, no
   * R2 instance is needed to reach the fields.
   */
  public static final class string {
    @StringRes
    public static final int abc_action_bar_home_description = 2132082689;
    
    @StringRes
    public static final int abc_action_bar_up_description = 2132082690;
    
    @StringRes
    public static final int abc_action_menu_overflow_description = 2132082691;
    
    @StringRes
    public static final int abc_action_mode_done = 2132082692;
    
    @StringRes
    public static final int abc_activity_chooser_view_see_all = 2132082693;
    
    @StringRes
    public static final int abc_activitychooserview_choose_application = 2132082694;
    
    @StringRes
    public static final int abc_capital_off = 2132082695;
    
    @StringRes
    public static final int abc_capital_on = 2132082696;
    
    /**
     * Like every entry here, these font family fields are only ids; the text each one resolves to
     * is read through a Context or Resources at run time.
     */
    @StringRes
    public static final int abc_font_family_body_1_material = 2132082697;
    
    @StringRes
    public static final int abc_font_family_body_2_material = 2132082698;
    
    @StringRes
    public static final int abc_font_family_button_material = 2132082699;
    
    @StringRes
    public static final int abc_font_family_caption_material = 2132082700;
    
    @StringRes
    public static final int abc_font_family_display_1_material = 2132082701;
    
    @StringRes
    public static final int abc_font_family_display_2_material = 2132082702;
    
    @StringRes
    public static final int abc_font_family_display_3_material = 2132082703;
    
    @StringRes
    public static final int abc_font_family_display_4_material = 2132082704;
    
    @StringRes
    public static final int abc_font_family_headline_material = 2132082705;
    
    @StringRes
    public static final int abc_font_family_menu_material = 2132082706;
    
    @StringRes
    public static final int abc_font_family_subhead_material = 2132082707;
    
    @StringRes
    public static final int abc_font_family_title_material = 2132082708;
    
    /**
     * Values climb by exactly one from each field to the next, in the same order as the names
     * sort, so neighbouring numbers belong to neighbouring names when searching by value.
     */
    @StringRes
    public static final int abc_menu_alt_shortcut_label = 2132082709;
    
    @StringRes
    public static final int abc_menu_ctrl_shortcut_label = 2132082710;
    
    @StringRes
    public static final int abc_menu_delete_shortcut_label = 2132082711;
    
    @StringRes
    public static final int abc_menu_enter_shortcut_label = 2132082712;
    
    @StringRes
    public static final int abc_menu_function_shortcut_label = 2132082713;
    
    @StringRes
    public static final int abc_menu_meta_shortcut_label = 2132082714;
    
    @StringRes
    public static final int abc_menu_shift_shortcut_label = 2132082715;
    
    @StringRes
    public static final int abc_menu_space_shortcut_label = 2132082716;
    
    @StringRes
    public static final int abc_menu_sym_shortcut_label = 2132082717;
    
    @StringRes
    public static final int abc_prepend_shortcut_label = 2132082718;
    
    @StringRes
    public static final int abc_search_hint = 2132082719;
    
    @StringRes
    public static final int abc_searchview_description_clear = 2132082720;
    
    @StringRes
    public static final int abc_searchview_description_query = 2132082721;
    
    @StringRes
    public static final int abc_searchview_description_search = 2132082722;
    
    @StringRes
    public static final int abc_searchview_description_submit = 2132082723;
    
    @StringRes
    public static final int abc_searchview_description_voice = 2132082724;
    
    @StringRes
    public static final int abc_shareactionprovider_share_with = 2132082725;
    
    @StringRes
    public static final int abc_shareactionprovider_share_with_application = 2132082726;
    
    @StringRes
    public static final int abc_toolbar_collapse_description = 2132082727;
    
    /**
     * No two fields share a value, so an id met at run time maps back to exactly one name in this
     * class.
     */
    @StringRes
    public static final int app_name = 2132082728;
    
    @StringRes
    public static final int appbar_scrolling_view_behavior = 2132082729;
    
    @StringRes
    public static final int bottom_sheet_behavior = 2132082730;
    
    @StringRes
    public static final int character_counter_content_description = 2132082731;
    
    @StringRes
    public static final int character_counter_pattern = 2132082732;
    
    @StringRes
    public static final int fab_transformation_scrim_behavior = 2132082733;
    
    @StringRes
    public static final int fab_transformation_sheet_behavior = 2132082734;
    
    @StringRes
    public static final int hide_bottom_view_on_scroll_behavior = 2132082735;
    
    @StringRes
    public static final int mtrl_chip_close_icon_content_description = 2132082736;
    
    @StringRes
    public static final int password_toggle_content_description = 2132082737;
    
    @StringRes
    public static final int path_password_eye = 2132082738;
    
    @StringRes
    public static final int path_password_eye_mask_strike_through = 2132082739;
    
    @StringRes
    public static final int path_password_eye_mask_visible = 2132082740;
    
    @StringRes
    public static final int path_password_strike_through = 2132082741;
    
    /**
     * Nothing in this class reads these ids; a caller resolves one through Android resources, for
     * example getString(R2.string.rationale_ask) on a Context.
     */
    @StringRes
    public static final int rationale_ask = 2132082742;
    
    @StringRes
    public static final int rationale_ask_again = 2132082743;
    
    @StringRes
    public static final int search_menu_title = 2132082744;
    
    @StringRes
    public static final int status_bar_notification_info_overflow = 2132082745;
    
    @StringRes
    public static final int title_settings_dialog = 2132082746;
  }
}
