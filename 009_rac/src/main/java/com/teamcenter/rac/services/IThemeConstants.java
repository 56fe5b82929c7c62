/*
 * Defines the string keys for theme settings, grouped under names for screen areas and kinds of
 * setting: colors, images, fonts, gradients, fill and tab options, and sizes. Each value is a
 * compile-time constant built from a dotted prefix and an upper-case name. Any lookup by key
 * compares these strings, not the Java field names. The interface declares no methods, so code
 * either names a field through the interface or implements it to bring every name into scope
 * unqualified.
 */
package com.teamcenter.rac.services;

/**
 * In an interface every field is implicitly public, static and final, so the modifiers written on
 * each line change nothing. Each initializer is a constant expression, so the Java compiler copies
 * the string into every class that reads it. A changed value therefore reaches a using class only
 * after that class is recompiled.
 */
public interface IThemeConstants {

	// colors
	public static final String SHELL_USE_SYSTEM_GENERAL_BACKGROUND = "com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_BACKGROUND";
	/**
	 * Each key in the com.teamcenter.rac.ui namespace is that prefix followed by exactly the
	 * field's own name. For example, SHELL_USE_SYSTEM_GENERAL_FOREGROUND gives
	 * com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_FOREGROUND. No two fields of one interface
	 * can share a name, so no two keys in this namespace are equal.
	 */
	public static final String SHELL_USE_SYSTEM_GENERAL_FOREGROUND = "com.teamcenter.rac.ui.SHELL_USE_SYSTEM_GENERAL_FOREGROUND"; 
	/**
	 * The TITLE keys are a plain background key and two gradient keys, the second of which carries
	 * INACTIVE. Each is its own string, so code picks a variant only by the key it passes.
	 */
	public static final String COLOR_TITLE_BACKGROUND = "com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND";
	public static final String COLOR_TITLE_BACKGROUND_GRADIENT = "com.teamcenter.rac.ui.COLOR_TITLE_BACKGROUND_GRADIENT";
	public static final String COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT = "com.teamcenter.rac.ui.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT";
	public static final String COLOR_LIST_SELECTION = "com.teamcenter.rac.ui.COLOR_LIST_SELECTION";
	public static final String COLOR_LIST_BACKGROUND = "com.teamcenter.rac.ui.COLOR_LIST_BACKGROUND";
	public static final String COLOR_LIST_FOREGROUND = "com.teamcenter.rac.ui.COLOR_LIST_FOREGROUND";
	public static final String COLOR_WIDGET_BACKGROUND = "com.teamcenter.rac.ui.COLOR_WIDGET_BACKGROUND";
	public static final String COLOR_GENERAL_FOREGROUND = "com.teamcenter.rac.ui.COLOR_GENERAL_FOREGROUND";
	public static final String COLOR_GENERAL_BACKGROUND = "com.teamcenter.rac.ui.COLOR_GENERAL_BACKGROUND";
	public static final String BUTTON_LIGHT_IMAGE = "com.teamcenter.rac.ui.BUTTON_LIGHT_IMAGE";
	/**
	 * BUTTON_GRADIENT_PERCENT below is singular, while every other gradient key in this file ends
	 * in PERCENTS. Keys must be written exactly, since a one-letter difference is a different
	 * string.
	 */
	public static final String BUTTON_IMAGE= "com.teamcenter.rac.ui.BUTTON_IMAGE";
	public static final String BUTTON_SELECTED_IMAGE = "com.teamcenter.rac.ui.BUTTON_SELECTED_IMAGE";
	public static final String BUTTON_CLICKED_IMAGE = "com.teamcenter.rac.ui.BUTTON_CLICKED_IMAGE";
	public static final String BUTTON_GRADIENT_PERCENT = "com.teamcenter.rac.ui.BUTTON_GRADIENT_PERCENT";
	
	// header
	public static final String HEADER_BG_START = "com.teamcenter.rac.ui.HEADER_BG_START";
	/**
	 * The HEADER and COOLBAR keys come as START and END pairs. ACTIVE_BUTTON adds a MIDDLE key
	 * between them, giving three keys for that group.
	 */
	public static final String HEADER_BG_END = "com.teamcenter.rac.ui.HEADER_BG_END";
	
	//coolbar
	public static final String COOLBAR_BG_START = "com.teamcenter.rac.ui.COOLBAR_BG_START";
	public static final String COOLBAR_BG_END = "com.teamcenter.rac.ui.COOLBAR_BG_END";

	//active button
	public static final String ACTIVE_BUTTON_BG_START = "com.teamcenter.rac.ui.ACTIVE_BUTTON_BG_START";
	public static final String ACTIVE_BUTTON_BG_MIDDLE = "com.teamcenter.rac.ui.ACTIVE_BUTTON_BG_MIDDLE";
	public static final String ACTIVE_BUTTON_BG_END = "com.teamcenter.rac.ui.ACTIVE_BUTTON_BG_END";

	// network view colors
	public static final String NETWORK_COLORS = "com.teamcenter.rac.ui.NETWORK_COLORS";

	/**
	 * NETWORK_COLORS, NETWORK_PATTERNS and FORM_COLORS_LOCATION are single keys. Each is one
	 * string whatever the number of entries its setting holds.
	 */
	public static final String NETWORK_PATTERNS = "com.teamcenter.rac.ui.NETWORK_PATTERNS";
	// form colors
	public static final String FORM_COLORS_LOCATION = "com.teamcenter.rac.ui.FORM_COLORS_LOCATION";

	
	/**
	 * The launchpad keys use the prefix com.teamcenter.rac.launchpad. and leave LAUNCHPAD_ out of
	 * the value, so LAUNCHPAD_TITLE_IMAGE is com.teamcenter.rac.launchpad.TITLE_IMAGE. Unlike the
	 * ui keys, a launchpad key cannot be rebuilt by putting the prefix in front of the field name.
	 */
	public static final String LAUNCHPAD_TITLE_IMAGE = "com.teamcenter.rac.launchpad.TITLE_IMAGE";
	public static final String LAUNCHPAD_TABLE_BACKGROUND = "com.teamcenter.rac.launchpad.TABLE_BACKGROUND";
	public static final String LAUNCHPAD_CONTENT_IMAGE = "com.teamcenter.rac.launchpad.CONTENT_IMAGE";
	public static final String LAUNCHPAD_VIEW_BACKGROUND = "com.teamcenter.rac.launchpad.VIEW_BACKGROUND";
	/**
	 * Fonts have SMALL, MEDIUM and LARGE keys for each of CONTENT, TITLE and VIEW_TITLE, nine keys
	 * in all. Each size is a separate string, not one key with a size argument.
	 */
	public static final String LAUNCHPAD_CONTENT_FONT_SMALL = "com.teamcenter.rac.launchpad.CONTENT_FONT_SMALL";
	public static final String LAUNCHPAD_CONTENT_FONT_MEDIUM = "com.teamcenter.rac.launchpad.CONTENT_FONT_MEDIUM";
	public static final String LAUNCHPAD_CONTENT_FONT_LARGE = "com.teamcenter.rac.launchpad.CONTENT_FONT_LARGE";
	public static final String LAUNCHPAD_TITLE_FONT_SMALL = "com.teamcenter.rac.launchpad.TITLE_FONT_SMALL";
	public static final String LAUNCHPAD_TITLE_FONT_MEDIUM = "com.teamcenter.rac.launchpad.TITLE_FONT_MEDIUM";
	public static final String LAUNCHPAD_TITLE_FONT_LARGE = "com.teamcenter.rac.launchpad.TITLE_FONT_LARGE";
	public static final String LAUNCHPAD_TITLE_TEXT_COLOR = "com.teamcenter.rac.launchpad.TITLE_TEXT_COLOR";
	public static final String LAUNCHPAD_CONTENT_TEXT_COLOR = "com.teamcenter.rac.launchpad.CONTENT_TEXT_COLOR";
	public static final String LAUNCHPAD_VIEW_TITLE_FONT_SMALL = "com.teamcenter.rac.launchpad.VIEW_TITLE_FONT_SMALL";
	public static final String LAUNCHPAD_VIEW_TITLE_FONT_MEDIUM = "com.teamcenter.rac.launchpad.VIEW_TITLE_FONT_MEDIUM";
	public static final String LAUNCHPAD_VIEW_TITLE_FONT_LARGE = "com.teamcenter.rac.launchpad.VIEW_TITLE_FONT_LARGE";
	/**
	 * This is the one text key in the file whose name ends in RGBA rather than COLOR.
	 */
	public static final String LAUNCHPAD_VIEW_TITLE_TEXT_RGBA = "com.teamcenter.rac.launchpad.VIEW_TITLE_TEXT_RGBA";

	//gradients
	public static final String LAUNCHPAD_TITLE_GRADIENT_COLORS = "com.teamcenter.rac.launchpad.TITLE_GRADIENT_COLORS";
	/**
	 * Gradients use three keys per area, COLORS, PERCENTS and VERTICAL_ENABLED, here once for
	 * TITLE and once for CONTENT. The same three suffixes recur below for the perspective header,
	 * the nav buttons, the shell cool bar, the nav pane and its sections, the folder tab area and
	 * its overflow, and the folder tabs.
	 */
	public static final String LAUNCHPAD_TITLE_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.launchpad.TITLE_GRADIENT_VERTICAL_ENABLED";
	public static final String LAUNCHPAD_TITLE_GRADIENT_PERCENTS = "com.teamcenter.rac.launchpad.TITLE_GRADIENT_PERCENTS";
	public static final String LAUNCHPAD_CONTENT_GRADIENT_COLORS = "com.teamcenter.rac.launchpad.CONTENT_GRADIENT_COLORS";
	public static final String LAUNCHPAD_CONTENT_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.launchpad.CONTENT_GRADIENT_VERTICAL_ENABLED";
	public static final String LAUNCHPAD_CONTENT_GRADIENT_PERCENTS = "com.teamcenter.rac.launchpad.CONTENT_GRADIENT_PERCENTS";
	

	
	/**
	 * The alternate-row keys differ only in DK and LT. The VIEW_HEADER_TITLE font keys repeat the
	 * SMALL, MEDIUM and LARGE split in the ui namespace, so they never equal the launchpad
	 * VIEW_TITLE font keys.
	 */
	public static final String VIEW_ALTERNATE_ROW_DK_FG_BACKGROUND_COLOR = "com.teamcenter.rac.ui.VIEW_ALTERNATE_ROW_DK_FG_BACKGROUND_COLOR";
	public static final String VIEW_ALTERNATE_ROW_LT_FG_BACKGROUND_COLOR = "com.teamcenter.rac.ui.VIEW_ALTERNATE_ROW_LT_FG_BACKGROUND_COLOR";
	public static final String VIEW_HEADER_TITLE_FONT_SMALL = "com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_SMALL";
	public static final String VIEW_HEADER_TITLE_FONT_MEDIUM = "com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_MEDIUM";
	public static final String VIEW_HEADER_TITLE_FONT_LARGE = "com.teamcenter.rac.ui.VIEW_HEADER_TITLE_FONT_LARGE";
	
	//application perspective header
	public static final String APP_PERPSECTIVE_HEADER_IMAGE = "com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_IMAGE";
	/**
	 * In this group, three keys spell PERPSECTIVE and three spell PERSPECTIVE, the same way in
	 * both the field name and the value. One key cannot be derived from another here by swapping a
	 * suffix.
	 */
	public static final String APP_PERSPECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED";
	public static final String APP_PERPSECTIVE_HEADER_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_GRADIENT_PERCENTS";
	public static final String APP_PERPSECTIVE_HEADER_GRADIENT_COLORS = "com.teamcenter.rac.ui.APP_PERPSECTIVE_HEADER_GRADIENT_COLORS";
	public static final String APP_PERSPECTIVE_HEADER_TEXT_COLOR = "com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_TEXT_COLOR";
	public static final String APP_PERSPECTIVE_HEADER_FONT = "com.teamcenter.rac.ui.APP_PERSPECTIVE_HEADER_FONT";
	//nav button
	public static final String NAV_BUTTON_FONT = "com.teamcenter.rac.ui.NAV_BUTTON_FONT";
	/**
	 * Nav button keys cover three states, UNSELECTED, SELECTED and HOVER. Each state has an image,
	 * a text color and the three gradient keys, and one NAV_BUTTON_FONT key is shared by all
	 * states, sixteen keys in all. They are grouped by kind of key rather than by state.
	 */
	public static final String NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED";
	public static final String NAV_BUTTON_SELECTED_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_VERTICAL_ENABLED";
	public static final String NAV_BUTTON_HOVER_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_VERTICAL_ENABLED";
	public static final String NAV_BUTTON_UNSELECTED_IMAGE = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_IMAGE";	
	public static final String NAV_BUTTON_SELECTED_IMAGE = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_IMAGE";
	public static final String NAV_BUTTON_HOVER_IMAGE = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_IMAGE";
	public static final String NAV_BUTTON_SELECTED_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_PERCENTS";
	public static final String NAV_BUTTON_SELECTED_GRADIENT_COLORS = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_GRADIENT_COLORS";
	public static final String NAV_BUTTON_HOVER_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_PERCENTS";
	public static final String NAV_BUTTON_HOVER_GRADIENT_COLORS = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_GRADIENT_COLORS";
	public static final String NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS";
	public static final String NAV_BUTTON_UNSELECTED_GRADIENT_COLORS = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_GRADIENT_COLORS";
	public static final String NAV_BUTTON_SELECTED_TEXT_COLOR = "com.teamcenter.rac.ui.NAV_BUTTON_SELECTED_TEXT_COLOR";
	public static final String NAV_BUTTON_UNSELECTED_TEXT_COLOR = "com.teamcenter.rac.ui.NAV_BUTTON_UNSELECTED_TEXT_COLOR";
	public static final String NAV_BUTTON_HOVER_TEXT_COLOR = "com.teamcenter.rac.ui.NAV_BUTTON_HOVER_TEXT_COLOR";

	//main shell cool bar
	public static final String SHELL_COOL_BAR_FILL_ENABLED = "com.teamcenter.rac.ui.SHELL_COOL_BAR_FILL_ENABLED";
	/**
	 * The shell cool bar adds a FILL_ENABLED key to its image and gradient keys.
	 * FOLDER_TAB_AREA_OPT_FILL_ENABLED is the only other key ending in FILL_ENABLED.
	 */
	public static final String SHELL_COOL_BAR_IMAGE = "com.teamcenter.rac.ui.SHELL_COOL_BAR_IMAGE";
	public static final String SHELL_COOL_BAR_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_VERTICAL_ENABLED";
	public static final String SHELL_COOL_BAR_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_PERCENTS";
	public static final String SHELL_COOL_BAR_GRADIENT_COLORS = "com.teamcenter.rac.ui.SHELL_COOL_BAR_GRADIENT_COLORS";

	
	//nav pane	
	public static final String NAV_PANE_IMAGE = "com.teamcenter.rac.ui.NAV_PANE_IMAGE";
	/**
	 * NAV_PANE and NAV_PANE_SECTION each have an image and the three gradient keys. Because every
	 * key here starts with NAV_PANE_, a prefix match on NAV_PANE_ would take in both sets as well
	 * as the SASH, HEADER_BORDER and DND_HOVER keys.
	 */
	public static final String NAV_PANE_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_PANE_GRADIENT_VERTICAL_ENABLED";
	public static final String NAV_PANE_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.NAV_PANE_GRADIENT_PERCENTS";
	public static final String NAV_PANE_GRADIENT_COLORS = "com.teamcenter.rac.ui.NAV_PANE_GRADIENT_COLORS";
	public static final String NAV_PANE_SECTION_IMAGE = "com.teamcenter.rac.ui.NAV_PANE_SECTION_IMAGE";
	public static final String NAV_PANE_SECTION_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.NAV_PANE_SECTION_GRADIENT_VERTICAL_ENABLED";
	public static final String NAV_PANE_SECTION_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.NAV_PANE_SECTION_GRADIENT_PERCENTS";
	public static final String NAV_PANE_SECTION_GRADIENT_COLORS = "com.teamcenter.rac.ui.NAV_PANE_SECTION_GRADIENT_COLORS";
	public static final String NAV_PANE_SASH_BACKGROUND_COLOR = "com.teamcenter.rac.ui.NAV_PANE_SASH_BACKGROUND_COLOR";
	public static final String NAV_PANE_SECTION_HEADER_BORDER_COLOR = "com.teamcenter.rac.ui.NAV_PANE_SECTION_HEADER_BORDER_COLOR";
	/**
	 * The two DND_HOVER keys differ only in FULL and LIGHT.
	 */
	public static final String NAV_PANE_HEADER_DND_HOVER_FULL_COLOR = "com.teamcenter.rac.ui.NAV_PANE_HEADER_DND_HOVER_FULL_COLOR";
	public static final String NAV_PANE_HEADER_DND_HOVER_LIGHT_COLOR = "com.teamcenter.rac.ui.NAV_PANE_HEADER_DND_HOVER_LIGHT_COLOR";

	
	//shell trim images
	public static final String FOLDER_TRIM_UNHIGHLIGHT = "com.teamcenter.rac.ui.FOLDER_TRIM_UNHIGHLIGHT";
	/**
	 * FOLDER_TRIM_HIGHLIGHT is also the start of FOLDER_TRIM_HIGHLIGHT_SIZE further down. A prefix
	 * test on this key would therefore match both strings.
	 */
	public static final String FOLDER_TRIM_HIGHLIGHT = "com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT";
	
	//folder tab area
	public static final String FOLDER_TAB_AREA_IMAGE = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_IMAGE";
	/**
	 * Besides the image and gradient keys, the folder tab area has four OPT_ keys. Three of them
	 * end in ENABLED, and TAB_OFFSET_WHEN_SELECTED does not.
	 */
	public static final String FOLDER_TAB_AREA_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_VERTICAL_ENABLED";
	public static final String FOLDER_TAB_AREA_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_PERCENTS";
	public static final String FOLDER_TAB_AREA_GRADIENT_COLORS = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_GRADIENT_COLORS";
	public static final String FOLDER_TAB_AREA_OPT_FILL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_FILL_ENABLED";
	public static final String FOLDER_TAB_AREA_OPT_TAB_OFFSET_WHEN_SELECTED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_TAB_OFFSET_WHEN_SELECTED";
	public static final String FOLDER_TAB_AREA_OPT_DRAW_TABS_ON_BOTTOM_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_DRAW_TABS_ON_BOTTOM_ENABLED";
	public static final String FOLDER_TAB_AREA_OPT_DRAW_SIMPLE_TABS_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OPT_DRAW_SIMPLE_TABS_ENABLED";
	/**
	 * The OVERFLOW keys repeat the tab area's image and gradient set and add TEXT_COLOR and
	 * FOREGROUND_COLOR as two separate strings.
	 */
	public static final String FOLDER_TAB_AREA_OVERFLOW_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_VERTICAL_ENABLED";
	public static final String FOLDER_TAB_AREA_OVERFLOW_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_PERCENTS";
	public static final String FOLDER_TAB_AREA_OVERFLOW_GRADIENT_COLORS = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_GRADIENT_COLORS";
	public static final String FOLDER_TAB_AREA_OVERFLOW_IMAGE = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_IMAGE";
	public static final String FOLDER_TAB_AREA_OVERFLOW_TEXT_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_TEXT_COLOR";
	public static final String FOLDER_TAB_AREA_OVERFLOW_FOREGROUND_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_AREA_OVERFLOW_FOREGROUND_COLOR";
	/**
	 * Toolbar and menu each get a background and a foreground key.
	 */
	public static final String FOLDER_TAB_TOOLBAR_BACKGROUND_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_BACKGROUND_COLOR";
	public static final String FOLDER_TAB_TOOLBAR_FOREGROUND_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_TOOLBAR_FOREGROUND_COLOR";
	public static final String FOLDER_TAB_MENU_BACKGROUND_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_MENU_BACKGROUND_COLOR";
	public static final String FOLDER_TAB_MENU_FOREGROUND_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_MENU_FOREGROUND_COLOR";
	
	//folder tab buttons

	public static final String FOLDER_TAB_SELECTED_IMAGE = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_IMAGE";
	/**
	 * Folder tabs cover SELECTED, UNSELECTED and HOVER, each with an image, the three gradient
	 * keys and a text color, fifteen keys in all, listed by kind of key rather than by state.
	 */
	public static final String FOLDER_TAB_UNSELECTED_IMAGE = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_IMAGE";
	public static final String FOLDER_TAB_HOVER_IMAGE = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_IMAGE";
	public static final String FOLDER_TAB_SELECTED_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_VERTICAL_ENABLED";
	public static final String FOLDER_TAB_UNSELECTED_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_VERTICAL_ENABLED";
	public static final String FOLDER_TAB_HOVER_GRADIENT_VERTICAL_ENABLED = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_GRADIENT_VERTICAL_ENABLED";
	public static final String FOLDER_TAB_SELECTED_TEXT_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_TEXT_COLOR";
	public static final String FOLDER_TAB_UNSELECTED_TEXT_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_TEXT_COLOR";
	public static final String FOLDER_TAB_HOVER_TEXT_COLOR = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_TEXT_COLOR";	
	public static final String FOLDER_TAB_SELECTED_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_PERCENTS";
	public static final String FOLDER_TAB_UNSELECTED_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_PERCENTS";
	public static final String FOLDER_TAB_HOVER_GRADIENT_PERCENTS = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_GRADIENT_PERCENTS";
	public static final String FOLDER_TAB_SELECTED_GRADIENT_COLORS = "com.teamcenter.rac.ui.FOLDER_TAB_SELECTED_GRADIENT_COLORS";
	public static final String FOLDER_TAB_UNSELECTED_GRADIENT_COLORS = "com.teamcenter.rac.ui.FOLDER_TAB_UNSELECTED_GRADIENT_COLORS";
	public static final String FOLDER_TAB_HOVER_GRADIENT_COLORS = "com.teamcenter.rac.ui.FOLDER_TAB_HOVER_GRADIENT_COLORS";

	
	/**
	 * FOLDER_TAB_BORDER stands apart from the FOLDER_TAB_BUTTON keys. Those are BORDER,
	 * FILL_HOVER, FILL_NORMAL and TEXT.
	 */
	public static final String FOLDER_TAB_BORDER = "com.teamcenter.rac.ui.FOLDER_TAB_BORDER";
	//folder tab button
	public static final String FOLDER_TAB_BUTTON_BORDER = "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_BORDER";
	public static final String FOLDER_TAB_BUTTON_FILL_HOVER = "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_FILL_HOVER";
	public static final String FOLDER_TAB_BUTTON_FILL_NORMAL = "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_FILL_NORMAL";
	public static final String FOLDER_TAB_BUTTON_TEXT = "com.teamcenter.rac.ui.FOLDER_TAB_BUTTON_TEXT";	
	/**
	 * The three keys ending in _SIZE share the FOLDER_TRIM_ prefix with the HIGHLIGHT and
	 * UNHIGHLIGHT keys above.
	 */
	public static final String FOLDER_TRIM_MARGIN_SIZE = "com.teamcenter.rac.ui.FOLDER_TRIM_MARGIN_SIZE";	
	public static final String FOLDER_TRIM_BORDER_SIZE = "com.teamcenter.rac.ui.FOLDER_TRIM_BORDER_SIZE";	
	public static final String FOLDER_TRIM_HIGHLIGHT_SIZE = "com.teamcenter.rac.ui.FOLDER_TRIM_HIGHLIGHT_SIZE";	
	
	//multi button forward
	public static final String MULTI_FORWARD_BUTTON_LIGHT_IMAGE = "com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_LIGHT_IMAGE";
	/**
	 * LIGHT and DARK images make a pair for the multi forward button, in the same way
	 * BUTTON_LIGHT_IMAGE names a light image for the plain button.
	 */
	public static final String MULTI_FORWARD_BUTTON_DARK_IMAGE= "com.teamcenter.rac.ui.MULTI_FORWARD_BUTTON_DARK_IMAGE";

}
