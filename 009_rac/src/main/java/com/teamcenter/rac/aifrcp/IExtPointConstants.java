package com.teamcenter.rac.aifrcp;

/**
 * Constants for the extension-point IDs, configuration-element names and attribute names used in the plug-in manifests.
 */
public interface IExtPointConstants
{
    
    /**
     * Extension Point ID for {@code com.teamcenter.rac.aifrcp.application}
     */
    public static final String EXT_POINT_ID_AIFRCP_APPLICATION = "com.teamcenter.rac.aifrcp.application"; //$NON-NLS-1$
    
    /**
     * Extension Point ID for {@code com.teamcenter.rac.aifrcp.SectionComponent}
     */
    public static final String EXT_POINT_ID_AIFRCP_SECTION_COMPONENT = "com.teamcenter.rac.aifrcp.SectionComponent"; //$NON-NLS-1$
    
    /**
     * Extension Point ID for {@code com.teamcenter.rac.aifrcp.ApplicationTaskPane}
     */
    public static final String EXT_POINT_ID_AIFRCP_TASK_PANE = "com.teamcenter.rac.aifrcp.ApplicationTaskPane"; //$NON-NLS-1$
    
    /**
     * Extension Point ID for {@code com.teamcenter.rac.aifrcp.ApplicationTaskPaneSection}.
     */
    public static final String EXT_POINT_ID_AIFRCP_TASK_PANE_SECTION = "com.teamcenter.rac.aifrcp.ApplicationTaskPaneSection"; //$NON-NLS-1$
    
    /**
     * Extension Point ID for com.teamcenter.rac.aifrcp.perspectiveDefs.
     */
    public static final String EXTENSION_POINT_PERSPECTIVE_DEFS = "com.teamcenter.rac.aifrcp.perspectiveDefs"; //$NON-NLS-1$
    
    /**
     * Extension Point ID for com.teamcenter.rac.aifrcp.viewDefs.
     */
    public static final String EXTENSION_POINT_VIEW_DEFS = "com.teamcenter.rac.aifrcp.viewDefs"; //$NON-NLS-1$
    
    /**
     * Extension Point ID for com.teamcenter.rac.aifrcp.viewAssociationDefs.
     */
    public static final String EXTENSION_POINT_VIEW_ASSOCIATION_DEFS = "com.teamcenter.rac.aifrcp.viewAssociationDefs"; //$NON-NLS-1$
    
    /**
     * Extension Point ID for Eclipse org.eclipse.ui.contexts.
     */
    public static final String EXTENSION_POINT_ECLIPSE_CONTEXTS = "org.eclipse.ui.contexts"; //$NON-NLS-1$
    
    /**
     * Extension Point ID for Eclipse org.eclipse.ui.perspectives.
     */
    public static final String EXTENSION_POINT_ECLIPSE_PERSPECTIVES = "org.eclipse.ui.perspectives"; //$NON-NLS-1$
    
    /**
     * Extension Point ID for Eclipse org.eclipse.ui.views.
     */
    public static final String EXTENSION_POINT_ECLIPSE_VIEWS = "org.eclipse.ui.views"; //$NON-NLS-1$
    
    /**
     * Config element name for a perspective.
     */
    public static final String CONFIG_NAME_PERSPECTIVE = "perspective"; //$NON-NLS-1$
    
    /**
     * Config element name for a perspectives element.
     */
    public static final String CONFIG_NAME_PERSPECTIVES = "perspectives"; //$NON-NLS-1$

    /**
     * Config element name for a view.
     */
    public static final String CONFIG_NAME_VIEW = "view"; //$NON-NLS-1$
    
    /**
     * Config element name for a viewRef.
     */
    public static final String CONFIG_NAME_VIEW_REF = "viewRef"; //$NON-NLS-1$
    
    /**
     * Config element name for a context.
     */
    public static final String CONFIG_NAME_CONTEXT = "context"; //$NON-NLS-1$
    
    /**
     * Config element name for a contextRef.
     */
    public static final String CONFIG_NAME_CONTEXT_REF = "contextRef"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions relating to {@link #ATTR_SECONDARY_ID}.
     */
    public static final String ATTR_ALLOCATE_SECONDARY_ID = "allocateSecondaryId"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_ALLOW_MULTIPLE = "allowMultiple"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_ALWAYS_USE_SET_ROOT_INPUT_OBJECT = "alwaysUseSetRootInputObject"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_AUTO_CLOSE_ENABLED = "autoCloseEnabled"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_CLASS = "class"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_DESCRIPTION = "description"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_DISPLAY_MODE = "displayMode"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_FOLDER_ID = "folderId"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions relating to {@link #ATTR_FOLDER_ID}.
     */
    public static final String ATTR_FOLDER_ID_OVERRIDE = "folderIdOverride"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_GROUP_NAME = "groupName"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_ICON = "icon"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_ICON_16 = "icon16"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_ICON_24 = "icon24"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_ICON_32 = "icon32"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_ID = "id"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_ID_ALL_CAPS = "ID"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions relating to {@link #ATTR_LEGACY_APP_ID}.
     */
    public static final String ATTR_IS_LEGACY_APP_DEFAULT = "isLegacyAppDefault"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_LABEL = "label"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_LEGACY_APP_CLASS = "legacyAppClass"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_LEGACY_APP_ID = "legacyAppId"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_NAME = "name"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_NETWORK_ID = "networkId"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_NETWORK_REF = "networkRef"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_ORDINALITY = "ordinality"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_PARENT_ID = "parentId"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_SECONDARY_ID = "secondaryId"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_SELECTION_INITIALLY_LOCKED = "selectionIntiallyLocked"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_SESSION = "session"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_STANDALONE = "standalone"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_STANDALONE_RATIO = "standaloneRatio"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_STANDALONE_REF_ID = "standaloneRefId"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_STANDALONE_RELATIONSHIP = "standaloneRelationship"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_STANDALONE_TITLE = "standaloneTitle"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_TARGET_ID = "targetID"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_TASKPANE_ID = "taskpaneID"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_TOOLTIP = "tooltip"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_TYPE = "type"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions relating to {@link #ATTR_TYPE}.
     */
    public static final String ATTR_TYPE_OVERRIDE = "typeOverride"; //$NON-NLS-1$
    
    /**
     * Attribute name for manifest additions.
     */
    public static final String ATTR_WHEN_VIEW_TYPE = "whenViewType"; //$NON-NLS-1$
    
    /**
     * Config element name for AIF Application Item.
     */
    public static final String CONFIG_NAME_AIF_APP_ITEM = "aif_app_item";
    
    /**
     * Config element name for an associateView element.
     */
    public static final String CONFIG_NAME_ASSOCIATE_VIEW = "associateView"; //$NON-NLS-1$

    /**
     * Config element name for a folderLayout element.
     */
    public static final String CONFIG_NAME_FOLDER_LAYOUT = "folderLayout"; //$NON-NLS-1$
    
    /**
     * Config element name for a folderOverride element.
     */
    public static final String CONFIG_NAME_FOLDER_OVERRIDE = "folderOverride"; //$NON-NLS-1$
    
    /**
     * Config element name for a perspectiveExtension element.
     */
    public static final String CONFIG_NAME_PERSPECTIVE_EXTENSION = "perspectiveExtension"; //$NON-NLS-1$
    
    /**
     * Config element name for task-panes.
     */
    public static final String CONFIG_NAME_TASK_PANE = "ApplicationTaskPane"; //$NON-NLS-1$
    
    /**
     * Config element name for task-pane section IDs.
     */
    public static final String CONFIG_NAME_TASK_PANE_SECTION_ID = "ApplicationTaskPaneSectionID"; //$NON-NLS-1$
    
    /**
     * 'Value' of {@link #ATTR_TYPE} for composite items.
     */
    public static final String VALUE_TYPE_COMPOSITE = "composite"; //$NON-NLS-1$
    
    /**
     * 'Value' of {@link #ATTR_FOLDER_ID} for the upper-left folder.
     */
    public static final String FOLDER_ID_RAC_FOLDER_UL = "RAC_Folder_UL"; //$NON-NLS-1$
    
    /**
     * 'Value' of {@link #ATTR_FOLDER_ID} for the upper-right folder.
     */
    public static final String FOLDER_ID_RAC_FOLDER_UR = "RAC_Folder_UR"; //$NON-NLS-1$
    
    /**
     * 'Value' of {@link #ATTR_FOLDER_ID} for the lower-left folder.
     */
    public static final String FOLDER_ID_RAC_FOLDER_LL = "RAC_Folder_LL"; //$NON-NLS-1$
    
    /**
     * 'Value' of {@link #ATTR_FOLDER_ID} for the lower-right folder.
     */
    public static final String FOLDER_ID_RAC_FOLDER_LR = "RAC_Folder_LR"; //$NON-NLS-1$
    
    /**
     * 'Value' of {@link #ATTR_TYPE} for primary items.
     */
    public static final String VALUE_TYPE_PRIMARY = "primary"; //$NON-NLS-1$
    
    /**
     * 'Value' of {@link #ATTR_TYPE} for secondary items.
     */
    public static final String VALUE_TYPE_SECONDARY = "secondary"; //$NON-NLS-1$
}
