package com.teamcenter.rac.ui;

/**
 * Centralized store for various plugin contants.
 */
public interface IRACUIConstants {
    // ------------------------------------------------------------------------
    // Perspective and View IDs
    // ------------------------------------------------------------------------

	/** My Teamcenter context definition */
    public static final String ID_CONTEXT_MY_TEAMCENTER = "com.teamcenter.rac.ui.myTeamcenterContext";
	
    /** Metadata editor perspective definition */
    public static final String ID_PERSPECTIVE_METADATA_EDITOR = "com.teamcenter.rac.ui.perspectives.EditorPerspective";
    
    /** default perspective for view */
    public static final String ID_DEFAULT_PERSPECTIVE = ID_PERSPECTIVE_METADATA_EDITOR;

    /** My Workspace view definition */
    public static final String ID_VIEW_MY_WORKSPACE = "com.teamcenter.rac.ui.views.MyWorkspaceView";
    /** Summary view definition */
    public static final String ID_VIEW_SUMMARY = "com.teamcenter.rac.ui.views.SummaryView";
    /** Impact Analysis view definition */
    public static final String ID_VIEW_IMPACT_ANALYSIS = "com.teamcenter.rac.ui.views.ImpactAnalysisView";
    /** Product Data view definition */
    public static final String ID_VIEW_PRODUCT_DATA = "com.teamcenter.rac.ui.views.ProductDataView";
    /** Details view definition */
    public static final String ID_VIEW_DETAILS = "com.teamcenter.rac.ui.views.DetailsView";
    /**
     * Navigator view definition
     **/
    public static final String ID_VIEW_NAVIGATOR = "com.teamcenter.rac.ui.views.navigator.NavigatorView";
    /**
     * Viewer view definition<br>
     * Name : Viewer<br>
     * Class : ViewerView
     **/
    public static final String ID_VIEW_VIEWER = "com.teamcenter.rac.ui.views.ViewerView";
    /**
     * Generic TCComponent view which is independent of metadata type<br>
     * Class : TCComponentView
     **/
    public static final String ID_VIEW_COMPONENT_VIEW = "com.teamcenter.rac.ui.views.TCComponentView";
    /**
     * This view provides XML user defined header rendering<br>
     * Name : XMLRendering [SUMMARY]<br>
     * Class : XMLRenderingHeader
     **/
    public static final String ID_VIEW_XML_HEADER = "com.teamcenter.rac.ui.views.XMLRenderingHeader";
    /**
     * This view provides XML user defined page rendering in rich client<br>
     * Name : XMLRendering [PAGE]<br>
     * Class : XMLRenderingPage
     **/
    public static final String ID_VIEW_XML_PAGE = "com.teamcenter.rac.ui.views.XMLRenderingPage";
    /**
     * Thumbnail View shows the thumbnail images for any available related 2D files of a dataset object<br>
     * Name : Thumbnail 2D View<br>
     * Class : Thumbnail2DFileView
     **/
    public static final String ID_VIEW_THUMBNAIL_2D_FILE = "com.teamcenter.rac.ui.views.Thumbnail2DFileView";

    // ------------------------------------------------------------------------
    // Editor IDs
    // ------------------------------------------------------------------------

    /**
     * Object Editor definition<br>
     * Name : Object Editor<br>
     * Class : TCObjectEditor
     **/
    public static final String ID_EDITOR_OBJECT_EDITOR = "com.teamcenter.rac.ui.editors.TCObjectEditor";
    /**
     * @see ID_EDITOR_OBJECT_EDITOR
     **/
    public static final String ID_DEFAULT_OBJECT_EDITOR = ID_EDITOR_OBJECT_EDITOR;
    
    /**
     * Summary Page definition<br>
     * Name : Summary<br>
     * Class : SummaryPage
     **/
    public static final String ID_EDITOR_PAGE_SUMMARY = "com.teamcenter.rac.ui.editors.SummaryPage";
    /**
     * Properties Page definition<br>
     * Name : Properties<br>
     * Class : PropertiesPage
     **/
    public static final String ID_EDITOR_PAGE_PROPERTIES = "com.teamcenter.rac.ui.editors.PropertiesPage";
    /**
     * Viewer Page definition<br>
     * Name : Viewer<br>
     * Class : ViewerPage
     **/
    public static final String ID_EDITOR_PAGE_VIEWER = "com.teamcenter.rac.ui.editors.ViewerPage";   
    
    // ------------------------------------------------------------------------
    // Extension Points
    // ------------------------------------------------------------------------
    
    /** Extension point definition for custom editor pages*/
    public static final String ID_EXTENSION_POINT_EDITOR_PAGE = "com.teamcenter.rac.ui.tcMetadataEditorPages";
    
    /** 
     * Open configuration extension point.
     **/
    public static final String ID_EXTENSION_POINT_OPEN_CONFIGURATION = "com.teamcenter.rac.ui.openConfiguration";
    /**
     * Open with configuration extension point.
     **/
    public static final String ID_EXTENSION_POINT_OPEN_WITH_CONFIGURATION = "com.teamcenter.rac.ui.openWithConfiguration";
    
    // ------------------------------------------------------------------------
    // Extension Point Element IDs
    // ------------------------------------------------------------------------
    
    /** Editor page configuration element definition */
    public static final String ID_ELEMENT_TYPE_CONFIGURATION = "typeConfiguration";
    /**
     * Element and attribute names read from contributions to ID_EXTENSION_POINT_EDITOR_PAGE. The
     * values are matched exactly and case-sensitively against the names written in the extension
     * XML.
     */
    public static final String ID_ELEMENT_PAGE_DEFINITION = "pageDefinition";
    /**
     * Generic attribute names shared by the editor page, open and open-with configuration
     * elements.
     */
    public static final String ID_ATTRIBUTE_ID = "id";
    public static final String ID_ATTRIBUTE_NAME = "name";
    public static final String ID_ATTRIBUTE_CLASS = "class";
    public static final String ID_ATTRIBUTE_PAGE = "page";
    /**
     * These attributes tie a page or editor to a type name, an application and an editor id.
     */
    public static final String ID_ATTRIBUTE_TYPE_NAME = "typeName";
    public static final String ID_ATTRIBUTE_APPLICATION_ID = "applicationId";
    public static final String ID_ATTRIBUTE_EDITOR_ID = "editorId";
    
    /** Open Configuration definition */
    public static final String ID_ATTRIBUTE_PERSPECTIVE_ID = "perspectiveId";
    /**
     * The value is "initialPageId", not "activePageId", so contributions must use the value's
     * spelling and not the constant's name.
     */
    public static final String ID_ATTRIBUTE_ACTIVE_PAGE_ID = "initialPageId";
    
    // ------------------------------------------------------------------------
    // Actions
    // ------------------------------------------------------------------------
    
    /** My Workspace Action Ids*/
    public static final String ID_ACTION_EXPAND = "expand";
    /**
     * Unqualified action ids, unlike the fully qualified view and editor ids above. Only the MB_
     * constants carry the prefix in their names, and their values are bare words such as "search".
     */
    public static final String ID_ACTION_EXPAND_BELOW = "expandBelow";
    public static final String ID_ACTION_COLLAPSE_ALL = "collapseAll";
    public static final String ID_ACTION_MB_SEARCH = "search";
    public static final String ID_ACTION_MB_LAYOUT = "layout";
    public static final String ID_ACTION_MB_DEPTH = "depth";
    
    // ------------------------------------------------------------------------
    // Commands
    // ------------------------------------------------------------------------
    
    public static final String ID_COMMAND_OPEN_EDITOR = "com.teamcenter.rac.openEditorCommand";
    
    // ------------------------------------------------------------------------
    // Active Context Property keys
    // ------------------------------------------------------------------------

    /** Key indicating that the selected revision has changed. */
    public static final String ID_PROPERTY_REVISION_SELECTION_CHANGED = "RevisionSelectionChanged";
    //---------------------------------------------------------------
    //  Effectivity Specific ids
    //------------------------------------------------------------ 
    public static final String ID_PROPERTY_EFFECTIVITY_COMMANDS_VISIBLE = "EFFECTIVITY_COMMANDS_VISIBLE";
    /**
     * Active context property key with the same form as the effectivity key. The value is the
     * upper-case name with a _COMMANDS_VISIBLE suffix.
     */
    public static final String ID_PROPERTY_SAP_COMMANDS_VISIBLE = "SAP_COMMANDS_VISIBLE"; 
    
  //------------------------------------------------------------------------//
    //	Compare Specific ids                                                    //
    //------------------------------------------------------------------------//
    public static final String ID_PROPERTY_COMPARE2D_COMMANDS_VISIBLE = "COMPARE2D_COMMAND_VISIBLE";
    /**
     * Both compare keys use the singular "COMMAND" in their values, while the constant names say
     * COMMANDS. Anything matching these keys must use the value.
     */
    public static final String ID_PROPERTY_FORM_COMPARE_COMMANDS_VISIBLE = "FORM_COMPARE_COMMAND_VISIBLE";
    
    //------------------------------------------------------------------------//
    //	    Workflow Specific ids                                              //
    //------------------------------------------------------------------------//
    public static final String ID_PROPERTY_WORKFLOW_COMMANDS_VISIBLE = "WORKFLOW_COMMANDS_VISIBLE";
}
