/*
 * Names shared string keys, marker words, an icon path and a few int flags as constants in one
 * interface, so callers can use the names instead of repeating the literals; it has no methods or
 * state. Each value is a compile-time constant, so compiled classes that use one hold their own
 * copy of it, and changing a value means recompiling those classes.
 */
package com.teamcenter.rac.aif.common;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written on each field
 * change nothing.
 */
public abstract interface AIFConstants
{
    public static final String TITLE = "TITLE";

    public static final String LABEL = "LABEL";

    public static final String TIP = "TIP";

    public static final String ICON = "ICON";

    public static final String ICON_16PX = "ICON_16PX";

    public static final String ICON_24PX = "ICON_24PX";

    public static final String ICON_32PX = "ICON_32PX";

    public static final String IS_APP_DEFAULT = "IS_APP_DEFAULT";

    public static final String CONTEXT_REFS = "CONTEXT_REFS";

    public static final String DESCRIPTION = "DESCRIPTION";

    public static final String LABEL_CHANGED = "LABEL_CHANGED";

    public static final String ROLLOVER_ICON = "ROLLOVER_ICON";

    public static final String MENUBAR = "MENUBAR";

    public static final String TASK_PANE_ID = "TASK_PANE_ID";

    public static final String TOOLBAR = "TOOLBAR";

    public static final String TOOLTIP = "TOOLTIP";

    public static final String PANEL = "PANEL";

    /**
     * This is a relative resource path, not a key like the constants around it.
     */
    public static final String DEFAULT_ACTION_ICON = "images/defaultaction.gif";

    public static final String APPLICATIONS = "APPLICATIONS";

    public static final String GROUPS = "GROUPS";

    public static final String APPLICATION_CLASS = "APPLICATION_CLASS";

    public static final String APPLICATION_ID = "APPLICATION_ID";

    public static final String PLUGIN_ID = "PLUGIN_ID";

    /**
     * From here on, some values differ from their names in case or spelling, so lookups must use
     * the constant or its exact value.
     */
    public static final String DBA_PRIVILEGE_INFO = "DBAPrivilegeInfo";

    public static final String DATA_INTEGRITY_SUPPORTED = "supportDataIntegrity";

    public static final String MODAL = "MODAL";

    public static final String NAME = "NAME";

    public static final String MNEMONIC = "MNEMONIC";

    public static final String ACCELERATOR = "ACCELERATOR";

    public static final String POPUP = "POPUP";

    public static final int SINGLE_CLICK = 1;

    /**
     * PRIMARY and SECONDARY reuse the values 1 and 2, so an int alone does not show which pair it
     * came from.
     */
    public static final int DOUBLE_CLICK = 2;

    /**
     * These values are lower case, and String.equals is case-sensitive, so "YES" would not match.
     */
    public static final String YES = "yes";

    public static final String NO = "no";

    public static final String TEXT_INDENT = "      ";

    /**
     * Six non-breaking space entities match the six spaces of TEXT_INDENT, because HTML collapses
     * a run of plain spaces into one.
     */
    public static final String HTML_INDENT = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

    public static final String JT_FILE = "JT_FILE";

    public static final String TREE_DISPLAY_ORDER = "treeDisplayOrder";

    public static final String ascending = "ascending";

    public static final String descending = "descending";

    public static final String noOrder = "";
    
    public static final String MORE = "more";
    
    public static final String TEAMCENTER_MENU_SEPARATOR = "Separator";
    public static final String TEAMCENTER_MENU_GROUP = "Group";
    public static final String TEAMCENTER_MENU_GROUP_MARKER_START = "Start";
    public static final String TEAMCENTER_MENU_GROUP_MARKER_END = "End";
    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;
    public static final String TEAMCENTER_BUTTON_GROUP = "buttonGroup";
    public static final String NULLUID="AAAAAAAAAAAAAA";
    public static final String VIEWPART_TOOLBAR_TOOLITEM_FOLDING = "VIEWPART_TOOLBAR_TOOLITEM_FOLDING";
	
    public static final String DISPLAYMODE="DISPLAYMODE";
    
    public static final String RAC_CLIENT = "RAC_Client";
    
    public static final String CONTEXTOBJECT="fnd0LOVContextObject";
    public static final String CONTEXTPROPERTY="fnd0LOVContextPropName";
}
