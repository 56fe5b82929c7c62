/*
 * Shared string keys for reading extension registry contributions: extension point ids,
 * configuration element names, attribute names and a few fixed attribute values. Interface fields
 * are implicitly public static final. String constants like these are compile-time constants
 * inlined into each class that uses them, so changing a value means recompiling those classes, and
 * any data spelling the same text must change with it.
 */
package com.teamcenter.rac.aifrcp;

public interface IExtPointConstants {

	/**
	 * Ids for the application, task pane, task pane section and section component extension
	 * points, all under the com.teamcenter.rac.aifrcp prefix.
	 */
	String EXT_POINT_ID_AIFRCP_APPLICATION = "com.teamcenter.rac.aifrcp.application";
	String EXT_POINT_ID_AIFRCP_TASK_PANE_SECTION = "com.teamcenter.rac.aifrcp.ApplicationTaskPaneSection";
	String EXT_POINT_ID_AIFRCP_TASK_PANE = "com.teamcenter.rac.aifrcp.ApplicationTaskPane";
    String EXT_POINT_ID_AIFRCP_SECTION_COMPONENT = "com.teamcenter.rac.aifrcp.SectionComponent";

    /**
     * Element name written in snake case, unlike the other element names here, so lookups must use
     * exactly this spelling.
     */
    String CONFIG_NAME_AIF_APP_ITEM = "aif_app_item";

	String CONFIG_NAME_TASK_PANE = "ApplicationTaskPane";
	String CONFIG_NAME_TASK_PANE_SECTION = "ApplicationTaskPaneSection";
	String CONFIG_NAME_TASK_PANE_SECTION_ID = "ApplicationTaskPaneSectionID";

	// Application Attributes.
	String ATTR_IS_LEGACY_APP_DEFAULT = "isLegacyAppDefault";
	String ATTR_LEGACY_APP_CLASS = "legacyAppClass";
	String ATTR_LEGACY_APP_ID = "legacyAppId";
    String ATTR_FOLDER_ID = "folderId";

	// AIF App Item Attributes.
    String ATTR_ALWAYS_USE_SET_ROOT_INPUT_OBJECT = "alwaysUseSetRootInputObject";
    String ATTR_DATA_INTEGRITY_SUPPORTED = "supportDataIntegrity";

    // Task Pane Attributes.
	String ATTR_DESCRIPTION = "description";
	String ATTR_ICON = "icon";
	String ATTR_ICON_16 = "icon16";
	String ATTR_ICON_24 = "icon24";
	String ATTR_ICON_32 = "icon32";
	String ATTR_ID = "id";
	String ATTR_LABEL = "label";
	String ATTR_TASKPANE_ID = "taskpaneID";

	// Task Pane Section Attributes.
	String ATTR_ALLOW_MULTIPLE = "allowMultiple";
	/**
	 * XML attribute names are case sensitive, so ATTR_ID ("id") and this "ID" name two distinct
	 * attributes.
	 */
	String ATTR_ID_ALL_CAPS = "ID";
	String ATTR_ORDINALITY = "ordinality";
	String ATTR_PARENT_ID = "parentId";

   // Special Multi-Select Command Attributes.
    String ATTR_TYPE_OVERRIDE = "typeOverride";

    /**
     * Unlike the ATTR_ and CONFIG_NAME_ keys around them, these three hold attribute values rather
     * than attribute names.
     */
    String VALUE_TYPE_COMPOSITE="composite";
    String VALUE_TYPE_PRIMARY="primary";
    String VALUE_TYPE_SECONDARY="secondary";
    
    String ATTR_TYPE="type";
    
    // Folder Layout
    String EXTENSION_POINT_PERSPECTIVE_DEFS = "com.teamcenter.rac.aifrcp.perspectiveDefs";
    /**
     * Standard Eclipse workbench extension point ids, kept beside the com.teamcenter.rac.aifrcp
     * perspective, view association and view definition points; the contexts point further down is
     * another of these.
     */
    String EXTENSION_POINT_ECLIPSE_PERSPECTIVES = "org.eclipse.ui.perspectives";
    String EXTENSION_POINT_VIEW_ASSOCIATION_DEFS = "com.teamcenter.rac.aifrcp.viewAssociationDefs";
    String EXTENSION_POINT_VIEW_DEFS = "com.teamcenter.rac.aifrcp.viewDefs";
    String EXTENSION_POINT_ECLIPSE_VIEWS = "org.eclipse.ui.views";
    String ATTR_GROUP_NAME = "groupName";
    String ATTR_FOLDER_ID_OVERRIDE = "folderIdOverride";
    String ATTR_DISPLAY_MODE = "displayMode";
    String ATTR_STANDALONE = "standalone";
    String ATTR_SELECTION_INITIALLY_LOCKED = "selectionIntiallyLocked";
    String ATTR_AUTO_CLOSE_ENABLED = "autoCloseEnabled";
    String ATTR_STANDALONE_REF_ID = "standaloneRefId";
    String ATTR_SECONDARY_ID = "secondaryId";   
    String ATTR_RATIO = "ratio";
    String ATTR_ALLOCATE_SECONDARY_ID = "allocateSecondaryId";
    String ATTR_WHEN_VIEW_TYPE = "whenViewType";    
    
    String CONFIG_NAME_PERSPECTIVE = "perspective";
    String CONFIG_NAME_PERSPECTIVES = "perspectives";
    String CONFIG_NAME_VIEW = "view";
    String CONFIG_NAME_FOLDER_LAYOUT = "folderLayout";
        
    /**
     * Like the VALUE_TYPE_ entries, these four folder ids are values, unlike the attribute names
     * ATTR_FOLDER_ID and ATTR_FOLDER_ID_OVERRIDE.
     */
    String FOLDER_ID_RAC_FOLDER_UL = "RAC_Folder_UL";
    String FOLDER_ID_RAC_FOLDER_UR = "RAC_Folder_UR";
    String FOLDER_ID_RAC_FOLDER_LL = "RAC_Folder_LL";
    String FOLDER_ID_RAC_FOLDER_LR = "RAC_Folder_LR";
    
    // Secondary Views
    String CONFIG_NAME_SECONDARY_VIEW = "secondaryView";
    String CONFIG_NAME_ASSOCIATE_VIEW = "associateView";
    String ATTR_TARGET_ID = "targetID";
    String ATTR_STANDALONE_TITLE = "standaloneTitle";
    String ATTR_STANDALONE_RATIO = "standaloneRatio";    
    String ATTR_STANDALONE_RELATIONSHIP = "standaloneRelationship";
    
    // Secondary Networking. 
    String ATTR_NETWORK_ID = "networkId";
    String ATTR_NETWORK_REF = "networkRef";
    
    // Placeholder only specialization. 
    String ATTR_PLACEHOLDER_ONLY = "placeholderOnly";
    
    // Conditional View Layout, Too.  
    String CONFIG_NAME_CONTEXT = "context";
    String CONFIG_NAME_CONTEXT_REF = "contextRef";
    String CONFIG_NAME_FOLDER_OVERRIDE="folderOverride";
    
    // Perspective Extension Support. 
    String CONFIG_NAME_PERSPECTIVE_EXTENSION="perspectiveExtension";
    /**
     * The only attribute name here that uses an underscore instead of camel case, so lookups must
     * match this spelling exactly.
     */
    String ATTR_PERSPECTIVE_ID="perspective_id";

    // contexts
    String EXTENSION_POINT_ECLIPSE_CONTEXTS = "org.eclipse.ui.contexts";
    String ATTR_NAME = "name";
    String ATTR_CLASS = "class";
    String ATTR_TOOLTIP = "tooltip";
    String ATTR_SESSION = "session";
}
