package com.teamcenter.rac.aif.commands;

/**
 * Keys shared by the open-with-view command and its menu definitions. Several ATTR_ values equal
 * the matching PARAM_ values, so renaming one string without the other breaks the link between
 * menu attributes and command parameters.
 */
public interface IOpenWithViewConstants
{
    /**
     * Reuse an existing view instance of the specified type. If there is no existing instance then create a new one.
     */
    public static final String PARAM_REUSE_EXISTING = "reuseExisting";

    /** Specified view ID to reuse or create. */
    public static final String PARAM_VIEW_ID = "viewId";

    /**
     * Comma-delimited list of view types that must be opened using the Open as Miscellaneous command. <br><br>
     * 
     * Example: "zip, z01, f3d, vd$, cat, catpart, catproduct"
     */
    public static final String PARAM_FORCE_VIEW_TYPES = "forceViewTypes";

    /** Allow multiple instances of the miscellaneous view. */
    public static final String PARAM_ALLOW_MULTIPLE_MISCELLANEOUS = "allowMultipleMiscellaneous";

    /** Id of the target folder for a File Open operation. */
    public static final String PARAM_FOLDER_OPTION = "folderOption";

    /** Default miscellaneous view. */
    public static final String PARAM_FORCE_MISCELLANEOUS = "forceMiscellaneous";

    /** Ordinal of a menu item. */
    public static final String ATTR_ORDINAL = "ordinal";

    /**
     * Values for the folder option:
     *   "default" (aka Home Folder)
     *   "network" (aka Dataset Location).
     */
    public static final String VALUE_FOLDER_OPTION_DEFAULT = "default";
    /**
     * Second accepted folder option value, described above as the dataset location.
     */
    public static final String VALUE_FOLDER_OPTION_NETWORK = "network";

    /**
     * Must match the extension point id declared in the plug-in manifest, or no menu definitions
     * are found.
     */
    public static final String OPEN_WITH_VIEW_DEF_EXT_POINT_ID = "com.teamcenter.rac.aifrcp.openWithViewMenuDef";

    /**
     * Element names expected inside each extension of that point.
     */
    public static final String CONFIG_NAME_MENU_ITEM = "menuItem";
    public static final String CONFIG_NAME_VISIBLE_WHEN = "visibleWhen";
    public static final String CONFIG_NAME_EXCLUDE_WHEN = "excludeWhen";

    public static final String ATTR_GROUP_ID = "groupId";
    public static final String ATTR_LABEL = "label";
    public static final String ATTR_ICON = "icon";
    public static final String ATTR_VIEW_ID = "viewId";
    public static final String ATTR_REUSE_EXISTING = "reuseExisting";
    public static final String ATTR_OPEN_VIEW_COMMAND_ID = "openViewCommandId";

    public static final String ATTR_FOLDER_OPTION = "folderOption";
    public static final String ATTR_FORCE_MISCELLANEOUS = "forceMiscellaneous";
    public static final String ATTR_FORCE_VIEW_TYPES = "forceViewTypes";
    public static final String ATTR_ALLOW_MULTIPLE_MISCELLANEOUS = "allowMultipleMiscellaneous";

    /**
     * Must match the id under which the command is declared.
     */
    public static final String CMD_ID = "com.teamcenter.rac.openWithViewCommand";
}
