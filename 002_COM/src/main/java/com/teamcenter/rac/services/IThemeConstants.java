/*
 * String constants that name the client's theme settings. By name they cover colors, gradients,
 * images, fonts, border sizes and settings ending in ENABLED, for widgets, folder tabs, navigation
 * buttons and panes, view headers, trees and network drawing. Nearly every value is the shared ui
 * package prefix followed by the constant's own name. The two tree keys use a different prefix,
 * and the two ICF keys leave ICF out of their strings. Many screen areas repeat one family of
 * keys: an IMAGE, GRADIENT_COLORS, GRADIENT_PERCENTS and GRADIENT_VERTICAL_ENABLED. New areas can
 * follow the same suffixes so that code reading one family can read another.
 */
package com.teamcenter.rac.services;

/**
 * Fields in an interface are implicitly public, static and final, so any class that implements it
 * can use these names unqualified. They are also compile-time constants, so their strings are
 * copied into every class that uses them. Changing a value therefore takes effect in a caller only
 * after that caller is recompiled.
 */
public interface IThemeConstants
{
    /**
     * General color keys come first, for widgets, the general area, titles, lists and resizable
     * borders. Each string is unique, so two settings never share a key.
     */
    public static final String COLOR_WIDGET_BACKGROUND            = "com.teamcenter.rac.ui.COLOR_WIDGET_BACKGROUND";
    public static final String COLOR_GENERAL_BACKGROUND           = "com.teamcenter.rac.ui.COLOR_GENERAL_BACKGROUND";
    public static final String COLOR_GENERAL_FOREGROUND           = "com.teamcenter.rac.ui.COLOR_GENERAL_FOREGROUND";
    public static final String COLOR_TITLE_BACKGROUND             = "com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND";
    public static final String COLOR_TITLE_BACKGROUND_GRADIENT    = "com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND_GRADIENT";
    public static final String COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT = "com.teamcenter.rac.ui.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT";
    public static final String COLOR_LIST_BACKGROUND              = "com.teamcenter.rac.ui.COLOR_LIST_BACKGROUND";
    public static final String COLOR_LIST_FOREGROUND              = "com.teamcenter.rac.ui.COLOR_LIST_FOREGROUND";
    public static final String COLOR_LIST_SELECTION               = "com.teamcenter.rac.ui.COLOR_LIST_SELECTION";
    public static final String COLOR_RESIZABLE_WIDGET_BORDER      = "com.teamcenter.rac.ui.COLOR_RESIZABLE_WIDGET_BORDER";
    /**
     * This key sits among the color keys but its name ends in PERCENT, not a color word. The
     * constant itself is only a string, so the reader of this key decides what kind of value it
     * holds.
     */
    public static final String BUTTON_GRADIENT_PERCENT            = "com.teamcenter.rac.ui.BUTTON_GRADIENT_PERCENT";

    /**
     * These keys come in START and END pairs, and the active button has a START, MIDDLE and END
     * triple. A caller that builds a gradient from them needs every member of its group.
     */
    public static final String HEADER_BG_START                    = "com.teamcenter.rac.ui.HEADER_BG_START";
    public static final String HEADER_BG_END                      = "com.teamcenter.rac.ui.HEADER_BG_END";
    public static final String ACTIVE_BUTTON_BG_START             = "com.teamcenter.rac.ui.ACTIVE_BUTTON_BG_START";
    public static final String ACTIVE_BUTTON_BG_MIDDLE            = "com.teamcenter.rac.ui.ACTIVE_BUTTON_BG_MIDDLE";
    public static final String ACTIVE_BUTTON_BG_END               = "com.teamcenter.rac.ui.ACTIVE_BUTTON_BG_END";
    public static final String COOLBAR_BG_START                   = "com.teamcenter.rac.ui.COOLBAR_BG_START";
    public static final String COOLBAR_BG_END                     = "com.teamcenter.rac.ui.COOLBAR_BG_END";
    /**
     * The value ends in CONTENT_GRADIENT_COLORS, without ICF. A text search for the ICF name in
     * stored settings will not find this key, and the same holds for the percents key below.
     */
    public static final String ICF_CONTENT_GRADIENT_COLORS        = "com.teamcenter.rac.ui.CONTENT_GRADIENT_COLORS";
    public static final String ICF_CONTENT_GRADIENT_PERCENTS      = "com.teamcenter.rac.ui.CONTENT_GRADIENT_PERCENTS";
    public static final String APP_PERPSECTIVE_HEADER_IMAGE       = "com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_IMAGE";
    public static final String APP_PERPSECTIVE_HEADER_GRADIENT_COLORS = "com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_GRADIENT_COLORS";
    public static final String APP_PERPSECTIVE_HEADER_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_GRADIENT_PERCENTS";
    /**
     * Unlike the three keys above, the vertical-gradient key here uses the other spelling. It
     * completes the image, colors, percents and vertical family for the app header.
     */
    public static final String APP_PERSPECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED";
    public static final String APP_PERSPECTIVE_HEADER_FONT        = "com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_FONT";
    public static final String APP_PERSPECTIVE_HEADER_TEXT_COLOR  = "com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_TEXT_COLOR";
    public static final String SHELL_COOL_BAR_IMAGE               = "com.teamcenter.rac.ui.SHELL_COOL_BAR_IMAGE";
    public static final String SHELL_COOL_BAR_GRADIENT_COLORS     = "com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_COLORS";
    public static final String SHELL_COOL_BAR_GRADIENT_PERCENTS   = "com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_PERCENTS";
    public static final String SHELL_COOL_BAR_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_VERTICAL_ENABLED";
    public static final String SHELL_COOL_BAR_FILL_ENABLED        = "com.teamcenter.rac.ui.SHELL_COOL_BAR_FILL_ENABLED";
    public static final String SHELL_USE_SYSTEM_GENERAL_BACKGROUND = "com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND";
    public static final String SHELL_USE_SYSTEM_GENERAL_FOREGROUND = "com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_FOREGROUND";

    /**
     * Folder tab settings split into areas: the tab area, its overflow, and the selected, hover
     * and unselected tab states. Each has its own image, gradient colors, gradient percents and
     * vertical flag, so one tab state can be themed without touching the others.
     */
    public static final String FOLDER_TAB_AREA_IMAGE              = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_IMAGE";
    public static final String FOLDER_TAB_AREA_GRADIENT_COLORS    = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_COLORS";
    public static final String FOLDER_TAB_AREA_GRADIENT_PERCENTS  = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_PERCENTS";
    public static final String FOLDER_TAB_AREA_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_VERTICAL_ENABLED";
    public static final String FOLDER_TAB_AREA_OVERFLOW_IMAGE     = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_IMAGE";
    public static final String FOLDER_TAB_AREA_OVERFLOW_GRADIENT_COLORS = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_COLORS";
    public static final String FOLDER_TAB_AREA_OVERFLOW_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_PERCENTS";
    public static final String FOLDER_TAB_AREA_OVERFLOW_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_VERTICAL_ENABLED";
    /**
     * The overflow area has both a TEXT_COLOR and a FOREGROUND_COLOR key. They are distinct
     * strings, so setting one leaves the other unset.
     */
    public static final String FOLDER_TAB_AREA_OVERFLOW_TEXT_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_TEXT_COLOR";
    public static final String FOLDER_TAB_AREA_OVERFLOW_FOREGROUND_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_FOREGROUND_COLOR";
    /**
     * The OPT_ keys share one prefix inside the string as well as in the constant name. Two of
     * them end in ENABLED and one names a tab offset used when a tab is selected.
     */
    public static final String FOLDER_TAB_AREA_OPT_FILL_ENABLED   = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_FILL_ENABLED";
    public static final String FOLDER_TAB_AREA_OPT_TAB_OFFSET_WHEN_SELECTED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_TAB_OFFSET_WHEN_SELECTED";
    public static final String FOLDER_TAB_AREA_OPT_DRAW_TABS_ON_BOTTOM_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_DRAW_TABS_ON_BOTTOM_ENABLED";
    public static final String FOLDER_TAB_TOOLBAR_BACKGROUND_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_BACKGROUND_COLOR";
    public static final String FOLDER_TAB_TOOLBAR_FOREGROUND_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_FOREGROUND_COLOR";
    public static final String FOLDER_TAB_SELECTED_IMAGE          = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_IMAGE";
    public static final String FOLDER_TAB_SELECTED_TEXT_COLOR     = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_TEXT_COLOR";
    public static final String FOLDER_TAB_SELECTED_GRADIENT_COLORS = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_COLORS";
    public static final String FOLDER_TAB_SELECTED_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_PERCENTS";
    public static final String FOLDER_TAB_SELECTED_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_VERTICAL_ENABLED";
    public static final String FOLDER_TAB_HOVER_IMAGE             = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_IMAGE";
    public static final String FOLDER_TAB_HOVER_TEXT_COLOR        = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_TEXT_COLOR";
    public static final String FOLDER_TAB_HOVER_GRADIENT_COLORS   = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_GRADIENT_COLORS";
    public static final String FOLDER_TAB_HOVER_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_GRADIENT_PERCENTS";
    public static final String FOLDER_TAB_HOVER_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_GRADIENT_VERTICAL_ENABLED";
    public static final String FOLDER_TAB_UNSELECTED_IMAGE        = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_IMAGE";
    public static final String FOLDER_TAB_UNSELECTED_TEXT_COLOR   = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_TEXT_COLOR";
    public static final String FOLDER_TAB_UNSELECTED_GRADIENT_COLORS = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_COLORS";
    public static final String FOLDER_TAB_UNSELECTED_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_PERCENTS";
    public static final String FOLDER_TAB_UNSELECTED_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_VERTICAL_ENABLED";
    public static final String FOLDER_TAB_MENU_BACKGROUND_COLOR   = "com.teamcenter.rac.ui.FOLDER_TAB_MENU_BACKGROUND_COLOR";
    public static final String FOLDER_TAB_MENU_FOREGROUND_COLOR   = "com.teamcenter.rac.ui.FOLDER_TAB_MENU_FOREGROUND_COLOR";

    /**
     * Navigation buttons repeat the folder-tab pattern for the selected, hover and unselected
     * states, each with an image, text color and gradient family. They add one shared font key,
     * not a font per state.
     */
    public static final String NAV_BUTTON_SELECTED_IMAGE          = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_IMAGE";
    public static final String NAV_BUTTON_SELECTED_TEXT_COLOR     = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_TEXT_COLOR";
    public static final String NAV_BUTTON_SELECTED_GRADIENT_COLORS = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_COLORS";
    public static final String NAV_BUTTON_SELECTED_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_PERCENTS";
    public static final String NAV_BUTTON_SELECTED_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_VERTICAL_ENABLED";
    public static final String NAV_BUTTON_HOVER_IMAGE             = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_IMAGE";
    public static final String NAV_BUTTON_HOVER_TEXT_COLOR        = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_TEXT_COLOR";
    public static final String NAV_BUTTON_HOVER_GRADIENT_COLORS   = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_COLORS";
    public static final String NAV_BUTTON_HOVER_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_PERCENTS";
    public static final String NAV_BUTTON_HOVER_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_VERTICAL_ENABLED";
    public static final String NAV_BUTTON_UNSELECTED_IMAGE        = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_IMAGE";
    public static final String NAV_BUTTON_UNSELECTED_TEXT_COLOR   = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_TEXT_COLOR";
    public static final String NAV_BUTTON_UNSELECTED_GRADIENT_COLORS = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_COLORS";
    public static final String NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS";
    public static final String NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED";
    public static final String NAV_BUTTON_FONT                    = "com.teamcenter.rac.ui.NAV_BUTTON_FONT";

    /**
     * The navigation pane and its sections each carry the gradient family. Further keys follow for
     * the section header border, the sash, and drag-and-drop hover colors.
     */
    public static final String NAV_PANE_IMAGE                     = "com.teamcenter.rac.ui.NAV_PANE_IMAGE";
    public static final String NAV_PANE_GRADIENT_COLORS           = "com.teamcenter.rac.ui.NAV_PANE_GRADIENT_COLORS";
    public static final String NAV_PANE_GRADIENT_PERCENTS         = "com.teamcenter.rac.ui.NAV_PANE_GRADIENT_PERCENTS";
    public static final String NAV_PANE_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_PANE_GRADIENT_VERTICAL_ENABLED";
    public static final String NAV_PANE_SECTION_IMAGE             = "com.teamcenter.rac.ui.NAV_PANE_SECTION_IMAGE";
    public static final String NAV_PANE_SECTION_GRADIENT_COLORS   = "com.teamcenter.rac.ui.NAV_PANE_SECTION_GRADIENT_COLORS";
    public static final String NAV_PANE_SECTION_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.NAV_PANE_SECTION_GRADIENT_PERCENTS";
    public static final String NAV_PANE_SECTION_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_PANE_SECTION_GRADIENT_VERTICAL_ENABLED";
    public static final String NAV_PANE_SECTION_HEADER_BORDER_COLOR = "com.teamcenter.rac.ui.NAV_PANE_SECTION_HEADER_BORDER_COLOR";
    public static final String NAV_PANE_SASH_BACKGROUND_COLOR     = "com.teamcenter.rac.ui.NAV_PANE_SASH_BACKGROUND_COLOR";
    /**
     * The drag-and-drop hover has a LIGHT and a FULL color key, two distinct strings for the same
     * header.
     */
    public static final String NAV_PANE_HEADER_DND_HOVER_LIGHT_COLOR = "com.teamcenter.rac.ui.NAV_PANE_HEADER_DND_HOVER_LIGHT_COLOR";
    public static final String NAV_PANE_HEADER_DND_HOVER_FULL_COLOR = "com.teamcenter.rac.ui.NAV_PANE_HEADER_DND_HOVER_FULL_COLOR";

    /**
     * View header title fonts come in three sizes, LARGE, MEDIUM and SMALL, each a separate key.
     */
    public static final String VIEW_HEADER_TITLE_FONT_LARGE       = "com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_LARGE";
    public static final String VIEW_HEADER_TITLE_FONT_MEDIUM      = "com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_MEDIUM";
    public static final String VIEW_HEADER_TITLE_FONT_SMALL       = "com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_SMALL";
    /**
     * The alternate-row keys differ only in DK versus LT, so the two settings are easy to swap by
     * mistake.
     */
    public static final String VIEW_ALTERNATE_ROW_DK_FG_BACKGROUND_COLOR = "com.teamcenter.rac.ui.VIEW_ALTERNATE_ROW_DK_FG_BACKGROUND_COLOR";
    public static final String VIEW_ALTERNATE_ROW_LT_FG_BACKGROUND_COLOR = "com.teamcenter.rac.ui.VIEW_ALTERNATE_ROW_LT_FG_BACKGROUND_COLOR";

    /**
     * This is the only key in the block whose name ends in LOCATION, not a color, image, font or
     * flag word.
     */
    public static final String FORM_COLORS_LOCATION               = "com.teamcenter.rac.ui.FORM_COLORS_LOCATION";

    /**
     * Button image keys come in variants such as plain, light, clicked, selected and the dark and
     * light multi-forward images. Each is a separate string.
     */
    public static final String BUTTON_IMAGE                       = "com.teamcenter.rac.ui.BUTTON_IMAGE";
    public static final String BUTTON_LIGHT_IMAGE                 = "com.teamcenter.rac.ui.BUTTON_LIGHT_IMAGE";
    public static final String BUTTON_CLICKED_IMAGE               = "com.teamcenter.rac.ui.BUTTON_CLICKED_IMAGE";
    public static final String BUTTON_SELECTED_IMAGE              = "com.teamcenter.rac.ui.BUTTON_SELECTED_IMAGE";
    public static final String MULTI_FORWARD_BUTTON_DARK_IMAGE    = "com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_DARK_IMAGE";
    public static final String MULTI_FORWARD_BUTTON_LIGHT_IMAGE   = "com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_LIGHT_IMAGE";
    /**
     * There are two tooltip font keys, one general and one whose name mentions the default
     * browser.
     */
    public static final String TOOL_TIP_FONT                      = "com.teamcenter.rac.ui.TOOL_TIP_FONT";
    public static final String TOOL_TIP_DEFAULT_BROWSER_FONT      = "com.teamcenter.rac.ui.TOOL_TIP_DEFAULT_BROWSER_FONT";

    /**
     * Folder trim sizes, highlight colors and tab button colors form a further folder group,
     * separate from the FOLDER_TAB_AREA family above.
     */
    public static final String FOLDER_TAB_BORDER                  = "com.teamcenter.rac.ui.FOLDER_TAB_BORDER";
    public static final String FOLDER_TRIM_MARGIN_SIZE            = "com.teamcenter.rac.ui.FOLDER_TRIM_MARGIN_SIZE";
    public static final String FOLDER_TRIM_BORDER_SIZE            = "com.teamcenter.rac.ui.FOLDER_TRIM_BORDER_SIZE";
    public static final String FOLDER_TRIM_HIGHLIGHT_SIZE         = "com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT_SIZE";
    public static final String FOLDER_TRIM_HIGHLIGHT              = "com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT";
    public static final String FOLDER_TRIM_UNHIGHLIGHT            = "com.teamcenter.rac.ui.FOLDER_TRIM_UNHIGHLIGHT";
    public static final String FOLDER_TAB_BUTTON_BORDER           = "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_BORDER";
    public static final String FOLDER_TAB_BUTTON_TEXT             = "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_TEXT";
    public static final String FOLDER_TAB_BUTTON_FILL_HOVER       = "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_FILL_HOVER";
    public static final String FOLDER_TAB_BUTTON_FILL_NORMAL      = "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_FILL_NORMAL";

    /**
     * The two tree selection keys use the aifrcp prefix in their strings, not the ui prefix used
     * everywhere else in this block. Code that lists settings by the ui prefix will not see them.
     */
    public static final String TREE_SELECTED_INACTIVE_FOREGROUND = "com.teamcenter.rac.aifrcp.TREE_SELECTED_INACTIVE_FOREGROUND";
    public static final String TREE_SELECTED_INACTIVE_BACKGROUND = "com.teamcenter.rac.aifrcp.TREE_SELECTED_INACTIVE_BACKGROUND"; 

    //Network Appearance Preference keys
    public static final String NETWORK_COLORS                      = "com.teamcenter.rac.ui.NETWORK_COLORS";
    /**
     * NETWORK_PATTERNS pairs with NETWORK_COLORS above it. Both use the ui prefix like most keys
     * here.
     */
    public static final String NETWORK_PATTERNS                    = "com.teamcenter.rac.ui.NETWORK_PATTERNS";


}
