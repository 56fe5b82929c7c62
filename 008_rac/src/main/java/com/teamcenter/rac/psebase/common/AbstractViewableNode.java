package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.tcviewer.JTFileCache;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMLineViewerHelper;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.treetable.IViewableNode;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;

import java.awt.Color;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Combines the tree-table node with the Viewable and IViewableNode contracts. Subclasses supply
 * the line component, the BOM line, child loading, and the loading of the JT and route properties.
 */
public abstract class AbstractViewableNode extends TreeTableNode implements Viewable, IViewableNode
{
	private static final Logger logger = Logger.getLogger(AbstractViewableNode.class);
	/**
	 * Check-box icons for the state column. The static block gives the checked variants a red
	 * check and the partially checked variants a gray one, so each such pair differs only in
	 * color. The disabled variants are used for lines without a JT dataset.
	 */
	protected static final CheckIcon checkedStateIcon = new CheckIcon(true);
	protected static final CheckIcon uncheckedStateIcon = new CheckIcon(false);
	protected static final CheckIcon disabledUncheckedStateIcon = new CheckIcon(false, false);
	protected static final CheckIcon disabledCheckedStateIcon = new CheckIcon(true, false);
	protected static final CheckIcon partiallyCheckedStateIcon = new CheckIcon(true);
	protected static final CheckIcon disabledPartiallyCheckedStateIcon = new CheckIcon(true, false);
	
	/**
	 * Both flags are read once at class load. When the NGC feature is enabled, getJTPropNames adds
	 * UG GEOMETRY to the batch property list, and setJTProperties then reads it at index 15.
	 */
	protected static boolean m_TCVIS_enable_NGC_feature = BOMLineViewerHelper.getTcVisNGCFeatureEnabled();
	protected static boolean m_TCVIS_allow_NGC_expand  = BOMLineViewerHelper.getTcVisAllowNGCExpand();
	
	/**
	 * Per-node counter that getName uses to build a name when the component's string form is
	 * empty; on this node the first such name is JT0.
	 */
	protected int cnt = 0;
	/**
	 * Set by pmiPropertyCheck in the static block when the BOMLine type defines
	 * pmi0bl_pmi_jt_tags. It adds that property as the last entry of getJTPropNames and turns on
	 * PMI handling in setJTProperties and in the batch loader.
	 */
	protected static boolean pmiPropertyExists = false;
	/**
	 * Name of the SOA property policy that getCacheJTPropertiesPolicy builds once and all nodes
	 * share; lastBomlinePropsToCache holds the BOMLine property list it was last set up with.
	 */
	protected static String cacheJTPropertiesPolicyName;
	
	protected static String cacheAbsOCCPropertiesPolicyName;
	protected static String[] lastBomlinePropsToCache;
	/**
	 * A flag only: setChildrenLoaded sets it and setChildrenForReload clears it; no children are
	 * removed here.
	 */
	private boolean childrenLoaded = false;
	protected static final Registry reg;    
    /**
     * Read from the class registry key batchLoadingMode, defaulting to true. When true, getJTUrl
     * and getPmiJTUrls use the cached-file variants that the batch loader fills.
     */
    public static boolean enableBatchLoad;
    
	/**
	 * The node's own on/off flag. The visibility field below is the combined state that
	 * updateVisibility computes from this flag, the dataset state, the children and the packed
	 * siblings.
	 */
	protected boolean visible = false;
	private Visibility visibility = Visibility.UNKNOWN_VISIBILITY;
	
	/**
	 * When set on a visible node that has a dataset, getVisibilityWhenHasDataset reports
	 * FULLY_VISIBLE whatever the children's state. setJTProperties also forces it on for
	 * assembly-level proxy shape data.
	 */
	protected boolean override_children = false;
	
	/**
	 * Cleared only when the UG GEOMETRY property reads NO; ug_geometry_set records that the
	 * property was processed.
	 */
	protected boolean ug_geometry = true;
	protected boolean ug_geometry_set = false;
	protected String ug_ref_set_str;
	
	/**
	 * Names the reference set currently rendered. allJTRefsetFiles holds the candidate JT files
	 * whose names updateJTReferenceSet and isFileNameRefset match against.
	 */
	protected String refset_in_use;
	protected TCComponentTcFile[] allJTRefsetFiles;
	//standard_xform holds a 4x4 transform matrix as a string of 16 values.
	protected TCProperty old_standard_xform;
	protected TCProperty standard_xform;
	protected String standard_xform_str;
	
	/**
	 * Changing loaded through setLoaded, or the monolithic JT icon flag, clears the cached icon so
	 * the tree rebuilds it.
	 */
	protected boolean loaded = false;
	protected boolean hasMonoJT = false;
	protected boolean showMonolithicJTIcon = false;
	/**
	 * Set by updateJTReferenceSet after it swaps the direct model file. While it is set, the URL
	 * and object ID getters reload the file and skip the excluded reference set check; the URL
	 * getters then clear it.
	 */
	protected boolean replacingJT = false;
	
	public static int MAX_BATCH_NUMBER;
	
	/**
	 * isDMFileLoaded records that a direct model file was taken from a line property. isBDSolid
	 * and bd_visibility describe the solid breakdown state used by updateVisibility and
	 * setBreakdownNodeVisible.
	 */
	protected boolean isDMFileLoaded = false;
	protected boolean isBDSolid = false;
	protected Visibility bd_visibility = Visibility.FULLY_VISIBLE;
    
    /**
     * Static, so every node shares one value: the last units set by setAncestorsUnits on any node
     * is what getAncestorsUnits and doAncestorsHaveUnits report for all nodes.
     */
    private static double ancestorUnits = 0;
    
	//
	//BOMLine properties retrieved for JT data in batch loading mode.
	//
	private final static String[] JTPropNames =
	{
		"bl_jt_dataset_tag",
		"bl_jt_override_children",
		"bl_jt_refsetname",
		"bl_plmxml_abs_xform",
		"bl_absocc_uid_in_topline_context",
		"bl_is_shown_in_viewer",
		"bl_bomview_uid",
		"bl_clone_stable_occurrence_id",
		"bl_network_viewer_route",
		"bl_proxy_shape_data_flag",
		"bl_line_name",
		"bl_occ_type",
		"bl_apn_uid_in_topline_context",
		"bl_abs_occ_id",
		"UG REF SET"
	};
	/**
	 * Starts as UNKNOWN, which the URL, route and dataset getters take as a cue to load the JT
	 * properties first. It becomes HAS_DATASET or DOES_NOT_HAVE_DATASET once a direct model file
	 * is found or ruled out.
	 */
	public DatasetState JTDatasetState = DatasetState.UNKNOWN;
	/**
	 * The line's main JT file together with its local FCC file, original file name, read ticket
	 * and FMS ticket; null when the line has no JT file.
	 */
	private DirectModelFileList.DirectModelFile m_directModelFile = null;      
	/**
	 * The route string and the values below each pair with an is...Set or isJTDataCached flag.
	 * Lazy getters load a value once while its flag is false, and a complete setJTProperties pass
	 * sets all the flags at once.
	 */
	protected String routeInfo;
	protected boolean isRouteInfoSet = false;
	protected Viewable.Type viewableType = Viewable.Type.UNDEFINED;
    protected boolean isViewableTypeSet = false;    
    protected boolean isJTDataCached = false;
    /**
     * Starts true, so the first cached URL or object ID call reads the original file name; it is
     * cleared once the name and FCC file have been resolved for the current file.
     */
    protected boolean isDMFileChanged = true;      
    protected String AOUIDString;
    protected boolean isAOUIDStringSet = false;
    
    /**
     * Together with getSolidBreakDown, this makes updateVisibility treat a non-leaf node like a
     * leaf: an override-type node that is not a solid breakdown is judged on its own flag.
     */
    public boolean isOverrideType;
    
    static {
	    // Raise the logger to DEBUG when debugging is switched on for this class or pse,
	    // otherwise to INFO for checkbox debugging, if not already enabled.
		if ((Debug.isOn("AbstractViewableNode") || Debug.isOn("pse")) &&
                !logger.isDebugEnabled())
        {
            logger.setLevel(Level.DEBUG);
	    }
		else if (Debug.isOn("checkbox") && !logger.isInfoEnabled())
        {
            logger.setLevel(Level.INFO);
	    }
		// This coloring is what tells partiallyCheckedStateIcon apart from checkedStateIcon, which
		// are otherwise built alike; the disabled pairs are set up the same way.
		checkedStateIcon.setCheckColor(Color.red);
		disabledCheckedStateIcon.setCheckColor(Color.red);
		
		partiallyCheckedStateIcon.setCheckColor(Color.gray);
		disabledPartiallyCheckedStateIcon.setCheckColor(Color.gray);
		
    	// Runs at class load against the default session. It must run before getJTPropNames is
    	// first used, because pmiPropertyExists changes the length and content of the property
    	// list.
    	pmiPropertyCheck();
    	
    	// The registry of this class supplies the confirmation texts used by stateIconClicked and
    	// the batchLoadingMode switch read on the next line.
    	reg = Registry.getRegistry(AbstractViewableNode.class);
    	enableBatchLoad = reg.getBoolean("batchLoadingMode", true);        
    	//MAX_BATCH_NUMBER limits the number of nodes loaded in a single
    	//iteration of getBatchJTProperties(...).
    	MAX_BATCH_NUMBER = 300; 
    	ancestorUnits = 0;
    }
    
    /**
     * Returns whether children have (ever in the past) been loaded for the Node.
     */
    public boolean areChildrenLoaded()
    {
        return childrenLoaded;
    }
    /**
     * Called by subclasses when children have been loaded for the node.
     */
    public void setChildrenLoaded()
    {
        childrenLoaded = true;
    }
    /**
     * Marks the children of the node to be loaded again.
     */
    public void setChildrenForReload()
    {
        childrenLoaded = false;
    }
    
    public String getName()
	{
		// The name is cached after the first call, and setJTProperties can replace it with
		// bl_line_name. An empty component string becomes JT followed by the counter, for example
		// JT0 on this node's first such call. With no component the method returns null and caches
		// nothing.
		if(viewableLineName != null)
		{
			return viewableLineName;
		}
		
		TCComponent tcc = getComponent();
		if(tcc != null)
		{
			viewableLineName = tcc.toString();			
			if (((viewableLineName != null) && (viewableLineName.length() < 1)))
			{
				viewableLineName = "JT" + cnt++;
			}
			return viewableLineName;
		}
		else
		{
			return null;
		}
	}
    /**
     * Returns the component's session, or null when there is no component. Any exception is shown
     * to the user in a message box and also yields null.
     */
    public TCSession getSession_2()
    {
        TCSession _session = null; 
        try
        {
            TCComponent tcc = getComponent();
            if (tcc != null)
            {
                _session = tcc.getSession();
            }
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
        return _session;
    }

    /**
     * Lines without a JT dataset get the disabled icons. For example, DOES_NOT_HAVE_DATASET with
     * FULLY_VISIBLE gives the disabled red check, and a line with data in MAXIMALLY_VISIBLE gives
     * the enabled gray check. The method returns null when the tree hides state icons.
     */
    public Icon getStateIcon()
    {
        if (!getShowsStateIcons())
        {
            return null;
        }
        
        if(JTDatasetState == DatasetState.DOES_NOT_HAVE_DATASET)
        {
        	switch (visibility)
            {
            case UNKNOWN_VISIBILITY:
            case NOT_VISIBLE:
            case CANT_BE_VISIBLE:
            	if(Debug.isOn("checkbox"))
                {
                    logger.info("Line processed: " 
                            + toString() + "  NOT VISIBLE - Unloaded and Disabled ");
                }
                return disabledUncheckedStateIcon;

            case PARTIALLY_VISIBLE:
            case MAXIMALLY_VISIBLE:
                return disabledPartiallyCheckedStateIcon;

            case FULLY_VISIBLE:
            		return disabledCheckedStateIcon;
            }
        }
        else
        {
            switch (visibility)
            {
            case UNKNOWN_VISIBILITY:
            case NOT_VISIBLE:
            case CANT_BE_VISIBLE:
                return uncheckedStateIcon;

            case PARTIALLY_VISIBLE:
            case MAXIMALLY_VISIBLE:
                return partiallyCheckedStateIcon;

            case FULLY_VISIBLE:
                if (Debug.isOn("checkbox"))
                {
                    logger.info("Line processed: " 
                            + toString() + "  VISIBLE - Loaded and Enabled");
                }
                return checkedStateIcon;
            }
        }
        return null;
    }
    
    public void stateIconClicked()
    {
        // Lines that can't be visible ignore clicks entirely.
        if (visibility == Visibility.CANT_BE_VISIBLE)
        {
            return;
        }
        // the state is only changed when the dialog result is 2
        int status = 2;
        // Switching on a direct child of the root first asks for confirmation, because it shows
        // the whole structure below it; any dialog result other than 2 cancels the click.
        if (getParent() == getRoot()
                && (visibility == Visibility.NOT_VISIBLE
                        || visibility == Visibility.UNKNOWN_VISIBILITY))
        {
            status = ConfirmationDialog.post(AIFUtility.getActiveDesktop().getFrame(), reg
                    .getString("showWholeStructureConfirmation.TITLE"),reg.getString(
                            "showWholeStructureConfirmation.TEXT"), false, "BOMLineViewer");
         }
        if (status != 2)
        {
            return;
        }
        // A node that is off or unknown is switched on. Every other state, partial and maximal
        // included, is switched off.
        if (visibility == Visibility.NOT_VISIBLE
                || visibility == Visibility.UNKNOWN_VISIBILITY)
        {
            fireStateChange(true);
        }
        else
        {
            fireStateChange(false);
        }
    }
    
    public boolean isLeaf()
    {
      // A node counts as a leaf only when it has no loaded children and hasChildren reports none,
      // so an assembly that has not been expanded is not a leaf.
      if (getChildCount() == 0 && !hasChildren())
        return true;
      return false;
    }
    public boolean overrideChildren()
    {
        // override_children comes from the JT properties, so they are loaded first when they are
        // not cached.
        if(!isJTDataCached)
        {
            getJTProperties();
        }
        return override_children;
    }
    
    public boolean isUGGeometryNode()
    {
        return ug_geometry;
    }
    
    public boolean isVisible()
    {
        return visible;
    }
    public boolean hasProxyShapeDataAssembly()
    {
    	// True for the two assembly-level proxy shape values. setJTProperties forces
    	// override_children on when this holds.
    	if(proxyShapeDataFlag == ProxyShapeData.HAS_PLMXML_ASM_OVERRIDE 
    			|| proxyShapeDataFlag == ProxyShapeData.HAS_PRIMARY_REP_ASM)
    	{
    		return true;
    	}
    	return false;
    }
    public boolean isValidProxyShapeData(ProxyShapeData proxyShapeDataFlag)
    {
    	// Only NO_SHAPE_DATA and HAS_JT_OVERRIDE are rejected. A PLMXML assembly override or
    	// either primary representation makes the line viewable as a proxy JT node, and
    	// hasJTDataset then reports a dataset without loading anything.
    	if(proxyShapeDataFlag == ProxyShapeData.HAS_PLMXML_ASM_OVERRIDE 
				|| proxyShapeDataFlag == ProxyShapeData.HAS_PRIMARY_REP_ASM
				|| proxyShapeDataFlag == ProxyShapeData.HAS_PRIMARY_REP_JT)
		{
			return true;
		}
    	return false;
    }
    public boolean viewableAsProxyJTNode() 
    {
    	return isValidProxyShapeData(proxyShapeDataFlag);
    }
    
    public boolean getLoaded()
    {
        return loaded;
    }
    
    public void setLoaded(boolean is_loaded)
    {
        loaded = is_loaded;
        refreshIcon();
	}
    public void hasMonoJT(boolean has_jt)
    {
        hasMonoJT = has_jt;
    }
    
    public void showMonolithicJTIcon(boolean show_jt)
    {
        showMonolithicJTIcon = show_jt;
        refreshIcon();
    }
    
    public boolean showsMonolithicJTIcon()
    {
        return showMonolithicJTIcon;
    }
    
    public void setVisible(boolean visibility_value)
    {
        // Only a real change recomputes the combined visibility, and that recomputation may ripple
        // up to the parent.
        if (visible != visibility_value)
        {
            visible = visibility_value;
            updateVisibility();
        }
    }
    
    public Visibility getVisibility()
    {
        return visibility;
    }
    
    protected void setVisibility(Visibility visibility_value)
    {
        visibility = visibility_value;
    }

    public String getReferenceSetInUse()
    {
        return refset_in_use;
    }
    
    /**
     * Folds one more visibility into an accumulated one; vis1 is the running value and vis2 the
     * new one. PARTIALLY_VISIBLE absorbs every input, which lets callers stop early. Examples:
     * FULLY with NOT gives PARTIALLY, FULLY with CANT_BE_VISIBLE gives MAXIMALLY, and UNKNOWN with
     * FULLY gives PARTIALLY. Order matters: folding UNKNOWN into CANT_BE_VISIBLE gives
     * NOT_VISIBLE, while folding CANT_BE_VISIBLE into UNKNOWN keeps UNKNOWN.
     */
    protected Visibility combineVisibilities(Visibility vis1, Visibility vis2)
    {
    	switch (vis2)
        {
        case UNKNOWN_VISIBILITY:
        case NOT_VISIBLE:
        	// A hidden or unknown part turns a full or maximal result into a partial one.
        	// CANT_BE_VISIBLE becomes NOT_VISIBLE, because the group now holds a line that could
        	// be shown but is off.
        	if(vis1 == Visibility.FULLY_VISIBLE || vis1 == Visibility.MAXIMALLY_VISIBLE)
        	{
        		return Visibility.PARTIALLY_VISIBLE;
        	}
        	else if(vis1 == Visibility.CANT_BE_VISIBLE)
        	{
        		return Visibility.NOT_VISIBLE;
        	}
        	else
        	{
        		return vis1;
        	}
        case PARTIALLY_VISIBLE:
            return Visibility.PARTIALLY_VISIBLE;

        case FULLY_VISIBLE:
            if (vis1 == Visibility.NOT_VISIBLE)
            {
                return Visibility.PARTIALLY_VISIBLE;
            }
            else if (vis1 == Visibility.CANT_BE_VISIBLE)
            {
                return Visibility.MAXIMALLY_VISIBLE;
            }
            else if (vis1 == Visibility.UNKNOWN_VISIBILITY)
            {
                return Visibility.PARTIALLY_VISIBLE;
            }
            else
            {
                return vis1;
            }

        case MAXIMALLY_VISIBLE:
            if (vis1 == Visibility.NOT_VISIBLE)
            {
                return Visibility.PARTIALLY_VISIBLE;
            }
            else if (vis1 == Visibility.CANT_BE_VISIBLE)
            {
                return Visibility.MAXIMALLY_VISIBLE;
            }
            else if (vis1 == Visibility.FULLY_VISIBLE)
            {
                return Visibility.MAXIMALLY_VISIBLE;
            }
            else if (vis1 == Visibility.UNKNOWN_VISIBILITY)
            {
                return Visibility.PARTIALLY_VISIBLE;
            }
            else
            {
                return vis1;
            }
        case CANT_BE_VISIBLE:
        	// A line that can't be shown does not lower a full result to partial; the result
        	// becomes MAXIMALLY_VISIBLE instead, and that state still shows a check mark.
        	if(vis1 == Visibility.FULLY_VISIBLE)
        	{
        		return Visibility.MAXIMALLY_VISIBLE;
        	}
        	else
        	{
        		return vis1;
        	}
        }
        return vis1;
    }

    public Viewable.Type getViewableType()
    {
    	// hasRendering is called for its side effect: hasJTDataset or hasRoute set viewableType.
    	// The flag is set afterwards even when neither applies, so the type stays UNDEFINED until
    	// setJTDataCachedState(false) clears the flag.
    	if(isViewableTypeSet)
    	{
    		return viewableType;
    	}
    	hasRendering();
    	isViewableTypeSet = true;
    	return viewableType;
    }
    
    public String getJTUrl()
    {
    	// This is the non-batch path: each call reads the original file name from the server and
    	// asks JTFileCache for the local file. A TCException is shown to the user and yields null.
    	if(enableBatchLoad)
        {
            return getCachedJTUrl();
        }
    	
        String jtURL = null;
        try
        {        	
        	// Loads the properties once while the state is unknown; without a direct model file
        	// the result is null and the state stays as the load left it.
        	if(JTDatasetState == DatasetState.UNKNOWN)
        	{
        		getJTProperties();
        	}
        	if(m_directModelFile == null)
            {
    			return null;
            }
    		String jt_osFileName = m_directModelFile.getDirectModelTCFile().getProperty("original_file_name");
    		m_directModelFile.setOriginalJTFileName(jt_osFileName);
                
    		// A missing original name, or one that starts with TopOfAssembly, marks the line as
    		// having no dataset.
    		if(jt_osFileName == null || jt_osFileName.startsWith("TopOfAssembly"))
             {
                 if(Debug.isOn("checkbox"))
                 {
                     logger.info("Line processed: " 
                             + toString() + "  set to DOES_NOT_HAVE_DATASET " +
                                     "- origFileName does not start with TopOfAssembly");
                 }
                 JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;
				return null;
            }
           
            else if(!replacingJT && isUGRefsetExcluded())
            {
            	setExcludedRefset();
                if(Debug.isOn("checkbox"))
                {
                    logger.info("Line processed: " 
                            + toString() + "  set to DOES_NOT_HAVE_DATASET " +
                                    "- escluded ref. set");
                }
                JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;
                // Only a leaf recomputes its visibility here. The icon is dropped and the model
                // notified so the tree shows the disabled state.
                if (isLeaf())
                {
                    updateVisibility();
                }
                icon = null;
                getModel().fireNodeUpdated(this);                
            	return null;
            }
            else
            {
            	// The pending switch is used up by this load.
            	replacingJT = false;
            	jtURL = JTFileCache.getCachedFile(m_directModelFile.getDirectModelTCFile(), jt_osFileName);
            }
        
        	if(jtURL == null)
            {
                if(Debug.isOn("checkbox"))
                {
                    logger.info("Line processed: " 
                            + toString() + "  set to DOES_NOT_HAVE_DATASET - osFileName is NULL");
                }
                JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;
            }
        }
        
        catch(TCException e)
        {                     
           MessageBox.post(Utilities.getCurrentFrame(), e);
        }        
        return jtURL;
    }
    public boolean isDMFileUpToDate()
    {
    	// True when the file name and FCC file were resolved for the current direct model file and
    	// no reference set switch is pending. A line without a direct model file counts as up to
    	// date once the change flag is cleared.
    	return !isDMFileChanged && (m_directModelFile == null || m_directModelFile.getDirectModelFCCFile() != null) && !replacingJT;
    }
    
    public String getCachedJTUrl()
    {
        // This is the batch path: it uses the FCC file and original name stored by
        // cachedInBOMLineJTProperties, and goes to the server only when the file changed, has no
        // FCC file yet, or a reference set switch is pending.
        String jtURL = null;
        String jt_osFileName;
        String dmFileTicket;

		try
        {        		
        	if(JTDatasetState == DatasetState.UNKNOWN)
        	{
                getJTProperties();
        	}
        	
        	if(m_directModelFile == null)
            {
                return null;
            }
        	else if(isDMFileChanged || m_directModelFile.getDirectModelFCCFile() == null || replacingJT)
        	{
        	    // An FMS ticket is used once and then cleared; without a ticket, the local file
        	    // comes from JTFileCache.
        	    dmFileTicket = m_directModelFile.getDmFmsTicket();
                if(dmFileTicket != null)
                {
                    m_directModelFile.setDirectModelFCCFile(TCComponentTcFile.getFmsFile(dmFileTicket));
                    m_directModelFile.setDmFmsTicket(null);
                }
                else
                {
                    m_directModelFile.setDirectModelFCCFile(JTFileCache.getCachedFileObject(m_directModelFile.getDirectModelTCFile()));
                }  
                
                jt_osFileName = m_directModelFile.getDirectModelTCFile().getProperty("original_file_name");
        		m_directModelFile.setOriginalJTFileName(jt_osFileName);
        		// Cleared so that later calls reuse the stored name and file without a server
        		// read.
        		isDMFileChanged = false;
        	}
        	jt_osFileName = m_directModelFile.getOriginalJTFileName();
        	if(jt_osFileName == null || jt_osFileName.startsWith("TopOfAssembly"))
             {
                if(Debug.isOn("checkbox"))
                {
                    logger.info("Line processed: " 
                            + toString() + "  set to DOES_NOT_HAVE_DATASET" +
                                    " - origFileName does not start with TopOfAssembly");
                }
                 JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;
				return null;
            }
           
            else if(!replacingJT && isUGRefsetExcluded())
        {
        		setExcludedRefset();
                if(Debug.isOn("checkbox"))
                {
                    logger.info("Line processed: " 
                            + toString() + "  set to DOES_NOT_HAVE_DATASET " +
                            		"- escluded ref. set");
                }
                JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;                
                if (isLeaf())
                {
                    updateVisibility();
                }
                icon = null;
                getModel().fireNodeUpdated(this);               
            	return null;
            }
            else
            {
            	replacingJT = false;
            	
            	if(m_directModelFile.getDirectModelFCCFile() != null)
                {            	
                	// The URL is the absolute local path of the FCC file. When there is no file,
                	// the check below marks the line as having no dataset.
                	jtURL = m_directModelFile.getDirectModelFCCFile().getAbsolutePath();
                }
            }
        
        	if(jtURL == null)
            {
                if(Debug.isOn("checkbox"))
                {
                    logger.info("Line processed: " 
                            + toString() + "  set to DOES_NOT_HAVE_DATASET - osFileName is NULL");
                }
                JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;
            }
        }
        
        catch(TCException e)
        {                
           MessageBox.post(Utilities.getCurrentFrame(), e);
        }        
        return jtURL;
    }
    public String getRoute()
    {
    	if(logger.isDebugEnabled())
        {
            logger.debug("Trying to retrieve the route for bom line node --> " + this.getName());
        }
 	   
 	   // The route properties are loaded only while the dataset state is still UNKNOWN; after
 	   // that, routeInfo is returned as it is, possibly null.
 	   if(JTDatasetState == DatasetState.UNKNOWN)
 	   {
 		   getRouteProperties();
 	   }
    	
 	   return routeInfo;    	
    }
    
    public String getDakObid()
    {
    	// When no direct model file is held, the server's bl_jt_dataset_dakid property is
    	// preferred. Otherwise the ID is the fixed prefix, the file UID, a slash and the original
    	// file name, for example prefix + uid1 + "/" + part.jt. Server errors show a message and
    	// return null, and a NullPointerException from a missing line or property also returns
    	// null.
    	TCComponent lineTC = getLineComponent();
        String dakObid = "/AAAAAAAAAAAAAA,"; //14 A's
        String jt_dseruid = null;
        String original_file_name = null;
        
        if(m_directModelFile == null)
        {
        	TCProperty tccp;
        	try
			{
				tccp =
				    lineTC.getTCProperty("bl_jt_dataset_dakid");
                if (tccp != null)
				{
					return tccp.toString();
				}
			}
		    catch (TCException e2) 
		    	{}
		    catch (NullPointerException e) {}
        }
        try {
        // The file is loaded from bl_jt_dataset_tag at most once. isDMFileLoaded stays false when
        // the tag is empty, so a later call tries again.
        if ((m_directModelFile == null) && !isDMFileLoaded)
		{
            TCProperty tccp =
				lineTC.getTCProperty("bl_jt_dataset_tag");
			if(tccp.getReferenceValue() != null)
			{
				setDirectModelFile(new DirectModelFileList.DirectModelFile((TCComponentTcFile)tccp.getReferenceValue()));
				isDMFileLoaded = true;
			}
		}
        if(m_directModelFile != null)
        {
            jt_dseruid = m_directModelFile.getDirectModelTCFile().getUid();
            original_file_name = m_directModelFile.getDirectModelTCFile().getStringProperty("original_file_name");
            m_directModelFile.setOriginalJTFileName(original_file_name);
            dakObid =  dakObid + jt_dseruid + "/" + original_file_name;
            return dakObid;
        }
        
        return null;
      }
      catch (TCException e)
      {
          MessageBox.post(e);
          return null;
      }
      catch (NullPointerException e) {
          return null;
      }
    }
    
    public String getCachedDakObid()
    {    
       // Builds the same ID as getDakObid. It reloads the file from bl_jt_dataset_tag when none is
       // held or a switch is pending, and it reads the original name only when isDMFileChanged is
       // set. When there is no file at all, the UID lookup throws NullPointerException and the
       // method returns null.
       TCComponent lineTC = getLineComponent();
       String dakObid = "/AAAAAAAAAAAAAA,"; //14 A's
       String jt_dseruid = null;
       String original_file_name = null; 
       
       try {
           if((m_directModelFile == null) || replacingJT)
           {
               TCProperty tccp =
                   lineTC.getTCProperty("bl_jt_dataset_tag");
                if(tccp.getReferenceValue() != null)
                {
                  setDirectModelFile(new DirectModelFileList.DirectModelFile((TCComponentTcFile)tccp.getReferenceValue()));
                  isDMFileChanged = true; 
                }
           }
        
          jt_dseruid = m_directModelFile.getDirectModelTCFile().getUid();
          
          if(isDMFileChanged)
          {
              original_file_name = m_directModelFile.getDirectModelTCFile().getStringProperty("original_file_name");
              m_directModelFile.setOriginalJTFileName(original_file_name);
              isDMFileChanged = false;
          }
          
          dakObid =  dakObid + jt_dseruid + "/" + m_directModelFile.getOriginalJTFileName();
          return dakObid;
      }
        catch (NullPointerException e) {
            return null;
        }
        catch (TCException e) {
            MessageBox.post(e);
        } 
        
        return null;
    }
    
    public boolean isUGRefsetExcluded()
    {   
    	// A hook: the base class never excludes a reference set, so the exclusion branch in the
    	// URL getters is reached only through an override. setExcludedRefset is the matching hook
    	// called in that branch and does nothing here.
    	return false;
    }
    
    public void setExcludedRefset()
    {    	
    }
    
    public String getUgRefSet()
    {
    	return ug_ref_set_str;
    }
    
    public boolean hasJTDataset()
    {
    	// Proxy lines count as having a dataset without loading anything, and a non-leaf proxy is
    	// recorded as an assembly-level JT.
    	if(isValidProxyShapeData(proxyShapeDataFlag))
    	{
    		  JTDatasetState = DatasetState.HAS_DATASET;
              viewableType = Viewable.Type.DATASET;      
              isViewableTypeSet = true;
              hasAssyLevelJT = (!isLeaf()) ;
              
              return true;
    	}
    	
    	// The properties load while either the main state or the PMI state is unknown. A line
    	// whose load found neither a main file nor PMI files returns false early.
    	if(JTDatasetState == DatasetState.UNKNOWN || m_pmiDirectModelFiles.getPmiJTDatasetState() == DatasetState.UNKNOWN)
    	{
    		 getJTProperties();
    	}
    	
    	if(isDMFileLoaded && m_directModelFile == null && m_pmiDirectModelFiles.isPmiDMFilesLoaded() && m_pmiDirectModelFiles.size() == 0)
    	{
    		return false;
    	}
    	if(JTDatasetState == DatasetState.HAS_DATASET || m_pmiDirectModelFiles.getPmiJTDatasetState() == DatasetState.HAS_DATASET)     	
    	{
    		// The viewable type is fixed to DATASET the first time a main or PMI dataset is seen.
    		if(!isViewableTypeSet)
        	{
	    		hasAssyLevelJT = ((m_directModelFile != null || (m_pmiDirectModelFiles.size() > 0)) && !isLeaf());
	    		viewableType = Viewable.Type.DATASET;
	    		isViewableTypeSet = true; 
    		}
    	}
    	// The type check keeps a line already typed as ROUTE from also reporting a dataset.
    	if((JTDatasetState == DatasetState.HAS_DATASET || m_pmiDirectModelFiles.getPmiJTDatasetState() == DatasetState.HAS_DATASET) && viewableType == Viewable.Type.DATASET )
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    public boolean hasRoute() 
    {
    	// The route properties are reloaded until the dataset state is HAS_DATASET and the type is
    	// fixed. A line becomes a ROUTE once it has a dataset state of HAS_DATASET and a non-blank
    	// route string, and that type then sticks.
    	if(JTDatasetState == DatasetState.UNKNOWN || JTDatasetState == DatasetState.DOES_NOT_HAVE_DATASET || !isViewableTypeSet)
    	{
    		  	getRouteProperties();
    	}	
    	
    	if(JTDatasetState == DatasetState.HAS_DATASET && (routeInfo != null && routeInfo.trim().length() > 0))
    	{     			    			
    		viewableType = Viewable.Type.ROUTE;   
        	isViewableTypeSet = true;
    	}
    	if(JTDatasetState == DatasetState.HAS_DATASET && viewableType == Viewable.Type.ROUTE)
		{
			return true;
		}
    	return false;
    }
    
    public boolean hasRendering()
    {
    	// The first check that succeeds decides. hasJTDataset and hasRoute each fix viewableType
    	// as a side effect, so a line already typed as ROUTE fails the dataset check and falls
    	// through to hasRoute.
    	if(hasJTDataset())
        	return true;
    	
    	//A dataset viewable with a monolithic JT also has a rendering.
    	else if(viewableType == Viewable.Type.DATASET && hasMonoJT)
    		return true;
    	
    	//Otherwise the node is rendered only if it has a route.
        return hasRoute();
                    
    }
    
    public double getAncestorsUnits()
	{
		// Reads the static value shared by all nodes; zero means no units were set.
		return ancestorUnits;
	}

	protected void setAncestorsUnits(double contextUnits)
	{
		ancestorUnits = contextUnits;
	}
	protected String getRefsetnameFromFile(TCComponentTcFile file)
	{
		// Returns the text before the first "$" when the name ends in "$.jt", otherwise the text
		// before the first ".". For example, "Partial$.jt" gives "Partial" and "MODEL.jt" gives
		// "MODEL". Because delimiters are returned as tokens, a name that starts with the
		// delimiter yields the delimiter itself.
		StringTokenizer strToken = null;
		String temp = null;
		
        if(file.toString().endsWith("$.jt"))
		{
			strToken = new StringTokenizer(file.toString(), "$",true);
		}
		else
		{
			strToken = new StringTokenizer(file.toString(), ".",true);
		}
		
		temp = strToken.nextToken();	       
		return temp;
	}
	
	protected boolean isJtRefsetNameChanged(String ref_set_name)
	{
		// A null current set always counts as changed, so the first name seen is applied.
		if(refset_in_use == null)
		{
			return true;
		}
		else if(refset_in_use.equals(ref_set_name))
		{
			return false;
		}
		else
		   return true;
		
	}
	protected boolean isOverrideChildrenRefset(String ref_set_name)
	{	  
	    // Looks the name up in the session preference JT_File_OverrideChildren_Refsets. Any
	    // exception, including a missing preference or session, reads as false.
	    try
	    {
	    	String[] overrideChildrenRefsets = getSession_2().getPreferenceService().getStringValues("JT_File_OverrideChildren_Refsets");
	    	for(String temp : overrideChildrenRefsets)
	    	{
	    		if(ref_set_name.equals(temp))
	    		{
	    			return true;
	    		}
	    	}
	    }
	    catch(Exception e)
	    {
	    	//pass
	    }
	    return false;
	}
	/**
	 * Switches the direct model file to the JT file of the given reference set,
	 * if the reference set names one of the JT files; otherwise only the
	 * refset_in_use member is set.
	 * @param ref_set_name - the ref set name of the JT rendering to use instead
	 */
	public void updateJTReferenceSet(String ref_set_name)
	{
		// When several files share the name, the last match wins. replacingJT makes the next URL
		// call reload the new file, a line that had no dataset gains one, and override_children
		// follows the preference list.
		if(isFileNameRefset(ref_set_name))
		{
			for(TCComponentTcFile temp : allJTRefsetFiles)
			{
				if(ref_set_name.equals(getRefsetnameFromFile(temp)))
				{
					setDirectModelFile(new DirectModelFileList.DirectModelFile(temp));
					refset_in_use = ref_set_name;
                    
					if(JTDatasetState == DatasetState.DOES_NOT_HAVE_DATASET)
					{
						JTDatasetState = DatasetState.HAS_DATASET;
					}
					
					replacingJT = true;
					
					override_children = isOverrideChildrenRefset(ref_set_name);
				}
			}
				
		}
		else		   
		{
			refset_in_use = ref_set_name;
		}
	}
	public boolean isFileNameRefset(String ref_set_name)
	{
		// getJTRefsets is called once, and the field is checked again afterwards, so the method
		// returns false when that call leaves allJTRefsetFiles null.
		if(allJTRefsetFiles == null)
		{
			getJTRefsets();
		}
		
		if(allJTRefsetFiles == null)
		{
			return false;
		}
	    for(TCComponentTcFile temp : allJTRefsetFiles)
	    {
	    		if(ref_set_name.equals(getRefsetnameFromFile(temp)))
			{
				return true;
			}
	    }
		return false;
	}
	   
    public double[] getTransform()
    {
    	// The default is the identity matrix, returned when no transform property can be loaded.
    	double[] d_ary = {1.0,0,0,0,
    					  0,1.0,0,0,
    					  0,0,1.0,0,
    					  0,0,0,1.0};
    	// A node that is not cached reloads its properties even when a transform is already held,
    	// so the matrix reflects the latest line data.
    	if((standard_xform == null) || !isJTDataCached)
    	{

    		isJTDataCached = false;
    		getJTProperties();
    		if(standard_xform == null)
    		{
    			return d_ary;
    		}
    	}

    	standard_xform_str  = standard_xform.getStringValue();
    	// Strings of 30 characters or fewer keep the identity matrix. Sixteen single-digit values
    	// separated by spaces already take 31 characters, so any full matrix passes this check.
    	if((standard_xform_str != null) && (standard_xform_str.length() > 30))
        {
    		StringTokenizer stTemp = new StringTokenizer(standard_xform_str);
    		d_ary = new double[16];
    		int i = 0;
    		while(stTemp.hasMoreTokens())
    		{
    			// Values fill the array in the order they appear in the string; for example, "1 0
    			// 0 0 0 1 0 0 0 0 1 0 10 20 30 1" sets entries 12 to 14 to 10, 20 and 30.
    			d_ary[i] = Double.valueOf(stTemp.nextToken()).doubleValue();
    			i++;
    		}
    	}
        return d_ary;
    }
    
    public void expandFully()
    {
    	loadChildren();
    }
    
    public TCComponent getComponent()
    {
        // Adapts this node through AdapterUtil. The result may be null, which getName and
        // getSession_2 handle.
        return AdapterUtil.getAdapter(this, TCComponent.class);
    }
    
    public abstract boolean hasChildren();
    
    public abstract boolean isCheckedOut();
    
    public abstract String getCheckedOutUser();
    
    public boolean isCheckedOutByMe()
    {
    	// Compares the user ID found inside the parentheses of both user strings; for example,
    	// "Design Engineer (deng)" gives deng. A string without both parentheses is compared whole
    	// and untrimmed.
    	if (isCheckedOut())
    	{
    		String sCheckedOutID = getCheckedOutUserID();;
    		String sCurrentUserID = getCurrentUserID();
    		
    		if (sCheckedOutID.equals(sCurrentUserID))
    		{    			
    		    return true;
    		}
    	}
    	return false;
    }

    public boolean isCheckedOutByOther()
    {
    	// Any checked-out line whose user ID differs from the current user's counts as out by
    	// someone else; a line that is not checked out is neither.
    	if (isCheckedOut())
    	{
    		String sCheckedOutID = getCheckedOutUserID();;
    		String sCurrentUserID = getCurrentUserID();
    		
    		if (!sCheckedOutID.equals(sCurrentUserID))
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * A hook, false by default. When true, the batch loader fetches UG REF SET for this line along
     * with its file data.
     */
    protected boolean isUgRefSetPropertyCheckedForExclusion()
	{
    	return false;
	}
    
    private String getCurrentUserNameAndId()
    {
    	String strNameAndId = getSession_2().getUser().toString();
    	
    	return strNameAndId;
    }
    
    private String getCurrentUserID()
    {
    	// Takes the text between the first '(' and the first ')' of the session user's string and
    	// trims it; without both parentheses the whole string is returned.
    	String sUserNameAndId = getCurrentUserNameAndId();
    	int idLeftParIndex = sUserNameAndId.indexOf('(');
    	int idRightParIndex = sUserNameAndId.indexOf(')');

    	if((idLeftParIndex != -1) && (idRightParIndex != -1))
        {
    		sUserNameAndId = sUserNameAndId.substring(idLeftParIndex+1, idRightParIndex).trim();
    	}
    	return sUserNameAndId;
    }
    
    private String getCheckedOutUserID()
    {
    	// Same extraction as getCurrentUserID, applied to getCheckedOutUser.
    	String sUserNameAndId = getCheckedOutUser();
    	int idLeftParIndex = sUserNameAndId.indexOf('(');
    	int idRightParIndex = sUserNameAndId.indexOf(')');

    	if((idLeftParIndex != -1) && (idRightParIndex != -1))
        {
    		sUserNameAndId = sUserNameAndId.substring(idLeftParIndex+1, idRightParIndex).trim();
    	}
    	return sUserNameAndId;
    }
    
    protected boolean shouldShowCheckedOutIcon()
    {
    	boolean show_co_icon = false;
    	// Reads TC_show_checkedout_icon from the session preference service with scope 0.
    	TCPreferenceService  nByObidService = getSession_2().getPreferenceService();
    	show_co_icon = nByObidService.isTrue(0, "TC_show_checkedout_icon");
    	return show_co_icon;
    }
    
    public abstract void replaceJTFile(String file_path);
    public abstract String[] getJTRefsets();
    public abstract void loadChildren();
    
    /**
     * Returns the child iterator, loading the children first unless skipLoad is true.
     */
    public Iterator<TreeTableNode> allChildrenIterator(boolean skipLoad)
    {
    	// With skipLoad set, only the children already present are walked and nothing is fetched.
    	if (!skipLoad)
    	{
    		loadChildren();
    	}
    	return childIterator();
    }
    public abstract Iterator<TreeTableNode> jtLines();
    public abstract TCComponent getLineComponent();
    public abstract String getAOUIDString();
    public abstract String findOrCreateAOUIDStr();
    public abstract void setLineVisible(boolean isVisible);
    public abstract TCComponentBOMLine getBOMLine();
    
    public boolean doAncestorsHaveUnits()
    {
       // Any nonzero value, negative ones included, counts as units set on the shared static
       // field.
       if(ancestorUnits == 0)
       {
    	   return false;
       }
       else
    	   return true;          
    }
    
    /**
	 * Loads the JT related properties of the line.
	 */
    protected abstract void getJTProperties();
    protected abstract void getRouteProperties();
    
    /**
     * Updates the visibility state of the node from its own state, its children
     * and its packed siblings, and propagates a change to the parent.
     */
    public void updateVisibility()
    {
        Visibility visibilityVal = Visibility.UNKNOWN_VISIBILITY;                      
    	// A leaf, or an override-type node that is not a solid breakdown, is judged on its own
    	// flag: no dataset gives CANT_BE_VISIBLE, and otherwise the result is FULLY or NOT visible
    	// according to visible.
    	if (isLeaf() || (getOverrideType() && !getSolidBreakDown()))
        {
            if(JTDatasetState == DatasetState.DOES_NOT_HAVE_DATASET)
            {
                visibilityVal = Visibility.CANT_BE_VISIBLE;
            }
            else if (visible)
            {
                visibilityVal = Visibility.FULLY_VISIBLE;
            }
            else
            {
                visibilityVal = Visibility.NOT_VISIBLE;
            }
        }
    	else
        {
    		Visibility childVisibility = null;
    		// Children that are not viewable nodes are skipped. The fold stops at
    		// PARTIALLY_VISIBLE because combineVisibilities never leaves that state; for example,
    		// children FULLY, NOT, FULLY stop after the second child.
    		for (Iterator<TreeTableNode> iter = childIterator(); iter.hasNext();)
    		{
    			TreeTableNode child = iter.next();
    			if (!(child instanceof AbstractViewableNode))
    			{
    				continue;
    			}
    			AbstractViewableNode acvChild = (AbstractViewableNode)child;
    			if (childVisibility == null)
    			{
    				childVisibility = acvChild.getVisibility();
    			}
    			else
    			{
    				childVisibility = combineVisibilities(childVisibility, acvChild.getVisibility());
    			}
    			if (childVisibility == Visibility.PARTIALLY_VISIBLE)
    			{
    				break;
    			}
    		}
    		// No viewable children, or only unknown ones, count as not visible.
    		if (childVisibility == null ||
                    childVisibility == Visibility.UNKNOWN_VISIBILITY)
    		{
    			childVisibility = Visibility.NOT_VISIBLE;
    		}
            switch(JTDatasetState)
            {
			case UNKNOWN:
				// While the dataset state is unknown, fully visible children give only partial
				// visibility, except on a sub solid node.
				if (!(this instanceof SubSolidLineNode))
                {
                    // unless this is a sub solid node, don't return 
                    // fully visible in this case.
                    if (childVisibility == Visibility.FULLY_VISIBLE)
                    {
                        childVisibility = Visibility.PARTIALLY_VISIBLE;
                    }
                }
                visibilityVal = childVisibility;
				break;
			case HAS_DATASET:
                visibilityVal = getVisibilityWhenHasDataset(childVisibility);
				break;
			case DOES_NOT_HAVE_DATASET:
                visibilityVal = childVisibility;
				break;
            }
        }
        // UNKNOWN never survives this step, so neither the check box nor the parent's fold sees
        // it.
        if (visibilityVal == Visibility.UNKNOWN_VISIBILITY)
        {
        	visibilityVal = Visibility.NOT_VISIBLE;
        }
        // Iterate over packed sibling nodes and combine the visibility
        // states.
        if (visibilityVal != Visibility.PARTIALLY_VISIBLE)
        {
        	// Packed siblings contribute their stored visibility; they are not recomputed here.
        	Iterator kids = getPackedSiblings();
        	while (kids.hasNext())
        	{
        		AbstractViewableNode kid = (AbstractViewableNode)kids.next();
        		visibilityVal = combineVisibilities(visibilityVal, kid.visibility);
        		if (visibilityVal == Visibility.PARTIALLY_VISIBLE)
        		{
        			break;
        		}
        	}
        }
        // Check if there has been a change in the state;
    	if (visibilityVal != visibility)
    	{
    		if (logger.isDebugEnabled())
            {
                logger.debug("AbstractViewableNode: updateVisibility of: "
                        + this + " from "
                        + getVisibilityString(visibility) + " to "
                        + getVisibilityString(visibilityVal));
            }
    		// The new value is stored before the parent and the packed partner are told, so their
    		// recomputation reads it. Propagation stops at the first node whose value does not
    		// change.
    		visibility = visibilityVal;

    		TreeTableNode parent = (TreeTableNode)getParent();
            if (parent instanceof AbstractViewableNode)
            {
                ((AbstractViewableNode)parent).updateVisibility();
            }
            AbstractViewableNode sibling = getPackedWith();
            if (sibling != null)
            {
                sibling.updateVisibility();
            }
    		// The check mark is on for every state except NOT_VISIBLE and CANT_BE_VISIBLE, so
    		// partial and maximal states show as checked.
    		boolean checked;
            if (visibility == Visibility.NOT_VISIBLE
               || visibility == Visibility.CANT_BE_VISIBLE)
            {
                checked = false;
            }
            else
            {
                checked = true;
            }
    		setChecked(checked);
        }
    }
    protected Visibility getVisibilityWhenHasDataset(Visibility childVisibility)
    {
        // Combines the node's own flag with the children's folded state. Examples: visible with
        // override_children gives FULLY whatever the children; visible with children
        // CANT_BE_VISIBLE gives MAXIMALLY; hidden with children NOT gives NOT; visible with
        // children NOT, or hidden with children FULLY, gives PARTIALLY.
        if (visible && override_children)
        {
            return Visibility.FULLY_VISIBLE;
        }
        else if (visible && childVisibility == Visibility.FULLY_VISIBLE)
        {
            return Visibility.FULLY_VISIBLE;
        }
        else if((visible) && ((childVisibility == Visibility.MAXIMALLY_VISIBLE) || (childVisibility == Visibility.CANT_BE_VISIBLE)))
        {
        	return Visibility.MAXIMALLY_VISIBLE;
        }
        else if (!visible && 
                (childVisibility == Visibility.NOT_VISIBLE
                || childVisibility == Visibility.CANT_BE_VISIBLE))
        {
            return Visibility.NOT_VISIBLE;
        }
        else
        {
            return Visibility.PARTIALLY_VISIBLE;
        }
    }

    public static String getVisibilityString(Visibility visibility)
    {
        // Produces the text for updateVisibility's debug log; each enum value has its own label.
        String stringVal = "Bad Visibility value!";
        switch (visibility)
        {
        case UNKNOWN_VISIBILITY:
            stringVal = "Unknown Visibility";
            break;
        case NOT_VISIBLE:
            stringVal = "Not Visible";
            break;
        case PARTIALLY_VISIBLE:
            stringVal = "Partially Visible";
            break;
        case FULLY_VISIBLE:
            stringVal = "Fully Visible";
            break;
        case MAXIMALLY_VISIBLE:
            stringVal = "Maximally Visible";
            break;
        case CANT_BE_VISIBLE:
            stringVal = "Can't be visible";
            break;
        }
        return stringVal;
    }

    public List getChildrenInTree()
    {
    	// Uses the superclass accessors directly, so only children already in the tree are listed
    	// and nothing is loaded; children that are not viewable nodes are left out.
    	List alTemp = new ArrayList();
    	int ncnt =  super.getChildCount();
    	for(int i =0; i < ncnt; i++)
    	{
    		TreeNode tmpNode = super.getChildAt(i);
    		if(tmpNode instanceof AbstractViewableNode)
    		{
    			alTemp.add(tmpNode);
    		}
    	}
    	return alTemp;
    }
    
    public AbstractViewableNode getPackedWith()
    {
        // By default a node is packed with no other node, so updateVisibility has no partner to
        // notify and no siblings to fold in; the next method returns an empty iterator for the
        // same reason.
        return null;
    }
    
    public Iterator getPackedSiblings()
    {
        return emptyIterator;
    }
    
	public void setOverrideType(boolean isOverride)
	{
		this.isOverrideType = isOverride;
	}
	
	public boolean getOverrideType()
	{
		return isOverrideType;
	}
    
	public AbstractViewableNode getNodeParent()
	{
		// Returns null both at the top of the tree and when the parent is another node type; that
		// null ends the ancestor walks in getCloneStableID and getBatchJTProperties.
		Object parentNode = ((DefaultMutableTreeNode)getParent());
		if (parentNode instanceof AbstractViewableNode)
		{
			return (AbstractViewableNode)parentNode;
		}
		else
		{			
			return null;
		}
	}

	public void setSolidBreakDown(boolean solid)
	{
		isBDSolid = solid;
	}
	
	public boolean getSolidBreakDown()
	{
		return isBDSolid;
	}
	
	public void setBreakdownVisibility(Visibility visibilityVal)
	{
		bd_visibility = visibilityVal;
	}
	
	public void setSubTreeBreakdownVisibility(SubSolidTree.LoadingState loadingVal)
	{
		// Maps the sub solid tree's loading state to the breakdown visibility; any other state
		// leaves it unchanged.
		if(loadingVal == SubSolidTree.LoadingState.FULLY_LOADED)
		{
			bd_visibility = Visibility.FULLY_VISIBLE;
		}
		else if(loadingVal == SubSolidTree.LoadingState.PARTIAL_LOADED)
		{
			bd_visibility = Visibility.PARTIALLY_VISIBLE;
		}
		else if(loadingVal == SubSolidTree.LoadingState.NONE_LOADED)
		{
			bd_visibility = Visibility.NOT_VISIBLE;
		}		
	}
	
	public boolean isBreakDownNodePartiallyLoaded()
	{
		// Only PARTIALLY_VISIBLE counts; the field starts as FULLY_VISIBLE.
		if(bd_visibility == Visibility.PARTIALLY_VISIBLE)
			return true;
		else
		   return false;
	}
	 
	public void setBreakdownNodeVisible(BOMLineViewer theViewer, boolean newVisValue, SubSolidTree nTree)
	{
		// A null tree does nothing. For a multi-solid tree the viewer shows or hides this node and
		// every child solid gets the new flag, while a single-solid tree updates only its root. In
		// both cases the check box, breakdown visibility and own flag follow, and setVisible comes
		// last so the recomputation sees the rest.
		if(nTree == null)
			return ;
		
		boolean cmdVal = newVisValue;
		SubSolidLineNode rootNode = nTree.getRootNode();
		
		if(!rootNode.isSingleSolidNode())
		{
			theViewer.setVisible(this,cmdVal);
			SubSolidLineNode children[] = nTree.getAllChildren(rootNode);
			for(int i=0; i < children.length; i++)
			{					
				children[i].setVisible(cmdVal);					
			}		 
		}
		else
		{
			rootNode.setVisible(cmdVal);					
	    }
		setChecked(cmdVal);
		setSubTreeBreakdownVisibility(nTree.getSubSolidTreeLoadStatus());
		setVisible(cmdVal);
	}
	
    public boolean isValidAOUIDString()
    {
        // A string of 13 or more characters counts as valid; a shorter one or null does not.
        if(AOUIDString != null && AOUIDString.length() > 12)
        {
            return true;
        }
        return false;
    }
	
	    
    public boolean hasSubAssyNodewithJTData()
    {
    	// Once the viewable type is fixed, the stored answer is returned. Otherwise the answer is
    	// recomputed from the held main and PMI files and is true only for a non-leaf node that
    	// has at least one of them.
    	if(isViewableTypeSet)
    	{
    		return hasAssyLevelJT;
    	}
    	hasAssyLevelJT = ((m_directModelFile != null || m_pmiDirectModelFiles.size() > 0) && !isLeaf());
        return hasAssyLevelJT;
    }
    
    //Returns the names of the properties that changed.
    public Set<String> setJTProperties(TCProperty[] tcProps)
    {
    	// Copies one node's batch-fetched properties into its fields. tcProps must line up with
    	// getJTPropNames by index, and each slot is used only when its property name matches, so a
    	// null or misplaced slot is skipped. Returns the names that changed. A length mismatch
    	// only marks the node as uncached, and a TCException is logged, ends the pass and does the
    	// same.
    	Set<String> propChangedSet = new HashSet<String>();
    	       
            try
            {
            	String[] jt_prop_names = getJTPropNames();
            	if(tcProps.length != jt_prop_names.length)
            	{
            		logger.debug("JT Property array != JTPropNames' size");
            		isJTDataCached = false;	            		
            	}
            	else
            	{
            		// Slot 0, bl_jt_dataset_tag: a file reference sets the direct model file and
            		// HAS_DATASET. An empty one drops the file and marks the line as having no
            		// dataset, except that an already cached proxy line keeps HAS_DATASET.
            		if(tcProps[0] != null && jt_prop_names[0].equals(tcProps[0].getPropertyName()))
                    {
                    	// The previous file is kept so a change can be detected after the update.
                    	TCComponentTcFile dmFile = null;
                    	if(getDirectModelFile() != null)
                    	{
                    		dmFile = getDirectModelFile().getDirectModelTCFile();
                    	}
                    if(tcProps[0].getReferenceValue() != null)
        	        {
                    	setDirectModelFile(new DirectModelFileList.DirectModelFile((TCComponentTcFile)tcProps[0].getReferenceValue()));
        	            isDMFileLoaded = true;
        	            JTDatasetState = DatasetState.HAS_DATASET;
        	        }
        	        else
        	        {
        	        	//Cached proxy JT nodes keep their HAS_DATASET state.
        	        	if(isJTDataCached && isValidProxyShapeData(proxyShapeDataFlag) &&  JTDatasetState == DatasetState.HAS_DATASET)
        	        	{
        	        		JTDatasetState = DatasetState.HAS_DATASET;
        	        	}
        	        	else
        	        	{
        	        		if((m_directModelFile != null))
                            {
                                m_directModelFile = null;
                                isDMFileLoaded = false;
                            }
                            JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;                        	
        	        	}
        	        }

        	        // Reported as changed when the file object differs from the previous one or a
        	        // proxy JT file is loaded. Visibility is recomputed in any case, because the
        	        // dataset state may have moved.
        	        if(isDirectModelFileChanged(dmFile) || isLoadedWithProxyJT())
        	        {
        	        	propChangedSet.add(jt_prop_names[0]); 
        	        }
        	        updateVisibility();
                    }
            		
            		// Slot 1 is the override-children flag and slot 2 the reference set name in
            		// use.
            		if(tcProps[1] != null && jt_prop_names[1].equals(tcProps[1].getPropertyName()) && override_children != tcProps[1].getLogicalValue())
                    {
            			override_children = tcProps[1].getLogicalValue();
            			propChangedSet.add(jt_prop_names[1]);                		          		
                    }
            		if(tcProps[2] != null && jt_prop_names[2].equals(tcProps[2].getPropertyName()) && refset_in_use != tcProps[2].getUIFValue())
                    {
                		refset_in_use = tcProps[2].getUIFValue();
                		propChangedSet.add(jt_prop_names[2]);        		
                    }
            		// Slot 3, the absolute transform: the previous property is kept in
            		// old_standard_xform, and the new one is reported when none was held or its
            		// string differs.
            		if(tcProps[3] != null && jt_prop_names[3].equals(tcProps[3].getPropertyName()) && tcProps[3] != null && (standard_xform == null || (standard_xform != null && !standard_xform.getStringValue().equals(tcProps[3].getStringValue()))))
                    {
                        old_standard_xform = standard_xform;
                        standard_xform = tcProps[3];
                        propChangedSet.add(jt_prop_names[3]);
                    }
                	
            		// Slot 4, the absolute occurrence UID in the top line context: the change is
            		// reported only for a non-empty value.
            		if(tcProps[4] != null && jt_prop_names[4].equals(tcProps[4].getPropertyName()) && AOUIDString != tcProps[4].getUIFValue())
                    {
            			AOUIDString = tcProps[4].getUIFValue();
                        	if(AOUIDString != null && AOUIDString.length() > 0)
                        	{
                        		isAOUIDStringSet = true;
                        		propChangedSet.add(jt_prop_names[4]);
                        	}            			
                    }
                	
                	// Slot 5, shown in viewer: the property object is kept in visibleProp whether
                	// or not its value changed.
                	if(tcProps[5] != null && jt_prop_names[5].equals(tcProps[5].getPropertyName()) && isLineVisible != tcProps[5].getLogicalValue())
                    {
                    	isLineVisible = tcProps[5].getLogicalValue();
                    	propChangedSet.add(jt_prop_names[5]);            					            			     			             			
                    }                	
                	visibleProp = tcProps[5];
                	if(tcProps[6] != null && jt_prop_names[6].equals(tcProps[6].getPropertyName()) && BVUIDStr != tcProps[6].getUIFValue())
                    {
                    	BVUIDStr = tcProps[6].getUIFValue();
                    	propChangedSet.add(jt_prop_names[6]);
                    }
                	if(tcProps[7] != null && jt_prop_names[7].equals(tcProps[7].getPropertyName()) && PSOccThreadUID != tcProps[7].getUIFValue())
                    {
                    	PSOccThreadUID = tcProps[7].getUIFValue();
                    	propChangedSet.add(jt_prop_names[7]);
                    }
                	// Slot 8, the network route: it is stored trimmed and reported only when not
                	// blank; a blank route is stored as it came.
                	if(tcProps[8] != null && jt_prop_names[8].equals(tcProps[8].getPropertyName()) && routeInfo != tcProps[8].getStringValue().trim())
                    {
                		routeInfo = tcProps[8].getStringValue();
                		if(routeInfo != null && !routeInfo.trim().isEmpty())
                		{
                			routeInfo = routeInfo.trim();
                			propChangedSet.add(jt_prop_names[8]);
                		}                		               		 
                    }
                	if(tcProps[9] != null && jt_prop_names[9].equals(tcProps[9].getPropertyName()))
                	{
                		// Slot 9, proxy shape data: the integer is used as an ordinal of
                		// ProxyShapeData, so 3 selects HAS_PRIMARY_REP_ASM. Both assembly values
                		// also switch override_children on, without reporting slot 1.
                		int proxyShapeFlagValue = tcProps[9].getIntValue();
                		ProxyShapeData[] proxyShapeData = ProxyShapeData.values();
                		
                		if(proxyShapeDataFlag != proxyShapeData[proxyShapeFlagValue])
                		{   
                			
                			proxyShapeDataFlag = proxyShapeData[proxyShapeFlagValue];
                			propChangedSet.add(jt_prop_names[9]);  
                			
                		}
                		if(hasProxyShapeDataAssembly())
                		{
                			override_children = true;
                		}
                	}
                	if(tcProps[10] != null && jt_prop_names[10].equals(tcProps[10].getPropertyName()) && viewableLineName != tcProps[10].getStringValue())
                	{
                		viewableLineName = tcProps[10].getStringValue();
                		propChangedSet.add(jt_prop_names[10]);                   		            			     			             			
                	}
                	if(tcProps[11] != null && jt_prop_names[11].equals(tcProps[11].getPropertyName()) && occTypeName != tcProps[11].getStringValue())
                    {
                    	// Slot 11, occurrence type: a non-empty name marks the line as consumed.
                    	occTypeName = tcProps[11].getStringValue();
                    	propChangedSet.add(jt_prop_names[11]);                   	                		
                		if(occTypeName != null && occTypeName.length() > 0)
                		{
                			consumedType = true;
                		}
                		else
                			consumedType = false;
                    }                	
                	if(tcProps[12] != null && jt_prop_names[12].equals(tcProps[12].getPropertyName()) && APNUIDString != tcProps[12].getUIFValue())
                    {
                		APNUIDString = tcProps[12].getUIFValue();
                		if(APNUIDString != null && APNUIDString.length() > 0)
                    	{            			
                			propChangedSet.add(jt_prop_names[12]);
                        }                		
                    }
                	// Slot 13 is stored on every pass; only a non-blank value is reported.
                	if(tcProps[13] != null && jt_prop_names[13].equals(tcProps[13].getPropertyName()))
                    {
                		PSAbsOccID = tcProps[13].getUIFValue();
                		if(PSAbsOccID != null && !PSAbsOccID.trim().isEmpty())
                		{
                			propChangedSet.add(jt_prop_names[13]);
                		}                		
                    }
                	
                	// Slot 14, UG REF SET: a change is reported only when the old and new values
                	// are both non-empty and differ, so the first value filled in is never
                	// reported.
                	if(tcProps[14] != null && jt_prop_names[14].equals(tcProps[14].getPropertyName()))
                    {
                		String ug_ref_set = tcProps[14].getStringValue();
                		if ((ug_ref_set_str != null && !ug_ref_set_str.isEmpty()) && (ug_ref_set != null && !ug_ref_set.isEmpty() 
                				&& !ug_ref_set_str.equals(ug_ref_set)))
                		{
                			propChangedSet.add(jt_prop_names[14]);
                		}
                		ug_ref_set_str = ug_ref_set;
                    }
                	
                	// Slot 15 exists only when NGC is on. The geometry flag is cleared only for
                	// the value NO, in any letter case, and without the slot it is reset to true.
                	if(jt_prop_names.length > 15 && tcProps.length > 15 && jt_prop_names[15].equals("UG GEOMETRY") && tcProps[15] != null && jt_prop_names[15].equals(tcProps[15].getPropertyName()))
                    {
                		ug_geometry = true;
                		String ug_geom_value = tcProps[15].getStringValue();
                		if ( ug_geom_value != null && !ug_geom_value.isEmpty())
                		{
                		   if (ug_geom_value.equalsIgnoreCase("NO"))
                		   {
                		       ug_geometry = false;
                		   }
                		   propChangedSet.add(jt_prop_names[15]);              		
                		}   
                		ug_geometry_set = true;
                    }
                	else
                	{
                	    ug_geometry_set = true;
                	    ug_geometry = true;
                	}
                	
                	
                	// The PMI tags always occupy the last slot. With the same count, files are
                	// compared by UID in order and all are reloaded at the first mismatch; a
                	// different count reloads them as well. No tags clears a non-empty list and
                	// marks the line as having no PMI dataset.
                	if(pmiPropertyExists)
                	{
	                	if(tcProps[jt_prop_names.length -1] != null 
	                			&& jt_prop_names[jt_prop_names.length -1].equals(tcProps[jt_prop_names.length -1].getPropertyName()))
	                    {                  
	                		TCComponent[] tmpTC = tcProps[jt_prop_names.length -1].getReferenceValueArray();
	                		if(tmpTC != null && tmpTC.length > 0)
                            {
	                			if(m_pmiDirectModelFiles != null)
	                			{
	                				//Compare the UIDs and only reload the PMI
		                			//direct model files when they differ.
		                			if(m_pmiDirectModelFiles.size() == tmpTC.length)
		                			{
		                				for(int i=0; i < m_pmiDirectModelFiles.size(); i++)
		                				{
		                					if(!m_pmiDirectModelFiles.get(i).getDirectModelTCFile().getUid().equals(tmpTC[i].getUid()))
		                					{
		                						loadPMIDirectModelFiles(tmpTC);
		                						m_pmiDirectModelFiles.setPmiDMFilesLoaded(true);
		                						propChangedSet.add(jt_prop_names[jt_prop_names.length -1]);
		                						updateVisibility();
		                						break;
		                					}
		                				}
		                			}
		                			else
		                			{		  
		                				loadPMIDirectModelFiles(tmpTC);
		                				m_pmiDirectModelFiles.setPmiDMFilesLoaded(true);
		                				propChangedSet.add(jt_prop_names[jt_prop_names.length -1]);  
		                				updateVisibility();
		                			}                			
	                			}
                            }
                			else
	                        {
	                			if(m_pmiDirectModelFiles != null && m_pmiDirectModelFiles.size() > 0)
	                			{
	                				m_pmiDirectModelFiles.clear();
	                				m_pmiDirectModelFiles.setPmiDMFilesLoaded(false);
	                				m_pmiDirectModelFiles.setPmiJTDatasetState(DatasetState.DOES_NOT_HAVE_DATASET);
	                				propChangedSet.add(jt_prop_names[jt_prop_names.length -1]);
	                				updateVisibility();
	                			}
	                		}
	                    		                		
	                	}                	
                	}
                	
              	// A complete pass marks every lazily loaded value as set, so the lazy getters
              	// return these values instead of querying the line again.
              	isRouteInfoSet = true;
              	isBVUIDStrSet = true;
              	isOccThreadUIDSet = true;
              	isAOUIDStringSet = true;
              	isJTDataCached = true;
              	isPSAbsOccIDSet = true;
              	isConsumedTypeSet = true;
              	isAPNUIDStringSet = true;
              	
            	}
            }
            catch(TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
                isJTDataCached = false;
            }
    	return propChangedSet;
    }
    
    public TCProperty getLineVisibleProperty()
    {
    	return visibleProp;
    }
    public TCComponentTcFile getDirectModelTCFile()
    {
    	if(m_directModelFile != null)
    	{
    		return m_directModelFile.getDirectModelTCFile();
    	}
    	else return null;
    }
    public void setDirectModelTCFile(TCComponentTcFile newDMFile)
    {
    	// A null file is ignored rather than clearing the current one, unlike setDirectModelFile,
    	// which accepts null.
    	if(newDMFile != null)
    	{
    		m_directModelFile = new DirectModelFileList.DirectModelFile(newDMFile);
    	}
    }
    public void setDirectModelFCCFile(File newDMFCCFile)
    {
    	if(m_directModelFile != null)
    	{
    		m_directModelFile.setDirectModelFCCFile(newDMFCCFile);
    	}
    }
    public boolean getJTDataCachedState()
    {
    	return isJTDataCached;
    }
    public void setJTDataCachedState(boolean isJTDataCached)
    {
    	this.isJTDataCached = isJTDataCached;
    	// Clearing the cached state resets the lazy flags, so the next calls reload the file, the
    	// UIDs, the clone stable chain, the viewable type and the PMI files. isRouteInfoSet,
    	// isPSAbsOccIDSet, isConsumedTypeSet and isAPNUIDStringSet are left as they are.
    	if(!isJTDataCached)
    	{
    		isDMFileLoaded =false;
    		isDMFileChanged = true;
    		isAOUIDStringSet = false;
    		isViewableTypeSet = false;
    		isOccThreadUIDSet = false;
    		isCsUIDChainSet = false;
    		isBVUIDStrSet = false;
    		
    		m_pmiDirectModelFiles.setPmiDMFilesLoaded(false);
    	}
    }
    
    public void setOriginalJTFileName(String osFileName)
    {
    	if(m_directModelFile != null)
    	{
    		m_directModelFile.setOriginalJTFileName(osFileName);
    	}
    }
    public String getOriginalJTFileName()
    {
    	if(m_directModelFile != null)
    	{
    		return m_directModelFile.getOriginalJTFileName();
    	}
    	else return null;
    }
    public void setJTAssyConstructed(boolean isConstructed)
    {
    	isJTAssyConstructed = isConstructed;
    }
    public void setCachedReadFileTicket(String readFileTicket)
    {
    	if(m_directModelFile != null)
    	{
    		m_directModelFile.setCachedReadFileTicket(readFileTicket);
    	}
    }
    public String getCachedReadFileTicket()
    {
    	if(m_directModelFile != null)
    	{
    		return m_directModelFile.getCachedReadFileTicket();
    	}
    	else return null;
    }
    
    public void ensureAllChildrenLoaded()
    {
    	//Must not be called.
    	Assert.isTrue(false);
    }
    
    protected void setIcon(Icon icon)
    {
        // The cached tree icon; refreshIcon drops it so the next render rebuilds it.
        this.icon = icon;
    }
    
    /**
     * Checks whether the icon is cached for this node.
     * @return true if this node has a cached icon, false otherwise.
     */
    protected boolean isIconSet()
    {
        if (icon != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns the cached icon of this node.
     */
    public Icon getIcon()
    {
    	return icon;
    }
    
    public void refreshIcon()
    {
        icon = null;
    }
    
    public void refresh()
    {
    	// Visibility is recomputed only when the tree shows state icons.
    	refreshIcon();
        if (getShowsStateIcons())
        {
        	updateVisibility();
        }
    }
    protected SimpleDateFormat getDateFormat(TreeTableNode ttNode)
    {
        // Viewable nodes format dates with their session's default format; other nodes use the
        // superclass format.
        if (ttNode instanceof AbstractViewableNode)
        {
            AbstractViewableNode viewableNode = (AbstractViewableNode)ttNode;
            return viewableNode.getSession_2().askDefaultDateFormat();
        }
        else
        {
            return super.getDateFormat(ttNode);
        }
    }
    
    public boolean getJTAssyConstructed()
    {
    	return isJTAssyConstructed;
    }
    
    public java.awt.Color getBackground()
    {
        return null;
    }
    
    public void setJTAssemblyNodeName(String assemblyNodeName)
    {
    	 JTAssyName = assemblyNodeName;
    }
    public String getJTAssemblyNodeName()
    {
    	return JTAssyName;
    }
    public String getNodeNgID()
    {
    	// Falls back from the occurrence thread UID to the absolute occurrence UID when that has
    	// at least 12 characters, and then to the name.
    	String ngID = getPSOccThreadUID();
        if(ngID == null)
        {
        	ngID = getAOUIDString();
        	if(ngID == null || ngID.length() < 12)
        	{
        		ngID = getName();
        	}        	
        }        
        return ngID;
    }
    
    public String getPSOccThreadUID()
    {
    	// Fetched only once: the flag is set before the query, so a failure or an empty value is
    	// also cached, as null. clearCache makes the line read the value from the server instead
    	// of returning its cached one.
    	if(isOccThreadUIDSet)
    	{
    		return PSOccThreadUID;
    	}
    	else
    	{
    		isOccThreadUIDSet = true;
    		 try
	        {
	    		TCComponentBOMLine tmpLine = getBOMLine();
	    		if(tmpLine != null)
	    		{
	    			tmpLine.clearCache("bl_clone_stable_occurrence_id");
	                PSOccThreadUID =  tmpLine.getProperty("bl_clone_stable_occurrence_id");
	                if(PSOccThreadUID != null && PSOccThreadUID.length() == 0)
	                {
	            	    PSOccThreadUID = null;
	                }
	    		}
	    		else
	    		{
	    			PSOccThreadUID = null;
	    		}
	        }
	        catch(TCException e)
	        {
	            PSOccThreadUID = null;	            
	        }
	       return PSOccThreadUID;
    	}
    }
    
    
    public String getPSAbsOccID()
    {
    	// Same one-time lookup as getPSOccThreadUID, for bl_abs_occ_id.
    	if(isPSAbsOccIDSet)
    	{
    		return PSAbsOccID;
    	}
    	else
    	{
    		isPSAbsOccIDSet = true;
    		 try
	        {
	    		TCComponentBOMLine tmpLine = getBOMLine();
	    		if(tmpLine != null)
	    		{
	    			tmpLine.clearCache("bl_abs_occ_id");
	            	PSAbsOccID =  tmpLine.getProperty("bl_abs_occ_id");
	                if(PSAbsOccID != null && PSAbsOccID.length() == 0)
	                {
	                	PSAbsOccID = null;
	                }
	    		}
	    		else
	    		{
	    			PSAbsOccID = null;
	    		}
	        }
	        catch(TCException e)
	        {
	            PSAbsOccID = null;	            
	        }
	       return PSAbsOccID;
    	}
    }
    
    public String getBOMViewUIDString()
    {
    	// Same one-time lookup as getPSOccThreadUID, for bl_bomview_uid.
    	if(isBVUIDStrSet)
    	{
    		return BVUIDStr;
    	}
    	else
    	{
    		isBVUIDStrSet = true;
    		 try
	        {
	    		TCComponentBOMLine tmpLine = getBOMLine();
	    		if(tmpLine != null)
	    		{
	    			tmpLine.clearCache("bl_bomview_uid");
	            	BVUIDStr =  tmpLine.getProperty("bl_bomview_uid");
	                if(BVUIDStr != null && BVUIDStr.length() == 0)
	                {
	                		BVUIDStr = null;
	                }
	    		}
	    		else
	    		{
	    			BVUIDStr = null;
	    		}
	        }
	        catch(TCException e)
	        {
	            BVUIDStr = null;	            
	        }
	       return BVUIDStr;
    	}
    }
    public String getCloneStableID()
    {
    	// Walks up to the topmost viewable ancestor, drops it, and joins the thread UIDs from the
    	// top down to this node with a trailing slash. With top T, child A and this node B, the
    	// chain is "uidA/uidB/". A missing UID anywhere returns null, and the topmost node itself
    	// gets null because its chain is empty.
    	if(isCsUIDChainSet)
    	{
    		return CsUIDChain;
    	}
    	
    	isCsUIDChainSet = true;
    	StringBuilder CsUIDBuilder = new StringBuilder();
        AbstractViewableNode tmpNode  = this;
        Stack<AbstractViewableNode> nStack = new Stack<AbstractViewableNode>();
        while(tmpNode != null)
        {
        	nStack.push(tmpNode);
        	tmpNode = tmpNode.getNodeParent();
        }
        if(!nStack.empty())
        {
        	nStack.pop();
        }
        while(!nStack.empty())
        {
        	tmpNode = nStack.pop();
        	String occThreadUID = tmpNode.getPSOccThreadUID();
            if(occThreadUID == null || occThreadUID.length() == 0 )
            {
            	return null;
            }
            else
            {
                CsUIDBuilder.append(occThreadUID);
                CsUIDBuilder.append('/');
            }
        }
        if(CsUIDBuilder.length() != 0)
        {
        	CsUIDChain = CsUIDBuilder.toString();
            return CsUIDChain;    
        }        	
        else
        {
        	CsUIDChain = null;
            return null;    
        }     
    }
    
    public static void getBatchJTProperties(List<? extends Viewable> theList)
    {
    	// Loads the given nodes together with their ancestors.
    	getBatchJTProperties(theList, true);
    }
    
    public static void getBatchJTProperties(List<? extends Viewable> theList, boolean getParents)
    {
    	// Collects each viewable node and, when getParents is set, its ancestors. Climbing stops
    	// at the first ancestor already in the set, because its own ancestors were added at that
    	// time. The set has no defined order, so which nodes share a batch is arbitrary.
    	Set<AbstractViewableNode> nodeSet = new HashSet<AbstractViewableNode>();
    	for (Viewable nodeLine : theList)
    	{
    		if (nodeLine instanceof AbstractViewableNode)
    		{
    			AbstractViewableNode currentNode = (AbstractViewableNode)nodeLine;
    			nodeSet.add(currentNode);
    			while (getParents && ((currentNode  = currentNode.getNodeParent()) != null) && nodeSet.add(currentNode))
    			{}
    		}
    	}
    	List<AbstractViewableNode> batchList = new ArrayList<AbstractViewableNode>();
    	for (AbstractViewableNode node : nodeSet)
    	{
    		if(!node.getJTDataCachedState())
    		{
    			batchList.add(node);
        	}
    		// Uncached nodes go to the server in batches of MAX_BATCH_NUMBER; for example, 700
    		// uncached nodes make calls of 300, 300 and 100. Local files are fetched as well only
    		// when the DAK server setup is not OK.
    		if(batchList.size() >= MAX_BATCH_NUMBER)
    		{
  				cachedInBOMLineJTProperties(batchList, !BOMLineViewer.isDakServerSetupOk);
    			batchList.clear();
    		}
    	}
    	if(!batchList.isEmpty())
    	{
			cachedInBOMLineJTProperties(batchList, !BOMLineViewer.isDakServerSetupOk);
    	}
    }
    
    /**
     * Gets JT and BOMLine related properties for the set of nodes passed in via nodeList
     * in a single server transaction and sets them in the viewable nodes. The original
     * file names and read tickets of the direct model files are fetched through
     * JTFileCache, and the cached files as well if withFiles is true. Returns the
     * changed property names for each node.
     */
    public static HashMap<AbstractViewableNode, Set<String>> cachedInBOMLineJTProperties(List<? extends AbstractViewableNode> nodeList, boolean withFiles)
    {
    	// Returns a map from each processed node to its changed property names; a TCException at
    	// any step is logged and the map filled so far is returned.
    	HashMap<AbstractViewableNode,Set<String>> changedProperties = new HashMap<AbstractViewableNode,Set<String>>();
    	   
    	try
    	{
    		//First get all of the IMAN_Rendering and bl_jt_dataset_tag values at once
    		List<TCComponent> tcComponentList = new ArrayList<TCComponent>();
    		List<AbstractViewableNode> viewableNodesList = new ArrayList<AbstractViewableNode>();
    		List<TCComponent> componentsForCaching = new ArrayList<TCComponent>();
    		// Nodes without a line component are left out. Each BOM line's item revision joins the
    		// caching list so that IMAN_Rendering loads in the same call.
    		for (AbstractViewableNode nextNode : nodeList)
    		{    			
    			TCComponent nextComponent = nextNode.getLineComponent();
    			if(nextComponent != null)
                {    				
    	    		tcComponentList.add(nextComponent);
    	    		viewableNodesList.add(nextNode);
    	    		componentsForCaching.add(nextComponent);
    	    		
    	    		TCComponentBOMLine nextBomline = nextNode.getBOMLine();
    	    		if(nextBomline != null)
                    {
    	    			TCComponentItemRevision bomlineRev = nextBomline.getItemRevision();
    	    			if(bomlineRev != null)
                        {
    	    				componentsForCaching.add(bomlineRev);
    	    			}    	    			
    	    		}    	    		
                }    	
    		}
               		
    		// With nothing to fetch, the empty map is returned.
    		if(tcComponentList.size() == 0)
    		{
    			return changedProperties;
    		}
    		
    		int tcComponentCount = tcComponentList.size();    	    	        	        
        	    	        
    		IPropertyPolicyService propertyPolicy = OSGIUtil.getService(
    		        KernelPlugin.getDefault(), IPropertyPolicyService.class);
    		// The JT policy is active only for this fetch, and the finally block restores the
    		// previous policy even when the fetch fails.
    		String jtpropPolicy = getCacheJTPropertiesPolicy(tcComponentList.get(0).getSession().getSoaConnection(), propertyPolicy);
    		propertyPolicy.setPropertyPolicy(jtpropPolicy);
            try
            {
                TCComponentType.getTCPropertiesViaSOA(tcComponentList.get(0).getSession(), componentsForCaching, new String[]{"bl_jt_dataset_tag","IMAN_Rendering"}, false);
            }
            finally
            {
                propertyPolicy.restorePropertyPolicy();
            }
            
            //Next store all the bl_jt_dataset_tags into a temporary 
    		//array for later use with getReferenceValues
    		TCProperty[] tcproperties = new TCProperty[tcComponentCount];
    		TCComponent[][] jtRefsArray = new TCComponent[tcComponentCount][];
    		
    		// The tag properties are collected so that getReferenceValues can resolve all the
    		// referenced files in one go. A count mismatch throws; it is logged below and the
    		// still empty map is returned.
    		for(int i = 0; i < tcComponentCount; i++)
    		{
        		tcproperties[i] = tcComponentList.get(i).getTCProperty(getJTPropNames()[0]);    	    		
        		if(pmiPropertyExists)    		
    			{
    				String[] jt_prop_names = getJTPropNames();
    				TCComponent[] tmpTC = tcComponentList.get(i).getTCProperty(jt_prop_names[jt_prop_names.length -1]).getReferenceValueArray();
    				jtRefsArray[i] = new TCComponent[tmpTC.length];
    				for(int j =0; j < tmpTC.length; j++)
    				{
    					jtRefsArray[i][j]= tmpTC[j];
    				}  				
    			}
    		}
    		TCComponent[] jtDatasets = TCProperty.getReferenceValues(tcproperties);
    		
    		if(jtDatasets.length != tcComponentCount)
    		{
    			throw new TCException("Miss-match in array length for getReferenceValues (" +
    					jtDatasets.length + " != " + tcComponentCount + ")");
    		}
    		else
    		{
    			for(int i =0; i  < tcComponentCount; i++)
    			{
    				AbstractViewableNode nextNode = viewableNodesList.get(i);
        			// Each node gets its full property array in getJTPropNames order.
        			Set<String> changedSet = nextNode.setJTProperties(tcComponentList.get(i).getTCProperties(getJTPropNames()));                    
                    changedProperties.put(nextNode, changedSet);
    			}
    		}
    		List<TCComponent> dmFileList = new ArrayList<TCComponent>();
    		List<AbstractViewableNode> viewableNodesForDM = new ArrayList<AbstractViewableNode>();
    		List<TCComponent> tcComponentsForDrefSet = new ArrayList<TCComponent>();
    		// Only nodes that ended up with a direct model file take part in the file lookups. The
    		// three result arrays line up with dmFileList by index, and a short or null array
    		// leaves the later entries null.
    		for(AbstractViewableNode nextNode : viewableNodesList)
    		{
    			TCComponent dmFile = null;
                if(nextNode.m_directModelFile != null)
                {
                    dmFile = nextNode.m_directModelFile.getDirectModelTCFile();
                }
    			if (dmFile != null)
    			{
    				dmFileList.add(dmFile);
    				viewableNodesForDM.add(nextNode);
    				
                    if(nextNode.isUgRefSetPropertyCheckedForExclusion())
                    {
                	    tcComponentsForDrefSet.add(nextNode.getLineComponent());
                    }
                    	
    			}            	        			           		
    		}
    		
    		if(!dmFileList.isEmpty())
    		{             	         	        	
                // UG REF SET is loaded only for lines whose subclass checks it for exclusion.
                if(!tcComponentsForDrefSet.isEmpty())
                {                	
                	TCComponentType.getTCPropertiesSet(tcComponentsForDrefSet, new String[]{"UG REF SET"});                	
                }
                String[] jtOSFileNames = JTFileCache.getOriginalFileNames(dmFileList);
                String[] cachedFileTickets = JTFileCache.getReadFileTickets(dmFileList);
                // Local files are fetched only when withFiles is true. Otherwise the FCC file is
                // set to null, and getCachedJTUrl resolves it on first use.
                File [] cachedFCCFiles = (withFiles ? JTFileCache.getCachedFiles(dmFileList) : null);
                for(int j=0; j < viewableNodesForDM.size(); j++)
                {
                	AbstractViewableNode nextNode = viewableNodesForDM.get(j);
                	if (nextNode.m_directModelFile != null)
                	{
                		nextNode.m_directModelFile.setOriginalJTFileName((jtOSFileNames != null && jtOSFileNames.length > j) ? jtOSFileNames[j] : null);
                		nextNode.m_directModelFile.setCachedReadFileTicket((cachedFileTickets != null && cachedFileTickets.length > j) ? cachedFileTickets[j] : null);
                		nextNode.m_directModelFile.setDirectModelFCCFile((cachedFCCFiles != null && cachedFCCFiles.length > j) ? cachedFCCFiles[j] : null);
                	}
                	nextNode.isDMFileChanged = false;
                }    		           
    		}
			List<TCComponent> dmFileListForPMI= new ArrayList<TCComponent>();
    		List<TCComponent> tcComponentsForPRefSet= new ArrayList<TCComponent>();
			// PMI files are looked up per node rather than in one call, using the same index
			// alignment between the list and the result arrays.
			for(AbstractViewableNode nextNode: viewableNodesList)
		    {
				dmFileListForPMI.clear();
				for(int j = 0; j < nextNode.m_pmiDirectModelFiles.size(); j++)
				{
					Object pmiDMFile = nextNode.m_pmiDirectModelFiles.get(j);
					TCComponent tcFile = null;
			        if(pmiDMFile != null)
			        {
			            tcFile = nextNode.m_pmiDirectModelFiles.get(j).getDirectModelTCFile();
			            dmFileListForPMI.add(tcFile);
			        }
				}
				if(!dmFileListForPMI.isEmpty())
				{				
					if(nextNode.isUgRefSetPropertyCheckedForExclusion())
		            {
		        	    tcComponentsForPRefSet.add(nextNode.getLineComponent());
		            }
					String[] jtOSFileNames = JTFileCache.getOriginalFileNames(dmFileListForPMI);
                    String[] cachedFileTickets = JTFileCache.getReadFileTickets(dmFileListForPMI);
                    File [] cachedFCCFiles = (withFiles ? JTFileCache.getCachedFiles(dmFileListForPMI) : null);
                    for(int j=0; j < nextNode.m_pmiDirectModelFiles.size(); j++)
                    {
                    	DirectModelFileList.DirectModelFile pmiDMFile = nextNode.m_pmiDirectModelFiles.get(j);
                    	if (pmiDMFile != null)
                    	{
                    		pmiDMFile.setOriginalJTFileName((jtOSFileNames != null && jtOSFileNames.length > j) ? jtOSFileNames[j] : null);
            				pmiDMFile.setCachedReadFileTicket((cachedFileTickets != null && cachedFileTickets.length > j) ? cachedFileTickets[j] : null);
            				pmiDMFile.setDirectModelFCCFile((cachedFCCFiles != null && cachedFCCFiles.length > j) ? cachedFCCFiles[j] : null);
            			}
                    }   
				}					
			}
			// UG REF SET for PMI lines is loaded once, after all nodes have been processed.
			if(!tcComponentsForPRefSet.isEmpty())
			{
				TCComponentType.getTCPropertiesSet(tcComponentsForPRefSet, new String[]{"UG REF SET"});
			}
    	}
    	catch(TCException e)
    	{
    		logger.error(e.getLocalizedMessage(), e);
    	}
    	return changedProperties;
    }
    private static String getCacheJTPropertiesPolicy(Connection connection, IPropertyPolicyService propertyPolicy)
    {
        // Builds the policy once: the JT BOMLine properties, original_file_name on files and
        // IMAN_Rendering on revisions, with properties returned. Later calls reuse its name and
        // update the BOMLine part on the server only when getJTPropNames has changed. Returns the
        // literal "empty" when there is no policy service and no policy has been built.
        String[] jtPropNames = getJTPropNames();
        if(cacheJTPropertiesPolicyName == null)
        {
            if (propertyPolicy == null)
            {
    		    return "empty";
            }
        	ObjectPropertyPolicy objectpropertypolicy = new ObjectPropertyPolicy();
    		PolicyType policytypeBomline = new PolicyType("BOMLine", jtPropNames);
    		objectpropertypolicy.addType(policytypeBomline);
    		PolicyType policytypeTcFile = new PolicyType("ImanFile", new String[] {"original_file_name"});
    		objectpropertypolicy.addType(policytypeTcFile);
    		PolicyType policytypeItemRev = new PolicyType("ItemRevision", new String[] {"IMAN_Rendering"});
    		objectpropertypolicy.addType(policytypeItemRev);
    		objectpropertypolicy.setModifier("withProperties", true);
    		cacheJTPropertiesPolicyName = propertyPolicy.createPropertyPolicy(objectpropertypolicy);
        }
        else if(!Arrays.equals(jtPropNames, lastBomlinePropsToCache))
        {
            // The JT property names changed since the policy was last set up
            PolicyType[] newtypes = {new PolicyType("BOMLine", jtPropNames)};
            PolicyType[] oldtypes = {new PolicyType("BOMLine", lastBomlinePropsToCache)};
            
            try {
                SessionService.getService(connection).updateObjectPropertyPolicy(cacheJTPropertiesPolicyName, newtypes, oldtypes);
            }
            catch (ServiceException e) {
                Logger.getLogger(AbstractViewableNode.class).error(e.getLocalizedMessage(), e);
            }
        }
        lastBomlinePropsToCache = jtPropNames;
        return cacheJTPropertiesPolicyName;
    }
    
    public static void setPropertiesForAbsOccId(List<? extends AbstractViewableNode> nodeList, String propertiesToSet) 
    {
    	// Fetches bl_abs_occ_id for all lines in one call under its own policy. It then reads the
    	// property named by propertiesToSet from each line and stores its display value as the
    	// node's absolute occurrence ID. A TCException is logged and ends the pass.
    	List<TCComponentBOMLine> tcComponentList = null;
        TCProperty[] tcproperties = null;
        
    	try
    	{
    		//First Get all of the bl_abs_occ_id values at once
    		tcComponentList = new ArrayList<TCComponentBOMLine>();
    		List<AbstractViewableNode> viewableNodesList = new ArrayList<AbstractViewableNode>();
    		for (AbstractViewableNode nextNode : nodeList)
    		{
    			TCComponentBOMLine line = nextNode.getBOMLine();
    	        if (line != null)
    			{
    				viewableNodesList.add(nextNode);
    				tcComponentList.add(line);
    			}
    		}
    		
    		int tcComponentCount = tcComponentList.size();    	    	        	        
        	    	        
    		IPropertyPolicyService propertyPolicy = OSGIUtil.getService(
    		        KernelPlugin.getDefault(), IPropertyPolicyService.class);
    		if(tcComponentCount == 0)
    		{
    			return;
    		}
    		String absOccPropPolicy = getAbsOccCachedPropertiesPolicy(tcComponentList.get(0).getSession().getSoaConnection(), propertyPolicy);
    		propertyPolicy.setPropertyPolicy(absOccPropPolicy);
            try
            {
                TCComponentType.getTCPropertiesViaSOA(tcComponentList.get(0).getSession(), tcComponentList, new String[]{"bl_abs_occ_id"}, false);
            }
            finally
            {
                propertyPolicy.restorePropertyPolicy();
            }
            
            //Next set the requested property value on each node
    		tcproperties = new TCProperty[tcComponentCount];
    		
    		for(int i = 0; i < tcComponentCount; i++)
    		{
    			AbstractViewableNode nextNode = viewableNodesList.get(i);
        		tcproperties[i] = tcComponentList.get(i).getTCProperty(propertiesToSet);
        		nextNode.setJTProperty(tcproperties[i].getUIFValue());
    		}
    	}
    	catch (TCException e)
    	{
    		logger.error(e.getLocalizedMessage(), e);
    	}
    }
    
    private static String getAbsOccCachedPropertiesPolicy(Connection connection, IPropertyPolicyService propertyPolicy)
    {
        // Created once and reused; unlike the JT policy it needs no update path, because its
        // property list is fixed.
        String[] absOccProps = new String[]{"bl_abs_occ_id"};
        if(cacheAbsOCCPropertiesPolicyName == null)
        {
        	if (propertyPolicy == null)
            {
    		    return "empty";
            }
        	ObjectPropertyPolicy objectpropertypolicy = new ObjectPropertyPolicy();
    		PolicyType policytypeBomline = new PolicyType("BOMLine", absOccProps);
    		objectpropertypolicy.addType(policytypeBomline);
    		cacheAbsOCCPropertiesPolicyName = propertyPolicy.createPropertyPolicy(objectpropertypolicy);
        }
        return cacheAbsOCCPropertiesPolicyName;
    }
    public void setJTProperty(String propertyValue)
    {
    	// Marks the ID as set, so getPSAbsOccID does not query the line again.
    	PSAbsOccID = propertyValue;
    	isPSAbsOccIDSet = true;
    }
    
    public boolean isMRMNode()
    {
        return false;
    }
    
    public String getTooltipText(String propertyName){
        return getProperty(propertyName);
    }
    
    public void setDmFmsTicket(String newDmFmsTicket)
    {
    	if(m_directModelFile != null)
    	{
    		m_directModelFile.setDmFmsTicket(newDmFmsTicket);
    	}
    }
    
    public TCProperty getOldXForm()
    {
    	// The transform held before the last change in setJTProperties; it is null until a second
    	// transform arrives.
    	return old_standard_xform;
    }
    
    public DirectModelFileList.DirectModelFile getDirectModelFile()
    {
    	return m_directModelFile;
    }
    
    public void setDirectModelFile(DirectModelFileList.DirectModelFile newDMFile)
    {
    	m_directModelFile = newDMFile;
    }
    
    public DirectModelFileList getDirectModelFileList()
    {
    	return m_pmiDirectModelFiles;
    }
          
    public ArrayList<String> getCachedPmiJTUrls()
    {
        // Resolves each PMI file's FCC file once, from its FMS ticket if it has one and otherwise
        // from JTFileCache, and collects the local paths; files that resolve to nothing are
        // skipped. An empty result marks the PMI dataset state as none, and a TCException is shown
        // and returns the paths found so far.
        ArrayList<String> pmiJTUrls = new ArrayList<String>();
        String dmFileTicket;
        String jtURL = null;
        
        try
        {        
        	if(m_pmiDirectModelFiles.getPmiJTDatasetState() == DatasetState.UNKNOWN)
        	{
        		getJTProperties();
        	}
             
        	for(int i=0; i < m_pmiDirectModelFiles.size(); i++)
        	{
        		DirectModelFileList.DirectModelFile tmpDmFile = m_pmiDirectModelFiles.get(i);
        		
        		if(tmpDmFile.getDirectModelFCCFile() == null)
				{
					dmFileTicket = tmpDmFile.getDmFmsTicket();
	                if(dmFileTicket != null)
	                {
	                	tmpDmFile.setDirectModelFCCFile(TCComponentTcFile.getFmsFile(dmFileTicket));
	                	tmpDmFile.setDmFmsTicket(null);
	                }
	                else
	                {
	                	tmpDmFile.setDirectModelFCCFile(JTFileCache.getCachedFileObject(tmpDmFile.getDirectModelTCFile()));
	                }                
	        		tmpDmFile.setOriginalJTFileName(tmpDmFile.getDirectModelTCFile().getProperty("original_file_name"));
	        		 
				}
        		 jtURL = null;
        		if(tmpDmFile.getDirectModelFCCFile() != null)
                {            	
                	jtURL = tmpDmFile.getDirectModelFCCFile().getAbsolutePath();                    
                }               
                if(jtURL != null)
                    pmiJTUrls.add(jtURL);               
            }

        	if(pmiJTUrls.isEmpty())
            {                
        		if(Debug.isOn("checkbox"))
	            {
	                logger.info("Line processed: " 
	                        + toString() + "  set to DOES_NOT_HAVE_DATASET " +
	                        		"- pmiJTUrls is Empty");
	            }
        		m_pmiDirectModelFiles.setPmiJTDatasetState(DatasetState.DOES_NOT_HAVE_DATASET);
            }            
            return pmiJTUrls;        
        }        
        catch(TCException e)
        {                  
           MessageBox.post(Utilities.getCurrentFrame(), e);
           return pmiJTUrls;
        }                 
    }
    
    public ArrayList<String> getPmiJTUrls()
    {
        // The non-batch variant reads each PMI file's original name and asks JTFileCache for its
        // path on every call.
        ArrayList<String> pmiJTUrls = new ArrayList<String>();

        if(enableBatchLoad)
        {
            return getCachedPmiJTUrls();
        }
        try
        {        
        	if(m_pmiDirectModelFiles.getPmiJTDatasetState() == DatasetState.UNKNOWN)
        	{
        		getJTProperties();
        	}
             
        	for(int i=0; i < m_pmiDirectModelFiles.size(); i++)
        	{
        		DirectModelFileList.DirectModelFile tmpDmFile = m_pmiDirectModelFiles.get(i);
        		
        		String jt_osFileName = tmpDmFile.getDirectModelTCFile().getProperty("original_file_name");
        		tmpDmFile.setOriginalJTFileName(jt_osFileName);
                
                String jtURL = JTFileCache.getCachedFile(tmpDmFile.getDirectModelTCFile(), jt_osFileName);
                
                if(jtURL != null)
                    pmiJTUrls.add(jtURL);               
            }

        	if(pmiJTUrls.isEmpty())
            {                
        		if(Debug.isOn("checkbox"))
	            {
	                logger.info("Line processed: " 
	                        + toString() + "  set to DOES_NOT_HAVE_DATASET " +
	                        		"- pmiJTUrls is Empty");
	            }
        		m_pmiDirectModelFiles.setPmiJTDatasetState(DatasetState.DOES_NOT_HAVE_DATASET);
            }            
            return pmiJTUrls;        
        }        
        catch(TCException e)
        {                  
           MessageBox.post(Utilities.getCurrentFrame(), e);
           return pmiJTUrls;
        }        
    }
    
    
    
    public static String[] getJTPropNames()
    {
    	// Returns the 15 base names, or a new copy with UG GEOMETRY appended when NGC is on and
    	// the PMI tag property appended when it exists. UG GEOMETRY always lands at index 15 and
    	// the PMI name always comes last, at 15 or 16; setJTProperties and the batch loader rely
    	// on this order.
    	if(!pmiPropertyExists && !m_TCVIS_enable_NGC_feature)
    	{
    		return JTPropNames;
    	}
    		
    	boolean addPmiTags = false;
    	boolean addUgGemoetry = false;
    	int addLen = 0;
    	if(!pmiPropertyExists && m_TCVIS_enable_NGC_feature)
    	{
    		addUgGemoetry = true;
    		addLen = 1;
    	}
    	else if(pmiPropertyExists && !m_TCVIS_enable_NGC_feature)
    	{
    		addPmiTags = true;
    		addLen = 1;
    	}
    	else
    	{
    		addPmiTags = true;
    		addUgGemoetry = true;
    		addLen = 2;
    	}
    	String[] newArray = new String[JTPropNames.length+addLen];
    	System.arraycopy(JTPropNames, 0, newArray, 0, JTPropNames.length);
    	if(addPmiTags && addUgGemoetry)
    	{
    		newArray[JTPropNames.length] = "UG GEOMETRY";
            newArray[JTPropNames.length+1] = "pmi0bl_pmi_jt_tags";
    	}
    	else
    	{
    		if(addPmiTags)
        	{
        		newArray[JTPropNames.length] = "pmi0bl_pmi_jt_tags";
        	}
        	else if(addUgGemoetry)
        	{
        		newArray[JTPropNames.length] = "UG GEOMETRY";
        	}
    	}
    
    	return newArray;
    }
    
 private static void pmiPropertyCheck()
    {
    	//Checks whether the BOMLine type has the PMI JT tags property.
		 try
     	{
     		 // A TCException while reading the type is logged, and pmiPropertyExists stays false.
     		 TCComponentBOMLineType type =
     	            (TCComponentBOMLineType)((TCSession)Activator.getDefault().getSessionService().getDefaultSession())
     	                .getTypeComponent("BOMLine");
     	     TCPropertyDescriptor pmiDesc = type.getPropertyDescriptor("pmi0bl_pmi_jt_tags");
     	     if(pmiDesc != null)
     	     {
     	    	pmiPropertyExists = true;
     	     }   
     	}
     	catch(TCException tcException)
        {
             logger.info("PMI Property pmi0bl_pmi_jt_tags does not exist\n");
        } 
    }
    
    /**
	 * Replaces the PMI direct model files with the given JT files.
	 */ 
    public void loadPMIDirectModelFiles(TCComponent[] tmpTC)
    {
    	// Empty slots in the array are skipped, and the PMI state becomes HAS_DATASET even when no
    	// file is added.
    	m_pmiDirectModelFiles.clear();
    	for(int i=0; i < tmpTC.length; i++)
    	{    		
    		if(tmpTC[i] != null)
    		{
    			DirectModelFileList.DirectModelFile dmFile = new DirectModelFileList.DirectModelFile((TCComponentTcFile)tmpTC[i]);
    			m_pmiDirectModelFiles.add(dmFile);
    		}    		    		
    	}        
        m_pmiDirectModelFiles.setPmiJTDatasetState(DatasetState.HAS_DATASET);
    }
    
    public String getObjectID()
    {
    	// The ID is "/" + dataset UID + "," + file UID + "/" + original file name. The dataset UID
    	// comes from the IMAN_Rendering dataset of the line's item revision; when there is none,
    	// or any lookup fails, the fixed default stays. A failure reading the file name returns
    	// null, and so does a missing direct model file.
    	TCComponentTcFile dmFile = getDirectModelTCFile();
    	if(dmFile != null)
		{
    		String dsUid = "AAAAAAAAAAAAAA";
    		try
    		{
    			TCComponent tcComp = getLineComponent();
				TCComponentDataset dsComp;
				if(tcComp instanceof TCComponentBOMLine)
				{
					dsComp = null;
					TCComponentItemRevision rev = ((TCComponentBOMLine)tcComp).getItemRevision();
					if(rev != null)
					{
						dsComp = (TCComponentDataset)rev.getRelatedComponent("IMAN_Rendering");
					}
					if(dsComp != null)
					{
						dsUid = dsComp.getUid();
					}
				}
    		}
    		catch(Exception ex)
    		{
    			logger.error("Unable to get the dataset UID", ex);
    		}
    		
		    String fileUid = dmFile.getUid();
		    String originalFileName = "None.jt";
		    try{
		    originalFileName = dmFile.getStringProperty("original_file_name");
		    }
		    catch(Exception ex)
    		{
		    	logger.error("Unable to get the original_file_name property", ex);
    			return null;
    		}		    	
		    return new String("/" + dsUid + "," + fileUid + "/" + originalFileName);
		}
    	return null;
    }
    public boolean isALGNodeWithEmptyChildren()
    {
    	// True for an assembly line with its own JT dataset whose loaded children all have none;
    	// checking each child may load that child's properties.
    	if(!isLeaf() && hasJTDataset())
    	{
    		for(Object tmpViewNode : getChildrenInTree())
    		{
    			if(((AbstractViewableNode)tmpViewNode).hasJTDataset())
    				return false;
    		}
    		return true;
    	}
    	return false;
    }
    public void clearAll()
    {
    	// Drops the held transforms and the visibility property; the next getTransform then
    	// reloads the JT properties.
    	old_standard_xform = null;
    	standard_xform = null;
    	visibleProp = null;
    }
    
    public void setUGGeomtryFlagState(boolean geomState)
    {
    	ug_geometry_set = geomState;
    }
    
    /**
     * Declaration order matters: setJTProperties maps the integer bl_proxy_shape_data_flag to a
     * constant by ordinal, from 0 for NO_SHAPE_DATA to 4 for HAS_PRIMARY_REP_JT.
     */
    public static enum ProxyShapeData
    {
    	NO_SHAPE_DATA,
    	HAS_PLMXML_ASM_OVERRIDE,
    	HAS_JT_OVERRIDE,
    	HAS_PRIMARY_REP_ASM,
    	HAS_PRIMARY_REP_JT
    }
    
    /**
     * updateVisibility never produces UNKNOWN_VISIBILITY, which it turns into NOT_VISIBLE.
     * MAXIMALLY_VISIBLE arises when everything shown is combined with lines that can't be visible,
     * and it still shows a check mark.
     */
    public static enum Visibility
    {
        UNKNOWN_VISIBILITY,
        NOT_VISIBLE,
        PARTIALLY_VISIBLE,
        FULLY_VISIBLE,
        MAXIMALLY_VISIBLE,
        CANT_BE_VISIBLE
    }
	public enum DatasetState {UNKNOWN, HAS_DATASET, DOES_NOT_HAVE_DATASET};
	public boolean isDirectModelFileChanged(TCComponentTcFile tmpDirectModel)
	{
		// Compares by object identity, so a new object for the same file counts as changed; null
		// against null is unchanged.
		TCComponentTcFile currentDirectModel = null;
		if(getDirectModelFile() != null)
		{
			currentDirectModel = getDirectModelFile().getDirectModelTCFile();
		}
		if((tmpDirectModel == null && currentDirectModel != null)
				|| (tmpDirectModel != null && currentDirectModel == null)
				|| (tmpDirectModel != null && currentDirectModel != null && tmpDirectModel != currentDirectModel))
		{
			return true;
		}
		else
			return false;
	}
	
	private boolean isLoadedWithProxyJT()
	{
		//Proxy JT nodes whose direct model file is loaded count as changed.
		if(isDMFileLoaded && (proxyShapeDataFlag == ProxyShapeData.HAS_JT_OVERRIDE
				|| proxyShapeDataFlag == ProxyShapeData.HAS_PRIMARY_REP_JT))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isAlignedNode()
	{
		return m_alignedNode;
	}
	
	public void setAlignNode(boolean isAligned)
	{
		m_alignedNode = isAligned;
	}
	
	/**
	 * Default shape data is NO_SHAPE_DATA,
	 */
	public ProxyShapeData proxyShapeDataFlag = ProxyShapeData.NO_SHAPE_DATA;
	
	protected boolean m_alignedNode = false;
	
    boolean isUpdatingVis = false;
    
    protected boolean hasAssyLevelJT = false;
    
    /**
     * Holds the PMI JT files with their own dataset state and loaded flag, separate from the main
     * file. It is created with the node, and the shown code never sets it to null.
     */
    private DirectModelFileList m_pmiDirectModelFiles = new DirectModelFileList();

	protected String JTAssyName;

	/**
	 * Caches getCloneStableID's chain until setJTDataCachedState(false) clears isCsUIDChainSet.
	 */
	protected String CsUIDChain;

	protected boolean isCsUIDChainSet = false;

	protected String PSAbsOccID;

	protected boolean isPSAbsOccIDSet = false;

	protected boolean isJTAssyConstructed = false;

	protected String viewableLineName;

	protected boolean isLineVisible = false;

	protected String BVUIDStr;

	protected boolean isBVUIDStrSet = false;

	/**
	 * The shown-in-viewer property object from the last batch pass, returned by
	 * getLineVisibleProperty and dropped by clearAll.
	 */
	protected TCProperty visibleProp = null;

	protected String APNUIDString;

	protected boolean isAPNUIDStringSet = false;

	protected boolean consumedType = false;

	protected boolean isConsumedTypeSet = false;

	protected String occTypeName;

	protected String PSOccThreadUID;

	protected boolean isOccThreadUIDSet = false;

	private Icon icon;

	protected boolean isJTParentSet = false;
}
