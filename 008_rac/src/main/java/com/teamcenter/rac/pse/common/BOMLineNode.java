/*
 * Wraps one server BOM line as a Swing tree-table node: it caches the line's properties, builds
 * its compound row icon from the line's state, and loads its children from the server when it
 * expands. Expansion on the event thread is vetoed and queued as a session operation that calls
 * loadChildren. loadChildren expands the line through the BOM service, reuses or creates child
 * nodes through the BOMTreeTableModel, then batch-caches the children's properties. While
 * visibleChildren is non-null the node is partially expanded: getChildCount, getChildAt, getIndex
 * and children answer from that list instead of the real children, and a HiddenSiblingNode stands
 * in for the rest. Packed lines keep their siblings in packedSiblings, each pointing back through
 * packedWith, and packedAppearances and AllChildrenIterator fold them into traversals. Icons and
 * preference flags are static and are loaded by initStatic during the first init call.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrPart;
import com.teamcenter.rac.common.SelectDialog;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.ic.IEffectivityChangeControl;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentClosureRule;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNodeType;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.kernel.tcservices.TcPartBOMService;
import com.teamcenter.rac.kernel.variants.ExpressionEditModeEnum;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.commands.PSEImportRemoteCommand;
import com.teamcenter.rac.pse.variants.modularvariants.ConstraintsModel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.BOMLineLiteNode;
import com.teamcenter.rac.psebase.common.DirectModelFileList;
import com.teamcenter.rac.psebase.common.ProxyJTComponentNode;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.tracelinks.TracelinkController;
import com.teamcenter.rac.treetable.HiddenSiblingNode;
import com.teamcenter.rac.treetable.IBOMLineNode;
import com.teamcenter.rac.treetable.IFontProvider;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.GetDoubleValue;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement.VariantManagementService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;
import com.teamcenter.services.internal.rac.structuremanagement._2015_10.VariantManagement;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public class BOMLineNode
    extends AbstractViewableNode
    implements IBOMLineNode, IFontProvider, com.teamcenter.rac.kernel.variants.IVariantExpressionContainer
{
	
	/**
	 * The static block raises this logger to DEBUG when the "pse" debug switch is on, or to INFO
	 * when the "checkbox" switch is on.
	 */
	private static final Logger logger = Logger.getLogger(BOMLineNode.class);
	/**
	 * Only read and written through getTextRepresentation and setTextRepresentation; it starts
	 * empty and nothing else in this class derives it.
	 */
	private String m_textRepresentation = "";
	
	/**
	 * Holds the rule last recorded by setVariantConfiguration or updatePCASVRName;
	 * getVariantConfiguration returns it, and it stays null until one of those runs.
	 */
	private TCComponentSavedVariantRule m_appliedProductConfiguratorSVR = null;    
    
	/**
	 * The wrapped line. clearNode sets it back to null. Many methods check for null first, but
	 * others such as isVariant, loadState and setProperty dereference it directly and need a live
	 * line.
	 */
	protected TCComponentBOMLine bomLine = null;
	/**
	 * Not read or written anywhere else in this class.
	 */
	private String slash = null;

	/**
	 * Built lazily by loadPackedSiblings and never holds substitute lines. null means either not
	 * loaded yet or emptied by unpackSibling, and in both cases the next loadPackedSiblings
	 * rebuilds it from the server.
	 */
	protected Set<TreeTableNode> packedSiblings;
	/**
	 * Filled through PublishShapeDataHelper.loadProxyJTComponents; while it is null, both proxy
	 * iterator getters return null instead of an empty iterator.
	 */
	public HashSet<ProxyJTComponentNode> proxyJTNodeSet;
	
	/**
	 * Set on each packed sibling to the node whose loadPackedSiblings collected it. getNodeParent
	 * uses it to reach a tree parent for a sibling that was never inserted into the tree itself.
	 */
	protected BOMLineNode packedWith = null;

	/**
	 * Cache for getBOMParent. isParentNodeSet marks a completed lookup, and
	 * refreshExcludeViewerProperties clears that flag so the parent is looked up again after a
	 * refresh.
	 */
	protected BOMLineNode parentNode = null;
	protected boolean isParentNodeSet = false;

	/**
	 * null means every model child is shown. Otherwise it holds the shown subset in display order,
	 * and its last entry may be a HiddenSiblingNode standing for the children not shown.
	 */
	private List<TreeTableNode> visibleChildren = null;

	/**
	 * Records whether the last icon built included the part or assembly load-state overlay, so
	 * getIcon rebuilds when the model's state-icon setting changes.
	 */
	protected boolean showingPartIcon = false;
	/**
	 * Set only through setNodeAsOrphanInStructureFile; isChildOfOrphanNodeInStructureFile reads it
	 * on the immediate parent.
	 */
	protected boolean isOrphanInStructureFile = false;

	/**
	 * Static, so the transform warning in checkXformMatrix is posted at most once per running
	 * client, whichever node triggers it.
	 */
	private static boolean displayedWarning;
	/**
	 * These flag pairs cache preference reads for all nodes. Each "checked" flag is set after the
	 * first read, and later calls return the cached value without asking the preference service
	 * again.
	 */
	private static boolean importPreferenceChecked;
	private static boolean importPreferenceSet;
	private static boolean preferenceChecked;
    private static boolean unitPreferenceSet = true;

	/**
	 * Returned by isBOMEditAllowed only when the node has no model.
	 */
	private final boolean allowBOMEdit = true;

    /**
     * excludedRefsets is read from the preference once and shared by all nodes, including nodes of
     * other sessions.
     */
    private static boolean checkedExcludedRefsets;
    /**
     * Recorded by loadChildren when the applied closure rule left this line with no children.
     * checkIfNodeRequiresExpansion compares the window's current rule and user entries with these
     * two fields.
     */
    private TCComponentClosureRule m_oClosureRuleToSkipNode;
    private HashMap<String, String> m_oClosureRuleVariables;

	private static String[] excludedRefsets;

    /*
     * The following variables are declared to reduce the number of getProperty()
     * calls to BOMLine
     */
    private int occTag = -1;
    /**
     * Overwritten on every getOccurrenceUid call; it is not a cache.
     */
    private String occUid = "";
    /**
     * Toggled by setAbsoccSpecificContext. It adds the specific-context overlay in getIcon and
     * selects the specific-context colours in getForeground and getBackground.
     */
    protected boolean   absoccSpecificContext = false;
    
	/**
	 * Both flags come from registry entries in initStatic and gate whether getIcon adds the
	 * override and replace overlays.
	 */
	protected static boolean absoccPropertyIconOverrideMode = true;
	protected static boolean absoccBomlineIconOverrideMode = true;
	/**
	 * String states of the fnd0bl_closurerule_state property. getClosureRuleState treats an empty
	 * or missing state as nodeNotSkippedByClosureRule.
	 */
	private static String nodeSkippedByClosureRule = "2";
    private static String nodeNotSkippedByClosureRule = "6";

    /**
     * addCMIcon checks this so the extra icon is appended to a node's icon only once.
     */
    private boolean isCMiconAdded = false;
    /**
     * Set when no incremental-change control is available. The next icIconChanged call then
     * reports a change, which forces getIcon to rebuild.
     */
    private boolean m_reevaluateIC = false;

	/**
	 * All icons below are static and loaded once in initStatic. The incremental-change icons are
	 * loaded only when the Incremental_Change_Management preference is on, so they stay null
	 * otherwise.
	 */
	protected static ImageIcon substituteIcon;
	protected static ImageIcon substituteMarkupICON;
	protected static ImageIcon replaceMarkupICON;
    protected static ImageIcon globalalternateIcon;
    protected static ImageIcon m_hasNewRevIcon;
	protected static ImageIcon variantIcon;

	protected static ImageIcon checkedOutByMeIcon;
	protected static ImageIcon checkedOutByOtherIcon;

	protected static ImageIcon remoteIcon;
	protected static ImageIcon noReadIcon;
	protected static ImageIcon partLoadedIcon;

    protected static ImageIcon ngcPartIcon;
    protected static ImageIcon ngcAssemblyIcon;

	protected static ImageIcon partUnloadedIcon;
	protected static ImageIcon splitSolidIcon;
	protected static ImageIcon overrideChildrenIcon;
	protected static ImageIcon assyLoadedIcon;
	protected static ImageIcon assyUnloadedIcon;
	protected static ImageIcon viOverlayIcon;
    
    protected static ImageIcon absoccInContextIcon;
    protected static ImageIcon absoccSpecificContextIcon;
    protected static ImageIcon absoccPropertyOverrideIcon;
    protected static ImageIcon absoccBomlineOverrideIcon;
    protected static ImageIcon absoccBomlineReplaceOverrideIcon;
    protected static ImageIcon absoccIcBomlineOverrideIcon;
    protected static ImageIcon absoccIcBomlineReplaceOverrideIcon;
    
    protected static ImageIcon absoccAddIcPropertyOverrideIcon;
    protected static ImageIcon absoccRemoveIcPropertyOverrideIcon;
    protected static ImageIcon absoccAddRemoveIcPropertyOverrideIcon;

	protected static ImageIcon isICAddIcon;
	protected static ImageIcon isICRemoveIcon;
	protected static ImageIcon isICAddRemoveIcon;
	/**
	 * Taken from bit 0x01 of bl_affecting_ice_types, either in init or in
	 * refreshExcludeViewerProperties; isRemoveIncrementalChange takes bit 0x02.
	 */
	protected boolean isAddIncrementalChange = false;
    /*
     * Tracks whether the incremental change data has been received yet.
     */
    protected boolean isAddIncrementalChangeLoaded = false;
    protected boolean isRemoveIncrementalChange = false;

	protected static ImageIcon isSubstituteIcon;
	protected static Icon endItemIcon;
	protected static Icon endItemOverridenIcon;

	/**
	 * Cached together with the model's column properties whenever getPropertyNamesToCache is
	 * called with loadExtra true.
	 */
	protected static final String[] extraProperties = {
			"bl_pending_edit_status",
			"bl_appearance",
			"bl_bg_colour_int_as_str",
			"bl_fg_colour_int_as_str",
			"bl_formatted_title",
			"bl_indented_title",
			"bl_is_pending_cut",
			"bl_is_precise",
			"bl_occurrence",
			"bl_pack_master",
			"bl_parent",
			"bl_properties_in_context",
			"bl_property_context_tags",
			"bl_property_ic_context_types",
			"bl_quantity",
			"bl_quick_num_children",
			"bl_rev_object_type",
			"bl_view_type",
			"bl_item_owning_site",
			"bl_rev_checked_out",
			"bl_rev_checked_out_user",
			"fnd0bl_is_substitute",
			"bl_line_object",
			"fnd0bl_closurerule_state"
	};

	/**
	 * Object-reference properties that loadPropertiesForComponents and getTCPropertyNamesToCache
	 * add to TCComponentBOMLine.propsToCache.
	 */
	protected static final String[] extraTCProperties = {
			"bl_bg_colour_int_as_str",
			"bl_fg_colour_int_as_str",
			"bl_is_classified",
			"bl_revision",
			"bl_window",
			"fnd0bl_is_substitute",
            "bl_rev_object_type"
	};

    /**
     * Added to the cached property names only while the line's window is in markup mode.
     */
    public static final String[] bomMarkupProperties = {
        "fnd0bl_markup_type",
        "fnd0bl_active_markup",
        "fnd0bl_active_changes",
        "fnd0bl_markup_prop_names",
        "fnd0bl_markup_prop_values",
        "fnd0bl_markup_replace_obj",
        "fnd0bl_markup_subs_objs_add",
        "fnd0bl_markup_subs_objs_del",
        "fnd0bl_markup_add_objs"};

	/**
	 * Used to create PSEImportRemoteCommand by name and to read the status text for
	 * refreshACTLineNode.
	 */
	private static final Registry comdReg;
	/**
	 * Copy of the Incremental_Change_Management preference read in initStatic. Every
	 * incremental-change icon decision in this class checks it first.
	 */
	private static boolean icmFlag = false;

    /**
     * Last icon level and hide-remove setting seen by icIconChanged. -1 never matches a real
     * level, so the first call that finds a level reports a change.
     */
    private int lastIcIconLevel = -1;
    private boolean lastHideIcRemoveIcon = false;

    /**
     * When non-null, loadChildren reloads the item of an existing child that keeps its position
     * but is not yet in the LOADED state.
     */
    protected TCComponentItem[] imported;

	private static final String RUNTIME_TRACE_CONSTANT = "Fnd0RuntimeTraceProperty";

	/**
	 * True while a queued expand operation is pending. willExpand vetoes any further expansion
	 * until that operation clears it.
	 */
	private boolean m_qExpanding = false;
	/**
	 * Static switch; when false, loadChildren skips the batch property load after building child
	 * nodes.
	 */
	private static boolean m_propertyLoading = true;

	/**
	 * Set by the first initStatic call; later calls return at once.
	 */
	private static boolean qInitialized;

    private static String isCheckedOutString = null;
    private static String isCheckedOutAndExportedString = null;

    /**
     * Filled from the IconShownColumnProperties preference. A listed property is drawn as an icon
     * by getPropertyIcon and its text is blanked by getPropertyText.
     */
    private static List<String> iconPropertyList;
	private static Registry registry;

	/**
	 * Static, so it is shared by every node. postExpressionViewSelection skips its check when the
	 * same node is selected again.
	 */
	private static BOMLineNode lastSelectedForVarExpressionView = null;
	/**
	 * Set after applying a variant configuration while the window filters lines unconfigured by
	 * classic variants. The next setVariantConfiguration then prompts before applying anything.
	 */
	private boolean m_clientFlagConfigToLoad = false;
	private boolean m_nodeMarkedForUnload = false;

    private boolean enabledPackedSelection = true;
    
	/**
	 * Remembers the checked state when the lite children of an end item are dropped, so the expand
	 * operation can re-fire fireStateChange(true) once the reload finishes.
	 */
	private boolean m_treeCheckForEndItemExpansion = false;

    static
    {
        // The pse switch takes precedence over the checkbox switch; the level is changed only if
        // it is not already at least that verbose.
        if( Debug.isOn("pse") && !logger.isDebugEnabled() )
            logger.setLevel(Level.DEBUG);
        else if( Debug.isOn("checkbox") && !logger.isInfoEnabled() )
            logger.setLevel(Level.INFO);

    	comdReg = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
        iconPropertyList = new ArrayList<>();        
        
        // Registry of this class, used for messages, tooltip templates and property icons.
        registry = Registry.getRegistry(BOMLineNode.class);    
    }
    
    /**
     * Leaves bomLine null and registers nothing with a model; init must run before the node can
     * take part in a tree.
     */
    public BOMLineNode()
	{
	}

    /**
     * Sets only the line. getBOMParent uses this form to build a detached parent when the node has
     * no model.
     */
    public BOMLineNode(TCComponentBOMLine bomline)
    {
    	this();
    	this.bomLine = bomline;
    }

    /**
     * Reads JT_File_Excluded_Refsets once for all nodes. The result may be null, and each caller
     * checks for both null and empty.
     */
    public String[] getExcludedRefSets()
    {
        if(!checkedExcludedRefsets)
        {
            excludedRefsets = getPrefService().getStringValues("JT_File_Excluded_Refsets");
            checkedExcludedRefsets = true;
        }
        return excludedRefsets;
    }
    
    /**
     * This method is used to set the value of m_nodeMarkedForUnload field.
     */
    public void unloadActionFiredOnNode(boolean nodeMarkedForUnload)
    {
    	this.m_nodeMarkedForUnload = nodeMarkedForUnload;
    }

    /**
     * This method is returns the value of m_nodeMarkedForUnload field.
     *
     * @return true if m_nodeMarkedForUnload is true; false otherwise.
     */
    public boolean isUnloadActionFiredOnNode()
    {
        return this.m_nodeMarkedForUnload;
    }
    
    /**
     * Example: a line whose state property is empty is reported as nodeNotSkippedByClosureRule, so
     * willExpand and the expand operation treat it as a normal, unskipped line.
     */
    public String getClosureRuleState()
    {
    	String closureRuleState = getProperty("fnd0bl_closurerule_state");
    	if(closureRuleState != null && closureRuleState.length() != 0)
    		return closureRuleState;
    	else
    		return nodeNotSkippedByClosureRule;

    }
    
    /**
     * Cached in viewableLineName after the first call. The name comes from bl_line_name, or the
     * component's toString when that property is absent. An empty name or a read failure is
     * replaced by "JT" plus the shared counter, for example "JT0" and then "JT1".
     */
    public String getName()
    {
        if(viewableLineName != null)
            return viewableLineName;
        try
        {
            TCComponent lineComponent = getLineComponent();
            if(lineComponent != null)
            {
            	TCProperty lineNameProp = lineComponent.getTCProperty("bl_line_name"); //$NON-NLS-1$
            	if (lineNameProp != null)
                    viewableLineName = lineNameProp.getStringValue();
            	else
            		viewableLineName = lineComponent.toString();
            	
            	if(viewableLineName != null && viewableLineName.isEmpty())
            		viewableLineName = "JT" + cnt++; //$NON-NLS-1$
            	
                return viewableLineName;
            }
        }
        catch(TCException tcexception) 
        {
        	viewableLineName = "JT" + cnt++; //$NON-NLS-1$
        }
        return viewableLineName;
    }
    
    /**
     * Unlike the one-argument constructor, this one registers the node with the model through
     * init.
     */
    public BOMLineNode(BOMTreeTableModel model, TCComponentBOMLine line)
    {
        this(line);
        init(model, line);
    }

    /**
     * Maps the line to this node in the model, marks visibility unknown, and runs the one-time
     * static setup. When incremental change management is on, it also resolves the add and remove
     * flags, immediately if the property is cached and otherwise in a queued operation.
     */
    public void init(BOMTreeTableModel model , TCComponentBOMLine bomline)
    {
        bomLine = bomline;
        if (logger.isDebugEnabled())
        {
            logger.debug( "BOMLineNode: create node for: " +
                          bomLine + "@" + bomLine.getUid() );
        }

        // Registers the node under its line so later model.getNode and getChildNode lookups return
        // this node instead of creating a duplicate.
        model.putNode( bomLine, this );
        setModel(model);

        // Visibility stays unknown until JT properties have been read and updateVisibility runs.
        setVisibility(AbstractViewableNode.Visibility.UNKNOWN_VISIBILITY);
        
        try
    	{
    		// Passes the inherited reg; only the first call loads icons and flags.
    		initStatic( reg , getPrefService() );
            if( icmFlag )
	    	{
	    		// Reads the cached value synchronously so the first icon already shows the right
	    		// overlay, and no server round trip is queued.
	    		if( isPropertyCached( "bl_affecting_ice_types" ) )
	    		{
	    			int values =  bomLine.getIntProperty( "bl_affecting_ice_types" );
		    		 // Example: a value of 3 sets both flags, and a value of 2 sets only the
		    		 // remove flag.
		    		 isAddIncrementalChange = ( values & 0x01 ) != 0;
		    		 isRemoveIncrementalChange = ( values & 0x02 ) != 0; 
		    		 isAddIncrementalChangeLoaded = true;
	    		}
	    		else
	    		{
			        // When the property is not cached, the read is queued on the session, so the
			        // node is created at once and updated later.
			        final AbstractAIFOperation operation =
			                new AbstractAIFOperation()
			            {
			                public void executeOperation()
			                {
			                    try
			                    {
			                    	int values =  getBOMLine().getIntProperty( "bl_affecting_ice_types" );
			                    	boolean localBool1 = ( values & 0x01 ) != 0;
			                    	boolean localBool2 = ( values & 0x02 ) != 0;
			                    	// Marked as loaded before the comparison, so
			                    	// showAddIncrementalChange stops logging that the value was
			                    	// read too early, even when nothing changed.
			                    	isAddIncrementalChangeLoaded = true;
			                        // Fires a node update only when the freshly read bits differ
			                        // from the current flags, which avoids repainting for every
			                        // node.
			                        if(isAddIncrementalChange != localBool1 || isRemoveIncrementalChange != localBool2)
			                        {
			                            isAddIncrementalChange = localBool1;
			                            isRemoveIncrementalChange = localBool2;
			                        	fireNodeUpdated();
			                        }
			                    }
			                    catch( TCException tcexception )
			                    {
			                    	BOMLineNode.logger.error(tcexception.getLocalizedMessage(),tcexception);
			                    }
			                }
			
			            };
			        bomLine.getSession().queueOperation(operation);
	    		}
	    	}
    	}
    	catch( Exception exception )
    	{
    		// Any failure in the static setup or the incremental-change read is only logged; the
    		// node stays registered and usable.
    		BOMLineNode.logger.error(exception.getLocalizedMessage(),exception);
    	}
    }

    /**
     * Destroy the <code>TreeTableNode</code>
     */
    public void destroy()
    {
        // Clear all the cached items
        super.clearAll();
        // The server line is destroyed before clearNode drops the reference; after this the node
        // must not be used again.
        if (bomLine != null)
        	bomLine.destroy();
                
        clearNode();        
    }

    /**
     * Detaches the node from its tree parent, its cached BOM parent and its packer, and empties
     * every child list. It fires no model events and does not unregister the node from the model's
     * line-to-node map.
     */
    public void clearNode()
    {
        bomLine             = null;

        setParent( null );
        parentNode          = null;
        packedWith          = null;

        if( children != null )
        {
            children.clear();
            children = null;
        }
        if( visibleChildren != null )
        {
            visibleChildren.clear();
            visibleChildren = null;
        }

        if( packedSiblings != null )
        {
            packedSiblings.clear();
            packedSiblings = null;
        }        
    }
    
    /**
     * The flag is set before anything else, so every later call returns at once. The icons and
     * flags it loads become static state shared by all nodes.
     */
    private static final void initStatic(
        Registry registry, TCPreferenceService tcpreferenceservice )
    {
        if( qInitialized )
        {
            return;
        }
        qInitialized = true;

        if( registry == null )
        {
            throw new NullPointerException();
        }

        // These two flags are read from the inherited reg, not from the registry parameter the
        // icons below are read from.
        absoccPropertyIconOverrideMode = reg.getBoolean( "enableAbsoccPropertyIconOverrideMode.FLAG", true );
        absoccBomlineIconOverrideMode = reg.getBoolean( "enableAbsoccBomlineIconOverrideMode.FLAG", true );

        isSubstituteIcon = registry.getImageIcon( "bomlineisSubstitute.ICON" );
        substituteIcon = registry.getImageIcon( "bomlineSubstitute.ICON" );
        substituteMarkupICON = registry.getImageIcon( "bomMarkupSubstitute.ICON" );
        replaceMarkupICON = registry.getImageIcon( "bomMarkupReplace.ICON" );
        globalalternateIcon = registry.getImageIcon( "bomlineGlobalAlternate.ICON" );
        m_hasNewRevIcon = registry.getImageIcon( "hasNewRev.ICON" );
        variantIcon = registry.getImageIcon( "bomlineVariant.ICON" );
        checkedOutByMeIcon = registry.getImageIcon( "checkedOutByMeState.ICON" );
        checkedOutByOtherIcon = registry.getImageIcon( "checkedOutByOtherState.ICON" );

        viOverlayIcon = registry.getImageIcon( "bomlineViOverlay.ICON" );

        remoteIcon = registry.getImageIcon( "bomlineRemote.ICON" );
        noReadIcon = registry.getImageIcon( "bomlineNoRead.ICON" );
        partLoadedIcon = registry.getImageIcon( "partLoaded.ICON" );
        ngcPartIcon = registry.getImageIcon( "non_geo_part.ICON" );
        ngcAssemblyIcon = registry.getImageIcon( "non_geo_assembly.ICON" );
        splitSolidIcon = registry.getImageIcon( "splitsolid.ICON" );
        partUnloadedIcon = registry.getImageIcon( "partUnloaded.ICON" );

        assyLoadedIcon = registry.getImageIcon( "assyLoaded.ICON" );
        assyUnloadedIcon = registry.getImageIcon( "assyUnloaded.ICON" );
        overrideChildrenIcon = registry.getImageIcon( "overrideChildren.ICON" );
        absoccInContextIcon = registry.getImageIcon( "bomlineInAbsoccContext.ICON" );
        absoccSpecificContextIcon = registry.getImageIcon( "bomlineAbsoccSpecificContext.ICON" );
        absoccPropertyOverrideIcon = registry.getImageIcon( "bomlinePropertyAbsoccOverride.ICON" );
        absoccBomlineOverrideIcon = registry.getImageIcon( "bomlineAbsoccOverride.ICON" );
        absoccBomlineReplaceOverrideIcon = registry.getImageIcon( "bomlinePropertyAbsoccOverride.ICON" );
        endItemIcon = AbstractViewableNode.reg.getImageIcon( "endItem.ICON" );
        endItemOverridenIcon = AbstractViewableNode.reg.getImageIcon( "endItemOverridden.ICON" );
        // The incremental-change icons inside this block stay null when the preference is off.
        // getIcon adds them only under icmFlag.
        icmFlag = tcpreferenceservice.getLogicalValue( "Incremental_Change_Management" );
        if( icmFlag )
        {
	        isICAddIcon = registry.getImageIcon( "incrementalChangeAdd.ICON" );
	        isICRemoveIcon = registry.getImageIcon( "incrementalChangeRemove.ICON" );
	        isICAddRemoveIcon = registry.getImageIcon( "incrementalChangeAddRemove.ICON" );
	        absoccIcBomlineOverrideIcon = registry.getImageIcon( "bomlineAbsoccIcOverride.ICON" );
	        absoccAddIcPropertyOverrideIcon = registry.getImageIcon( "bomlinePropertyAbsoccIcAddOverride.ICON" );
	        absoccRemoveIcPropertyOverrideIcon = registry.getImageIcon( "bomlinePropertyAbsoccIcRemoveOverride.ICON" );
	        absoccAddRemoveIcPropertyOverrideIcon = registry.getImageIcon( "bomlinePropertyAbsoccIcAddRemoveOverride.ICON" );
	        absoccIcBomlineReplaceOverrideIcon = registry.getImageIcon( "bomlinePropertyAbsoccIcAddOverride.ICON" );
        }
        
        // Each name is appended to the static iconPropertyList; the body runs once per JVM because
        // of qInitialized.
        String iconPropertyNames[] = tcpreferenceservice.getStringValues("IconShownColumnProperties");
		if( iconPropertyNames != null  && iconPropertyNames.length > 0 )
		{
			for(String temp: iconPropertyNames)
			{
				iconPropertyList.add(temp);
			}
		}
		
	}


    public TCComponentBOMLine getBOMLine()
    {
        return bomLine;
    }

    /**
     * Substitute lines and a missing line both report no children, so neither can be expanded;
     * otherwise the line's own answer is returned.
     */
    public boolean hasChildren()
    {
        if( bomLine == null || bomLine.isSubstitute() )
        {
        	return false;
        }
        return bomLine.hasChildren();
    }

    public boolean isCheckedOut()
    {
    	if (bomLine != null)
    		return bomLine.isCheckedOut();
    	else
    		return false;
    }

    /**
     * Returns an empty string when the read fails; the line must be non-null.
     */
    public String getCheckedOutUser()
	{
    	String user = ""; //$NON-NLS-1$
    	try {
			user = bomLine.getProperty("bl_rev_checked_out_user"); //$NON-NLS-1$
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
    	return user;
	}
	
	public boolean isVariant()
	{
		return bomLine.isVariant();
	}
	
	public TCComponentBOMLine.LoadState loadState()
	{
		return bomLine.loadState();
	}
	
	public boolean hasSubstitutes()
    {
        if( bomLine != null )
        {
        	return bomLine.hasSubstitutes();
        }
        return false;
    }

    public boolean hasGlobalAlternates()
    {
        return bomLine.hasGlobalAlternates();
    }

    public boolean showSuperseded()
    {
    	return bomLine.getShowSuperseded();
    }

    public void setNodeAsOrphanInStructureFile()
    {
        isOrphanInStructureFile = true;
    }

    public boolean isOrphanInStructureFile()
    {
        return isOrphanInStructureFile;
    }

    /**
     * Looks only at the immediate node parent; deeper orphan ancestors are not considered.
     */
    public boolean isChildOfOrphanNodeInStructureFile()
	{
		BOMLineNode parentNode = (BOMLineNode) getNodeParent();
		if (parentNode != null && parentNode.isOrphanInStructureFile) {
			return true;
		}
		return false;
	}

	/**
	 * Loads children from the server if needed, replaces packed children with all their
	 * appearances, then fetches JT properties for that flat list in one batch call.
	 */
	public void cacheInChildrenJTProperties()
	{
		loadChildren(false);
		List<BOMLineNode> children = getUnpackedChildrenBOMLineNodesInTree();
		if(logger.isInfoEnabled())
		{
			logger.info("Number of Children = " + children.size());
		}
		getBatchJTProperties(children);
	}

    /**
     * True when the excluded-refset preference lists at least one entry.
     */
    protected boolean isUgRefSetPropertyCheckedForExclusion()
    {
        getExcludedRefSets();
        if(excludedRefsets != null && excludedRefsets.length > 0)
        	return true;
        return false;
    }

	/**
	 * Uses the super accessors, so it sees every model child even while the node is partially
	 * expanded. Example: children A (packed with A2) and B give [A, A2, B], although the order of
	 * A's appearances depends on packedAppearances.
	 */
	private List<BOMLineNode> getUnpackedChildrenBOMLineNodesInTree()
	{
		List<BOMLineNode> result = new ArrayList<>();
		int childCount = super.getChildCount();
		for( int i = 0; i < childCount; i++ )
		{
			TreeNode child = super.getChildAt(i);
			if (child instanceof BOMLineNode)
			{
				BOMLineNode childNode = (BOMLineNode)child;
				if (childNode.isPacked())
				{
					Iterator<BOMLineNode> iter = childNode.packedAppearances();
					while (iter.hasNext())
					{
						result.add(iter.next());
					}
				}
				else
				{
					result.add(childNode);
				}
			}
		}
		return result;
	}


    /**
     * @return The <code>BOMLineNode</code>
     */
    public AbstractViewableNode getNodeParent()
	{
		// Looks up the parent in order: the tree parent, then the packer's tree parent, then the
		// BOM parent. The last lookup can build a detached node when there is no model.
		DefaultMutableTreeNode parent  = (DefaultMutableTreeNode) getParent();
		if (parent != null && (parent instanceof AbstractViewableNode))
		{
			return (AbstractViewableNode) parent;
		}

		// A packed sibling that was never inserted into the tree has no tree parent of its own, so
		// it borrows the packer's.
		AbstractViewableNode packer = getPackedWith();
		if (packer != null)
		{
			parent = (DefaultMutableTreeNode) packer.getParent();
			if (parent != null && (parent instanceof AbstractViewableNode))
			{
				return (AbstractViewableNode) parent;
			}
		}
		return getBOMParent();
	}


    /**
     * expands the specified nodes
     * one level at a time.
     *
     * @param parentNodes
     */
    public static void loadOneLevel(List< BOMLineNode > parentNodes )
    {
        loadOneLevel(parentNodes,null);
    }

    /**
     * Collects the nodes that are neither leaves nor loaded, expands their lines on the server in
     * batches, and then has each node build its child nodes with childrenAlreadyLoaded true, so
     * loadChildren does not expand a second time.
     */
    public static void loadOneLevel(List< BOMLineNode > _parentNodes, WeakHashMap< TCComponentBOMLine, BOMTreeTable.ParentChidInfo > parentChildInfoMap)
    {
        if( _parentNodes == null || _parentNodes.isEmpty() )
        {
            return;
        }
        boolean isMRONode = false;

        // The session of the first node is used for every node in the list.
        TCSession session = _parentNodes.get( 0 ).getSession_2();
        // Separate the parent nodes into lists of components and nodes needing to be expanded
        ArrayList< TCComponent > parentComponents = new ArrayList< TCComponent >();
        ArrayList< BOMLineNode > parentNodes = new ArrayList< BOMLineNode >();

        for( BOMLineNode node : _parentNodes )
        {
            // The flag is overwritten for each node, so the server-expand decision below follows
            // the value of the last node in the list.
            isMRONode = node.isMRONode();
        	if( !node.isLeaf() && !node.areChildrenLoaded() )
            {
                parentComponents.add( node.getComponent() );
                parentNodes.add( node );
                // MRO line nodes create their child nodes on the client first
                if(isMRONode)
                {
                    // MRO nodes build their child nodes here, before and independently of the
                    // server batch expand.
                    node.loadChildren();
                }
            }
        }

        Set<Object> childScope = new HashSet<Object>(parentComponents.size());
        // MRO lines are not expanded one level on the server
        if(!isMRONode)
        {
            // Example: 7 parents with a batch size of 3 become three server calls with 3, 3 and 1
            // lines.
            List< TCComponent[] > arrayLists = createArrayLists( parentComponents, getMaxBatchSize( session ) );
            try
            {
                for( TCComponent[] components : arrayLists )
                {
                    TcBOMService.expandOneLevel(session, components);

                    for( TCComponent component : components )
                    {
                        // Collects each expanded line's children result into childScope, which is
                        // cleared once every node has built its children.
                        childScope.add( component.getChildren() );
                    }
                }

            }
            catch(Exception ex)
            {
                // One failure posts a message and returns, so none of the listed nodes builds its
                // child nodes in that call.
                MessageBox.post( ex );
                return;
            }
        }

        for( BOMLineNode parent : parentNodes )
        {
            ArrayList<TCComponentBOMLine> childList = null;
            // When the map has an entry for this parent, only the listed children are turned into
            // nodes; otherwise all children are.
            if(parentChildInfoMap != null && parentChildInfoMap.containsKey(parent.getBOMLine()))
                childList = parentChildInfoMap.get(parent.getBOMLine()).getChildren();
            
            parent.loadChildren(true,childList);
        }

        // Try to clean up any memory in our BOMLine cache
        childScope.clear();
    }

    public boolean isMRONode()
    {
        return false;
    }

    /**
     * A missing RAC_expand_below_batch_size preference yields -1, which createArrayLists turns
     * into a single batch.
     */
    private static int getMaxBatchSize( TCSession session )
    {
        TCPreferenceService prefService = session.getPreferenceService();
        Integer maxBatchSize = prefService.getIntegerValue("RAC_expand_below_batch_size");
        return(maxBatchSize == null ? -1 : maxBatchSize.intValue());
    }

    /**
     * Splits the components into arrays. A size below one gives a single array; otherwise arrays of
     * maxBatchSize with a shorter last one, e.g. 7 components at size 3 give 3, 3 and 1. Empty
     * input gives an empty list.
     */
    private static List< TCComponent[] > createArrayLists( List< TCComponent > components, int maxBatchSize )
    {
        List< TCComponent[] > arrayList = new ArrayList<TCComponent[]>();
        if(components.size() > 0)
        {
            if( maxBatchSize <= 0 )
            {
                arrayList.add( components.toArray( new TCComponent[components.size()] ) );
            }
            else
            {
                int index = 0;
                while( index < components.size() )
                {
                    int remainingCompoSize = components.size() - ( maxBatchSize * arrayList.size() );
                    int arraySize = maxBatchSize < remainingCompoSize ? maxBatchSize : remainingCompoSize;
                    arrayList.add( components.subList( index, index + arraySize ).toArray(new TCComponent[arraySize]) );
                    index += arraySize;
                }
            }
        }

        return arrayList;
    }

	public void loadChildren()
	{
		loadChildren(false);
	}

	protected void loadChildren(boolean childrenAlreadyLoaded)
	{
    	loadChildren(childrenAlreadyLoaded, null);
	}
	
	/**
	 * This function is used to load the children of a BOMLine
	 * childrenAlreadyLoaded : used to check children are already loaded
	 * or not, if they are already loaded no need all children to be loaded again
	 * newChildrenRequired : used to get only the required children; 
	 * newChildrenRequired contain list of TCComponentBOMLine to be loaded.
	 *  
	 */
	protected void loadChildren(boolean childrenAlreadyLoaded, ArrayList<TCComponentBOMLine> newChildrenRequired)
	{
		// Returns early when the node is already loaded or a leaf and the closure rule does not
		// call for re-expansion, or when the node is partially expanded and no specific children
		// were requested.
		if ( ((areChildrenLoaded() || isLeaf()) && checkIfNodeRequiresExpansion())
				|| (newChildrenRequired == null && this.isPartiallyExpanded()) )
			return;
		
		boolean remoteChild = false;
		try
		{
			if (logger.isDebugEnabled())
			{
				logger.debug( "BOMLineNode: loading children from server for " +
				              this );
			}
			// An orphaned node gets a model from a freshly built BOMTreeTable so that node
			// creation below still works.
			BOMTreeTableModel model = getModel();

			//protect against being orphaned
			if (model == null)
			{
				TCSession session = bomLine.getSession();
				BOMTreeTable table = new BOMTreeTable(session,null,null);
				model = (BOMTreeTableModel) table.getModel();
				setModel(model);
			}
			// Remote lines are never expanded on the server here; their children come only from
			// what the line already holds.
			if( !( (Object) bomLine instanceof TCComponentRemoteBOMLine ) )
			{
				if( !childrenAlreadyLoaded )
				{
					// Callers that have already expanded the line, such as loadOneLevel, pass true
					// to skip this second server call.
					if(bomLine != null)
						TcBOMService.expand(bomLine.getSession(), bomLine);
				}
			}

			AIFComponentContext[] children = getChildren();

			boolean partialChildren = false;
			// A subset request whose size differs from the child count keeps only the requested
			// lines. Example: 5 server children with 2 requested build 2 nodes, and the node is
			// not marked loaded, so a later full load still runs.
			if(newChildrenRequired != null && newChildrenRequired.size() > 0)
			{
				//Obtain children that are requested, but they are one of the children.
				if(newChildrenRequired.size() != children.length)
				{
					List<AIFComponentContext> filteredChildren = new ArrayList<AIFComponentContext>();
					for(int localLoopIndex = 0;localLoopIndex < children.length; localLoopIndex++)
					{
						if(newChildrenRequired.contains(children[localLoopIndex].getComponent()))
						{
							filteredChildren.add(children[localLoopIndex]);
						}
					}
					children = filteredChildren.toArray(new AIFComponentContext[filteredChildren.size()]);
					partialChildren = true;
				}
				else
				{
					//If children count matches, all the children are already loaded
					setChildrenLoaded();
				}
			}
			else
			{
				// A full request, or a subset as large as the child list, marks the children
				// loaded so later calls return early.
				setChildrenLoaded();
			}

			// Records the rule and user entries that emptied this line, so
			// checkIfNodeRequiresExpansion can later tell whether the same rule still applies.
			if(collapsedByAppliedClosureRule())
			{
				m_oClosureRuleToSkipNode = bomLine.window().askClosureRule();
				m_oClosureRuleVariables = (HashMap<String, String>)bomLine.window().askClosureRuleUserEntriesMap();
			}
			else
			{
				// The variables map is kept; only a rule match makes checkIfNodeRequiresExpansion
				// look at it.
				m_oClosureRuleToSkipNode = null;
			}

			// Set once any existing child already has a known visibility; the per-child
			// updateVisibility call below then runs for that child and every child after it.
			boolean needUpdateVisibility = false;
			// Copied into a final local so the Runnables below can read it.
			final boolean expandPartially = partialChildren;

			for( int i = 0; children != null && i < children.length; i++ )
			{
				Object newComponent = children[i].getComponent();
	            final TreeTableNode childNode;
	            final TCComponentBOMLine line;
	            // Markup nodes come back from getChildren as components themselves and have no BOM
	            // line, so line stays null for them.
	            if (newComponent instanceof BOMLineMarkupNode) {
	                // markup nodes are used as they are and have no BOM line
	                line = null;
	                childNode = (BOMLineMarkupNode) children[i].getComponent();
	            }
	            else {
            		line = (TCComponentBOMLine) children[i].getComponent();
                    // Returns the node the model already holds for this line under this parent, or
                    // null when none exists yet.
                    childNode  = model.getChildNode(this, line);
	            }
                final TreeTableNode existingChild = childNode;

                // okToAdd is a subclass hook that returns true here. A refused line is removed
                // from the model instead of being added.
                if (okToAdd(line))
                {
                    if ( existingChild instanceof BOMLineNode)
                    	if(((BOMLineNode)existingChild).getVisibility() != Visibility.UNKNOWN_VISIBILITY)
                    		needUpdateVisibility = true;

                	// The last child has no OOB siblings
                    final boolean lastChild = (children.length == i+1);

                    // New nodes are inserted with superinsert, which fires no events. In a partial
                    // load they go to the front and are made visible through show; otherwise they
                    // are appended at the end of the model.
                    if( existingChild == null )
                    {
                    	if(expandPartially)
                    	{
                            BOMLineNode newChild = model.createNode(line);
                    		superinsert( newChild, 0);
                    		show(newChild,true);
                    	}
                    	else
                    	{
                    		superinsert( model.createNode(line), getModelChildCount());
                    	}
                        // Remote children are only noted here; the import prompt runs once after
                        // the loop, not once per child.
                        if( promptForImportRemote() )
                        {
                        	try
                        	{
								if( line.getItem() == null &&
								        line.loadState() == TCComponentBOMLine.LoadState.REMOTE )
								{
								    remoteChild = true;
								}
                        	}
							catch (TCException e)
							{
								// When the item read fails, the load state alone decides whether
								// the child counts as remote.
								if( line.loadState() == TCComponentBOMLine.LoadState.REMOTE )
								{
								    remoteChild = true;
								}
							}
                        }
                    }
                    else if( existingChild.getParent() != this )
                    {
                    	// A node already held under another parent is moved here. The error is
                    	// logged unless that other parent is an application-group BOP line, where
                    	// such sharing is accepted.
                    	if (existingChild.getParent() instanceof BOMLineNode)
						{
                    		BOMLineNode child = (BOMLineNode) existingChild.getParent();
                    		if (!(child.bomLine instanceof TCComponentAppGroupBOPLine))
       						 {
       						 	final Throwable t = new RuntimeException("inconsistent existing node");
       						 	logger.error( t.getLocalizedMessage(), t);
       						 	if(logger.isDebugEnabled())
       						 	{
       						 		logger.debug("@This (New Parent) = " + 
       						 				BOMLineNode.this.bomLine.toString() + "\n" +
       						 				"@Child = " + ((BOMLineNode)existingChild).bomLine.toString() + "\n" + 
       						 				"@Child.Parent (Existing Parent) = " + child.bomLine.toString());
       						 	}
       						 }
						}

                    	// insert fires model events, so the move is handed to Utilities.invokeNow;
                    	// DefaultMutableTreeNode.insert detaches the node from its old parent
                    	// first.
                    	Utilities.invokeNow(new Runnable()
                    	{
                            public void run()
                            {
                            	if(expandPartially)
                            	{
                            		insert(existingChild, getChildCount(true) );
                            	}
                            	else
                            	{
                            		insert( existingChild, getModelChildCount(), lastChild );
                            	}
                            }
                        });
                    }
                    else {
                    	// A child already under this node is moved only when its index differs
                    	// from its server position. When hidden children exist, it is detached at
                    	// once through super.remove, which fires no event; otherwise the
                    	// overridden remove inside the Runnable fires the removal.
                    	int newIndex = i;
                    	int oldIndex = getIndex(existingChild);
                    	if (oldIndex != newIndex){
                    		final boolean hasHiddenChildren = hiddenChildrenExist();
                    		if (hasHiddenChildren)
                    		{
                    			if(oldIndex >= 0)
                    				super.remove(oldIndex);
        					}

                    		Utilities.invokeNow(new Runnable() {
                                public void run()
                                {
                                	if(!hasHiddenChildren)
                                	{
	        							if(oldIndex >= 0)
	        								remove(oldIndex);
                                	}
                            		if(expandPartially)
                            			insert( existingChild, newIndex);
                            		else
                            			insert( existingChild, newIndex ,lastChild);                            		
                                }
                            });
                    	}
                    	else {
							// When it is in place, an imported child that is not yet LOADED has
							// its cache cleared and its item re-read; a failure here is ignored.
							if(imported != null && line.loadState() != TCComponentBOMLine.LoadState.LOADED){
								line.clearCache();
								try{
									line.getItem();
								}
								catch(TCException ex)
								{

								}
							}
						}
                    }
                }
                else
                {
                	// Refused lines are unregistered from the model so no stale node stays mapped
                	// to them.
                	model.removeNode(line); 
                }
                // Runs inside the loop, once for the flagged child and again for every child after
                // it.
                if(needUpdateVisibility == true)
        		{
        			updateVisibility();
        		}
			}// for


			// The import prompt runs only if some new child was found to be remote and the prompt
			// preference is on.
			if( remoteChild && promptForImportRemote() )
            {
                askToImportRemoteChildren( getBOMLine() );
            }

		}
		catch(TCException tcex)
		{
			// A server failure posts a message and refreshes the icon. The loaded flag is left as
			// it was set before the failure.
			MessageBox.post(Utilities.getCurrentFrame(), tcex);
			refreshIcon();
			getModel().fireNodeUpdated(this);
		}
		catch( Exception ex )
		{
            // Any other failure marks the children loaded, so later calls return early instead of
            // retrying the load.
            MessageBox.post(Utilities.getCurrentFrame(), ex);

			setChildrenLoaded();
		}
		// Loads the properties of this node and its children in one batch;
		// setPropertyLoading(false) turns it off.
		if( m_propertyLoading )
        {
            loadChildProperties( true );
        }
	
        if( getModel() != null )
        {
        	// The loaded-children listeners are notified on every path, including after a failure.
        	getModel().fireLoadedChildrenListener();
        }
	}

    /**
     * Builds the chain from startLine up through its visible parents and walks it from the top
     * down. At each level, only mapped children that have no node yet are loaded. Example: chain
     * R, A, B is processed R first, then A, then B, so each parent's node exists before its
     * children are added.
     */
    public void loadSelectedChildren(TCComponentBOMLine startLine, HashMap<TCComponentBOMLine,List<TCComponentBOMLine>> parentChildrenMap)
    {
        try
        {
            Vector<TCComponentBOMLine> parentVector=new Vector<TCComponentBOMLine>();
            parentVector.add(startLine);
            for(TCComponentBOMLine parent=startLine.visibleParent();parent!=null;parent=parent.visibleParent())
                parentVector.add(parent);
            for(int nLoopIndex=parentVector.size()-1;nLoopIndex>=0;nLoopIndex--)
            {
                if(parentChildrenMap.containsKey(parentVector.get(nLoopIndex)))
                {
                    List<TCComponentBOMLine> list=parentChildrenMap.get(parentVector.get(nLoopIndex));
                    ArrayList<TCComponentBOMLine> nodeChilds=new ArrayList<TCComponentBOMLine>();
                    for(int childIndex=0;childIndex<list.size();childIndex++)
                    {
                        if(getModel().getNode(list.get(childIndex))==null)
                            nodeChilds.add(list.get(childIndex));
                    }
                    // The ancestor's node must already be in the model; the loop order from the
                    // top makes that the case for each level after the first.
                    if(nodeChilds.size()>0)
                        getModel().getNode(parentVector.get(nLoopIndex)).loadChildren(true,nodeChilds);
                }
            }
        }
        catch(Exception ex)
        {
        	logger.error(ex.getLocalizedMessage(), ex);
        }
    }
    
    /**
     * True when the line returned no children while the server still reports it has children and
     * the window has a closure rule applied, which means the rule emptied it. A read failure is
     * logged and gives false.
     */
    public boolean collapsedByAppliedClosureRule()
    {
    	try
    	{
	    	AIFComponentContext [] childContext = getChildren();
	    	
	    	if((childContext == null || childContext.length == 0) && bomLine.window().askClosureRule()!= null && hasChildren() )
	    		return true;
    	}
    	catch (TCException ex)
		{
				logger.error(ex.getLocalizedMessage(), ex);
		}
    	return false;
    }
        
	/**
	 * Marks the children loaded without any server call. It then updates visibility once for each
	 * child whose visibility is already known; already loaded nodes and leaves return at once.
	 */
	public void updateChildrenVisibility()
	{
		if(areChildrenLoaded() || isLeaf() )
			return;
		
		try
		{
			setChildrenLoaded();
	
			for( int i = 0; i < this.getChildCount(); i++ )
			{
				TreeNode tmpTreeNode = getChildAt( i );
				if( tmpTreeNode instanceof BOMLineNode)
				{
					if(((BOMLineNode)tmpTreeNode).getVisibility() != Visibility.UNKNOWN_VISIBILITY)
						updateVisibility();
				}
			}
		}
		catch(Exception ex)
		{
            MessageBox.post(Utilities.getCurrentFrame(), ex);
		}
		if( getModel() != null )
			getModel().fireLoadedChildrenListener();

	}

    /**
     * Returns null when the node has no line; loadChildren's loop checks for a null array.
     */
    protected AIFComponentContext[] getChildren()
        throws TCException
    {
    	if(bomLine != null)
    		return bomLine.getChildren();
    	else
    		return null;
    }
    
    /**
     * Returns null rather than an empty iterator when no proxy nodes were loaded.
     */
    public Iterator<ProxyJTComponentNode> getProxyJTComponentsItr()
	{
		if(proxyJTNodeSet == null)
			return null;
		return proxyJTNodeSet.iterator();
	}
    
    public Iterator<ProxyJTComponentNode> loadProxyJTComponents()
    {
    	PublishShapeDataHelper.loadProxyJTComponents(this);
    	if(proxyJTNodeSet == null)
			return null;
		return proxyJTNodeSet.iterator();
    }

    /**
     * Asks the line's type for remote children, confirms with the user, then lets them pick which
     * publication records to import; server errors are posted as messages.
     */
    public void askToImportRemoteChildren( TCComponentBOMLine bomline )
    {
        TCComponentBOMLineType type = null;
        try
        {
            type = (TCComponentBOMLineType)(Object)bomline.getTypeComponent();
            TCComponentBOMLine children[] = type.getRemoteChildren(bomline);

            if( children != null && children.length > 0 )
            {
                String msg = reg.getString( "bomRemote.MSG", null );

                int yes = ConfirmationDialog.post(AIFDesktop
                        .getActiveDesktop().getFrame(), reg.getString(
                        "bomRemote.TITLE"), msg);

                // put up LOV to let user choose
                if( yes == 2 )
                {
                    // Only the dialog result 2 goes on to selection; any other answer ends the
                    // prompt.
                    TCComponent comps[] = getRemoteComponents(children);

                    if( comps != null && comps.length > 0 )
                    {
                        importSelectedChildren(comps);
                    }
                }
            }
        }
        catch( TCException e )
        {
            MessageBox.post(Utilities.getCurrentFrame(), e);
        }

    }

    /**
     * Looks up each child's publication record. For the two listed error codes it falls back to
     * the unpublished object, and any other error propagates and aborts the whole list. An empty
     * input returns an empty array.
     */
    private TCComponent[] getRemoteComponents( TCComponentBOMLine children[] )
            throws TCException
    {
        TCComponent comps[] = new TCComponent[children.length];

        if( children.length == 0 )
        {
            return comps;
        }

        TCSession session = children[0].getSession();

        for( int i = 0; i < children.length; i++ )
        {
            try
            {
                comps[i] = session.getPublicationService().getPublicationRecord(children[i]);
            }
            catch( TCException tce )
            {
                if( tce.isErrorCode("PUBR_no_such_record") ||
                    tce.isErrorCode("PUBR_no_load_remote_object") )
                {
                    comps[i] = session.getPublicationService().getUnpublished(children[i]);
                }
                else
                {
                    throw tce;
                }
            }
        }
        return comps;
    }

    private void importSelectedChildren( TCComponent comps[] )
            throws TCException
    {
        // Opens the selection dialog; a cancel or an empty selection ends the import without
        // running any command.
        SelectDialog dialog = new SelectDialog(Utilities.getCurrentFrame(),
                comps, true, reg.getString("select.TITLE"));
        dialog.setVisible(true);
        // check if some children were selected

        if( dialog.selectedChildren() != null &&
            dialog.selectedChildren().length > 0 )
        {
            comps = dialog.selectedChildren();
        }
        else
        {
            // nothing was selected or dialog cancelled
            return;
        }

        if( comps == null || comps.length == 0 )
        {
            return;
        }

        // Wraps each chosen component in a context with no parent, which is the form the import
        // command takes.
        AIFComponentContext contexts[] = new AIFComponentContext[comps.length];

        for( int i = 0; i < comps.length; i++ )
        {
            contexts[i] = new AIFComponentContext(null, comps[i], "context"); //$NON-NLS-1$
        }

        // Use RAC Command Registry to create a command to fire off.
        Object obj = comdReg.newInstanceFor("PSEImportRemoteCommand", new Object[] {Utilities.getCurrentFrame(), contexts});

        // The command is looked up by name in the command registry first; if the registry yields
        // null, the class is created directly.
        AbstractAIFCommand cmd = (AbstractAIFCommand)obj;
        
        if(cmd == null)
        	cmd = new PSEImportRemoteCommand(Utilities.getCurrentFrame(), contexts);

        // The listener reloads this node's children once the command reports success.
        cmd.addCommandListener(new ImportCommandListener());

		try {
			if(cmd != null){
				cmd.executeModal();
			}
		} catch (Exception e) {
			MessageBox.post(e);
		}
    }

    /**
     * Builds packedSiblings once from the server's packed lines, reusing nodes the model already
     * holds. It links each non-substitute sibling back through packedWith and then updates
     * visibility if any sibling needs it.
     */
    public void loadPackedSiblings()
	{
	    if( bomLine == null || !bomLine.isPacked() )
	    {
	        return;
	    }

	    if( packedSiblings != null )
	    {
	        return;
	    }
	    // The set is assigned before the server call, so a failure leaves it empty and the server
	    // is not asked again.
	    packedSiblings = new HashSet<TreeTableNode>();

	    try
        {
            BOMTreeTableModel model = getModel();
            TCComponentBOMLine lines[] = bomLine.getPackedLines();
            
            boolean needUpdateVisibility = false;
	        int len = lines.length - 1;
	        // Walks the packed lines from the last to the first.
	        for( int i = len; i >= 0; i-- )
	        {
	            //
	            // get the BOMLineNode for each packed line
	            //
	            BOMLineNode siblingNode = model.getNode(lines[i]);
	            // A newly created sibling follows this node's checked state; an unchecked one
	            // instead flags a visibility update.
	            if( siblingNode == null )
	            {
	                siblingNode = model.createNode(lines[i]);
	                if(getChecked())
	                	siblingNode.fireStateChange(true);
	                else
	                	needUpdateVisibility = true;
	            }
	            else
	            {
	                if (logger.isDebugEnabled())
                    {
                        logger.debug("BOMLineNode: found existing packed node: " + siblingNode);
                    }
	                if(getChecked())
	                	siblingNode.fireStateChange(true);
	                else{
	                	// An existing sibling flags a visibility update only when its visibility
	                	// is already known.
	                	if(siblingNode.getVisibility() != Visibility.UNKNOWN_VISIBILITY)
	                		needUpdateVisibility = true;
                	}
	            }

	            //
	            // substitutes are not kept as packed siblings
	            //
	            if( !siblingNode.getBOMLine().isSubstitute() )
	            {
	                // The sibling is added and linked back to this node as its packer.
	                packedSiblings.add( siblingNode );
	                siblingNode.packedWith = this;
	            }
	        }//for
	        
	        if(needUpdateVisibility)
	        	updateVisibility();
        }
        catch( TCException ex )
        {
        	logger.error("Trouble getting packed siblings",ex);            
        }
	}

	/**
	 * Returns the shared empty iterator for unpacked lines, never null.
	 */
	public Iterator<TreeTableNode> getPackedSiblings()
	{
	    loadPackedSiblings();

	    if( packedSiblings == null )
        {
	        return TreeTableNode.emptyIterator;
        }

	    return packedSiblings.iterator();
	}

	public boolean isPacked()
	{
	    if( bomLine == null )
        {
	        return false;
        }

	    return bomLine.isPacked();
	}

	public AbstractViewableNode getPackedWith()
	{
	    return packedWith;
	}

	/**
	 * packedSiblings must be loaded first. Removing the last sibling nulls the set, so the next
	 * loadPackedSiblings rebuilds it from the server.
	 */
	public void unpackSibling( BOMLineNode node )
	{
	    packedSiblings.remove( node );
	    node.packedWith = null;
	    if( packedSiblings.isEmpty() )
	    {
	        packedSiblings = null;
	    }
	}

    public Iterator<TreeTableNode> allChildrenIterator(boolean loadedOnly)
    {
        return new AllChildrenIterator(loadedOnly);
    }

	/**
	 * Looks up the visible parent once and caches it. With a model, the parent is the model's node
	 * (null if it has none); without one, a detached node is built. A failure leaves
	 * isParentNodeSet false so the next call tries again.
	 */
	public BOMLineNode getBOMParent()
	{
   		if( parentNode == null || !isParentNodeSet )
   		{
   			if( bomLine != null )
            {
   				try
                {
   					TCComponentBOMLine parent = bomLine.visibleParent();
   					BOMTreeTableModel m = getModel();
   					if( m != null )
                    {
   						parentNode = m.getNode(parent);
                    }
   					else
			   		{
			   			if(parent != null)
			   			{
		   					parentNode = new BOMLineNode(parent);
			   			}
			   		}
					isParentNodeSet = true;
   				}
                catch (TCException e)
   				{
   					logger.debug(e.getLocalizedMessage(), e);
   				}
            }
   		}
  		return parentNode;

	}

	public String toString()
	{
		StringBuilder stringbuilder = new StringBuilder();
        if( Debug.isOn() )
        {
        	stringbuilder.append("\"");
        }
        if( bomLine != null )
        {
        	stringbuilder.append(bomLine.toString());
        }
        if( Debug.isOn() )
        {
            stringbuilder.append("\"@");
            if( bomLine != null )
            {
                stringbuilder.append(bomLine.getUid());
            }
        	stringbuilder.append(" [");
        	stringbuilder.append(Integer.toHexString(hashCode()));
        	stringbuilder.append("]");
        }
		return stringbuilder.toString();
    }

	/**
	 * Returns the end-item icon or the overridden end-item icon depending on the line's end-item
	 * state, and null for other lines.
	 */
	protected Icon getEndItemIcon()
	{
		if(getBOMLine() instanceof TCComponentBOMLine)
        {
        	BOMEndItemStateUtil.BOMEndItemStateEnum endItemState = BOMEndItemStateUtil.getEndItemState( getBOMLine() );
        	if( BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem == endItemState)
        	{
        		return endItemIcon;
        	}
        	else if( BOMEndItemStateUtil.BOMEndItemStateEnum.EndItemOverriden == endItemState )
     		{
        		return endItemOverridenIcon;
     		}
        }
		return null;
	}

	public boolean isEndItemBOMLineNode()
	{
		BOMEndItemStateUtil.BOMEndItemStateEnum endItemState = BOMEndItemStateUtil.getEndItemState( getBOMLine() );
		return (BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem == endItemState);
	}

    /**
     * Get this node's Icon
     */
    public Icon getIcon()
    {
    	// The icon is rebuilt when none is cached, when the model's state-icon setting changed, or
    	// when the incremental-change level changed. Overlays are then added to one CompoundIcon
    	// in the order below and stored through setIcon.
    	Icon icon = null;
		if(icon == null)
		{
			icon = super.getIcon();
		}

        boolean showState = getModel().getShowsStateIcons();
        // icIconChanged also updates its remembered level on each call, so it is evaluated only
        // when the other two conditions are false.
        if( icon == null || showState != showingPartIcon || icIconChanged() )
        {
            showingPartIcon = showState;

			if(bomLine != null)
			{
	            boolean hasSubstitutes = hasSubstitutes();
	            boolean hasGlobalAlternates = hasGlobalAlternates();
	            boolean isVariant = isVariant();
	            boolean isGDELine = bomLine instanceof TCComponentGDELine;
				boolean hasChildren = hasChildren();

	            ImageIcon partIcon = null;
	            // Example: with state icons on, a loaded assembly whose parent does not override
	            // children gets assyLoadedIcon, and an unloaded single part gets partUnloadedIcon.
	            if( showingPartIcon )
                {
                	if(hasChildren)
                	{
	            		// The override-children icon needs both the override flag and visibility,
	            		// and it takes priority over the loaded and unloaded assembly icons.
	            		if(override_children && visible)
	            		{
	            			partIcon = overrideChildrenIcon;
	            		}
	            		else if(loaded)
	                	{
	            			partIcon = assyLoadedIcon;
	                	}
	                	else
	                	{
	                		partIcon = assyUnloadedIcon;
	                	}

                	}
                	else
                	{
                		if(loaded)
                    	{
                			partIcon = partLoadedIcon;
                    	}
                    	else
                    	{
							partIcon = partUnloadedIcon;
                    	}
                	}
                }

	            ImageIcon baseIcon = null;
				// The base type icon depends on load state: a type icon when loaded, the remote
				// icon for remote lines, the no-read icon without read access, and nothing
				// otherwise.
				if( loadState() == TCComponentBOMLine.LoadState.LOADED )
				{
					try
					{
						// Remote lines take their type icon from the class named in
						// rbl_object_class.
						if( (Object) bomLine instanceof TCComponentRemoteBOMLine )
	                    {
	                        String s = getProperty("rbl_object_class");
	                        baseIcon = TCTypeRenderer.getTypeIcon(getSession_2().getTypeComponent(s), s);
	                    }
						else if(bomLine != null)
						{
							baseIcon = TCTypeRenderer.getIcon(bomLine);
							// VI items, other than GDE lines, get a grayscale type icon with the
							// VI overlay on top.
							if(!isGDELine && bomLine.isItemVi()){
								Image grayscale =
					                ImageUtilities.createGrayscaleImage(baseIcon.getImage());
								baseIcon = new ImageIcon(grayscale);
								
								baseIcon = ImageUtilities.overlay(baseIcon.getImage(), viOverlayIcon.getImage());
								
							}else if(bomLine.hasModule()){
								// Lines with a module are drawn in grayscale only when
								// ShowModuleIcons is true; a failed read counts as false.
								boolean showModuleIcons = false;
								try{
									Boolean showModIcon = getSession_2().getPreferenceService().getLogicalValue("ShowModuleIcons");
									showModuleIcons = (showModIcon == null ? false : showModIcon.booleanValue());
								}catch (Exception e) {
									// do Nothing...
								}
								if(showModuleIcons){
									Image grayscale =
						                ImageUtilities.createGrayscaleImage(baseIcon.getImage());
						            baseIcon = new ImageIcon(grayscale);									
								}
							}
						}
					}
					catch( TCException ex )
					{
						logger.error(ex.getLocalizedMessage(), ex);
					}
				}
	            else if( loadState() == TCComponentBOMLine.LoadState.REMOTE )
                {
                    baseIcon = remoteIcon;
                }
	            else if( loadState() == TCComponentBOMLine.LoadState.NO_READ_ACCESS )
                {
                    baseIcon = noReadIcon;
                }

				CompoundIcon compoundIcon = new CompoundIcon();
				if( baseIcon != null )
				{
					compoundIcon.add(baseIcon);
				}

				// At most one checked-out overlay is added, for the current user or for another
				// user.
				if(shouldShowCheckedOutIcon())
				{
					if(isCheckedOutByMe())
					{
						compoundIcon.add(checkedOutByMeIcon);
					}
					else if(isCheckedOutByOther())
					{
						compoundIcon.add(checkedOutByOtherIcon);
					}
				}

				// GDE lines never get the part or assembly state overlay.
				if(showingPartIcon && !isGDELine)
				{
					compoundIcon.add(partIcon);
				}

				if(isVariant)
				{
					compoundIcon.add(variantIcon);
				}

	            // In markup mode, a pending substitute markup replaces the ordinary substitute
	            // overlay.
	            if( isBOMMarkupModeOn() && BOMMarkupHelper.hasMarkupChangeSubstituteBOMLine( bomLine ) )
                {
                    compoundIcon.add(substituteMarkupICON);
                }
	            else if( hasSubstitutes )
                {
                    compoundIcon.add(substituteIcon);
                }

	            if( BOMMarkupHelper.hasMarkupChangeReplaceBOMLine( bomLine ) )
                {
                    compoundIcon.add(replaceMarkupICON);
                }

	            if( hasGlobalAlternates )
                {
                    compoundIcon.add(globalalternateIcon);
                }

	            if( showSuperseded() )
                {
                    compoundIcon.add(m_hasNewRevIcon);
                }

	            if (isAbsoccContext()) {
	                compoundIcon.add(absoccInContextIcon);
	            }
	            if (absoccSpecificContext) {
	                compoundIcon.add(absoccSpecificContextIcon);
	            }
				// When incremental change management is on, the line has change overrides and the
				// IC icon level shows them, the IC variant of the override overlay is used;
				// otherwise the plain one is.
				if (absoccBomlineIconOverrideMode && hasContextOverrides()) { 
	                if(icmFlag && hasIcContextOverrides() && showPropertiesOverriddenByIc()){
	                    compoundIcon.add(absoccIcBomlineOverrideIcon);
	                }else{
	                    compoundIcon.add(absoccBomlineOverrideIcon);
	                }
				}

				if (absoccPropertyIconOverrideMode && isAbsoccReplaced()) { 
	                if(icmFlag && isIcReplaced() && showPropertiesOverriddenByIc()){
	                    compoundIcon.add(absoccIcBomlineReplaceOverrideIcon);
	                }else{
	                    compoundIcon.add(absoccBomlineReplaceOverrideIcon);
	                }
				}
				
				// ICM
				if( icmFlag )
				{
			        // Only one incremental-change overlay is added: the combined icon when both
			        // apply, otherwise add or remove alone.
			        if(showAddIncrementalChange() && showRemoveIncrementalChange()){
	        	        compoundIcon.add(isICAddRemoveIcon);
			        }
			        else if(showAddIncrementalChange()){
	        	        compoundIcon.add(isICAddIcon);
			        }
			        else if(showRemoveIncrementalChange()){
	        	        compoundIcon.add(isICRemoveIcon);
			        }
				}
				
				// The split-solid overlay also appears when any loaded packed sibling shows the
				// monolithic JT icon.
				if(getModel().getShowsStateIcons() && (showMonolithicJTIcon || packedSiblingShowsMonoIcon()) )
				{
                    compoundIcon.add(splitSolidIcon);
				}

                if (bomLine.isSubstitute()) {
        		    compoundIcon.add(isSubstituteIcon);
                }
                
    			Icon endItemIcon = getEndItemIcon();
                if(endItemIcon != null)
                	compoundIcon.add(endItemIcon);

				// non-geometry lines get the NGC icons
				if( AbstractViewableNode.m_TCVIS_enable_NGC_feature && !isUGGeometryNode() )
				{
					// With the non-geometry feature on, a line without UG geometry gets the
					// non-geometry assembly or part icon depending on whether it has children.
					if( hasChildren() )
					{
						if(ngcAssemblyIcon != null)
	        				compoundIcon.add(ngcAssemblyIcon);
					}
					else
					{
	    				if(ngcPartIcon != null)
	    				{
		    				compoundIcon.add(ngcPartIcon);
	    				}
					}
				}
	            
				// Cached through setIcon, so later calls reuse it until one of the rebuild
				// conditions holds.
				icon = compoundIcon;
	            setIcon(compoundIcon);
			}
        }
        return icon;
    }

    /**
     * Considers only siblings already in packedSiblings; it never loads them from the server.
     */
    protected boolean packedSiblingShowsMonoIcon()
    {
    	boolean rslt = false;
    	if(isPacked() && packedSiblings != null)
		{
			Iterator<TreeTableNode> iter = packedSiblings.iterator();
			while(iter.hasNext())
			{
				TreeTableNode sibling = iter.next();
				if(sibling instanceof AbstractViewableNode)
				{
					AbstractViewableNode sib = (AbstractViewableNode)sibling;
					if(sib.showsMonolithicJTIcon())
					{
						rslt = true;
						break;
					}
				}
			}
		}
    	return rslt;
    }

    /**
     * Appends the icon to the current compound icon the first time only; later calls for this node
     * do nothing.
     */
    public void addCMIcon(Icon cmIcon)
    {
        if(!isCMiconAdded)
        {
        	((CompoundIcon) getIcon()).add(cmIcon);
            isCMiconAdded = true;
        }
    }

	/**
	 * Batches this node with the children getChildCount reports, which is only the shown subset
	 * while the node is partially expanded.
	 */
	protected void loadChildProperties( boolean extraProperties )
    {
	    List<BOMLineNode> nodes = new ArrayList<BOMLineNode>();

	    // Add the parent...
	    nodes.add( this );

	    // ...and add all the children.
	    for( int i = getChildCount() - 1; i >= 0; i-- )
	    {
	        TreeTableNode child = (TreeTableNode)getChildAt( i );
	        if( child instanceof BOMLineNode)
            {
	            nodes.add( (BOMLineNode)child );
            }
	    }
	    loadProperties( nodes, extraProperties );
    }

    /**
     * Processes the lines in chunks of batchSize. Example: 6000 lines become the ranges 0 to 2500,
     * 2500 to 5000 and 5000 to 6000.
     */
    public void loadProperties(List<BOMLineNode> nodeList, boolean loadExtra)
	{
	    List<TCComponent> components = new ArrayList<TCComponent>();

	    // We make one call to the server through the util funtion getPropertiesSet
	    // to load all tc properties and another to load all the regular properties.
        // Do one call to fill them all
	    for( BOMLineNode node : nodeList )
	    {
	        // Null lines are added too; loadPropertiesForComponents returns early only when the
	        // first entry in a chunk is null.
	        components.add(node.getBOMLine());
	    }

	    if( components.isEmpty() )
        {
	        return;
        }

	    // As a precaution, in case there are a large number of components, we process
	    // in batches of size batchSize.
	    final int batchSize = 2500;
	    int numComps = components.size();
	    if( numComps <= batchSize )
	    {
	        loadPropertiesForComponents( components, loadExtra );
	    }
	    else
	    {
	        int fromIndex = 0;
	        int toIndex = batchSize;
	        while( fromIndex < numComps && toIndex > fromIndex )
	        {
	            loadPropertiesForComponents(components.subList(fromIndex,toIndex),loadExtra);
	            fromIndex = toIndex;
	            toIndex += batchSize;
	            if( toIndex > numComps )
                {
	                toIndex = numComps;
                }
	        }
	    }
	}

	public void loadProperties()
    {
        List<TCComponent> components = new ArrayList<TCComponent>();
        components.add(bomLine);
        loadPropertiesForComponents(components,true);
    }

    /**
     * Splits the wanted properties into plain ones and object-reference ones, caches each set with
     * one bulk call, then calls hasChildren on every line.
     */
    private void loadPropertiesForComponents(List<TCComponent> components, boolean loadExtra)
    {
        if( components.isEmpty() || components.get(0) == null )
        {
            return;
        }

        Object[] componentArray = components.toArray();
        Set<String> propertyNames = new HashSet<String>();
        Collections.addAll( propertyNames,
                getPropertyNamesToCache( loadExtra ) );
        Set<String> tcPropertyNames = new HashSet<String>();
        Collections.addAll(
                tcPropertyNames,
                TCComponentBOMLine.propsToCache );
        Collections.addAll(tcPropertyNames, extraTCProperties);

        TCPreferenceService pref = null;
        TCSession tcsession = this.getSession_2();
		if(tcsession != null)
		{
			pref = tcsession.getPreferenceService();
            // With incremental change management on, the change-type property is fetched too and
            // the line's internal cache is switched on for the session.
            if(pref.getLogicalValue("Incremental_Change_Management")){
                tcPropertyNames.add("bl_affecting_ice_types");
                TCComponentBOMLine.setInternalCache(tcsession);
            }
		}
		if (pref != null && pref.getLogicalValue("PSEShowSubstitutesPref"))
        	Collections.addAll(tcPropertyNames, "fnd0bl_is_substitute");
        // loop over remaining properties.  If they reference a TC object property,
        // pull them into the secondary TC object cache
        for (Iterator<String> propIter = propertyNames.iterator(); propIter.hasNext();)
        {
            // The first component that has a descriptor for the property decides: type 2 moves the
            // property into the reference set, and the inner loop stops there either way.
            String propName = propIter.next();

        	for( Object o : componentArray )
            {
                if( o instanceof TCComponent )
                {
                    TCComponent comp = (TCComponent) o;
                    try
                    {
                        TCPropertyDescriptor propDesc = comp.getTypeComponent().getPropertyDescriptor(propName);
                        if(propDesc != null)
                        {
                        if(propDesc.isType(2))
                            {
                            tcPropertyNames.add(propName);
                            propIter.remove();
                            }
                            break;
                        }
                    }
                    catch(Throwable t)
                    {
                        logger.debug(t.getLocalizedMessage(),t);
                    }
                }
            }
        }
        // Reference properties are cached first, then the plain ones, each in one call for all the
        // components.
        TCComponentType.cacheTCPropertiesSet(
                componentArray,
                tcPropertyNames.toArray(new String[tcPropertyNames.size()]),
                false);
        TCComponentType.cachePropertiesSet(
            componentArray,
            propertyNames.toArray(new String[propertyNames.size()]),
            false );

        // The result of hasChildren is discarded; the call is made once for each BOM line after
        // both bulk loads.
        for( TCComponent comp : components )
        {
        	if( comp instanceof TCComponentBOMLine )
        	{
        		( (TCComponentBOMLine)comp ).hasChildren();
        	}
        }
    }

    /**
     * The BOM line properties that reference objects and are fetched into the object cache.
     */
    public Set<String> getTCPropertyNamesToCache()
    {
        // Returns a new set on each call, so callers may change it freely.
        Set<String> tcPropertyNames = new HashSet<String>();
        Collections.addAll(tcPropertyNames, TCComponentBOMLine.propsToCache);
        Collections.addAll(tcPropertyNames, extraTCProperties);
        return tcPropertyNames;
    }

    /**
     * Returns an empty array when loadExtra is false, so only the reference set is then fetched
     * for the lines.
     */
    public String[] getPropertyNamesToCache(boolean loadExtra)
    {
        final Set<String> propertyNames = new HashSet<String>();
        if( loadExtra )
        {
            Collections.addAll( propertyNames, getModel().getPropertyNames() );
            Collections.addAll( propertyNames, extraProperties );
            if(BOMMarkupHelper.inMarkupMode(getBOMLine() ))
            	Collections.addAll(propertyNames, bomMarkupProperties);
        }
        return propertyNames.toArray( new String[propertyNames.size()] );
    }

    public void willExpand()
    throws ExpandVetoException
	{
    	willExpand(false);
	}

    /**
     * Allows or vetoes a tree expansion. Leaves and partially expanded nodes pass at once. A
     * pending queued expand or a changed closure rule vetoes. Off the event thread the children
     * load synchronously; on it the load is queued and this expansion is vetoed, and the queued
     * operation later reports completion.
     */
    public void willExpand(boolean childrenAlreadyLoaded)
    throws ExpandVetoException
    {
    	// A second expand while the queued one is still running is refused.
    	if( m_qExpanding )
    	{
    		throw new ExpandVetoException(null);
    	}
		if(isLeaf())
		    return;
		
		if(isPartiallyExpanded())
			return;

		// Vetoed when the node was skipped by a closure rule that no longer matches the window's
		// rule.
		if(!checkIfNodeRequiresExpansion())
		    throw new ExpandVetoException(null);

		if(SwingUtilities.isEventDispatchThread())
		{
			// An overridden end item whose loaded children are lite nodes drops them and is marked
			// for reload, remembering its checked state so the reload can restore it.
			if(areChildrenLoaded() && BOMEndItemStateUtil.getEndItemState((TCComponentBOMLine)getLineComponent()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItemOverriden)
			{
				for(int i=0; i < this.getChildCount();i++)
				{
					if(this.getChildAt(i) instanceof BOMLineLiteNode)
					{
						m_treeCheckForEndItemExpansion = getChecked();
						removeAllChildren();
						setChildrenForReload();
						break;
					}
				}
			}
		}

		// Loaded children under a not-skipped line need no further work, so the expansion
		// proceeds.
		if( areChildrenLoaded() && getClosureRuleState().equals(nodeNotSkippedByClosureRule) )
		    return;

        if (logger.isDebugEnabled())
		{
			logger.debug( "BOMLineNode: slow expand for: " + this );
		}
		// Don't do non-quick expand calls on the GUI thread
		if( !SwingUtilities.isEventDispatchThread() )
		{
			// Off the event thread the server load runs synchronously and the expansion proceeds.
			loadChildren(childrenAlreadyLoaded);
		}
		else
		{
		    // The flag is set before queueing so that repeated clicks are vetoed until the
		    // operation clears it.
		    m_qExpanding = true;
			AbstractAIFOperation operation = createExpandOperation();
			getSession_2().queueOperation(operation);

			// The veto stops this expansion; fireExpansionComplete from the queued operation opens
			// the node later.
			throw new ExpandVetoException(null);
		}
    }
    
    /**
     * Drops loaded children of end items and overridden end items and marks them for reload,
     * keeping the checked state for later restore.
     */
    public void deleteLiteNodes()
    {
		if(areChildrenLoaded() )
		{

			BOMEndItemStateUtil.BOMEndItemStateEnum endItemState = BOMEndItemStateUtil.getEndItemState((TCComponentBOMLine)getLineComponent());
			if(endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem || endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItemOverriden)
			{
				m_treeCheckForEndItemExpansion = getChecked();
				removeAllChildren();
				setChildrenForReload();
			}
		}
    }

	protected AbstractAIFOperation createExpandOperation()
    {
		final boolean debug = logger.isDebugEnabled();
        return new AbstractAIFOperation(reg.getString("expansionString") +
            " " + getTreeProperty())
        {
            public void executeOperation()
            {
            	// check if this node has been removed before the operation got to run
            	if (!isNodeAncestor( (TreeTableNode)getModel().getRoot()))
            	{
            		if (debug)
            		{
            			logger.debug( "BOMLineNode: I've been removed before I can expand!: " +
	            		              BOMLineNode.this );
            		}
            		return;
            	}

            	if (debug)
                {
            		logger.debug( "BOMLineNode: expand running on: " +
            		              BOMLineNode.this );
                }
            	try
            	{
	            	boolean childrenAlreadyLoaded = false;
	            	// A top line that already has its children loaded skips the server expand.
	            	if( getBOMLine() != null && getBOMLine().window() != null
							&& getBOMLine().window().getTopBOMLine() == getBOMLine() 
							&& getBOMLine().hasChildrenLoaded() )
					{
						if (debug)
			            {
							logger.debug( "BOMLineNode: Children are already loaded for this Top Line, no need to do server call for " + getBOMLine() );
			            }
						
						childrenAlreadyLoaded = true;
					}
            		loadChildren(childrenAlreadyLoaded);
            	}
            	catch (TCException e)
            	{
            		logger.error(e.getLocalizedMessage(),e);
            	}
            	// Cleared even after a failure, so the next willExpand is not vetoed forever.
            	m_qExpanding = false;
            	
            	SwingUtilities.invokeLater(new Runnable() {
            		public void run()
            		{
            			// Expansion is reported only for not-skipped lines, on the event thread;
            			// the checked state dropped with lite nodes is then re-applied.
            			if(getClosureRuleState().equals(nodeNotSkippedByClosureRule))
            			{
            				getModel().fireExpansionComplete(BOMLineNode.this);
            				if(m_treeCheckForEndItemExpansion)
            					fireStateChange(true);
            			}
		            }
		        });
            }

        };
    }

	public void willCollapse()
	    throws ExpandVetoException
	{
	}

	/**
	 * Returns true whenever a model is attached; only without a model does it fall back to
	 * allowBOMEdit.
	 */
	public boolean isBOMEditAllowed()
	{
		BOMTreeTableModel model = getModel();
		if (model != null)
		{
			BOMLineNode root = (BOMLineNode) model.getRoot(0);
			return true;
		}
		else
			return allowBOMEdit;
	}

    public TCComponent getLineComponent()
    {
        return bomLine;
    }

    /**
     * Reads PSE_prompt_for_remote_import once for all nodes; a missing value counts as false.
     */
    protected boolean promptForImportRemote()
	{
	    if( !importPreferenceChecked )
		{
			importPreferenceChecked = true;
            Boolean flag = getPrefService().getLogicalValue("PSE_prompt_for_remote_import");
            importPreferenceSet = (flag == null ? false : flag.booleanValue());
		}
		return importPreferenceSet;
	}

	/**
	 * True when PS_assume_legacy_transform_units is INCHES or MILLIMETERS, in any case. Until the
	 * first read the flag defaults to true.
	 */
	private boolean isUnitPrefSet()
    {
	    if( !preferenceChecked )
	    {
    	    String prefStr = getPrefService().getStringValue("PS_assume_legacy_transform_units");
    	    unitPreferenceSet = prefStr.toUpperCase().equals("INCHES") || prefStr.toUpperCase().equals("MILLIMETERS");
            preferenceChecked = true;
	    }
	    return unitPreferenceSet;
    }

    /**
     * Orphan lines count as having units. Otherwise each BOM ancestor's assembly units are stored,
     * walking upward until one is non-zero. Example: a parent with 0 and a grandparent with 2
     * return true with 2 stored.
     */
    public boolean doAncestorsHaveUnits()
    {
		if(getBOMLine().isOrphan())
			return true;

        BOMLineNode parent = getBOMParent();
        while(parent != null)
        {
        	setAncestorsUnits(parent.getAssemblyUnits());
        	if(getAncestorsUnits() != 0)
        		return true;
            parent = parent.getBOMParent();
        }
        return false;
    }

    /**
     * Only a line skipped by a closure rule is checked. It needs expansion when the window's
     * current rule is the same object recorded by loadChildren and, if the current rule has user
     * entries, those equal the recorded ones. Example: recorded entries {a=1} against current
     * {a=2} give false.
     */
    public boolean checkIfNodeRequiresExpansion()
    {
    	boolean ruleNeedsExpanding = true;
    	
        if(getClosureRuleState().equals(nodeSkippedByClosureRule))
        {
    		try
    		{
    			TCComponentClosureRule rule = bomLine.window().askClosureRule();
    			ruleNeedsExpanding = ((rule != null) && rule == m_oClosureRuleToSkipNode);
    			if(ruleNeedsExpanding)
    			{
    				HashMap<String,String> currentRuleVariables = (HashMap<String, String>)bomLine.window().askClosureRuleUserEntriesMap();    				
    				if(currentRuleVariables.size() > 0)
    				{
    					ruleNeedsExpanding = currentRuleVariables.equals(m_oClosureRuleVariables);
    				}
    			}
    		}
    		catch (TCException ex) 
    		{    			
    			// A failure is only logged and leaves the result as it stood when the exception
    			// occurred.
    			logger.error(ex.getLocalizedMessage(), ex);
    		}    		
    	}

        return ruleNeedsExpanding;
    }

    /**
     * Parses the display value of the BOM view revision's assy_units. It returns 0.0 when there is
     * no view revision or the read or parse fails.
     */
    public double getAssemblyUnits()
    {
        double assemblyUnits = 0.0;
    	try
    	{
			TCComponent tccomponent = getBOMLine().getRelatedComponent("bl_bomview_rev");
            if (tccomponent == null)
                return 0.0;
			TCProperty assyUnitsProperty = ((TCComponentBOMViewRevision)tccomponent).getTCProperty( "assy_units" );
			String uifStr = assyUnitsProperty.getUIFValue();
			assemblyUnits = GetDoubleValue.valueOf(uifStr);
    	}
    	catch (Exception e)
    	{
        	logger.debug( e.getLocalizedMessage(), e );
    	}
    	return assemblyUnits;
    }

	/**
	 * Does nothing when a legacy unit preference is set. Otherwise it warns once, for all nodes,
	 * when the line has no standard transform or an empty one.
	 */
	private void checkXformMatrix()
	{
        if ( isUnitPrefSet() )
        {
            return;
        }

		if (standard_xform != null)
			standard_xform_str = standard_xform.getStringValue();
		else
			standard_xform_str = "";

		if( standard_xform == null || standard_xform_str.isEmpty() )
		{
		     if( displayedWarning == false)
			{
	             /* no standard transform and no unit preference set */
	    	     MessageBox.post(reg.getString("xformPref.MSG"),
	    	                     reg.getString("xformPref.TITLE"),
	    					1);
	             displayedWarning = true;
			}
		}
	}	

	protected void getCachedJTProperties()
    {
        // Load the JT properties only when the cache was flushed.
		try
		{
	    	// Reloads JT properties only after the cache was flushed: it clears them, reads them
	    	// as one set and lets setJTProperties apply them.
	    	if(!isJTDataCached && bomLine != null)
	    	{
	    		String[] jtNames = AbstractViewableNode.getJTPropNames();
	    		bomLine.clearCache( jtNames );
	    		// load these properties as a set
	    		TCProperty[] properties = bomLine.getTCProperties( jtNames );
	    		// use the results to do everything for this node
				setJTProperties(properties);
	    	}

			DirectModelFileList pmiJTDatasetList = getDirectModelFileList();

			// Visibility is updated only when the PMI list changes from having no dataset to
			// having one.
			if (pmiJTDatasetList.size() > 0) {
				boolean hadNoPmiDataset = pmiJTDatasetList.getPmiJTDatasetState() == DatasetState.DOES_NOT_HAVE_DATASET;
				pmiJTDatasetList.setPmiJTDatasetState(DatasetState.HAS_DATASET);
				if (hadNoPmiDataset)
					updateVisibility();
			} else {
                if (Debug.isOn("checkbox")) {
                    String message = registry.getString("pmiDirectModelFiles.MSG");
                    logger.info(MessageFormat.format(message, toString()));
                }
				pmiJTDatasetList.setPmiJTDatasetState(DatasetState.DOES_NOT_HAVE_DATASET);
			}

			// A node whose parent overrides its children is marked as an override type.
			AbstractViewableNode parent = getNodeParent();
			if (parent == null) {
				isOverrideType = false;
			} else {
				isOverrideType = parent.overrideChildren();
			}

            //always updated properties - required for refresh

			if(old_standard_xform != null && standard_xform == null
			   || (standard_xform != null && old_standard_xform != null && !standard_xform.getStringValue().equals(old_standard_xform.getStringValue())))
			{
				// A removed or changed standard transform re-runs the units warning check and
				// announces the transform property change.
				checkXformMatrix();
				fireNodePropertyChange("bl_plmxml_abs_xform");
			}
    	    // The dataset state is set to HAS_DATASET here, and visibility is updated only on a
    	    // change from DOES_NOT_HAVE_DATASET; the check below may reset the state.
    	    if( JTDatasetState == AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET )
    	    {
    	    	JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
    	    	updateVisibility();
    	    }
    	    else
    	    {
    	    	JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET ;
    	    }

		}
    	catch( TCException ex )
		{
			logger.error(ex.getLocalizedMessage(), ex);
		}

    	// With no direct model file, valid proxy shape data still counts as having a dataset.
    	if( getDirectModelFile() == null )
        {
            if( Debug.isOn( "checkbox" ) )
	        	logger.info("Line processed: " + toString() + "  set to DOES_NOT_HAVE_DATASET - directModelFile is NULL");
			if (isValidProxyShapeData(proxyShapeDataFlag))
				JTDatasetState = DatasetState.HAS_DATASET;
			else
				JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;
            if( isLeaf() )
	            updateVisibility();
			refreshIcon();
	    	if (getModel() != null) {
	    		getModel().fireNodeUpdated(this);
	    	}
        }
        else
        {
    	    // now that we know what we're showing, reset
    	    // the visibility

    	    updateVisibility();
        }
    }

	@Override
	protected void getJTProperties()
    {
		// With batch loading on, the cached path is used and none of the index-based reads below
		// run.
		if(enableBatchLoad)
		{
			getCachedJTProperties();
			return;
		}

		try
		{
			// load these properties as a set
			TCProperty[] properties =
				bomLine.getTCProperties(AbstractViewableNode.getJTPropNames());

			// Reads the property set by fixed position: 0 the direct model file, 1 override
			// children, 2 refset, 3 transform, 4 the appearance UID, 5 line visibility, the last
			// entry the PMI files, and 15 UG GEOMETRY when named so.
			if( properties[0].getReferenceValue() != null )
			{
				setDirectModelFile(new DirectModelFileList.DirectModelFile((TCComponentTcFile) properties[0].getReferenceValue()));
			}

			// PMI files are read only when the PMI property exists and the last entry holds at
			// least one reference.
			if(pmiPropertyExists && properties[properties.length -1] != null && properties[properties.length -1].getReferenceValueArray().length > 0)
			{
				TCComponentTcFile []pmiJTDatasetArray = (TCComponentTcFile[]) properties[properties.length -1].getReferenceValueArray();
				DirectModelFileList pmiJTDatasetList = getDirectModelFileList();

				if(pmiJTDatasetArray != null && pmiJTDatasetArray.length > 0)
				{
					//A Topline can have multiple pmi_JTs, so the list is rebuilt.
					pmiJTDatasetList.clear();

					for(int iterator = 0; iterator < pmiJTDatasetArray.length; iterator++)
					{
						if(pmiJTDatasetArray[iterator] != null)
						{
							pmiJTDatasetList.add(new DirectModelFileList.DirectModelFile(pmiJTDatasetArray[iterator]));
						}
					}
				}
				// As in the cached path, visibility is updated only on a change from having no PMI
				// dataset to having one.
				if(pmiJTDatasetList.size() > 0)
				{
				  	boolean hadNoPmiDataset = pmiJTDatasetList.getPmiJTDatasetState() == DatasetState.DOES_NOT_HAVE_DATASET;
				  	pmiJTDatasetList.setPmiJTDatasetState(DatasetState.HAS_DATASET);
				  	if(hadNoPmiDataset)
				 	   updateVisibility();
				}
				else
				{
	                if( Debug.isOn( "checkbox" ) )
					{
	                    String message = registry.getString("pmiDirectModelFiles.MSG");
	                    logger.info(MessageFormat.format(message, toString()
							));
					}
					pmiJTDatasetList.setPmiJTDatasetState(DatasetState.DOES_NOT_HAVE_DATASET);
				}
			}
			// The parent's override flag is read straight from the BOM parent's field, not through
			// overrideChildren().
			override_children = properties[1].getLogicalValue();

			BOMLineNode parent = getBOMParent();
			if (parent == null)
			{
				isOverrideType = false;
			}
			else
			{
				isOverrideType = parent.override_children;
			}

			refset_in_use = properties[2].getStringValue();

            // Taken when no transform is set yet, or when the new one has a non-null string that
            // differs from the current one.
            if( standard_xform == null
                || (properties[3] != null && properties[3].getStringValue() != null) 
                && !properties[3].getStringValue().equals(standard_xform.getStringValue()) )
            {
            	standard_xform = properties[3];
				checkXformMatrix();
				fireNodePropertyChange("bl_plmxml_abs_xform");
            }

			if(JTDatasetState == AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET)
			{
				JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
				updateVisibility();
			}
			else
			{
				JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
			}

			// An empty appearance UID is stored as null, and the value is marked as set so
			// getAOUIDString does not read it again.
			if (properties[4] != null)
			{
				AOUIDString = properties[4].getStringValue();
				if ( AOUIDString != null && AOUIDString.length() < 1)
				{
					AOUIDString = null;
				}
				isAOUIDStringSet = true;
			}

            if (properties[5] != null)
            {
    			isLineVisible = properties[5].getLogicalValue();   
            }

            // Cache the UG GEOMETRY result
            if ( properties.length > 15 && properties[15] != null 
                    && "UG GEOMETRY".equals(properties[15].getPropertyName()))
            {
                // UG GEOMETRY set to NO clears ug_geometry only when the non-geometry feature is
                // on; any other value leaves it true.
                String isUGGeom = properties[15].getStringValue();
                ug_geometry = true;
                if(isUGGeom != null && isUGGeom.equalsIgnoreCase("NO") && AbstractViewableNode.m_TCVIS_enable_NGC_feature)
                    ug_geometry = false;
                ug_geometry_set = true;
            }
        }
    	catch( TCException ex )
		{
			logger.error(ex.getLocalizedMessage(), ex);
		}
		// Without a direct model file the dataset state becomes DOES_NOT_HAVE_DATASET; leaves
		// update their visibility, and the icon and row are refreshed.
		if( getDirectModelFile() == null )
		{
            if( Debug.isOn( "checkbox" ) )
            {
	        	logger.info("Line processed: " + toString() + "  set to DOES_NOT_HAVE_DATASET - directModelFile is NULL");
            }
			JTDatasetState = AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET;
            if( isLeaf() )
            {
	            updateVisibility();
            }
			refreshIcon();
	    	if (getModel() != null) {
	    		getModel().fireNodeUpdated(this);
	    	}
		}
	}


	/**
	 * Refreshes the inherited data and this node's cached flags. When a JT or PMI dataset state is
	 * known, it re-reads JT properties in a queued operation and then announces any file that
	 * changed.
	 */
	public void refresh()
 	{        
        super.refresh();

        refreshExcludeViewerProperties();
        
        DatasetState pmiDatasetState = getDirectModelFileList().getPmiJTDatasetState();

		if((viewableType == Viewable.Type.DATASET && JTDatasetState != AbstractViewableNode.DatasetState.UNKNOWN) ||
		    JTDatasetState == AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET ||
			pmiDatasetState != DatasetState.UNKNOWN ||
			 pmiDatasetState == DatasetState.DOES_NOT_HAVE_DATASET)
 		{
            // Snapshots the current file and PMI list before the reload so the listener can
            // compare references afterwards.
            final TCComponentTcFile oldFile = (getDirectModelFile() != null ?
                                               getDirectModelFile().getDirectModelTCFile() :
                                               null);
			final List<Object> oldPmidirectModelList = new ArrayList<Object>();
			for(Iterator itr = getDirectModelFileList().iterator(); itr.hasNext();)
				oldPmidirectModelList.add(itr.next());
			// Marks the JT cache stale so getCachedJTProperties really reloads.
			setJTDataCachedState(false);
	        final AbstractAIFOperation operation =
	            new AbstractAIFOperation()
	            {
	                public void executeOperation() throws Exception
	                {
		 				getJTProperties();
	                }
	            };

			operation.addOperationListener(new InterfaceAIFOperationListener()
			{

				public void startOperation( String s )
				{

				}

				public void endOperation()
				{
					Utilities.invokeLater(new Runnable()
					{
						public void run()
						{
                            // Compares file references, not contents. The dataset property change
                            // fires when the file changed or disappeared.
                            if( (getDirectModelFile() != null && oldFile != getDirectModelFile().getDirectModelTCFile()) ||
                                (oldFile != null && getDirectModelFile() == null) )
                            {
                             fireNodePropertyChange( "bl_jt_dataset_tag" );
                            }

							DirectModelFileList pmiDatasetList = getDirectModelFileList();
							// PMI lists of equal size are compared pairwise by reference, and the
							// first difference fires one event; lists of different sizes always
							// fire.
							if(oldPmidirectModelList.size() == pmiDatasetList.size())
							{
								for(Iterator itr = oldPmidirectModelList.iterator(),itr1 = pmiDatasetList.iterator();itr.hasNext() && itr1.hasNext();)
								{
                                    if( ( (DirectModelFileList.DirectModelFile)itr.next() ).getDirectModelTCFile() !=
                                        ((DirectModelFileList.DirectModelFile)itr1.next()).getDirectModelTCFile() )
									{
										fireNodePropertyChange("pmi0bl_pmi_jt_tags");
										break;
									}
								}
							}
							else
							{
								fireNodePropertyChange("pmi0bl_pmi_jt_tags");
							}
						}
					});
				}

			});

 	 		getSession_2().queueOperation(operation, false);
  		}
 	}

    /**
     * Resets the cached occurrence tag and the cached parent, then recomputes the
     * incremental-change flags.
     */
    public void refreshExcludeViewerProperties()
    {
        // clear the occTag so that it gets recalculated
        occTag = -1;

        // reevaluate the parent each time the node is refreshed
        isParentNodeSet = false;

        int flags=0;
		try {
            // Without incremental change management, flags stays 0, so both flags are cleared.
            if( icmFlag )
			    flags = bomLine.getIntProperty("bl_affecting_ice_types");
		} catch (TCException e) {
            logger.error(e.getLocalizedMessage(),e);
		}
        boolean addChange = (flags & 0x01) != 0;
		boolean removeChange = (flags & 0x02) != 0;
		
		setAddIncrementalChangeStatus(addChange);
		setRemoveIncrementalChangeStatus(removeChange);
    }

	/**
	 * Returns null when there is no line. Type 2 properties use their display value, and values
	 * are trimmed. A variant condition is rendered with the id and name of the nearest ancestor
	 * that has a module. An error returns null for the listed codes, otherwise the error message
	 * text.
	 */
	public String getProperty( String propertyname )
    {
        try
        {
            if( bomLine == null )
            {
                return null;
            }

			String value = null;
			// Invalid property names skip the lookup and leave the value null; a failed read of a
			// valid name also leaves it null.
			if(bomLine.isValidPropertyName(propertyname) )
			{
				try
				{
					if( bomLine.getTypeComponent().
							getPropertyDescriptor(propertyname)
								.getType() == 2 )
						value = bomLine.getTCProperty(propertyname).getUIFValue();
					else
						value = bomLine.getProperty(propertyname);
				}
				catch(com.teamcenter.rac.kernel.TCException tce)
				{}
			}


			if(value != null)
			{
				value = value.trim();
			}            

            // Example: a condition on a line two levels below a module line is rendered with that
            // module line's item id and object string; with no module ancestor it is rendered with
            // nulls.
            if ( propertyname.equals("bl_variant_condition") && (value != null) && (!value.isEmpty()) )
		    {
    			// Decorate the condition using the closest parent that has a module
		    	TCComponentBOMLine topline = bomLine.parent();
	            while (topline != null && !topline.hasModule() )
	            {
	            	topline = topline.parent();
	            }
	            if (topline != null)
	            {
			        TCComponentItem topLineItem = topline.getItem();
			    	final String topLineId = topLineItem.getStringProperty("item_id");
			    	final String topLineName = topLineItem.getStringProperty("object_string");
			    	
			    	value = ConstraintsModel.getI18NString(value, topLineId , topLineName);
	            }
	            else
	            {
		    		value = ConstraintsModel.getI18NString(value, null, null);
	            }
		    }
            return value;
        }
        catch( TCException ex )
        {
        	logger.debug(ex.getLocalizedMessage(), ex);
        	int code = ex.getErrorCode();
            // These codes give an empty cell; any other error shows its message text as the value.
            if(code == 515177 ||
               code == 515001 ||
               code == 38015 ||
               code == 9069 ||
               code == 28010)
            {
                return null;
            }
            return ex.getMessage();
        }
    }

	/**
	 * False when there is no line or the window read fails.
	 */
	private boolean isRedlineModeOn()
	{
	    try
        {
            if( bomLine == null )
            {
                return false;
            }
            return bomLine.window().getRedliningMode();
        }
        catch( TCException e )
        {
        	logger.error(e.getLocalizedMessage(), e);
        }
	    return false;
	}

    /**
     * False when there is no line, no window, or a failed read.
     */
    private boolean isBOMMarkupModeOn()
    {
        boolean markupMode = false;
        try
        {
            if( bomLine == null )
            {
                return false;
            }
            TCComponentBOMWindow window = bomLine.window();
            if(window == null)
                return false;
            markupMode = window.getMarkupMode();
        }
        catch( TCException e )
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return markupMode;
    }

    /**
     * Skips values that are unchanged. In BOM markup mode it queues a markup instead of editing
     * the line. Otherwise it edits only when structure edits are allowed, choosing the setter from
     * the property descriptor and recording pended edits in redline mode.
     */
    public void setProperty( String s, Object obj )
    {
        try
	    {
        	String toSet = obj != null ? obj.toString() : null;
        	String oldValue = bomLine.getProperty(s);
            // Example: an old value "2" and a new value "2" return without any server call; null
            // against null does too.
            if ((toSet == null && oldValue == null) ||
                (oldValue != null && oldValue.equals(toSet)))
            {
                return;
            }
			// Setting quantity to the localized as-required text shows a warning, and the edit
			// still goes ahead.
			if( s.equals("bl_quantity") && toSet.equalsIgnoreCase(bomLine.getSession().getTextService().getTextValue("k_asReqStr")) )
			{
               MessageBox.post(Utilities.getCurrentFrame(), registry.getString("asRequiredQuantityWarning.MSG"),  registry.getString("asRequiredQuantityWarning.TITLE"), 2, "asRequiredWarningCookie"); //$NON-NLS-1$
			}
		    boolean bMarkupChanged = false;
            // In markup mode, a markup that fails its check aborts the edit entirely.
            if (BOMMarkupHelper.inMarkupMode(bomLine))
            {
                bMarkupChanged = BOMMarkupHelper.checkError(AIFUtility.getActiveDesktop().getShell(), bomLine, BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt());
                if(!bMarkupChanged)
                    return;
		    }

		    if (bMarkupChanged)
		    {
		        /* In BOM Markup mode */
		        final TCComponentBOMLine fn_line = bomLine;
		        
		        // The markup request carries only the line, the type, the property name and the
		        // new value; the other fields are left null.
		        BOMMarkup.CreateBOMMarkupParam[] inputParamList = new BOMMarkup.CreateBOMMarkupParam[1];
		        BOMMarkup.CreateBOMMarkupParam sub = new BOMMarkup.CreateBOMMarkupParam();
		        sub.bomLine         = bomLine;
		        sub.context         = null;
		        sub.inputObject     = null;
		        sub.markupType      = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
		        sub.note            = null;
		        sub.propertyName    = s;
		        sub.propertyValue   = toSet;
		        inputParamList[0] = sub;

		        AbstractAIFOperation fn_op =
		            new AbstractAIFOperation()
		            {
		                public void executeOperation()
		                {
		                    BOMMarkupService markupSvc = BOMMarkupService.getService(fn_line.getSession());
		                    SoaUtil.handlePartialErrors(markupSvc.createBOMMarkup(inputParamList).serviceData, this);
		                }
		            };
		         fn_line.getSession().queueOperation(fn_op);	         
		    }
		    else
		    {   // NOT in BOM Markup mode
            	boolean needToBePended = false;
		        // The edit only proceeds when allowStructureEdit permits it; otherwise the method
		        // does nothing.
		        if( BOMMarkupHelper.allowStructureEdit( AIFUtility.
		        		getActiveDesktop().getShell(), bomLine ) )
		        {
		            // The sequence-number flag is set on the model before the value changes.
		            if ( s.equals("bl_sequence_no") )
		            {
		            	getModel().setSeqnoChangeEventFlag(true);
		            }
		    		
		    		// An edit is pended only in redline mode, for a pendable property that is not
		    		// overridden in context.
		    		if( isRedlineModeOn()
		    				&& PendingEditHelper.editCanBePended( s )
		    					&& !bomLine.isPropertyOverridden( s ) )
		    			needToBePended = true;
		    		
		    		Map<String, String> occuranceNameValMap = null;
		    		// The occurrence values are snapshotted before the edit and stored as pending
		    		// edits after it.
		    		if ( needToBePended )
		    		{
		    			occuranceNameValMap = PendingEditHelper
		    					.getOccNameValuesFromBomline( bomLine, s );
		    		}
                    // bl_occ_type is set through its TC property without the descriptor checks
                    // below.
                    if ( s.equals("bl_occ_type") )
                    {
                        bomLine.getTCProperty(s).setStringValue( obj.toString() );
                    }
					else if(bomLine.isValidPropertyName(s))
					{
						TCPropertyDescriptor propDesc = bomLine.getTypeComponent()
		                .getPropertyDescriptor(s);
						// Array properties or unknown descriptors take the string form, type 2
						// with a Date uses setDateValue, LOV properties other than bl_uom use
						// setPropertyData, and the rest use the string form.
						if (propDesc == null || propDesc.isArray())
                            bomLine.setProperty(s,obj.toString());
                        else if( propDesc.getType() == 2 && obj instanceof Date )
                            bomLine.getTCProperty(s).setDateValue((Date)obj);
						else if( (propDesc.getLOV() != null) && !s.equals("bl_uom") )
						{
							// An LOV set failure is shown and logged without cancelling any
							// pending-edit storage that follows.
							try{
							bomLine.getTCProperty(s).setPropertyData(obj);
							}catch ( Exception e){
								MessageBox.post(e);
								logger.error(e.getClass().getName(), e);
							}
						}
						else
							bomLine.setProperty(s,obj.toString());
					}
		    		if ( needToBePended && occuranceNameValMap != null && !occuranceNameValMap.isEmpty())
		    		{
		    			PendingEditHelper.storeOccurrenceEdits( occuranceNameValMap,
		    					s, false );
		    		}
		        }
	    	}
	    }
	    catch (TCException exception)
	    {
	        MessageBox.post(exception);
	    }
    }

    @Override
    public void replaceJTFile(String newFilePath)
    {
    	// Packed siblings are updated before this node, so every appearance of a packed line
    	// points at the new file.
    	if (isPacked())
    	{
    		Iterator<TreeTableNode> iter = getPackedSiblings();
    		while (iter.hasNext())
    		{
    			BOMLineNode sibling = (BOMLineNode) iter.next();
    			sibling.updateJTReferenceSet(newFilePath);
    		}
    	}
    	updateJTReferenceSet(newFilePath);
    }

	public BOMTreeTableModel getModel()
	{
		return (BOMTreeTableModel) super.getModel();
	}

	/**
	 * Returns the BOM line of this node.
	 */
	public TCComponentBOMLine getComponent()
	{
		return bomLine;
	}

    /**
     * Exact, case-sensitive match against the cached preference list.
     */
    public boolean isExcludedRefset(String refset)
    {
        getExcludedRefSets();
        if (excludedRefsets == null || excludedRefsets.length == 0)
        {
            return false;
        }

        for( String excludeRefset : excludedRefsets )
        {
            if( excludeRefset.equals(refset) )
            {
                return true;
            }
        }

        return false;
    }
    
    /**
     * if the node or any of its parents has the UG refset property set to an excluded refset, will return true
     * else return false
     */
	public boolean isUGRefsetExcluded()
	{
		// Checks this line's UG REF SET and then each BOM ancestor. Each ancestor's call checks
		// its own ancestors as well, so the first excluded one returns true; a read failure
		// returns false.
		getExcludedRefSets();
		try
		{
			if (excludedRefsets == null || excludedRefsets.length == 0)
			{
				return false;
			}
		
			/* check to see if the node's refset is excluded */
			for( String excludeRefset : excludedRefsets )
			{
				if( excludeRefset.equals( getBOMLine().getProperty("UG REF SET") ) )
				{
					return true;
				}
			}
				
			/* check to see if any of the node's parents refset is excluded */
				BOMLineNode parentNode = getBOMParent();
				while( parentNode != null )
				{
					if( parentNode.isUGRefsetExcluded())				
						return true;
					else
						parentNode = parentNode.getBOMParent();
				}
		}
		catch (TCException e)
		{
			return false;
		}
		return false;
	}

    public void setExcludedRefset()
    {
        try
        {
            // Uses UG REF SET as the refset in use when it is non-empty; failures are ignored.
            String ugRef = getBOMLine().getProperty("UG REF SET");
            if(!ugRef.isEmpty())
                refset_in_use = ugRef;
        }
        catch (TCException e)
        {
        }
    }

    public String getUgRefSet()
    {
        try
        {
            // An empty or unreadable UG REF SET yields null.
            ug_ref_set_str = getBOMLine().getProperty("UG REF SET");
            if(ug_ref_set_str == null || ug_ref_set_str.isEmpty())
                return null;
            return ug_ref_set_str;
        }
        catch (TCException e)
        {
            return null;
        }
    }

	public String[] getJTRefsets()
	{
		// GDE lines have no JT refsets, so null is returned.
		if (bomLine instanceof TCComponentGDELine)
		{
			return null;
		}

		String[] pmirefsetList = null;
		try
		{
			// Returns one refset name per file of the revision's rendering dataset, keeping the
			// files in allJTRefsetFiles. It returns null when there is no dataset, and on error it
			// posts the message and clears the files.
			TCComponentDataset jt_dataset =
                (TCComponentDataset) bomLine.getItemRevision().getRelatedComponent("IMAN_Rendering");

			if ( jt_dataset == null )
			{
				return null;
			}

			allJTRefsetFiles = jt_dataset.getTcFiles();

			int i,ct = 0;
			if ( allJTRefsetFiles != null )
			{
				ct = allJTRefsetFiles.length;
				pmirefsetList = new String[allJTRefsetFiles.length];
			}
			for (i=0; i< ct; i++)
			{
				pmirefsetList[i] = getRefsetnameFromFile( allJTRefsetFiles[i] );
			}
		}
		catch (TCException e)
		{
			MessageBox.post(Utilities.getCurrentFrame(), e);
			allJTRefsetFiles = null;
		}
		return(pmirefsetList);
	}

	/**
	 * Get the relative transform to JT component with respect to parent one. It is
	 * employed to compute JT component actual position in 3D scene by concatenating parent's
	 * model matrix with relative transform.
	 * <pre>
	 *  Mc = Mp * Rc
	 *  </pre>
	 * where <code>Mc</code> and <code>Mp</code> represents for currently displayed
	 * child-component's and its parent's model matrix respectively. <code>Rc</code>
	 * indicates relative transform retrieved from <code>this.getRelativeTransform()</code>
	 * call.
	 * <br>
	 * @return four-by-four relative transform, <code>null</code> if any error occurs.
	 */
	public double[] getRelativeTransform()
    {
        try
        {
            // Lines without a parent, and lines with an empty occurrence transform, get the
            // identity matrix.
            if(bomLine.parent() != null)
            {
            	TCProperty xformProperty = bomLine.getTCProperty("bl_plmxml_occ_xform");
            	String xformString = xformProperty.getStringValue();
                if( xformString == null || xformString.isEmpty() )
                {
                    return new double[]
                            {
                                1.0, 0.0, 0.0, 0.0,
                                0.0, 1.0, 0.0, 0.0,
                                0.0, 0.0, 1.0, 0.0,
                                0.0, 0.0, 0.0, 1.0
                            };
                }

                StringTokenizer st = new StringTokenizer(xformString);
                double xform[] = new double[16];
                // Each whitespace-separated token fills the next slot in order; fewer than 16
                // tokens leave trailing zeros, and more than 16 throw and return null.
                for( int i = 0; st.hasMoreTokens(); i++ )
                {
                    xform[i] = GetDoubleValue.valueOf(st.nextToken());
                }
                return xform;
            }
            return new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        }
        catch( Exception ex )
        {
        	MessageBox.post(Utilities.getCurrentFrame(), ex);
            return null;
        }
	}

	/**
	 * Fires a node update only when the loaded flag actually changes.
	 */
	public void setLoaded( boolean isLoaded )
    {
        boolean wasLoaded = loaded;
        super.setLoaded(isLoaded);
	    if( wasLoaded == isLoaded )
        {
	        return;
        }

	    fireNodeUpdated();
    }
	
	/**
	 * Changes the flag and refreshes the icon without firing a node update.
	 */
	public void setLoadedOnly( boolean isLoaded )
    {
	    if( loaded == isLoaded )
        {
	    	return;
        }
	    loaded = isLoaded;
        refreshIcon();
    }

	/**
	 * Return an iterator for the lines under this node.  Lines include
	 * well ordered descendents and packed siblings.  They do NOT include
	 * siblings that are not packed with this line.
	 */
	public Iterator<TreeTableNode> jtLines()
	{
		// Walks down from this node, loading children along the way. It returns nodes that have a
		// rendering, does not descend below rendered nodes that override their children, and adds
		// packed siblings of visited nodes other than this one.
		return new TreeTableNode.FilteredChildrenIterator(this)
        {
			protected boolean traverseChildren(TreeTableNode node)
			{
                if (node instanceof BOMLineNode)
                {
                	((BOMLineNode)node).loadChildren();				   

                	if(((BOMLineNode)node).hasRendering() && ((BOMLineNode)node).overrideChildren())
                        return false;
                	else
                	{
					   // With batch loading on, the children's JT properties are fetched together
					   // before they are visited.
					   if(enableBatchLoad && ((BOMLineNode)node).hasChildren()){
							   ((BOMLineNode)node).cacheInChildrenJTProperties();
					   }
                	}
                	return true;
                }
                return false;
            }

            protected boolean returnThis(TreeTableNode node)
            {
				if( node instanceof BOMLineNode)
				{
					if( ( (BOMLineNode)node ).hasRendering() )
					{
						return true;
					}
				}
				return false;
            }

            protected Iterator<TreeTableNode> addExtraSiblings(TreeTableNode node)
            {
            	if( node instanceof BOMLineNode &&
            			node != BOMLineNode.this )
                {
                    return((BOMLineNode)node).getPackedSiblings();
                }
            	return null;
            }
        };
	}

	/**
	 * Gets this BOMLine's occurrence tag
	 * @return occurrence tag
	 */
	public int getOccurrenceTag(){

        // A positive cached tag is returned without a server read.
        if ( occTag > 0 )
        {
            return occTag;
        }
        
        try
		{
			String strTag = bomLine.getProperty("bl_occurrence");
            // Parsed as hexadecimal, for example "1f" gives 31. An empty value leaves -1 in place
            // and returns it, and read or parse failures return 0 without caching.
            if(!strTag.isEmpty())
                occTag = Integer.parseInt(strTag,16);			
		} catch (TCException e)
		{			
			return 0;
		}catch (NumberFormatException nfe)
		{			
			return 0;
		}
		return occTag;
	}

    /**
     * Gets this BOMLine's UID
     * @return UID String
     */
    public String getOccurrenceUid()
    {
        // Returns an empty string instead of null when the thread UID is missing.
        occUid = getPSOccThreadUID();
        if( occUid != null && !occUid.isEmpty()) {
        	return occUid;
        }
        else {
        	return "";
        }
    }
    
	/**
	 * For the path node at viewPathOfst, gathers the occurrence tags of it and of its packed
	 * siblings, then finds every child of the given parent with one of those tags. It recurses
	 * down the path until the last level, whose matches are returned. A substitute path node is
	 * added as it is.
	 */
	private void packedAppearanceHelper( TreeNode[] path, int viewPathOfst,
            BOMLineNode parent, List<BOMLineNode> retNodes )
	{
        BOMLineNode brTraceNode = ( BOMLineNode )path[viewPathOfst];
        Set<Integer> appearanceTags = new HashSet<Integer>();

        if( brTraceNode == null )
        {
            return;
        }

        if( !brTraceNode.getBOMLine().isSubstitute() )
        {
            appearanceTags.add( new Integer( brTraceNode.getOccurrenceTag() ) );
            if( brTraceNode.isPacked() )
            {
                Iterator<TreeTableNode> packedAppearances = brTraceNode.getPackedSiblings();
                while( packedAppearances.hasNext() )
                {
                    brTraceNode = ( BOMLineNode )packedAppearances.next();
                    appearanceTags.add( new Integer( brTraceNode.getOccurrenceTag() ) );
                }
            }

            // Passing false loads the parent's children and packed siblings, so the matching may
            // trigger server calls.
            Iterator<TreeTableNode> brNodes = parent.allChildrenIterator( false );

            while( brNodes.hasNext() )
            {
                brTraceNode = ( BOMLineNode )brNodes.next();
                if( appearanceTags.contains(new Integer(brTraceNode.getOccurrenceTag()))
                    && !(brTraceNode.getBOMLine().isSubstitute()) )
                {
                    // Trace this appearance down the view path until its end
                    if( viewPathOfst < (path.length - 1) )
                    {
                        packedAppearanceHelper( path, viewPathOfst + 1,
                                brTraceNode, retNodes );
                    }
                    else
                    {
                        retNodes.add( brTraceNode );
                    }
                }
            }
        }
        else
        {
        	if(!retNodes.contains(brTraceNode))
        		retNodes.add (brTraceNode );
        }
	}

	/**
	 * Finds the first packed node on the path from the root and traces the rest of this node's
	 * path under it and each of its packed siblings. Example: root, A packed with A2, then B gives
	 * the B under A and the B with the same tag under A2. Without a packed ancestor, only this
	 * node is returned.
	 */
	public Iterator<BOMLineNode> packedAppearances()
	{
		TreeNode[] path = getPath();

		List<BOMLineNode> appearances = new ArrayList<BOMLineNode>();
		for (int i=0; i<path.length; i++)
		{
			if (path[i] instanceof BOMLineNode)
			{
				BOMLineNode n = (BOMLineNode)path[i];
				if (n.isPacked())
				{
			        if( i < (path.length - 1) )
			        {
			            packedAppearanceHelper( path, i + 1, n, appearances );
			        }
			        else
			        {
			            appearances.add( n );
			        }

					Iterator<TreeTableNode> packedAppearances = n.getPackedSiblings();
			        while( packedAppearances.hasNext() )
			        {
			        	BOMLineNode brTraceNode = ( BOMLineNode )packedAppearances.next();

			            if( i < (path.length - 1) )
			            {
			                packedAppearanceHelper( path, i + 1, brTraceNode, appearances );
			            }
			            else
			            {
			                appearances.add( brTraceNode );
			            }
			        }
			        // Only the first packed node on the path is expanded; the helper covers the
			        // deeper levels.
			        break;
				}
				else
				{
					if (i == (path.length - 1))
					{
						appearances.add(n);
					}
				}
			}
		}
		return appearances.iterator();
	}

	public void expandFully()
    {
		expandFully(false);
	}

	/**
	 * Turns a partial expansion into a full one. It drops the hidden placeholder, reloads the
	 * children, restores the visible ones in their new order, announces the newly shown children
	 * as inserted, and restores the selection.
	 */
	public void expandFully(boolean childrenAlreadyLoaded)
    {
	    if (visibleChildren == null)
		{
	        return;
		}

        BOMTreeTableModel model = getModel();
        TreeSelectionModel selection = model.saveSelectionModel();

        // While partial, this is the index of the last visible entry, where the hidden placeholder
        // normally sits.
        int lastIndex = getChildCount()-1;

        // remove the hidden sibling node
        try
		{
			TreeNode hiddenNode = getChildAt(lastIndex);
			if (hiddenNode != null &&
				hiddenNode instanceof HiddenSiblingNode )
			{
				// Without a placeholder at the last index the lookup may throw, which the catch
				// below absorbs.
				visibleChildren.remove(lastIndex);
				model.fireTreeNodesRemoved( model, getPath(),
				                            new int[] { lastIndex },
				                            new Object[] { hiddenNode } );
			}
		}
        catch(ArrayIndexOutOfBoundsException aioobe)
		{
		    // Array may not have the HiddenSiblingNode.
		}

		// save all of the visible children so we can find their new
		// positions after the expand
		Set<TreeTableNode> savedVisibleChildren = new HashSet<TreeTableNode>();
		savedVisibleChildren.addAll(visibleChildren);

		// expand out all the children
		visibleChildren = null;
		// visibleChildren is null here, so loadChildren does not treat the node as partially
		// expanded.
		loadChildren( childrenAlreadyLoaded );

		// now try to get the new positions in visibleChildren, scanning through
		// the new list
		Iterator<TreeTableNode> iter = childIterator();
        // Keeps the previously visible children in their new model order.
        visibleChildren = new ArrayList<TreeTableNode>();
		while( iter.hasNext() )
        {
			TreeTableNode child = iter.next();
			if (savedVisibleChildren.contains(child))
            {
				visibleChildren.add(child);
            }
        }

		// get the new order of visible children
		if (savedVisibleChildren.size() != visibleChildren.size())
		{
			logger.debug("BOMLineNode: Why is the size different?");
			model.fireTreeStructureChanged(model,getPath(),null,null);
		}
		else
		{
			model.fireTreeChildrenReordered(model,((TreeTableNode)getModel().getRoot()).getPath());
		}

		// now use the visible children to find the hidden ones
		List<TreeTableNode> tempVisibleChildren = visibleChildren;
		visibleChildren = null;
		int childCount = getChildCount();
		// Example: visible [A, placeholder] gives lastIndex 1; with 4 children afterwards, 3 are
		// announced as newly inserted.
		int insertedCount = childCount - lastIndex;
		int[] insertedChildIndices = new int[insertedCount];
		Object[] insertedChildren  = new Object[insertedCount];
		int ii = 0;
		int vi = 0;
		// Children matching the saved visible list in order are skipped; the rest fill the
		// inserted arrays, at most insertedCount of them.
		for (int i=0; i<childCount; i++)
        {
			if (vi < tempVisibleChildren.size() &&
				getChildAt(i) == tempVisibleChildren.get(vi))
            {
				vi++;
            }
			else if (ii < insertedCount )
			{
				insertedChildIndices[ii] = i;
				insertedChildren[ii] = getChildAt(i);
				ii++;
			}
		}

		// announce the hidden children that expanded
		model.fireTreeNodesInserted( model, getPath(), insertedChildIndices,
		                             insertedChildren );
        model.restoreSelectionModel(selection);
    }

	/**
	 * Hook for subclasses to refuse lines; here every line is accepted.
	 */
	public boolean okToAdd(TCComponentBOMLine parent)
	{
		return true;
	}

	/**
	 * The index refers to the visible list while partial and to the model list otherwise; the
	 * model position is found through super.getIndex. The removal event is fired, and a node left
	 * with no children is marked for reload.
	 */
	public void remove(int index)
	{
		TreeNode child = getChildAt(index);
		if( child == null )
		{
			return;
		}
		// The child is removed from the model list first; the visible list entry is removed just
		// after.
		super.remove(super.getIndex(child));

		if (visibleChildren != null)
		{
			visibleChildren.remove(index);
			if(visibleChildren.isEmpty()){
				visibleChildren = null;
			}
		}
		BOMTreeTableModel model = getModel();
		model.fireTreeNodesRemoved( model, getPath(), new int[] {index},
				new Object[] { child } );

		// An empty node is marked for reload so the next expansion fetches its children again.
		if( super.getChildCount() == 0 )
		{
			setChildrenForReload();
		}

        updateVisibility();
	}


	/**
	 * A child that is not visible is removed from the model silently, without any event.
	 */
	public void remove(MutableTreeNode node)
	{
		if (!isNodeChild(node))
		{
			throw new IllegalArgumentException("argument is not a child");
		}
		int index = getIndex(node);

		if(index >= 0)
		{
			remove(index);
		}
		else
            super.remove(super.getIndex(node));
	}

	/**
	 * Reloads the children in the server's current order with the property policy disabled. It
	 * then drops and unregisters any new children that were not there before, and announces a
	 * reorder.
	 */
	public void reorderChildren()
	{
	    BOMTreeTableModel model = getModel();
	    // got a reorder of children
	    // safe way to refresh is to use current server list
	    // save/clear/reload the children list
	    Set<TreeTableNode> viewNodes = new HashSet<TreeTableNode>();
	    for (int i=getChildCount()-1; i>=0; i--)
        {
	        viewNodes.add((TreeTableNode)super.getChildAt(i));
	    	super.remove(i);
        }

		IPropertyPolicyService propService = OSGIUtil
				.getService(TcappsPlugin.getDefault(),
						IPropertyPolicyService.class);		
		try
		{
			// The policy is restored in finally, so a failed reload still re-enables it.
			propService.disablePropertyPolicy();

	        setChildrenForReload();
	        loadChildren();
		}
		finally
		{
			propService.restorePropertyPolicy();
		}
		

	    // Now need to try to clean the server list of nodes that
	    // are not visible (in an orphanage, etc)
	    for (int i=getChildCount()-1; i>=0; i--)
        {
	        TreeTableNode child = (TreeTableNode)super.getChildAt(i);
	        // Children that appear only after the reload are removed from the model map and from
	        // this node.
	        if (!viewNodes.contains(child))
            {
				model.removeNode( ((BOMLineNode)child).getBOMLine() );
            	super.remove(i);
            }
        }

	    model.fireTreeChildrenReordered(model,((TreeTableNode)getModel().getRoot()).getPath());
	}

	/**
	 * Makes a child visible. The first call with remalsoHide hides every other child behind a
	 * placeholder. Later calls insert the child into the visible list at its model position, or
	 * expand fully once every child is visible.
	 */
	public void show(AbstractViewableNode node, boolean remalsoHide)
	{
		if( !(node instanceof BOMLineNode) )
		{
            throw new RuntimeException(
                    "BOMLindeNode.show: being asked to show " + "non-BOMLineNode");
		}

		if( node.getParent() != this )
		{
			throw new RuntimeException("BOMLineNode.show: being asked to show "
					+ "bad node");
		}

		if (logger.isDebugEnabled())
        {
			logger.debug("BOMLineNode: show " + node + " under " + this + " " +
			             remalsoHide);
        }

		try
		{

			final BOMTreeTableModel model = getModel();
			if (remalsoHide && visibleChildren == null)
			{
				// Removes every current row, then rebuilds the visible list with just this child,
				// adding a placeholder when the line has more than one child.
				Utilities.invokeNow(new Runnable() {

					public void run()
					{
						int modelChildCount = BOMLineNode.this.getChildCount();
						int[] indices = new int[modelChildCount];
						Object[] removedChildren = new Object[modelChildCount];
						for (int i = 0; i < modelChildCount; i++)
						{
							indices[i] = i;
							removedChildren[i] = getChildAt(i);
						}
						model.fireTreeNodesRemoved(model, getPath(), indices, removedChildren);

						// set up new viewable list
						visibleChildren = new ArrayList<TreeTableNode>();
						visibleChildren.add(node);

						try {
						if( bomLine.getChildrenCount() > 1 )
						{
							HiddenSiblingNode hiddenNode = new HiddenSiblingNode();
							visibleChildren.add(hiddenNode);
							hiddenNode.setParent( BOMLineNode.this );
							model.fireTreeNodesInserted( model, getPath(), new int[]{0, 1},
								new Object[] { node, hiddenNode } );
						}
						else
						{
							// With a single child there is nothing to hide;
							// expandFullyForSingleChild is a hook that is empty here.
							expandFullyForSingleChild();

							model.fireTreeNodesInserted( model, getPath(), new int[]{0},
									new Object[] { node } );
						}

						} catch (TCException e)
						{
							logger.error(e.getLocalizedMessage(),e);
						}
					}});
			}
			else
			{
				// goal is to make sure that the node is visible
				// if visibleChildren == null all children for this node are
				// shown, need to add the missing child too
				//
				// if visibleChildren is not null, then we add to the visibleChildren
				// list in order to make the node visible
				// if this brings the number of visible children to match the
				// actual children count, then expand fully
				//

                // does the child need to be removed from the hidden list?
                if (visibleChildren != null && getIndex(node) < 0)
                {
					// The visible list includes the placeholder. Example: 3 children with [A, B,
					// placeholder] visible makes the sizes equal, so the node expands fully.
					if( visibleChildren.size() == bomLine.getChildrenCount() )
					{
						Utilities.invokeNow( new Runnable()
						{
							public void run()
							{
								expandFully();
							}
						} );
					}
					else
					{
						Utilities.invokeNow( new Runnable()
						{
							public void run()
							{
					            // Example: visible [A at model index 0, C at 4, placeholder] and B
					            // at model index 2. hiddenIndex starts at 2, C is found greater at
					            // position 1, and B is inserted there, giving [A, B, C,
					            // placeholder].
					            int hiddenIndex = visibleChildren.size()-1; // default to end of list
								if( areChildrenLoaded() )
								{
									// left to right look for indices that are "greater" than
									// this node's index.  insert the hidden node before that.
									int index = getModelIndex(node);
									for (int i=0; i<hiddenIndex; i++)
									{
										if (getModelIndex(getChildAt(i)) > index)
										{
											hiddenIndex = i;
											break;
										}
									}
								}

								// add before the hidden sibling node
								visibleChildren.add(hiddenIndex, node);
								model.fireTreeNodesInserted( model, getPath(), new int[]{hiddenIndex},
                                                             new Object[] { node } );
							}
                        } );

                    }
                }
			}
		}
		catch(Exception ex)
		{
            MessageBox.post(ex);
		}
	}
	
	protected void expandFullyForSingleChild()
	{}

	public boolean isPartiallyExpanded()
	{
		if (visibleChildren != null)
			return true;
		return false;
	}


	/**
	 * Logs a stack trace when called off the event thread. It fires the insertion event and
	 * updates visibility only when the node is fully expanded; inserts into a partial node are
	 * silent.
	 */
	public void insert(final MutableTreeNode child, final int index, final boolean insertLast)
	{
		if(!SwingUtilities.isEventDispatchThread())
		{
			logger.error("Called on wrong thread?",new Throwable("Stack trace"));
		}
		super.insert(child, index);

		if (visibleChildren == null )
		{
			BOMTreeTableModel model = getModel();
			model.fireTreeNodesInserted( model, getPath(), new int[]{index},
			                             new Object[]{child}, insertLast );
			updateVisibility();
		}
	}

	public void insert(MutableTreeNode child, int index)
	{
		insert(child, index, true);
	}

	/**
	 * Inserts into the model list without firing events or updating visibility.
	 */
	protected void superinsert(MutableTreeNode child, int index)
	{
		super.insert(child, index);
	}

    /**
     * While partial, a node already under this parent is reinserted one slot before the model end,
     * and any other node is appended at the end.
     */
    public void add(MutableTreeNode newChild)
    {
		if (visibleChildren != null)
		{
			if( newChild != null && newChild.getParent() == this )
            {
				super.insert(newChild, super.getChildCount() - 1);
            }
			else
            {
				super.insert(newChild, super.getChildCount());
            }
      	}
		else
			super.add(newChild);
    }

	/**
	 * PSE Only
	 * @return the count of children in the model
	 * */
	public int getModelChildCount()
	{
		return super.getChildCount();
	}

    public int getChildCount()
    {
    	return getChildCount(true);
    }

    /**
     * While partial it counts the visible list, optionally leaving out a trailing placeholder;
     * otherwise it counts the model children.
     */
    public int getChildCount(boolean countHiddenChild)
    {
    	int childCount = 0;
        if( visibleChildren != null )
        {

            childCount = visibleChildren.size();
            if (!countHiddenChild && childCount > 0)
            {
	            if (visibleChildren.get(childCount-1) instanceof HiddenSiblingNode)
	            {
	            	childCount--;
	            }
            }
        }
        else
        {
        	childCount = super.getChildCount();
        }
        return childCount;
    }

    /**
     * While partial it indexes the visible list, which throws on a bad index; otherwise an
     * out-of-range index returns null.
     */
    public TreeNode getChildAt(int childIndex)
    {
        TreeNode child = null;

        if( visibleChildren != null )
        {
            child = visibleChildren.get(childIndex);
        }
        else
        {
        	try{
	        	child = super.getChildAt(childIndex);
        	}catch(ArrayIndexOutOfBoundsException ex){
        		return null;
        	}
        }
        return child;
    }

    public Enumeration children()
    {
        if( visibleChildren != null )
            return Collections.enumeration(visibleChildren);
        else
            return super.children();
    }
    
	public int getModelIndex(TreeNode child)
	{
		return super.getIndex(child);
	}

    /**
     * Searches by identity from the end of the visible list; -1 means the child is not visible.
     */
    public int getIndex( TreeNode child )
    {
        if( visibleChildren != null )
        {
            int index = -1;

            for( int i = visibleChildren.size() - 1; i >= 0; i-- )
            {
                if( visibleChildren.get( i ) == child )
                {
                    index = i;
                    break;
                }
            }

            return index;
        }
        else
            return super.getIndex( child );
    }
	
    /**
     * Fetches the sort property for all listed children in one call before sorting. It then keeps
     * the placeholder last while partial, and keeps an orphanage node first under the root.
     */
    public int[] getSortOrder(String propertyName, boolean ascending)
    {
        int nChildren = getChildCount();
        List<TCComponent> bomLineList = new ArrayList<TCComponent>(nChildren);
        
        for(int nIdx = 0; nIdx < nChildren; nIdx ++){
        	TreeNode child = getChildAt(nIdx);
        	if((child instanceof BOMLineNode) && ((BOMLineNode)child).getBOMLine() != null){
        		bomLineList.add(((BOMLineNode)child).getBOMLine());
        	}
        }

        if(!bomLineList.isEmpty())
        {
        	try{
        		TCComponentType.getPropertiesSet(bomLineList, new String[]{propertyName});
        	}
        	catch( TCException tce )
        	{
        		logger.error(tce.getLocalizedMessage(), tce);
        	}
        }
        int[] sortOrder = super.getSortOrder(propertyName, ascending);

        if (visibleChildren != null)
        {
            boolean takeTheLead = false;
            // Example: 3 entries, order [2, 0, 1] while partial: the placeholder's 2 is removed
            // and the rest shift left, giving [0, 1, 2].
            for( int i = 0; i < nChildren - 1; i++ )
            {
                if( sortOrder[i] == nChildren - 1 )
                {
                    takeTheLead = true;
                }
                if( takeTheLead )
                {
                    sortOrder[i] = sortOrder[i + 1];
                }
            }
            sortOrder[nChildren - 1] = nChildren - 1;
        }

        //if the root is an OrphanageNode, we need to keep the OrphanageNode at 0 index.
        if (this == getModel().getRoot(0) && getChildAt(0) instanceof OrphanageNode)
        {
            boolean takeTheLead = false;
            // Example: order [1, 0, 2] with the orphanage at 0: the 0 is removed and the earlier
            // entries shift right, giving [0, 1, 2].
            for( int i = nChildren-1; i > 0; i-- )
            {
            	if( sortOrder[i] == 0)
                    takeTheLead = true;
                    
                if( takeTheLead )
                {
                    sortOrder[i] = sortOrder[i-1];
                 }
            }
            sortOrder[0] = 0;
            return sortOrder;
        }
        else
        {
            return sortOrder;
        }        
    }

	/**
	 * The icon is refreshed only when incremental change management is on.
	 */
	public void setAddIncrementalChangeStatus( boolean isAddIncrementalChange )
	{
		this.isAddIncrementalChange = isAddIncrementalChange;
        if( icmFlag )
        {
            refreshIcon();
        }
	}
    
	public void setRemoveIncrementalChangeStatus( boolean isRemoveIncrementalChange )
	{
		this.isRemoveIncrementalChange = isRemoveIncrementalChange;
        if( icmFlag )
        {
            refreshIcon();
        }
	}
	
    /**
     * No control means the level is unknown, and the next icIconChanged forces a rebuild. Level 0
     * hides the icon, level 1 asks the line, and level 2 uses the cached bit; a failed read at
     * level 1 gives false.
     */
    protected boolean showAddIncrementalChange()
    {
        Integer level = getICIconLevel();
        if ( level != null )
        {
            switch (level.intValue())
            {
                case 0 :
                    return false;
                case 1 :
                    try
                    {
                        return bomLine.getLogicalProperty("bl_added_by_current_ic");
                    }
                    catch (TCException e)
                    {
                        break;
                    }
                case 2 :
                    // uses the value read from bl_affecting_ice_types
                    if(!isAddIncrementalChangeLoaded)
                        logger.debug("isAddIncrementalChange accessed before it has been set!");

                	return isAddIncrementalChange;
            }
        }
        else
        {
            m_reevaluateIC = true;
        }
        return false;
    }

    /**
     * null when the current application has no effectivity-change control.
     */
    protected Integer getICIconLevel()
    {
        Integer level = null;
        IEffectivityChangeControl control = getEffectivityChangeControl();
        if ( control != null )
        {
            level = control.getIconLevel();
        }
        return level;
    }

    /**
     * Same levels as the add case, but returns false whenever the control says remove icons are
     * hidden.
     */
    protected boolean showRemoveIncrementalChange()
    {
        Integer level = getICIconLevel();
        if ( level != null )
        {
        	if( !getICHideRemoveIcons() )
            switch (level.intValue())
            {
                case 0 :
                    return false;
                case 1 :
                    try
                    {
                        return bomLine.getLogicalProperty("bl_removed_by_current_ic");
                    }
                    catch (TCException e)
                    {
                        break;
                    }
                case 2 :
                    // uses the value read from bl_affecting_ice_types
                    return isRemoveIncrementalChange;
            }
        }
        else
        {
            m_reevaluateIC = true;
        }
        return false;
    }

    protected boolean getICHideRemoveIcons()
    {
        IEffectivityChangeControl control = getEffectivityChangeControl();
        if ( control != null )
        {
            return control.hideRemoveIcons();
        }
        return false;
    }
    
    /**
     * Reports a pending forced rebuild once and then clears it. Otherwise it reports whether the
     * level or the hide-remove setting differs from the last call, remembering the new values.
     */
    protected boolean icIconChanged()
    {
        if ( m_reevaluateIC )
        {
            m_reevaluateIC = false;
            return true;
        }

        boolean result = false;
        boolean levelChanged = false;
        boolean hideRemoveChanged = false;

        Integer level = getICIconLevel();
        if ( level != null )
        {
            if ( lastIcIconLevel != level.intValue() )
            {
                levelChanged = true;
                lastIcIconLevel = level.intValue();
            }
            boolean hideRemove = getICHideRemoveIcons();
            if ( lastHideIcRemoveIcon != hideRemove )
            {
                hideRemoveChanged = true;
                lastHideIcRemoveIcon = hideRemove;
            }
            result = levelChanged || hideRemoveChanged;
        }

        return result;
    }
    /**
     * True only when this line is the same object as the window's context line.
     */
    public boolean isAbsoccContext()
    {
        if (bomLine == null)
            return false;
        try
        {
            TCComponentBOMWindow MainWindow = bomLine.window();
            if ( MainWindow == null )
            {
                return false;
            }
            TCComponentBOMLine absoccLine = MainWindow.getAbsoccContext();
            if ( absoccLine == null )
            {
            	return false;
            }
            else if ( bomLine != absoccLine )
            {
                return false;
            }
            return true;
        } catch (TCException e) {
            return false;
        }
    }
    
    /**
     * Reads the route once after clearing its cache, storing an empty route as null. A route marks
     * the node as having a dataset; no route marks it as having none and refreshes the row.
     */
    protected void getRouteProperties() 
    {
	        if (!isRouteInfoSet)
	        {
	        	bomLine.clearCache("bl_network_viewer_route");
	            routeInfo = getProperty("bl_network_viewer_route");
	            if ( routeInfo != null )
	            {
	                routeInfo = routeInfo.trim();
	                if ( routeInfo.length() < 1)
	                {
	                    routeInfo = null;
	                }
	            }
	            isRouteInfoSet = true;
	        }

            if( routeInfo != null && !routeInfo.trim().isEmpty() )
            {
        	    if( JTDatasetState == AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET )
        	    {
        	    	JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
        	    	updateVisibility();
        	    }
        	    else
        	    {
        	    	JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
        	    }
            }

	       if( routeInfo == null || routeInfo.trim().length() < 1 )
	        {
	            if( Debug.isOn( "checkbox" ) )
		        	logger.info("Line processed: " + toString() + "  set to DOES_NOT_HAVE_DATASET - routeInfo is NULL");
				JTDatasetState = AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET;
				if( isLeaf() )
					updateVisibility();
				refreshIcon();
		    	if (getModel() != null) {
		    		getModel().fireNodeUpdated(this);
		    	}
	        }
	}

    /**
     * In context edit mode, a line other than the context line is disabled when it is outside the
     * context's scope.
     */
    public boolean isNodeAbsoccDisabled()
    {
        if (bomLine != null && isAbsoccModeOn()) {
            if (!isAbsoccContext())
            {
                return !bomLine.isBomlineInScopeForAbsoccContext();
            }
        }
        return false;
    }

    /**
     * False when there is no line, no window, or the read fails.
     */
    public boolean isAbsoccModeOn()
    {
        try
        {
            if( bomLine == null )
            {
                return false;
            }
            TCComponentBOMWindow MainWindow = bomLine.window();
            if ( MainWindow == null )
            {
                return false;
            }
            return MainWindow.getAbsoccEditMode();
        }
        catch( TCException e )
        {
            return false;
        }
    }
    
    public Icon getPropertyInContextIcon()
    {
        return absoccPropertyOverrideIcon;
    }

    public Icon getPropertyInIcContextIcon( int type )
    {
        return getPropertyInIcContextIcon( type, null );
    }

    /**
     * Type 1 gives the add icon, 2 the remove icon and 3 both, matching the bit values of
     * bl_affecting_ice_types; any other type gives null.
     */
    public Icon getPropertyInIcContextIcon( int type, String propName )
    {
        ImageIcon ic_icon = null;
        switch( type )
        {
            case 1:
                ic_icon = absoccAddIcPropertyOverrideIcon;
                break;
            case 2:
                ic_icon = absoccRemoveIcPropertyOverrideIcon;
                break;
            case 3:
                ic_icon = absoccAddRemoveIcPropertyOverrideIcon;
                break;
        }
        return ic_icon;
    }
    
    public boolean isPropertyOverridden( String propName )
    {
        if( bomLine != null && propName != null )
        {
            return bomLine.isPropertyOverridden( propName );
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns 0 when the line is missing or the read fails.
     */
    public int getPropertyIceTypes( String propName )
    {
        int result = 0;
        if( bomLine != null && propName != null )
        {
        	try {
				result = bomLine.getPropertyIceTypes( propName );
			} catch (TCException e) {
			}
        }
        return( result );
    }

    /**
     * Overrides from incremental changes are shown at levels 1 and 2 only.
     */
    public boolean showPropertiesOverriddenByIc()
    {
        Integer level = getICIconLevel();
        if ( level != null )
        {
            switch (level.intValue())
            {
                case 0 :
                    return false;
                case 1 :
                case 2 :
                    return true;
            }
        }
        return false;
    }
    

    
    
    public String getPropertyOverrideContextName( String propName )
    {
        if( bomLine != null && propName != null )
        {
            return bomLine.getPropertyOverrideContextName( propName );
        }
        else
        {
            return "";
        }
    }

    public boolean hasContextOverrides()
    {
        return hasContextOverrides( null );
    }

	public boolean hasContextOverrides( List< String > overrideTypes )
	{
	    if( bomLine == null )
        {
	        return false;
        }

		// Optionally only report overrides of properties shown as columns
		if(!reg.getBoolean("enableAbsoccBomlineIconOverrideVisibilityFilterMode.FLAG", false) )
		{
			// Without the visibility filter flag, the line answers directly.
			return bomLine.hasContextOverrides(overrideTypes);
		}

		try
		{
			// With the filter, only overridden properties that are shown as columns count.
			// Example: overrides "bl_quantity,bl_sequence_no" with bl_quantity among the shown
			// columns give true.
			TCProperty tcPropArray[] = bomLine.getAbsoccContextProperties();

			if( tcPropArray == null )
			{
				return false;
			}

			// Only the first context property's comma-separated value is read.
			String propArray[] = tcPropArray[0].getStringDelimitedValues(",");

			int proplen = propArray.length;
			if(proplen == 0 || propArray[0].isEmpty())
			{
				return false;
			}

			String serverShownColumns[] = null;
			TCPreferenceService pref = getPrefService();
			if(pref == null)
			{
				return false;
			}
			serverShownColumns = pref.getStringValues("PortalPSEColumnsShownPref");
			
			if( serverShownColumns == null || serverShownColumns.length == 0 )
			{
				return false;
			}
        	for( String prop : propArray )
        	{
        		for( String name : serverShownColumns )
        		{
        			if( prop.equals(name) )
        			{
        				return true;
        			}
        		}
        	}
		}

		catch( TCException tce )
		{}
		return false;
	}

    public boolean hasIcContextOverrides()
    {
        if( bomLine == null )
        {
            return false;
        }
        return bomLine.hasIcContextOverrides();
    }

    public void setAbsoccSpecificContext( boolean isSpecificContext )
    {
        absoccSpecificContext = isSpecificContext;
        refreshIcon();
    }

    public boolean isAbsoccSpecificContext()
    {
        return absoccSpecificContext;
    }
    
    public boolean isAbsoccReplaced()
    {
        if( bomLine != null )
        {
            return bomLine.isBomlineAbsoccReplaced();
        }
        else
        {
            return false;
        }
    }

    public boolean isIcReplaced()
    {
        if( bomLine != null )
        {
            return bomLine.isBomlineIcReplaced();
        }
        else
        {
            return false;
        }
    }
    
    public void setVisible( boolean visible )
    {
    	super.setVisible( visible );
    }

	public void setLineVisible(boolean isLineVisible)
    {
        try
        {
            // Only leaves, or sub-assemblies with JT data, write to the server, and only when the
            // value changed.
            if ( (isLeaf() || hasSubAssyNodewithJTData()) && bomLine  != null)
            {
                 if( this.isLineVisible != isLineVisible)
                 {
                     bomLine.setShownInViewer(isLineVisible);
                     this.isLineVisible = isLineVisible;
                 }
            }
        }
        catch (Exception e)
        {
        	logger.error(e.getLocalizedMessage(), e);
        }
    }
    
	/**
	 * Cached after the first attempt; the flag is set before the read, so a failed read is not
	 * retried. An empty value is stored as null.
	 */
	public String getAOUIDString()
	{
		if (isAOUIDStringSet )
		{
			return AOUIDString;
		}

		isAOUIDStringSet = true;
		try
		{
			String sProp = "bl_absocc_uid_in_topline_context";
			bomLine.clearCache(sProp);
			AOUIDString = bomLine.getProperty(sProp);
			if ( AOUIDString != null && AOUIDString.isEmpty())
			{
				AOUIDString = null;
			}
			return AOUIDString;
		}
		catch (TCException e)
		{
			return null;
		}
	}

	 /**
	  * Makes sure an appearance path node exists for the line before reading its UID, ignoring a
	  * failure to create it. When no UID results, the item's UID is used; any failure returns
	  * null.
	  */
	 public String findOrCreateAOUIDStr()
	    {
		if( isValidAOUIDString() )
		{
			return AOUIDString;
		}

		try
		{
			String sProp = "bl_absocc_uid_in_topline_context";
			bomLine.clearCache(sProp);

            // load the MEAppearancePathNode type
            TCSession session = getSession_2();
            try {
                ((TCComponentMEAppearancePathNodeType)(Object) session.getTypeComponent("MEAppearancePathNode"))
                        .findOrCreateMEAppearancePathNode(bomLine);
            } catch (TCException e) {
                //Do Nothing...
            }
            AOUIDString = bomLine.getProperty(sProp);
            if ( AOUIDString == null || AOUIDString.length() < 1)
            {
                TCComponent tccomponent = bomLine.getRelatedComponent("bl_item");
                if ( tccomponent != null )
                {
                    AOUIDString = tccomponent.getUid();
                }
            }
            isAOUIDStringSet = true;
		}
		catch( TCException e )
		{
            return null;
		}
        catch (Exception e)
        {
        	return null;
        }
		return AOUIDString;
	}

    protected TCPreferenceService getPrefService()
    {
        return this.getSession_2().getPreferenceService();
    }

	/**
	 * Stored on the line, not on the node; getBackground reads it back.
	 */
	public void setBackgroundColor(Color backColor)
	{
		TCComponentBOMLine line = getBOMLine();
		if (line != null)
		{
			line.setDefaultBackgroundColor(backColor);
		}
	}

	/**
	 * A line's default colour replaces the inherited one whenever a line exists.
	 */
	public Color getBackground()
	{
		Color color = super.getBackground();
		TCComponentBOMLine line = getBOMLine();
		if (line != null)
		{
			color = line.getDefaultBackgroundColor();
		}
		return color;
	}
	
	public static void setPropertyLoading(boolean propertyLoading)
	{
		m_propertyLoading = propertyLoading;
	}

	public static boolean isPropertyLoading()
	{
		return m_propertyLoading;
	}
	
	/**
	 * Collapses the node, clears its children and the line cache, and resets the server's expanded
	 * flag, ignoring errors there. It then reloads, expands again, and restores the previous
	 * visibility.
	 */
	public void refreshACTLineNode()
    {
        getSession_2().setStatus( comdReg.getString( "refreshACTAction.NAME" ) );
        boolean toBeVisible = isVisible();
        collapseNode();

        try
        {
            Utilities.invokeNow( new Runnable()
            {
                public void run()
                {
                    removeAllChildren();
                }
            } );
        }
        catch( Exception ee )
        {
            ee.printStackTrace();
            MessageBox.post( ee );
        }

        setChildrenForReload();
        
        getLineComponent().clearCache();
        
        try
        {
            TcPartBOMService.setInternalExpanded
            (getSession_2(), getLineComponent(), false);
        }
        catch( Exception ex )
        {
            // swallow exception from cache invalidation 
        }
        
        loadChildren();
        expandNode();
        setVisible( toBeVisible );
        getSession_2().setReadyStatus();
    }

    /**
     * Compares with bl_occ_type; a null type or a read failure gives false.
     */
    public boolean isNodeOfOccType(String occType)
    {
        boolean isOccType = false;
        if(occType != null)
        {
            try
            {
                if( occType.equals(bomLine.getProperty("bl_occ_type")) )
                    isOccType = true;
            }
            catch( TCException tce )
            {
            	logger.error(tce.getLocalizedMessage(), tce);
            }
        }
        return(isOccType);
    }

    /**
     * Recursively loads the whole subtree through allChildrenIterator(false), which also loads
     * packed siblings. A line of the given occurrence type is not descended into.
     */
    public void loadAllChildrenExceptOcc(String occType)
    {
        if(!isLeaf() && !isNodeOfOccType(occType))
        {
            Iterator<TreeTableNode> it = allChildrenIterator(false);
            while(it != null && it.hasNext())
            {
                ((BOMLineNode)(it.next())).loadAllChildrenExceptOcc(occType);
            }
        }
    }    

    /**
     * Workpiece lines are skipped unless the top line is an application-group BOP line, in which
     * case every line is loaded.
     */
    public void loadAllChildren()
    {
        final String OCCTYPE_MFGWORKPIECE = "MEWorkpiece";
        String occType = OCCTYPE_MFGWORKPIECE;
        try 
        {
        	if ( getBOMLine().window().getTopBOMLine() instanceof TCComponentAppGroupBOPLine ) 
            {
        		occType = null;
            }
		} 
		catch (TCException e) 
		{
			logger.error(e.getLocalizedMessage(), e);
		}
        loadAllChildrenExceptOcc(occType);
    }

    /**
     * Tries the line itself, then the adapter utility for the line, then the inherited lookup.
     */
    public Object getAdapter( Class cls )
    {
    	if(bomLine != null)
    	{
    		if( cls.isInstance(bomLine) )
    			return bomLine;

    		Object o = AdapterUtil.getAdapter(bomLine, cls);
    		if(o != null)
    			return o;
    	}
		return super.getAdapter(cls);
    }

	public boolean isPropertyCached( String propName )
    {
	    return bomLine.hasPropertyCached(propName);
    }

	public boolean isExpandOnExpandBelow()
    {
		return true;
    }

	/**
	 * A control exists only when the current application is a BOM line viewer application.
	 */
	private IEffectivityChangeControl getEffectivityChangeControl()
    {
        IEffectivityChangeControl control = null;
        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if ( app instanceof AbstractBOMLineViewerApplication )
        {
            control = ( (AbstractBOMLineViewerApplication)app ).getEffectivityChangeControl();
        }
        return control;
    }
    @Override
	public String getTooltipText( String propName )
    {
    	String result = null;
		
		// Custom notes show a count, for example "a,b,c" gives the registry prefix plus " 3"; an
		// empty value gives null.
		if(propName.equals("bl_rev_Fnd0ListsCustomNotes")) {
			int count = 0;
			String attachedCustomNotes = null;
			try{
				attachedCustomNotes = getBOMLine().getStringProperty(propName);		
			}catch (TCException e) {
				logger.error(" Error in getting attach custom notes value : "+e.getLocalizedMessage(), e);
			}
			if(attachedCustomNotes != null && !attachedCustomNotes.isEmpty()){
				String[] attachedCustomNotesList = null;
				attachedCustomNotesList = attachedCustomNotes.split(",");
				if(attachedCustomNotesList != null) {
					count = attachedCustomNotesList.length;
				}
				String customNotesTooltip = registry.getString("customNotes.TOOLTIP", "");
				result = customNotesTooltip + " " + Integer.toString(count);
			}
		}
		else if( propName.equals("fnd0bl_has_trace_link")) {
        	
        	// The trace-link tooltip exists only when REQ_calculate_def_comp_objects is true;
        	// otherwise the result is null.
        	Boolean reqCalcDefCompObj = getBOMLine().getSession().getPreferenceService().getLogicalValue(
    				"REQ_calculate_def_comp_objects");
        	
        	if( reqCalcDefCompObj != null && reqCalcDefCompObj ) {
	        	
	        	String[] definingObjName = null;
	        	String[] complyingObjName = null;
	        	int definingCount = 0;
	        	int complyingCount = 0;
	        	
	        	String runtimeTrace = null;
	        	
	        	// Checks for Runtime Trace
	        	try {
	        		
	        		ICoreConstantService service =
					OSGIUtil.getService( TcappsPlugin.getDefault() , ICoreConstantService.class);

					runtimeTrace = service.getTypeConstant(getBOMLine().getUnderlyingSubType(),
					RUNTIME_TRACE_CONSTANT);
					
					// Counts are read only when the line's type constant marks runtime tracing.
					if (Boolean.valueOf(runtimeTrace)) {
						
						String[] defObjStr = {"fnd0bl_defining_objects", "bl_rev_fnd0defining_objects"};
						String[] targetObjStr = {"fnd0bl_complying_objects", "bl_rev_fnd0complying_objects"};
						
						definingObjName = getBOMLine().getProperties(defObjStr);
						complyingObjName = getBOMLine().getProperties(targetObjStr);
					
					}
				} catch (TCException e) {
					logger.error(" Error in getting tracelink value : "+e.getLocalizedMessage(), e);
				}
	        	
		        if(definingObjName != null) {
		        	for( String str : definingObjName ) {
		        		if(str != null && !str.isEmpty()) {
		    				String[] objectNameList = str.split(",");
		    				
		    				if(objectNameList != null) {
		    					definingCount = definingCount + objectNameList.length;
		    				}
		        		}
		        	}
		        }
		        
		        if(complyingObjName != null) {
		        	for( String str : complyingObjName ) {
	        			if(str != null && !str.isEmpty()) {
		    				String[] objectNameList = str.split(",");
		    				
		    				if(objectNameList != null) {
		    					complyingCount = complyingCount + objectNameList.length;
		    				}
	        			}
		        	}
		        }
		        	        
		        // Placeholders %1 and %2 become the defining and complying counts, for example "
		        // 2" and " 1", or blanks without runtime tracing.
		        String[] trceStr = new String[] { Integer.toString(definingCount), Integer.toString(complyingCount)};
		        String traceLinkTooltip = registry.getString("traceLink.TOOLTIP");
		        String str = "";
		        for( int i =1; i <= trceStr.length; i++) {
		        	
		        	str = Integer.valueOf(i).toString();
		        	
		        	if (Boolean.valueOf(runtimeTrace)) {
		        		traceLinkTooltip = traceLinkTooltip.replaceAll("%" + str, " " + trceStr[i-1]);
		        	}
		        	else {
		        		traceLinkTooltip = traceLinkTooltip.replaceAll("%" + str, " " );
		        	}
		        }
	        	result = traceLinkTooltip;
        	}
		}
		else {
			result = getProperty(propName);
		}
		return result;
	}

    @Override
	public Icon getPropertyIcon( String propName )
    {
    	ImageIcon result = null;
    	String propValue = null;
    	
    	// Only properties in iconPropertyList get an icon. The trace-link icon needs trace-link
    	// mode on and is keyed by its value, with "0" giving none; other properties use one icon
    	// when their value is non-empty.
    	if (iconPropertyList.contains(propName)) {
    		if(propName.equals("fnd0bl_has_trace_link")) {
    			
    			TracelinkController tracelinkController = TracelinkController.getTracelinkObject(getSession_2());
    			
    			boolean isTraceLinkOn = tracelinkController.getTracelinkMode(getSession_2());
    			
    			if( !isTraceLinkOn ) {
    				return null;
    			}
    		}

    		propValue = getProperty(propName);
    		
    		if(propValue != null && !propValue.isEmpty()) {
    			if(propName.equals("fnd0bl_has_trace_link")) {
    					
					if(!propValue.equals("0")) {
		    			result = registry.getImageIcon(propName+"_"+propValue+".ICON");
					}
    			}
    			else {
        			result = registry.getImageIcon(propName+".ICON");
    			}
    		}
    	}
    	return result;
    }

	public String getPropertyText( String propName )
    {
    	String propValue = null;
    	propValue = getProperty(propName);
    	
    	// Listed properties with a value show a single blank instead of text, so only their icon
    	// is visible.
    	if( iconPropertyList.contains(propName) && propValue != null && !propValue.isEmpty() ) {
    		propValue = " ";
    	}

	    return propValue;
    }

	/**
	 * use to deactivate the packed selection, or reactivate it
	 * @param value boolean flag
	 */
	public void setPackedSelection(boolean value)
	{
		enabledPackedSelection = value;
	}

	/**
	 * test packed selection is active or not
	 * @return new value
	 */
	public boolean isPackedSelectionEnabled()
	{
		return enabledPackedSelection;
	}

    /**
     * gets the appearance path nodes UID string
     * @return the MEApperancePathNode UID string, if one exists; othewise <code>null</code>
     */
    public String getAPNUIDString()
    {
        try
        {
			// For manufacturing BVR parts the UID is re-read on every call from the reference line
			// property; for other lines it is cached after the first read.
			if((Object) bomLine instanceof TCComponentMfgBvrPart )
			{
				APNUIDString = bomLine.getProperty("bl_me_refline_abs_occ_id");
				if(APNUIDString != null && APNUIDString.isEmpty())
	            {
	                APNUIDString = null;
	            }
	            isAPNUIDStringSet = true;
	            return APNUIDString;
            }

			if (isAPNUIDStringSet )
            {
                return APNUIDString;
            }

            if( bomLine == null )
            {
                return null;
            }

	        APNUIDString = bomLine.getProperty("bl_apn_uid_in_topline_context");
            if ( APNUIDString != null && APNUIDString.isEmpty())
            {
                APNUIDString = null;
            }
            isAPNUIDStringSet = true;
        }
        catch (TCException tce)
        {
            return null;
        }
        return APNUIDString;
    }

    /**
     * Cached after the first successful read. A failure returns false without caching, and an
     * empty type gives false.
     */
    public boolean hasOccType()
    {
        if (isConsumedTypeSet)
        {
            return consumedType;
        }
        try
        {
            if( bomLine == null )
            {
                return false;
            }
            String sProp = "bl_occ_type";
            String consumedStr = bomLine.getProperty(sProp);
            isConsumedTypeSet = true;
            if ( consumedStr != null && !consumedStr.isEmpty())
            {
                consumedType = true;
            }
        }
		catch( TCException tce )
        {
            return false;
        }
        return consumedType;
    }

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.treetable.IFontProvider#getFont(com.teamcenter.rac.treetable.JTreeTable)
	 */
	public Font getFont( JTreeTable jtreetable )
	{
		Font font = jtreetable.getFont();
		// A pending add under redline gets the markup font style added to the table's current
		// style.
		if( JTreeTable.RedlineHelper.doRedline( this ) &&
				JTreeTable.RedlineHelper.isPendingAdd( this ) )
		{
			TCPreferenceService service = ( (IBOMLineNode)this ).getBOMLine().getSession()
					.getPreferenceService();
			int fontMode = BOMMarkupHelper.getMarkupPrefFontStyle( service );
			Font addedFontd = font.deriveFont( font.getStyle()
					+ fontMode );
			return addedFontd;
		}
		return font;
	}

    /**
     * Pending adds use the markup colour. Selected rows use the selection colour unless they are
     * pending cuts. Otherwise the context colour, then the specific-context colour, then the
     * pending-cut colour, then the table default applies.
     */
    public Color getForeground( JTreeTable treeTable, boolean selected )
    {
        Color foreground;
        if( JTreeTable.RedlineHelper.doRedline( this ) &&
                JTreeTable.RedlineHelper.isPendingAdd( this ) )
        {
            foreground = BOMMarkupHelper.getMarkupPrefForegroundColor( treeTable.getSession()
                    .getPreferenceService() );
        }
        else
        {
            if( selected )
            {
                if( getPendingCut() )
                {
                    foreground = treeTable.getForeground(this,selected);
                }
                else
                {
                    foreground = treeTable.getSelectionForeground();
                }
            }
            else
            {
                if(isAbsoccContext() && treeTable.getAbsoccColorMode())
                    foreground = (treeTable.getAbsoccContextColor())[0];
                else
                if(isAbsoccSpecificContext())
                    foreground = (treeTable.getAbsoccContextSpecificColor())[0];
                else
                    if(getPendingCut())
                        foreground = treeTable.getForeground(this,selected);
                    else
                        foreground = treeTable.getForeground();
            }
        }
        return foreground;
    }

    /**
     * Unselected rows use the context background, then the specific-context background, then the
     * table default.
     */
    public Color getBackground( JTreeTable treeTable, boolean selected )
    {
        Color background;
        if(selected)
            background = treeTable.getSelectionBackground();
        else
        if(isAbsoccContext() && treeTable.getAbsoccColorMode())
            background = (treeTable.getAbsoccContextColor())[1];
        else
        if(isAbsoccSpecificContext())
            background = (treeTable.getAbsoccContextSpecificColor())[1];
        else
            background = treeTable.getBackground();
        
        return background;
    }
    
    /**
     * Splits the first clause of the window's closure rule on ':' and returns true when the fourth
     * field is PROCESS; any failure gives false.
     */
    private boolean isActiontypeIsProcess() {
    	try {
    		String [] actionTypes=null;
			TCComponentClosureRule closureRule = bomLine.window().askClosureRule();
		  	if ( closureRule != null) 
		  		actionTypes = closureRule.getTCProperty("clauses").getStringValueArray();
			
			if (actionTypes == null || actionTypes.length == 0)
				return false;
			
			String[] tokens = actionTypes[0].split(":");
			 if (tokens[3].equals("PROCESS"))
				 return true;
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(),e);
		}
    	return false;
    }
    
    /**
     * True when the closure rule emptied this line and its first clause is a PROCESS action.
     */
    public boolean IsSkippedNodeByClosureRuleHasProcessState()
	{
		if ( collapsedByAppliedClosureRule() && isActiontypeIsProcess())
			return true;
		return false;
		
	}

    /**
     * Returns the indices of lines that are not substitutes. Each run of substitutes after a line
     * with substitutes is recorded for that line and skipped. Example: [A with subs, s1, s2, B]
     * gives [0, 3] and records A with [1, 2].
     */
    public Integer[] getIndicesNonSubstituteLines()
    {
        // get list of all the children
        int childCount = getChildCount();
        List<TCComponentBOMLine> bomLineList = new ArrayList<TCComponentBOMLine>(childCount);

        for( int i = 0; i < childCount; ++i )
        {
            TreeTableNode child = (TreeTableNode)getChildAt( i );
            if( child instanceof IBOMLineNode )
            {
                if( ( (IBOMLineNode)child ).getBOMLine() != null )
                {
                    bomLineList.add( ( (IBOMLineNode)child ).getBOMLine() );
                }
            }
        }

        List<Integer> bomlineIndexes = new ArrayList<Integer>();
        // iterate over the children from 0 to size()-1 and omit the substitutes
        // from the rowlist
        for( int i = 0; i < bomLineList.size(); ++i )
        {
            TCComponentBOMLine line = bomLineList.get( i );

            if( line.hasSubstitutes() )
            {
                bomlineIndexes.add( i );
                // collect the substitute lines that follow this line
                int next = i + 1;
                if( next < bomLineList.size() &&
                    ( (IBOMLineNode)getChildAt( next ) ).getBOMLine() != null &&
                    ( (IBOMLineNode)getChildAt( next ) ).getBOMLine()
                            .isSubstitute() )
                {
                    List<Integer> subs = new ArrayList<Integer>();
                    while( next < bomLineList.size() &&
                           ( (IBOMLineNode)getChildAt( next ) ).getBOMLine()
                                   .isSubstitute() )
                    {
                        subs.add( next );
                        ++next;
                    }
                    // add to map of all the subsititutes for this line
                    addSubstituteLinesToMap(line,subs);
                    // Jumps past the substitute run, since the loop's increment moves to the first
                    // line after it.
                    i = next - 1;
                }
            }
            else
            {
                bomlineIndexes.add( i );
            }
        }
        return bomlineIndexes.toArray( new Integer[bomlineIndexes.size()] );
    }

    private boolean getPendingCut()
    {
        if( bomLine != null )
        {
            try
            {
                return bomLine.getPendingCut();
            }
            catch( TCException tce )
            {
                return false;
            }
        }

        return false;
    }
    
	public TCComponentSavedVariantRule getVariantConfiguration()
	{
		return m_appliedProductConfiguratorSVR;
	}

	/**
	 * null when the line has no window or the read fails.
	 */
	public TCComponent getConfiguratorPerspective()
	{
		try
		{
			TCComponentBOMWindow window = bomLine.window();
			if(window == null)
				return null;
			return window.getConfigPerspective();
		}
		catch (TCException e)
		{
	        Logger.getLogger(BOMLineNode.class).error(e.getLocalizedMessage(), e);
		}
        return null;
	}

	/**
	 * Only VI lines have criteria: the first secondary object in the Smc0SolutionItemConfig
	 * relation supplies its fnd0ConfiguratorCriteria. Otherwise, or on failure, null is returned.
	 */
	public TCComponent getConfiguratorCriteria()
    {
		TCComponent configCriteria = null;
		try
		{
    		if (isVi())
    		{
	    		TCComponent tcCompVisCriteria = null;
	    		AIFComponentContext[] tcSolutionItemCriteria = getComponent().getItemRevision().getSecondary();
				for (AIFComponentContext aifComponentContext : tcSolutionItemCriteria)
				{
					if (aifComponentContext.getContext().equals("Smc0SolutionItemConfig"))
					{
						tcCompVisCriteria = (TCComponent) aifComponentContext.getComponent();
						break;
					}
				}
				if (tcCompVisCriteria != null)
					configCriteria = tcCompVisCriteria.getRelatedComponent("fnd0ConfiguratorCriteria");
    		}
		}
		catch (TCException e)
		{
	        Logger.getLogger(BOMLineNode.class).error(e.getLocalizedMessage(), e);
		}
		return configCriteria;
    }

    public boolean isVi() throws TCException
    {
	    return getComponent().getItemRevision().getItem().isVi();
    }
    
	/**
	 * Records the rule and fires a variant_rule change event without applying the rule on the
	 * server.
	 */
	public void updatePCASVRName(TCComponentSavedVariantRule variantName)
	{
		try
		{
			if(bomLine != null && variantName != null)
			{
				m_appliedProductConfiguratorSVR = variantName;
				TCComponentBOMWindow window = bomLine.window();
		        window.setVariantRuleNames( new String[]{variantName.getName()} );
		        AIFComponentChangeEvent event = new AIFComponentChangeEvent( window, "variant_rule" );
		        window.getComponentManager().fireAIFComponentEvent(event);
			}
		}
		catch (TCException e)
		{
	        Logger.getLogger(BOMLineNode.class).error(e.getLocalizedMessage(), e);
		}
	}

	public TCComponent getVariantConfiguratorContext()
	{
		return bomLine.getConfiguratorContext();
	}

	/**
	 * After an earlier apply left the classic-variant filter on, the user is prompted and this
	 * call stops. Otherwise the rule is applied through the service, recorded, the filter flag
	 * recomputed, and a variant_rule event fired.
	 */
	public void setVariantConfiguration(final TCComponentSavedVariantRule variantRule)
	{
        try
		{
    		TCComponentBOMWindow window = bomLine.window();
            if (m_clientFlagConfigToLoad && openNewWindowForConfigToLoad(window, variantRule))
                return;

			IPropertyPolicyService propService = OSGIUtil
					.getService(TcappsPlugin.getDefault(),
							IPropertyPolicyService.class);
			propService.restorePropertyPolicy();


    		VariantManagementService vmService = VariantManagementService.getService(getSession_2());
    		VariantManagement.VariantConfigurationCriteria variantCriteria = new VariantManagement.VariantConfigurationCriteria();
    		variantCriteria.savedVariantRules = new TCComponent[]{variantRule};
    		SoaUtil.handlePartialErrors(vmService.applyVariantConfiguration(window, variantCriteria), this);
	        m_appliedProductConfiguratorSVR = variantRule;
	        if (window.getFilterUnconfiguredDueToClassicVariantsMode())
	        {
	            m_clientFlagConfigToLoad = true;
	        }
	        else
	        {
	            m_clientFlagConfigToLoad = false;
	        }
    		window.setVariantRuleNames( new String[]{variantRule.getName()} );
	    	AIFComponentChangeEvent event = new AIFComponentChangeEvent( window, "variant_rule" );
	    	window.getComponentManager().fireAIFComponentEvent(event);
		}
		catch (TCException e)
		{
	        Logger.getLogger(BOMLineNode.class).error(e.getLocalizedMessage(), e);
		}
	}

	public TCComponent getConfiguredContext()
	{
		return bomLine.getConfiguratorContext();
	}

    /**
     * When the window filters unconfigured lines due to classic variants, it asks the user. Answer
     * 2 reopens the top line with the revision rule and this variant rule in the structure panel,
     * waiting on the event thread; other answers show an info message. Either way it returns true
     * so the caller stops.
     */
    private static boolean openNewWindowForConfigToLoad(final TCComponentBOMWindow window, final TCComponent variantRule) {
        if (window.getFilterUnconfiguredDueToClassicVariantsMode())
        {
            final Registry regis = Registry.getRegistry("com.teamcenter.rac.pse.variants.variants");
            final String title = registry.getString("filterUnconfiguredDueToVariants.TITLE");
            final String message = regis.getString("filterUnconfiguredDueToClassicVariantsInfo.MSG");
            final int toListaswellSelected = ConfirmDialog.prompt(AIFUtility.getActiveDesktop().getShell(), title, message);

            if (2 == toListaswellSelected)
            {
                try
                {
                    SwingUtilities.invokeAndWait (new Runnable()
                    {
                        public void run()
                        {
                            JPanel jPanel = AIFUtility.getCurrentApplication().getApplicationPanel();
                            if (jPanel instanceof AbstractPSEApplicationPanel)
                            {
                                AbstractPSEApplicationPanel absPSEApplicationPanel = (AbstractPSEApplicationPanel) jPanel;
                                try
                                {
                                    absPSEApplicationPanel.open(window.getTopBOMLine(), window.getRevisionRule(), variantRule, true);
                                }
                                catch (TCException tcexception)
                                {
                                	tcexception.printStackTrace();
                                    logger.error(tcexception.getLocalizedMessage(), tcexception);
                                }
                            }
                        }
                    });
                }
                catch (Exception exception)
                {
                    logger
                    .error(exception.getLocalizedMessage(), exception);
                }
            }
            else
            {
                final String messageTitle = regis.getString("VariantsConfigureToLoad.TITLE");
                final String configureToLoad2Message = regis
                        .getString("cannotChangeClassicVariantOptionInfo2.MSG");
                MessageBox.post(configureToLoad2Message, messageTitle, 2);
            }

            return true;
        }
        return false;
    }

    
    public boolean isExpressionContainerEditable()
    {
        return true;
    }

    public String getTextRepresentation()
    {
        return m_textRepresentation;
    }

    public void setTextRepresentation(String textRepresentation)
    {
        m_textRepresentation = textRepresentation;
    }

    /**
     * True when the line has a non-empty modular variant condition; a read failure gives false.
     */
    private boolean doesLineHaveModularVariantExpression(TCComponentBOMLine line)
    {
        TCVariantService variantService = line.getSession().getVariantService();
        try
        {
            if( variantService.askLineMvlCondition(line).length() <= 0 )
            {
                return false;
            }
            return true;
        }
        catch( TCException e )
        {
            Logger.getLogger(BOMLineNode.class).error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    @Override
    public boolean isUGGeometryNode() {
        
        // Computed once per node and defaulting to true. Only with the non-geometry feature on can
        // a UG GEOMETRY value of NO make it false.
        if(ug_geometry_set == false && bomLine != null)
        {
            ug_geometry_set = true;
            ug_geometry = true;

            if( AbstractViewableNode.m_TCVIS_enable_NGC_feature )
            {
                try
                {
                    String sIsUGGeom = null;
                    if(bomLine.hasPropertyCached("UG GEOMETRY"))
                        sIsUGGeom = bomLine.getProperty("UG GEOMETRY");
                    else
                    {
                        TCProperty ugProperty = bomLine.getTCProperty("UG GEOMETRY");
                        if(ugProperty != null)
                            sIsUGGeom = ugProperty.getStringValue();
                    }
                    if( sIsUGGeom != null && sIsUGGeom.equalsIgnoreCase("NO") )
                    {
                        ug_geometry = false;
                    }
                }
                catch (TCException e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }

        return ug_geometry;
    }
    
    public void postExpressionViewSelection(final List<Object> roots)
    {
        // The last root counts as the selection; the check runs only when that node changed since
        // the last call.
        BOMLineNode selectedNode = (BOMLineNode) roots.get((roots.size() -1));
        if (lastSelectedForVarExpressionView == null
                || !this.lastSelectedForVarExpressionView.equals(selectedNode))
        {
            lastSelectedForVarExpressionView = selectedNode;
            final AbstractAIFOperation abstractaifoperation = new AbstractAIFOperation()
            {
                public void executeOperation()
                {
                    try
                    {
                        // With several roots, the first line holding a modular expression warns
                        // once and stops; a single root warns for itself.
                        if(roots.size() != 1)
                        {
                            Iterator<Object> iter = roots.iterator();
                            TCComponentBOMLine tcbl;
                            while (iter.hasNext())
                            {
                                tcbl = ((BOMLineNode) iter.next()).getComponent();
                                if((tcbl.getProperty("bl_variant_condition")).length() > 0) 
                                {
                                    //Check if the line has modular variant expression
                                    if(doesLineHaveModularVariantExpression(tcbl))
        	                        {
        	                            MessageBox.post(Utilities.getCurrentFrame(), registry.getString("report_modular_variant_multiple_selection.MSG"),
        	                                    registry.getString("report_modular_variant.TITLE"), 4);
        	                            break;
        	                        }
                                }
                            }
                        }
                        else
                        {
                            TCComponentBOMLine tcbl = ((BOMLineNode)roots.get(0)).getComponent();
                            if((tcbl.getProperty("bl_variant_condition")).length() > 0)
                            {
                                //Check if the line has modular variant expression
                                if(doesLineHaveModularVariantExpression(tcbl))
    	                        {
    	                            MessageBox.post(Utilities.getCurrentFrame(), registry.getString("report_modular_variant.MSG"),
    	                                    registry.getString("report_modular_variant.TITLE"), 4);
    	                        }
                            }
                        }  
                    }
                    catch (TCException tcexception)
                    {
                    	logger.error(tcexception.getLocalizedMessage(), tcexception);
                    }
                }
            };
            bomLine.getSession().queueOperation(abstractaifoperation);
        }
    }

	public ExpressionEditModeEnum getExpressionType()
    {
        return bomLine.getExpressionType();
    }

	public List<ExpressionEditModeEnum> getExpressionEditModes()
    {
	    return bomLine.getExpressionEditModes();
    }

	public void setFormula(String formula)
    {
	    try
        {
            // The formula is set only when editing is allowed. On failure a message is shown and
            // the cached formula is cleared so the next read comes from the server.
            if( allowConfiguratorVariantFormulaEditing() )
            {
                bomLine.setFormula(formula);
            }
        }
        catch( TCException e )
        {
        	MessageBox.post(Utilities.getCurrentFrame(), registry.getString(e.getMessage()),
        			registry.getString(registry.getString("set_expression_error.TITLE")), e.getSeverity());
            bomLine.clearCache("bl_formula");
        }
    }

	/**
	 * A failed read shows a message and returns an empty string.
	 */
	public String getFormula()
    {
    	try
    	{
    		return bomLine.getFormula();
    	}
    	catch( TCException e )
    	{
        	MessageBox.post(Utilities.getCurrentFrame(), registry.getString(e.getMessage()),
        			registry.getString(registry.getString("get_expression_error.TITLE")), e.getSeverity());	
    	}
    	return "";
    }

    /**
     * Refuses, with a message, the top line, lines out of scope, and formulas already defined
     * higher in context; a failed check allows editing.
     */
    public boolean allowConfiguratorVariantFormulaEditing()
    {
        try
        {
            TCComponentBOMWindow window = bomLine.window();
            TCComponentBOMLine top = window.getTopBOMLine();
			// Disallow editing if the top line is selected.
            if (bomLine == top)
            {
                MessageBox.post(Utilities.getCurrentFrame(),
                        registry.getString("variantConditionDisallowedOnRoot.MESSAGE"),
                        registry.getString(registry.getString("variantConditionDisallowedOnRoot.TITLE")),
                        1);
                return false;
            }

			// Disallow editing if the bomline is out of scope.
            if (!bomLine.okToModify())
            {
                MessageBox.post(Utilities.getCurrentFrame(),
                        registry.getString("absoccBomlineOutOfScope.MESSAGE"),
                        registry.getString(registry.getString("absoccBomlineOutOfScope.TITLE")),
                        1);
                return false;
            }

			if (bomLine.propertyPassedAbsoccEditContextRule("bl_formula")) {
                    return true;
			}

            MessageBox.post(Utilities.getCurrentFrame(),
                    registry.getString("absoccPropertyAlreadyDefinedAtHigherLevel.MESSAGE"),
                    registry.getString(registry.getString("absoccPropertyAlreadyDefinedAtHigherLevel.TITLE")),
                    1);
            return false;
        }
        catch( TCException e )
        {
            Logger.getLogger(BOMLineNode.class).error(e.getLocalizedMessage(), e);
            return true;
        }
    }

	/**
	 * Runs the create-solution-variant command with the selected line and the rule as parameters;
	 * command failures are only logged.
	 */
	public void processSolutionVariant(TCComponent variantRule)
	{
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);

		if( commandService != null )
		{
			Command createSVCommand = commandService.getCommand("com.teamcenter.rac.pse.pca.createSV");
            try
			{
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("selectedBOMLine", getBOMLine());
                parameters.put("variantRule", variantRule);
                
                createSVCommand.executeWithChecks( new ExecutionEvent(createSVCommand, parameters, null, null) );
			}
			catch (ExecutionException execExp)
			{
				Logger.getLogger(BOMLineNode.class).error(execExp.getLocalizedMessage(), execExp);
			}
			catch (NotHandledException notHandledExp)
			{
				Logger.getLogger(BOMLineNode.class).error(notHandledExp.getLocalizedMessage(), notHandledExp);
			}
			catch (NotDefinedException notDefinedExp)
			{
				Logger.getLogger(BOMLineNode.class).error(notDefinedExp.getLocalizedMessage(), notDefinedExp);
			}
			catch (NotEnabledException notEnabledExp)
			{
				Logger.getLogger(BOMLineNode.class).error(notEnabledExp.getLocalizedMessage(), notEnabledExp);
			}
		}
	}

	/**
     * Iterator for all the children under this node including
     * Packed siblings.
     *
     */
    @SuppressWarnings("unused")
	private class AllChildrenIterator
        implements Iterator<TreeTableNode>
    {
        /**
         * Yields each child and, right after it, that child's packed siblings in set order.
         * Example: A packed with A2, then B, gives A, A2, B.
         */
        private Iterator<TreeTableNode> childIterator = null;
        private Iterator<TreeTableNode> packedIterator = null;
    	private boolean loadedOnly = false;

        /**
         * Allows for iteration over the loaded children as well as their packed siblings
         *
         * @param iterateOverLoadedChildren if this value is true it will limit itself to only loaded children,
         * if this value is false it will force the nodes to load their children
         */
        public AllChildrenIterator(boolean iterateOverLoadedChildren)
        {
        	loadedOnly = iterateOverLoadedChildren;
			// With loadedOnly false, this node's children are loaded when the iterator is built,
			// and each child's packed siblings as it is reached.
			if(!iterateOverLoadedChildren)
			{
				loadChildren();
			}
            childIterator = childIterator();
            packedIterator = null;
        }

        public boolean hasNext()
        {
        	// The packed iterator stays null until next() finds a node with packed siblings
            if( packedIterator != null )
            {
                // An exhausted packed iterator is dropped so the next call returns to the
                // children.
                if( packedIterator.hasNext() )
                {
                    return true;
                }
                
                // No packed siblings left so kill the iterator and move on to the child iterator
                packedIterator = null;
            }
            return childIterator.hasNext();
        }

        public TreeTableNode next()
        {
        	// Not the first pass through the iterator, return the next packed sibling
            if( packedIterator != null )
            {
                // Packed siblings are drained before the next child is taken.
                return packedIterator.next();
            }

            // Initialize the packed iterator 
            TreeTableNode node = childIterator.next();
            if( node instanceof BOMLineNode )
            {
            	BOMLineNode lineNode = (( BOMLineNode )node);
            	// Now it's time to load the packed siblings
            	if(!loadedOnly) {
					lineNode.loadPackedSiblings();
	            }
				// With loadedOnly true, only siblings loaded earlier are included.
				if( lineNode.packedSiblings != null )
                {
                	packedIterator = lineNode.packedSiblings.iterator();
                }
            }
            return node;
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }
    
	/**
	 * After a successful import, marks the children for reload and reloads them, then unregisters
	 * itself so it runs only once.
	 */
	private final class ImportCommandListener
            implements ICommandListener
    {
        public void commandStarting( ICommandListenerEvent icommandlistenerevent )
        {}

        public void commandDone( ICommandListenerEvent icommandlistenerevent )
        {
            AbstractAIFCommand abstractaifcommand = icommandlistenerevent != null ?
                icommandlistenerevent.getCommand() : null;

            if( abstractaifcommand != null )
            {
                try
                {
					// Only a command whose dialog reports successful components triggers the
					// reload.
					if(((PSEImportRemoteCommand)(Object)abstractaifcommand).dia.getSucessComponents() != null)
					{
						setChildrenForReload();
	                    // reload the children
	                    loadChildren(false);
					}
                }
                catch (Exception e)
                {
                	MessageBox.post(Utilities.getCurrentFrame(), e);
                }

                icommandlistenerevent.getCommand().removeCommandListener(this);
            }
        }

    }

	@Override
	public boolean isValidProxyShapeData(ProxyShapeData checkConfig)
    {
	    // Only the three listed configurations can be valid. A non-override configuration is
	    // refused when the line has children and a relative transform; for example
	    // HAS_PRIMARY_REP_JT on such a line gives false.
	    if ((checkConfig == ProxyShapeData.HAS_PLMXML_ASM_OVERRIDE)
	            || (checkConfig == ProxyShapeData.HAS_PRIMARY_REP_ASM)
	                || (checkConfig == ProxyShapeData.HAS_PRIMARY_REP_JT))
	    {
	        if( hasChildren() && hasRelativeTransform() &&
	            checkConfig != ProxyShapeData.HAS_PLMXML_ASM_OVERRIDE  )
	        {
	            return false;
	        }

	        return true;
	    }

	    return false;
    }

    /**
     * Gets if this BOMLine has a relative transform property.
     *         
     * @return boolean indicating whether it has relative transform
     */  
    protected boolean hasRelativeTransform()
    {
        try
        {
            // Top lines have no relative transform. A transform string of one character or less
            // counts as none, and any failure gives false.
            if( bomLine.parent() == null )
				return false;

        	String xformString = bomLine
                    .getTCProperty("bl_plmxml_occ_xform").getStringValue();
        	if ( xformString == null || xformString.isEmpty() || xformString.length() <= 1)
			{
				return false;
			}
        	else
        	{
        		return true;
        	}
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    
	public void updateVisibility()
	{
		// A non-leaf end item takes full or no visibility from its visible flag and sets its
		// checked state to match. It then asks its parent to recompute, instead of using the
		// inherited calculation.
		if(isEndItemBOMLineNode() && !isLeaf())
		{
			if(visible)
				setVisibility(Visibility.FULLY_VISIBLE);
			else
				setVisibility(Visibility.NOT_VISIBLE);
			
			setChecked(visible);
			
			AbstractViewableNode parent = getNodeParent();
			if(parent != null)
				parent.updateVisibility();
		}
		else
			super.updateVisibility();
	}

}
