package com.teamcenter.rac.aif.commands;

/**
 * This interface is used to define the string literals used by declarative definitions of the 'Open With' menu.
 */
public interface IOpenWithViewConstants
{

    /**
     * The command id that uses the menu definition to dynamically dispose views.
     */
    public static final String CMD_ID = "com.teamcenter.rac.openWithViewCommand"; //$NON-NLS-1$

    /**
     * The id of the AIFrcp extension point used to declare the view definitions that should be displayed in the 'Open With' menu.
     */
    public static final String OPEN_WITH_VIEW_DEF_EXT_POINT_ID = "com.teamcenter.rac.aifrcp.openWithViewMenuDef"; //$NON-NLS-1$

    /**
     * MenuItem attribute representing a unique identifier used to distinguish dynamic menu elements.
     */
    public static final String ATTR_ORDINAL = "ordinal"; //$NON-NLS-1$

    /**
     * MenuItem attribute representing the menu label.
     */
    public static final String ATTR_LABEL = "label"; //$NON-NLS-1$

    /**
     * MenuItem attribute representing the command application specific icon definition.
     */
    public static final String ATTR_ICON = "icon"; //$NON-NLS-1$

    /**
     * MenuItem attribute representing the abstract view id to be instantiated. This will be used to set the {@linkplain #PARAM_VIEW_ID} parameter of the command.
     */
    public static final String ATTR_VIEW_ID = "viewId"; //$NON-NLS-1$

    /**
     * MenuItem attribute specifying whether or not to force disposed of existing views. This will be used to set the {@linkplain #PARAM_REUSE_EXISTING} parameter of the command.
     */
    public static final String ATTR_REUSE_EXISTING = "reuseExisting"; //$NON-NLS-1$

    /**
     * MenuItem attribute specifying whether or not to force file miscellaneous. This will be used to set the {@linkplain #PARAM_FORCE_MISCELLANEOUS} parameter of the command.
     */
    public static final String ATTR_FORCE_MISCELLANEOUS = "forceMiscellaneous"; //$NON-NLS-1$

    /**
     * MenuItem attribute specifying view types to force file miscellaneous. This will be used to set the {@linkplain #PARAM_FORCE_VIEW_TYPES} parameter of the command.
     */
    public static final String ATTR_FORCE_VIEW_TYPES = "forceViewTypes"; //$NON-NLS-1$

    /**
     * MenuItem attribute specifying whether or not to force file miscellaneous for multiple select targets. This will be used to set the
     * {@linkplain #PARAM_ALLOW_MULTIPLE_MISCELLANEOUS} parameter of the command.
     */
    public static final String ATTR_ALLOW_MULTIPLE_MISCELLANEOUS = "allowMultipleMiscellaneous"; //$NON-NLS-1$

    /**
     * MenuItem attribute specifying a locator pattern or network path to copy target files to. This will be used to set the {@linkplain #PARAM_FOLDER_OPTION} parameter of the command.
     */
    public static final String ATTR_FOLDER_OPTION = "folderOption"; //$NON-NLS-1$

    /**
     * MenuItem attribute specifying a command id to to call if a view can not be resolved.
     */
    public static final String ATTR_OPEN_VIEW_COMMAND_ID = "openViewCommandId"; //$NON-NLS-1$

    /**
     * MenuItem attribute specifying the abstract view menu grouping.
     */
    public static final String ATTR_GROUP_ID = "groupId"; //$NON-NLS-1$

    /**
     * Command parameter ID specifying the abstract view id to be instantiated. Defined as MenuItem ATTR_VIEW_ID.
     */
    public static final String PARAM_VIEW_ID = "viewId"; //$NON-NLS-1$

    /**
     * Command parameter ID specifying whether or not to force disposed of existing views. Defined as MenuItem ATTR_REUSE_EXISTING.
     */
    public static final String PARAM_REUSE_EXISTING = "reuseExisting"; //$NON-NLS-1$

    /**
     * Command parameter ID specifying whether or not to force file miscellaneous. Defined as MenuItem ATTR_FORCE_MISCELLANEOUS.
     */
    public static final String PARAM_FORCE_MISCELLANEOUS = "forceMiscellaneous"; //$NON-NLS-1$

    /**
     * Command parameter ID specifying view types to force file miscellaneous. It is defined as
     * MenuItem ATTR_FORCE_VIEW_TYPES and holds the same string. Every PARAM_ constant here equals
     * its ATTR_ counterpart, because each attribute value sets the parameter of the same name;
     * keep each pair equal when renaming. The $NON-NLS-1$ markers keep these literals out of
     * externalization. They are identifiers matched against declarative definitions, not display
     * text, and must not be translated.
     */
    public static final String PARAM_FORCE_VIEW_TYPES = "forceViewTypes"; //$NON-NLS-1$

    /**
     * Command parameter ID specifying whether or not to force file miscellaneous for multiple select targets. Defined as MenuItem ATTR_ALLOW_MULTIPLE_MISCELLANEOUS.
     */
    public static final String PARAM_ALLOW_MULTIPLE_MISCELLANEOUS = "allowMultipleMiscellaneous"; //$NON-NLS-1$

    /**
     * Command parameter ID specifying a locator pattern or network path to copy target files to. Defined as MenuItem ATTR_FOLDER_OPTION.
     */
    public static final String PARAM_FOLDER_OPTION = "folderOption"; //$NON-NLS-1$

    /**
     * Default value associated with the {@linkplain #PARAM_FOLDER_OPTION} command parameter.
     */
    public static final String VALUE_FOLDER_OPTION_DEFAULT = "default"; //$NON-NLS-1$

    /**
     * Network path value associated with the {@linkplain #PARAM_FOLDER_OPTION} command parameter.
     */
    public static final String VALUE_FOLDER_OPTION_NETWORK = "network"; //$NON-NLS-1$

    /**
     * The menu item configuration element name.
     */
    public static final String CONFIG_NAME_MENU_ITEM = "menuItem"; //$NON-NLS-1$

    /**
     * The configuration element name for the condition under which a menu item is shown. Like the
     * other names here, it must match the element name used in the declarative definitions
     * contributed to OPEN_WITH_VIEW_DEF_EXT_POINT_ID, or the element is not found.
     */
    public static final String CONFIG_NAME_VISIBLE_WHEN = "visibleWhen"; //$NON-NLS-1$

    /**
     * The configuration element name for the condition under which a menu item is left out. It
     * must also match the declarative definitions.
     */
    public static final String CONFIG_NAME_EXCLUDE_WHEN = "excludeWhen"; //$NON-NLS-1$
}
