/*
 * Gathers shared keys and values as interface fields, which Java makes public, static and final,
 * so any class can read them without an instance. Most are string keys; a few are int codes and
 * fixed display or resource values.
 */
package com.teamcenter.rac.aif.common;

/**
 * Constants used in configuration of tables, trees and actions.
 * 
 * 
 */
public interface AIFConstants
{
    /**
     * These are compile-time constants, so Java copies each value into every class that uses it;
     * after changing one, recompile those classes or they keep the old value.
     */
    String TITLE        = "TITLE";
    String LABEL        = "LABEL";

    String TIP          = "TIP";
    String ICON         = "ICON";
    String ICON_16PX    = "ICON_16PX";
    String ICON_24PX    = "ICON_24PX";
    String ICON_32PX    = "ICON_32PX";
    String IS_APP_DEFAULT = "IS_APP_DEFAULT";
    String CONTEXT_REFS = "CONTEXT_REFS";
    String DESCRIPTION  = "DESCRIPTION";
    String LABEL_CHANGED = "LABEL_CHANGED";

    String ROLLOVER_ICON  = "ROLLOVER_ICON";
    String MENUBAR        = "MENUBAR";
    String TASK_PANE_ID   = "TASK_PANE_ID";
    String TOOLBAR        = "TOOLBAR";
    String TOOLTIP        = "TOOLTIP";
    String PANEL          = "PANEL";
    /**
     * A relative resource path, unlike the plain keys around it.
     */
    String DEFAULT_ACTION_ICON = "images/defaultaction.gif";

    String APPLICATIONS = "APPLICATIONS";
    String GROUPS       = "GROUPS";
    String APPLICATION_CLASS = "APPLICATION_CLASS";
    String APPLICATION_ID = "APPLICATION_ID";
    String PLUGIN_ID = "PLUGIN_ID";
    /**
     * The value is camel case while the constant name is upper case, so the two cannot be used in
     * place of one another.
     */
    String DBA_PRIVILEGE_INFO = "DBAPrivilegeInfo";
    String DATA_INTEGRITY_SUPPORTED = "supportDataIntegrity";

    String MODAL         = "MODAL";
    String NAME          = "NAME";
    String MNEMONIC      = "MNEMONIC";
    String ACCELERATOR   = "ACCELERATOR";
    String POPUP         = "POPUP";
    /**
     * The int values equal the click counts they name.
     */
    int    SINGLE_CLICK  = 1;
    int    DOUBLE_CLICK  = 2;
    String YES           = "yes";
    String NO            = "no";

    /**
     * Six spaces here and six non-breaking space entities below give the same indent in plain text
     * and in HTML, where runs of ordinary spaces collapse to one.
     */
    String TEXT_INDENT   = "      ";
    String HTML_INDENT   = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

    String JT_FILE      = "JT_FILE";

    String TREE_DISPLAY_ORDER = "treeDisplayOrder";
    String ascending = "ascending";
    String descending = "descending";
    String noOrder = "";

    String MORE = "more";

    String TEAMCENTER_MENU_SEPARATOR      = "Separator";
	String TEAMCENTER_MENU_GROUP      	  = "Group";
	String TEAMCENTER_MENU_GROUP_MARKER_START = "Start";
	String TEAMCENTER_MENU_GROUP_MARKER_END   = "End";
	int    PRIMARY                        = 1;
	int    SECONDARY                      = 2;
	String TEAMCENTER_BUTTON_GROUP      = "buttonGroup";
	String NULLUID                      = "AAAAAAAAAAAAAA";
    String SOFTABORT_ENABLEMENT = "SOFTABORT_ENABLEMENT";
    String DISPLAYMODE = "DISPLAYMODE";
    String RAC_CLIENT = "RAC_Client";

    String CONTEXTOBJECT = "fnd0LOVContextObject";
    String CONTEXTPROPERTY = "fnd0LOVContextPropName";

	String INFOCENTER_ID  = "com.teamcenter.rac.common.tcinfocenter";
	String CLIPBOARD_ID  = "com.teamcenter.rac.common.clipboard";
    String NOTIFICATION_ID         = "com.teamcenter.rac.common.notifications";

    String CONSTANT_FND0ALLOWREVISEOPERATION = "Fnd0AllowReviseOperation";
    
}
