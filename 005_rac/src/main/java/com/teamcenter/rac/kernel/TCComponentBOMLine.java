/*
 * Represents one line of a product structure shown in a BOM window and forwards most edits and
 * queries on that line to the TCComponentBOMLineType returned by getTypeComponent. Many edits then
 * clear this line's caches and make the window fire a component change event, so listeners redraw.
 * A group of frequently read flags is fetched in one batch from the names in propsToCache and kept
 * in the m_ fields until clearInternalCache resets them; cacheInternalCache reads that batch by
 * position, so the order of corePropsToCache is part of the contract. The parent and window are
 * stored on the line, either pushed in by setRelatedData when lines are created or listed, or
 * fetched once from bl_parent and bl_window. Paste adds lines, carries over incremental changes,
 * links predecessors and runs pending cuts, and the static updatePropertyCache re-examines
 * predecessor and successor properties of sibling lines after change, delete, hide and show
 * events.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.loose.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.loose.structuremanagement._2010_04.BOMMarkup;
import com.teamcenter.services.loose.bom.StructureManagementService;
import com.teamcenter.services.loose.structuremanagement.IncrementalChangeService;
import com.teamcenter.services.loose.structuremanagement._2012_02.IncrementalChange;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Extends TCComponent with BOM-specific state: cached parent and window, cached child contexts,
 * and the flag cache filled from propsToCache.
 */
public class TCComponentBOMLine extends TCComponent implements InterfaceComponentLine {
	private static final Logger logger = Logger.getLogger(TCComponentBOMLine.class);
    
    /**
     * Name of the server property that setShownInViewer writes; isShownInViewer reads only the
     * local copy kept in m_isVisibleInViewer, never this property.
     */
    public static final String PROP_NAME_BL_IS_SHOWN_IN_VIEWER = "bl_is_shown_in_viewer";
	//--Default background color kept for this line
	private Color m_defaultDisplayBackgroundColor;
	
	/**
	 * Window that holds this line; set by setRelatedData, filled lazily by window() or
	 * getCachedWindow from bl_window, and set back to null by destroy.
	 */
	private TCComponentBOMWindow m_window;
	/**
	 * Cached parent line. Once non-null it is reused by parent() without asking the server, and
	 * only setParent, setRelatedData, destroy or batchCacheInternalCache replace it;
	 * updatePropertyCache reads it directly for deleted lines instead of calling parent().
	 */
	protected TCComponentBOMLine m_parent;
	/**
	 * True for the top line of a window; parent(), getCachedParent and visibleParent then return
	 * null without looking at m_parent. setRelatedData(window) sets it, and the two-argument
	 * setRelatedData leaves it unchanged.
	 */
	private boolean m_isRoot = false;
	/**
	 * Plain flag with a getter and setter; nothing else in this class reads it.
	 */
	private boolean m_showSuperseded = false;

	//--Local Caching code
	private Boolean m_hasKids;
	/**
	 * These Boolean flags, together with m_hasKids and m_loadState, hold positions 0 to 9 of
	 * propsToCache; they stay null until cacheInternalCache runs, which is why every flag getter
	 * calls cacheInternalCache before unboxing its field.
	 */
	private Boolean m_hasSubs;
	private Boolean m_isVar;
	private Boolean m_isPacked;
	private Boolean m_isOrphan;
	private Boolean m_isAllHistoryLine;
	private Boolean m_hasModule;
	private Boolean m_isItemVi;
	private Boolean m_hasGlobalAlts;

	/**
	 * Local copy of the value last written through setShownInViewer; it is false on a new instance
	 * whatever the server holds.
	 */
	private boolean m_isVisibleInViewer = false;
	/**
	 * Set and read only through setSupersededChildrenShown and isSupersededChildrenShown.
	 */
	private boolean m_isShowingSupersededChildren = false;

	//Default generic load state.
	private LoadState m_loadState = LoadState.LOADED;

	/**
	 * Static flag set by every constructor call and never reset in this class.
	 */
	static boolean bomlineCreated = false;

	/**
	 * A boolean to keep track of when local caching isn't valid
	 */
	private boolean m_cacheUpToDate = false;
	/**
	 * Child contexts returned by the last getChildren call. getPreviousChildren returns it without
	 * a server call, and updatePropertyCache and addParentLines walk it to reach children already
	 * known; it is null before the first getChildren and after destroy.
	 */
	private AIFComponentContext[] cachedChildLines;
	
	/**
	 * Position matters: cacheInternalCache reads entries 0 to 9 into the flag fields, and
	 * batchCacheInternalCache reads entry 10 (bl_parent) as the parent, so new names belong after
	 * those entries. The array holds 16 names.
	 */
	public static final String[] corePropsToCache = 
		{"bl_has_children", 			//Forces m_hasKids cache
		"bl_is_variant", 			//Forces m_isVar cache
		"bl_has_substitutes", 		//Forces m_hasSubs cache
		"bl_is_packed",				//Forces m_isPacked cache
		"bl_is_orphan", 			//Forces m_isOrphan cache
		"bl_is_all_history_line", 	//Forces m_isAllHistoryLine cache
		"bl_load_state", 			//Forces m_loadState cache
		"bl_has_module", 			//Forces m_hasModule cache
		"bl_is_vi", 					//Forces m_isItemVi cache
		"bl_has_global_alternates",  //Forces m_hasGlobalAlts cache
		"bl_parent",               	//Forces m_parent cache
		"bl_item",
		"bl_item_owning_site",
		"bl_properties_in_context",
		"bl_property_context_tags",
		"bl_property_ic_context_types"};
	
	/**
	 * Marker that a paste context string may contain. pasteOperation removes its first occurrence
	 * and then skips the source's pending cut; e.g. "DelayBOMCutsubstitute" becomes "substitute"
	 * and "DelayBOMCut" alone becomes null.
	 */
	public static String DELAYBOMCUT = "DelayBOMCut";

	/**
	 * Starts as the very same array as corePropsToCache. calcPropsToCacheArray may replace it once
	 * with a copy that has bl_affecting_ice_types appended, which makes it 17 names long;
	 * setInternalProperties compares row lengths against this array.
	 */
	public static String[] propsToCache = corePropsToCache; 
	/**
	 * Guard for calcPropsToCacheArray; being volatile, a thread that sees it true also sees the
	 * propsToCache assignment made before it was set.
	 */
	private static volatile boolean propsToCacheSet = false;
	/**
	 * Set by preDestroy; afterwards parent() returns the held value without a server call and
	 * getUnderlyingComponent returns null.
	 */
	private boolean m_isDestroyed = false;

    /**
     * isPartialMatch compares the integer parsed from bl_bg_colour_int_as_str against these three
     * values.
     */
    private static int partialMatchColor = 1024;
    private static int multiplePartialMatchColor = 2048;
    private static int partialAndNetEffectivityMatchColor = 16384;
  
    /**
     * Properties cleared after predecessor edits and re-examined by updatePropertyCache; exposed
     * through getPredecessorPropertiesToHandle, which subclasses may override.
     */
    public static final String[] PREDECESSOR_PROPERTIES = new String[] { "bl_predecessor_lines", "bl_ices_of_pred_reln" };

	public void setDefaultBackgroundColor( Color backgroundColor )
	{
		m_defaultDisplayBackgroundColor = backgroundColor;
	}

	public Color getDefaultBackgroundColor()
	{
		return m_defaultDisplayBackgroundColor;
	}	
	/**
	 * Returns whether the revision of this line is checked out. Does not call the
	 * server from the UI thread when the property is not cached yet.
	 */
	@Override
	public boolean isCheckedOut() {
		try {
			// Passing null makes isRemote return true for a remote line instead of throwing, and a
			// remote line counts as not checked out.
			if (isRemote(null))
				return false;
			// Line types that do not define bl_rev_checked_out answer false instead of failing in
			// getProperty.
			if (!isValidPropertyName("bl_rev_checked_out"))
				return false;
			if (!hasPropertyCached("bl_rev_checked_out")) {
				// Display.getCurrent is non-null only on an SWT UI thread; there an uncached value
				// would need a blocking server read, so the method answers false. On other threads
				// the property is fetched normally.
				if (Display.getCurrent() != null) {
					logger.debug("Attempting to call server from UI thread. Assuming not checked out.");
					return false;
				}
			}
			String owner = getProperty("bl_rev_checked_out");
			// Any non-blank owner string means checked out; e.g. "  " trims to empty and gives
			// false.
			return (owner != null) && !owner.trim().isEmpty();
		} catch (TCException e) {
			// Server errors are logged and reported as not checked out rather than thrown.
			logger.error(e.getLocalizedMessage(), e);
			return false;
		}
	}
	
	/**
	* Adds a BOM line for the given item or item revision under this line.
	*
	* @param item     <code> TCComponentItem </code> to be added
	* @param revision <code> TCComponentItemRevision </code> to be added
	* @return the new line.
	*/
	public TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent effectivity,
			boolean isSubstitute) throws TCException {
		// The public form fires events; the private five-argument overload lets
		// addBOMLineNoPostActions add without events so a multi-paste can fire them once per
		// parent.
		return add(item, revision, effectivity, isSubstitute, true);
	}

	private TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent effectivity,
			boolean isSubstitute, boolean fireEvent) throws TCException {
		// The type component performs the server add; null is passed as the context string.
		TCComponentBOMLine newBVR = ((TCComponentBOMLineType) this.getTypeComponent()).add(this, item, revision,
				effectivity, isSubstitute, null);
		// Seeding the new line's window and parent means later window() and parent() calls on it
		// need no server read.
		newBVR.setRelatedData(window(), this);
		if (fireEvent) {
			// The caches are cleared before getChildrenCount below so bl_quick_num_children
			// reflects the line just added.
			clearCache();
			window().fireComponentChangeEvent();
			// A count of 1 after the add means this line has just gained its first child, e.g. a
			// leaf becoming an assembly, so its item and revision are told a child was added.
			if (newBVR != null && getChildrenCount() == 1) // Added the first Child!
			{
				TCComponentItem itemRev = getItem();
				TCComponentItemRevision bomlineItemRev = getItemRevision();
				if (itemRev != null)
					itemRev.fireComponentAddChildEvent(null, null);
				if (bomlineItemRev != null)
					bomlineItemRev.fireComponentAddChildEvent(null, null);
			}
		}
		return newBVR;
	}

    /**
	* Adds a BOM line for the given item or item revision under this line.
	*
	* @param item                  <code> TCComponentItem </code> to be added
	* @param revision              <code> TCComponentItemRevision </code> to be
	*                              added
	* @param component <code> TCComponent </code> passed on to the add call
	* @return the new line.
	*/
    public TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent component, boolean isSubstitute, String context) throws TCException
    {
		// Unlike the effectivity overload, this one fires events on every call and does not notify
		// the item or revision when the first child is added.
		TCComponentBOMLine newBVR = ((TCComponentBOMLineType) getTypeComponent()).add(this, item, revision, component,
				isSubstitute, context);
		newBVR.setRelatedData(window(), this);
		clearCache();
		window().fireComponentChangeEvent();
        return newBVR;
    }
    
	/**
	 * Dispatches by runtime class; GDE lines are tested before general BOM lines so they reach
	 * their own overload. Every branch fires events.
	 */
	public TCComponentBOMLine add(TCComponent comp, String context) throws TCException
	{
		if (comp instanceof TCComponentGDE)
		{
			return add((TCComponentGDE) comp, context);
		}
		else if (comp instanceof TCComponentItem)
		{
			return add((TCComponentItem) comp, null, null, false, context);
		}
		else if (comp instanceof TCComponentGDELine)
		{
			// Passed on as a normal (not substitute) GDE line with the given context.
			return add((TCComponentGDELine) comp, context, false);
		}
		else if (comp instanceof TCComponentBOMLine)
		{
			return add((TCComponentBOMLine) comp, false, context);
		}
		else
		{
			// Any other class is rejected with a TCException built by handleException.
			throw handleException("TCComponentBOMLine::add(): wrong class of component to add");
		}
	}

    
    /**
	* Adds a BOM line (subassembly component) to this subassembly. Allows
	* specification of substitute.
	*
	* @param bomLine      <code> TCComponentBOMLine </code> to be added
	* @param isSubstitute true if the component added is a substitute
	* @return the new line.
	*/
    public TCComponentBOMLine add(TCComponentBOMLine bomLine, boolean isSubstitute) throws TCException{
    	// Public overloads fire events; the private fireEvent variants below exist for
    	// addBOMLineNoPostActions.
    	return add(bomLine, isSubstitute, true);
    }
    
    private TCComponentBOMLine add(TCComponentBOMLine bomLine, boolean isSubstitute, boolean fireEvent) throws TCException
    {
		return add(bomLine, isSubstitute, null, fireEvent);
    }
    
    /**
	* Adds a BOM line (subassembly component) to this subassembly. Allows
	* specification of substitute.
	*
	* @param bomLine      <code> TCComponentBOMLine </code> to be added
	* @param isSubStitute true if the component added is a substitute
	* @return the new line.
	*/
    public TCComponentBOMLine add(TCComponentBOMLine bomLine, boolean isSubStitute, String context)
			throws TCException {
		return add(bomLine, isSubStitute, context, true);
	}

	private TCComponentBOMLine add(TCComponentBOMLine bomLine, boolean isStitute, String context, boolean fireEvent)
			throws TCException {
		// Every path through these overloads passes true for addIcForReplace to the type
		// component.
		return add(bomLine, isStitute, context, true, fireEvent);
	}

	private TCComponentBOMLine add(TCComponentBOMLine bomLine, boolean isSubstitute, String context,
			boolean addIcForReplace, boolean fireEvent) throws TCException {
		// The server call takes this line as the new parent and the given line as the source to
		// add.
		TCComponentBOMLine retval = ((TCComponentBOMLineType) getTypeComponent()).add(this, bomLine, isSubstitute,
				context, addIcForReplace);
		// The new line belongs to this line's window with this line as its parent.
		retval.setRelatedData(window(), this);
		if (fireEvent) {
			clearCache();
			window().fireComponentChangeEvent();
		}
		return retval;
	}

    /**
	* Adds an architecture or architecture revision as a BOM line under this line.
	*
	* @param architecture         <code> TCComponentArchitecture </code> to be added.
	* @param architectureRevision <code> TCComponentArchitectureRevision </code> to be
	*                             added.
	* @param alternateId          A string; when not empty, absocc edit mode is
	*                             switched on for this line.
	* @return the new line.
	*/
    public TCComponentBOMLine add(TCComponentArchitecture architecture, TCComponentArchitectureRevision architectureRevision, String alternateId) throws TCException
    {
		// At least one of the two must be given; with only a revision, its item is used as the
		// architecture so the type check below can run.
		if ((architecture == null) && (architectureRevision == null))
		{
			throw handleException("Can't add null components");
		}
		else if ((architecture == null) && (architectureRevision != null))
		{
			architecture = (TCComponentArchitecture)architectureRevision.getItem();
		}

		if (architecture != null)
		{
			// The architecture's object_type must equal that of this line's item, otherwise the
			// registry message bomlineAddTypeError is raised; getItem here throws if this line is
			// remote.
			if (!getItem().getProperty("object_type").equals(architecture.getProperty("object_type")))
			{
				throw handleException(Registry.getRegistry(this).getString("bomlineAddTypeError"));
			}
		}

		TCComponentBOMWindow b = window();
		// Suppressed occurrences are shown while the new line is created and edited, and hidden
		// again before the final refresh at the end.
		b.showSuppressedOccs(true);
		TCComponentBOMLine newBVR = ((TCComponentBOMLineType) getTypeComponent()).add(this, architecture,
				architectureRevision, null, false, null);
		b.fireComponentChangeEvent();
		
		// A null alternateId skips all absocc handling; an empty one skips the switch into edit
		// mode but still enters the edit-mode branch when the window is already in absocc edit
		// mode.
		if( alternateId != null) 
		{
			// When the window is not yet in absocc edit mode and alternateId is non-empty, an
			// appearance path node is found or created for the new line, edit mode is switched on
			// and this line becomes the absocc context.
			if(!b.getAbsoccEditMode() && alternateId.length() > 0)
			{
				TCComponentMEAppearancePathNodeType appearancePathNodeType = (TCComponentMEAppearancePathNodeType)getSession().getTypeComponent("MEAppearancePathNode");
				appearancePathNodeType.findOrCreateMEAppearancePathNode(newBVR);
				b.setAbsoccEditMode(true);
				b.setAbsoccContextBOMLine(this);		
			}
			
			// In edit mode the new line takes the architecture's generic_component_id as its
			// absolute occurrence id, and bl_is_occ_suppressed is written true and then false.
			if( b.getAbsoccEditMode())
			{
				newBVR.setStringProperty("bl_abs_occ_id", architecture.getProperty("generic_component_id"));
				newBVR.setLogicalProperty("bl_is_occ_suppressed", true);
				newBVR.setLogicalProperty("bl_is_occ_suppressed", false);
				// The parent is read from the server's bl_parent reference, not from the new
				// line's m_parent.
				TCComponentBOMLine parent =(TCComponentBOMLine)newBVR.getTCProperty("bl_parent").getReferenceValue();
				// When the new line's parent is not the window's top line, the context moves to
				// that parent, the occurrence is suppressed there, and the context is set back to
				// the top line.
				if( parent != b.getTopBOMLine())
				{
					b.setAbsoccContextBOMLine(parent);
					// suppress new occ, so it doesn't appear in parent
					newBVR.setLogicalProperty("bl_is_occ_suppressed", true);
			
					b.setAbsoccContextBOMLine(b.getTopBOMLine());
				}

			}
		}
		
		// Window and parent are set after the property edits, then caches are cleared and
		// listeners notified before the window refresh.
		newBVR.setRelatedData(window(), this);
		clearCache();
		window().fireComponentChangeEvent();
		b.showSuppressedOccs(false);
		window().refresh();
		return newBVR;
	}

    /**
	* A convenience method which calls the appropriate routine for the different
	* types of components which can be added to a BOM line (subassembly component).
	*
	* @param option          <code> String </code> the option corresponding to the object
	*                        to be added; &quot;substitute&quot; adds a substitute
	* @param targetComponent <code> TCComponent </code> to be added
	*/
    @Override
    public void add(String option, TCComponent targetComponent) throws TCException
    {
      // Only the exact option "substitute" marks a substitute; null or any other string adds a
      // normal child.
      boolean isSubstitute = (option != null && option.equals("substitute"));

      if (targetComponent instanceof TCComponentItem)
      {
        // Each branch goes to a public overload, so each target fires its own change event.
        add((TCComponentItem) targetComponent, null, null, isSubstitute);
      }
      else if (targetComponent instanceof TCComponentItemRevision)
      {
        add(null, (TCComponentItemRevision) targetComponent, null, isSubstitute);
      }
      else if (targetComponent instanceof TCComponentBOMLine)
      {
        add((TCComponentBOMLine) targetComponent, isSubstitute);
      }
      else
      {
        throw handleException(Registry.getRegistry(this).getString("bomlineAddError"));
      }
    }
    
    /**
	* A convenience method which calls the appropriate routine for the different
	* types of components which can be added to a BOM line (subassembly component).
	*
	* @param option           <code> String </code> the option corresponding to the object
	*                         to be added
	* @param targetComponents <code> TCComponent </code> array to be added
	*/
    @Override
	public void add(String option, TCComponent[] targetComponents) throws TCException {
		// Elements are added one by one; an exception stops the loop and leaves earlier elements
		// already added.
		for (TCComponent targetComponent : targetComponents) {
			add(option, targetComponent);
		}
	}

    /**
	* Adds a GDE as a BOM line (subassembly component) to this assembly
	*
	* @param gde  <code> TCComponentGDE </code> to be added
	*/
	public TCComponentBOMLine add(TCComponentGDE gde) throws TCException {
		// Public GDE forms fire events; the private ones are used by the no-event paste path.
		return add(gde, true);
	}

	private TCComponentBOMLine add(TCComponentGDE gde, boolean fireEvent) throws TCException {
		return add(gde, null, fireEvent);
	}

	/**
	 * Adds a GDE as a BOM line (subassembly component) to this assembly
	 * 
	 * @param gde
	 *            <code> TCComponentGDE </code> to be added
	 */
	public TCComponentBOMLine add(TCComponentGDE gde, String context) throws TCException
    {   
		return add(gde, context, true);
    }

	private TCComponentBOMLine add(TCComponentGDE gde, String context, boolean fireEvent) throws TCException
    {   
		TCComponentBOMLine newBVR = ((TCComponentBOMLineType)getTypeComponent()).add(this, gde, context);
		newBVR.setRelatedData(window(), this);
		if (fireEvent) {
			// Only the flag cache is cleared here, not the inherited property cache that
			// clearCache also empties.
			clearInternalCache();
			window().fireComponentChangeEvent();
		}
        return newBVR;
    }

    /**
	* Adds a BOM line (subassembly component) to this assembly
	*
	* @param bomlineProvider  <code> TCComponentGDELine </code> to be added
	*/
    public TCComponentBOMLine add(TCComponentGDELine bomlineProvider) throws TCException {
    	return add(bomlineProvider, true);
    }
    
    private TCComponentBOMLine add(TCComponentGDELine bomlineProvider, boolean fireEvent) throws TCException
    {
		// This one-argument GDE line path passes null context and true as isSubstitute.
		return add(bomlineProvider, null, true, fireEvent);
    }
    
    /**
     * Adds a BOM line (subassembly component) to this assembly
     * 
     * @param bomlineProvider
     *            <code> TCComponentGDELine </code> to be added
     */
    public TCComponentBOMLine add(TCComponentGDELine bomlineProvider, String context, boolean isSubstitute) throws TCException
    {
		return add(bomlineProvider, context, isSubstitute, true);
    }
    
    private TCComponentBOMLine add(TCComponentGDELine bomlineProvider, String context, boolean isSubstitute, boolean fireEvent) throws TCException
    {
		TCComponentBOMLine newBVR = ((TCComponentBOMLineType) getTypeComponent()).add(this, bomlineProvider, context,
				isSubstitute);
		newBVR.setRelatedData(window(), this);
		if (fireEvent)
		{
			clearCache();
			window().fireComponentChangeEvent();
		}
        return newBVR;
        
    }

    /**
     * Adds a predecessor to this bomLine
     * 
     * @param bomLine
     *            <code> TCComponentBOMLine </code> to be added
     */
    public void addPredecessor(TCComponentBOMLine bomLine) throws TCException
    {
		addPredecessor(bomLine, true);
    }
    
    private void addPredecessor(TCComponentBOMLine bomLine, boolean fireEvent) throws TCException
    {
    	((TCComponentBOMLineType)this.getTypeComponent()).addPredecessor(this, bomLine); 
    	// The predecessor relation changes data on both lines, so this line's predecessor
    	// properties and the other line's successor-side properties are cleared.
    	if (fireEvent) {
			clearCache(getPredecessorPropertiesToHandle());
			bomLine.clearCache(getSuccessorPropertiesToHandle());
			window().fireComponentChangeEvent();
    	}
    }

    /**
     * A null collection does nothing. Each predecessor is added by its own server call, and caches
     * and the event follow once after the loop; only this line's cache is cleared, with the
     * successor and predecessor lists combined.
     */
    public void addPredecessors(Collection<TCComponentBOMLine> predecessors) throws TCException
    {
    	if (predecessors != null) {
    		TCComponentBOMLineType bomLineType = (TCComponentBOMLineType)getTypeComponent();
	    	for (TCComponentBOMLine predecessor: predecessors) {
	    		bomLineType.addPredecessor(this, predecessor);
	    	}
			clearCache(getSuccessorPredecessorPropertiesToHandle());
			window().fireComponentChangeEvent();
    	}
    }
    
    /**
     * Reads the bl_predecessor_lines relation as component contexts.
     */
    public AIFComponentContext[] getAllPredecessors() throws TCException {
    	return getRelated("bl_predecessor_lines");
    }
    
    public void removePredecessor(TCComponentBOMLine bomLine) throws TCException
    {
    	((TCComponentBOMLineType)this.getTypeComponent()).removePredecessor(this, bomLine);
		// Mirrors addPredecessor: both ends of the removed relation have their cached properties
		// cleared before the window event.
		clearCache(getPredecessorPropertiesToHandle());
		bomLine.clearCache(getSuccessorPropertiesToHandle());
		window().fireComponentChangeEvent();
	}

    /**
     * Removes each predecessor line of this line except those listed in objs, where a listed line
     * or a listed item of that line keeps it; null objs removes all of them.
     */
    public void removeAllPredecessors(Collection<TCComponent> objs) throws TCException {
    	AIFComponentContext[] predecesCtxs = getAllPredecessors();
    	if (predecesCtxs != null) {
    		for (AIFComponentContext pred: predecesCtxs) {
    			if (pred.getComponent() instanceof TCComponentBOMLine) {
    				TCComponentBOMLine predecessor = (TCComponentBOMLine)pred.getComponent();
    				// e.g. with predecessors P1 and P2 and objs holding P2's item, only P1 is
    				// removed.
    				if (objs == null || (!objs.contains(predecessor) && !objs.contains(predecessor.getItem()))) {
    					((TCComponentBOMLineType)this.getTypeComponent()).removePredecessor(this, predecessor);
    				}
    			}
    		}
    		
    		// Runs whenever bl_predecessor_lines returned an array, even if nothing was removed.
    		clearCache(getSuccessorPredecessorPropertiesToHandle());
    		window().fireComponentChangeEvent();
    	}
    }
    /**
	* Add a link between a BOM line and an appearance component.
	*
	* @param appearance <code> TCComponent </code> specifies the appearance
	* @param product    If false the appearance is specified as a non product
	*                   appearance
	*/
    public void linkToAppearance(TCComponent appearance, boolean product) throws TCException
    {
		((TCComponentBOMLineType) getTypeComponent()).linkToAppearance(this, appearance, product);
		// Appearance link edits clear both caches and notify the window.
		clearCache();
		window().fireComponentChangeEvent();
    }

    /**
	* Remove a link between a BOM line and an appearance component.
	*
	* @param appearance <code> TCComponent </code> specifies the appearance
	* @param product    If false the appearance is specified as a non product
	*                   appearance
	*/
    public void removeAppearance(TCComponent appearance, boolean product) throws TCException 
    {
		((TCComponentBOMLineType) getTypeComponent()).removeAppearance(this, appearance, product);
		clearCache();
		window().fireComponentChangeEvent();
    }
    
    /**
	* Query all the appearance links for a BOM line composite
	*
	* @param product <code> boolean </code> whether product appearances are queried
	*/
	public TCComponentMEAppearancePathNode[] askLinkedAppearances(boolean product) throws TCException
    {
	return ((TCComponentBOMLineType)getTypeComponent()).askLinkedAppearances(this, product);
    }

    /**
	* See if this appearance composite contains any appearance links
	*
	* @param occAppearanceGroup <code> String </code> the appearance group
	*/
	public boolean hasAppearanceLinks(String occAppearanceGroup) throws TCException
    {
        return ((TCComponentBOMLineType)getTypeComponent()).hasAppearanceLinks(this, occAppearanceGroup);
    }

    /**
	* Query all the appearance links for a BOM line composite
	*
	* @param occAppearanceGroup <code> String </code> the appearance group
	*/
	public TCComponent[] getAppearanceLinks(String occAppearanceGroup) throws TCException
    {
	return ((TCComponentBOMLineType)getTypeComponent()).getAppearanceLinks(this, occAppearanceGroup);
    }

    /**
	* Get the product appearance for this part (bomLine)
	*
	* @return product appearance
	*/

	public TCComponentAppearance getProductAppearance() throws TCException{
        // Loading the flag cache first means a failed batch load surfaces as a TCException before
        // bl_appearance is read.
        cacheInternalCache();
        return (TCComponentAppearance) getReferenceProperty("bl_appearance");
    }
    
    /**
	* Generate XML from the BOM structure rooted at the BOM line.
	*
	* @param filename          <code>String<code> the output file name
	* @param view              <code>String<code> the view key or "" for all views
	*/
    public void generateXML(String filename, String view) throws TCException
    {
		((TCComponentBOMLineType) getTypeComponent()).generateXML(this, filename, view);
    }

    /**
	* Ask for a new sequence number
	*
	* @param targetObject      <code>TCComponent<code>. The component to be added.
	*/
	public String getNewSequenceNumber(TCComponent targetObject) throws TCException
    {
	return ((TCComponentBOMLineType)getTypeComponent()).getNewSequenceNumber(this, targetObject);
    }

    public boolean isReplaceable() throws TCException
    {
		return ((TCComponentBOMLineType) getTypeComponent()).isReplaceable(this);
    }
    
    public void replace(TCComponentItem item, TCComponentItemRevision revision, TCComponent component) throws TCException
    {
  	((TCComponentBOMLineType) getTypeComponent()).replace(this, item, revision, component);	
  	// Only the window event is fired here; this line's caches are not cleared.
  	window().fireComponentChangeEvent();
    }
    
    public void setShowSuperseded(boolean showSuperseded)
    {
    	m_showSuperseded = showSuperseded;
    }
    
    public boolean getShowSuperseded()
    {
    	return m_showSuperseded; 
    }

    /**
     * pack and unpack fire a window event but clear no caches on this line.
     */
    public void pack() throws TCException {
		((TCComponentBOMLineType) getTypeComponent()).pack(this);
		window().fireComponentChangeEvent();
    }

    public void unpack() 
        throws TCException
    {
    	((TCComponentBOMLineType) getTypeComponent()).unpack(this);
		window().fireComponentChangeEvent();
    }

    public TCComponentBOMLine[] listSubstitutes() 
        throws TCException
    {
    	// Substitute lines are given this line's window and this line's parent, so they sit beside
    	// this line rather than under it.
    	TCComponentBOMLine retVal[] = ((TCComponentBOMLineType) getTypeComponent()).listSubstitutes(this);
    	for (TCComponentBOMLine m_line : retVal) {
			m_line.setRelatedData(((TCComponentBOMLine) this).window(), ((TCComponentBOMLine) this).parent());
		}
    	return retVal;
    }

    public boolean preferSubstitute() 
        throws TCException
    {
		// The result of the server call is returned after listeners are notified.
		boolean result = ((TCComponentBOMLineType) getTypeComponent()).preferSubstitute(this);
		window().fireComponentChangeEvent();
    	return result;
    }

    public void setPrecision(boolean isPrecision)
        throws TCException
    {
		((TCComponentBOMLineType) getTypeComponent()).setPrecision(this, isPrecision);
    }

    public void cut() throws TCException
    {
		// The window is captured before the server cut, so firing the event does not depend on
		// this line after it has been removed.
		TCComponentBOMWindow window = window();
		((TCComponentBOMLineType) getTypeComponent()).cut(this);
		window.fireComponentChangeEvent();
    }

    /**
	* Useful for removing different types of bom components
	*
	* @param option   <code>String</code> the type of object removed
	* @param tcomponent <code>TCComponent</code> targetComponent
	*/
    @Override
	public void remove(String option, TCComponent tcomponent) throws TCException
    {
        // Only BOM lines are cut; null fails the instanceof test and, like any other component,
        // goes to the inherited remove with the option unchanged.
        if(tcomponent instanceof TCComponentBOMLine && tcomponent != null)
            ((TCComponentBOMLine)tcomponent).cut();
        else
            super.remove(option, tcomponent);
    }
    
    /**
	* A convenience method which calls the appropriate routine for the different
	* types of components which can be removed from a BOM line (subassembly component).
	*
	* @param option      <code> String </code> the option corresponding to the
	*                    object to be removed
	* @param tccomponent <code> TCComponent </code> array to be removed
	*/
    @Override
	public void remove(String option, TCComponent tccomponent[]) throws TCException
    {
        for(int i = 0; i < tccomponent.length; i++)
        {
            remove(option, tccomponent[i]);
        }
    }
    
	@Override
	public void setPendingCut(boolean cut) throws TCException
    {
		// Marking only writes bl_is_pending_cut; the cut itself happens later through
		// processPendingCut, e.g. after the line has been pasted elsewhere.
		setLogicalProperty("bl_is_pending_cut", cut);
		window().fireComponentChangeEvent();
    }

	@Override
	public boolean getPendingCut() throws TCException
	{
		return getLogicalProperty("bl_is_pending_cut");
	}

	@Override
	public void processPendingCut() throws TCException
	{
		// Cuts only when the server reports the pending flag, so a second call after a cut does
		// nothing more.
		if (getPendingCut())
		{
			cut();
		}
	}

	private void processPendingCut(ArrayList<TCComponentBOMLine> lines) throws TCException
	{
		// Batch form used after a multi-paste: one service call removes every marked line from its
		// parent, and partial errors are reported through SoaUtil with this line as the source; no
		// window event or cache clear follows here.
		TCComponentBOMLine[] bomlines = lines.toArray(new TCComponentBOMLine[lines.size()]);
        StructureManagementService service = StructureManagementService.getService(this.getSession().getSoaConnection());
        SoaUtil.handlePartialErrors(service.removeChildrenFromParentLine(bomlines).serviceData, this);
	}

    /**
	 * Returns whether the child bom lines are already cached. ONE LEVEL ONLY
	 */
	public boolean hasChildrenLoaded()
	{
		// Tests only whether bl_all_child_lines is cached, not whether the children's own
		// properties are.
		return hasTCPropertiesCached(new String[] { "bl_all_child_lines" });
	}

    @Override
	public AIFComponentContext[] getChildren() throws TCException {
    	// The default form loads every propsToCache name on the children, so their flag getters
    	// need no per-line server call.
    	return getChildren(null, propsToCache);
    }
    
    public AIFComponentContext[] getChildren(String propertyNames[], String tcPropertyNames[]) throws TCException {
    	boolean fireEvent = false;
    	
		// The cache state is checked before getRelated loads the list, so a window event fires
		// only on the call that actually loaded the children.
		if (!hasTCPropertiesCached(new String[] { "bl_all_child_lines" })) {
			fireEvent = true;
		}
        
        AIFComponentContext[] context = getRelated("bl_all_child_lines");
        
        // Kept for getPreviousChildren and updatePropertyCache.
        cachedChildLines = context;
        
        //To save time, we scan the contexts to see if they are all loaded
        List<TCComponent> components = new ArrayList<TCComponent>();
        // allLoaded turns true as soon as one child lacks a requested property, and once true the
        // check is skipped for the remaining children; it then triggers one batch load for all of
        // them.
        boolean allLoaded = false;
        for( AIFComponentContext c : context )
        {
            if( c.getComponent() instanceof TCComponentBOMLine )
            {
                TCComponentBOMLine comp = (TCComponentBOMLine)c.getComponent();
                if (!allLoaded)
                {
                	// e.g. with three children where only the second lacks a name from
                	// tcPropertyNames, the flag turns true at the second, the third is not
                	// checked, and all three are loaded together.
                	allLoaded =  ( propertyNames != null && propertyNames.length > 0 && !comp.hasPropertiesCached(propertyNames) ) 
						|| ( tcPropertyNames != null && tcPropertyNames.length > 0 && !comp.hasTCPropertiesCached(tcPropertyNames) );
	
				}
				components.add(comp);
				// Each child gets this line's window and this line as its parent.
				comp.setRelatedData(window(), (TCComponentBOMLine) this);
            }
        }
		//And now load the properties on the child lines.
		if (allLoaded)
		{
			// Display properties and TC properties are loaded in two separate batch calls, each
			// skipped when its name array is null or empty.
			if (propertyNames != null && propertyNames.length > 0) {
    			TCComponentType.getPropertiesSet(components, propertyNames);
    		}
    	
    		if (tcPropertyNames != null && tcPropertyNames.length > 0) {
    			TCComponentType.getTCPropertiesSet(components, tcPropertyNames);
    		}
		}
		if (fireEvent)
		{
			// Fired after the children are set up so listeners see a complete list.
			window().fireComponentChangeEvent();
		}
        return context;
	}
    
    @Override
    public AIFComponentContext[] getPreviousChildren()
    {
    	// Returns null before the first getChildren call and after destroy.
    	return cachedChildLines;
    }
    
    /**
	 * Get the number of children under this BOM line, read from the
	 * bl_quick_num_children property.
	 */
	@Override
	public int getChildrenCount() throws TCException
	{		
	    // bl_quick_num_children is not in propsToCache, so the getTCProperty override does not
	    // load the flag cache for it; a missing property counts as 0 children.
	    TCProperty numChildren = getTCProperty("bl_quick_num_children");
	
	    return (numChildren == null) ? 0 : numChildren.getIntValue();
	}
	
    /**
	 * Get the line's packed lines.
	 * 
	 * @return an array of <code>TCComponentBOMLine</code> objects 
	 * 		   representing the packed lines.
	 */
    public TCComponentBOMLine[] getPackedLines() throws TCException
    {
    	// When bl_packed_lines is not cached, a service call lists the packed lines directly; if
    	// it throws, the code falls through to reading the property.
    	if(!hasTCPropertiesCached(new String[]{"bl_packed_lines"})){
	    	try {
				TCComponent aTcComp[] = TcBOMService.listPackedLines(getSession(), this).getReturnedObjects();
		        TCComponentBOMLine lines[] = new TCComponentBOMLine[aTcComp.length];
		        for (int ii = 0; ii < aTcComp.length; ++ii) {
		        	lines[ii] = (TCComponentBOMLine) aTcComp[ii];
		        	// Packed lines share this line's parent, not this line, and parent() may need
		        	// a server read the first time.
		        	lines[ii].setRelatedData(window(), (TCComponentBOMLine) this.parent());
		        }
		        return lines;
			} catch (Exception e) {
				//Fall back to the property below
			}
		}
		// Path taken when the property is already cached or the service call failed.
		AIFComponentContext components[] = getRelated("bl_packed_lines");
		TCComponentBOMLine lines[] = new TCComponentBOMLine[components.length];
		
		for (int ii = 0; ii < components.length; ++ii) {
			lines[ii] = (TCComponentBOMLine) components[ii].getComponent();
			lines[ii].setRelatedData(window(), (TCComponentBOMLine) this.parent());
		}
		
		return lines;
    }

    public static void listPackedLineSet(List<TCComponentBOMLine> lines)
    {
        // Null or empty input returns at once.
        if (lines == null || lines.isEmpty()) {
            return;
        }
        String[] propertyNames = { "bl_packed_lines" };
        // Lines already holding bl_packed_lines are filtered out so only the rest are requested.
        List<TCComponentBOMLine>toLoad = new ArrayList<TCComponentBOMLine>(lines.size());
        
        //Filter out all items already loaded
        for (TCComponentBOMLine line: lines) {
        	if (!line.hasTCPropertiesCached(propertyNames))
        	{
        		toLoad.add(line);
        	}
        }
        
        // One request with the first remaining line's session covers all of them; failures are
        // logged, not thrown.
        if (!toLoad.isEmpty()) {
			try {
				TcBOMService.listPackedLineSet(toLoad.get(0).getSession(),
						                     toLoad.toArray(new TCComponentBOMLine[toLoad.size()]));
			} catch (Exception ex) {
				logger.error(ex.getLocalizedMessage(), ex);
			}
		}
    }
    
    /**
	 * Returns the cached parent without asking the server.
	 */
	public TCComponentBOMLine getCachedParent()
	{
		//--If we are root, just return null
		if( m_isRoot )
			return null;
		// Never asks the server, so it returns null when no parent has been stored yet.
		return m_parent;
	}

	/**
	 * Returns the parent of this <code>TCComponentBomLine</code>.  
	 * If this <code>TCComponentBomLine</code> is the root
	 * of the window, this method returns <code>null</code>. 
	 *
	 * @return  the parent, or <code>null</code> if there is no reference
	 */
    @Override
	public TCComponentBOMLine parent() throws TCException 
    {   
        //--If we are root, just return null
        if( m_isRoot )
            return null;

        //--If we've been destroyed, just return the old value
        if (isDestroyed()){
        	return m_parent;
        }
        
        // Once known, the parent is reused on every call.
        if( m_parent != null )
            return m_parent;
        // A null result is not remembered, so a line without a parent asks the server again on
        // each call.
        m_parent = (TCComponentBOMLine) getRelatedComponent("bl_parent");
        return m_parent;
    }

	/**
	 * Sets the parent of this <code>TCComponentBomLine</code>.  
	 *
	 */
    public void setParent(TCComponentBOMLine parent)   
    {
        m_parent = parent;
    }
    
    /**
	 * Returns the parent window of this <code>TCComponentBomLine</code>.  
	 *
	 * @return  the window, or <code>null</code> if there is no reference
	 */
    public TCComponentBOMWindow window() throws TCException
    {   
    	// The flag cache is loaded before returning, so this can throw even when m_window is
    	// already set, e.g. when the batch property load returns nothing.
    	cacheInternalCache();
        if( m_window != null )
            return m_window;
        m_window = (TCComponentBOMWindow) getRelatedComponent("bl_window");
        return m_window;
    }

    public TCComponentBOMWindow getCachedWindow()
    {
        // Unlike window(), no flag cache load happens, and bl_window is read only when it is
        // already cached; errors are logged and null returned.
        if( m_window != null)
        	return m_window;
        else if (m_window == null && hasTCPropertiesCached(new String[]{"bl_window"})) {
			try {
				m_window = (TCComponentBOMWindow)getRelatedComponent("bl_window");
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
        }
        return m_window;
    }
    
    /**
	 * Returns the item of this <code>TCComponentBOMLine</code>.  
	 *
	 * @return  the item, or <code>null</code> if there is no reference
	 */
	public TCComponentItem getItem() throws TCException{
		// For a remote line, isRemote with a message clears the caches and throws, so callers get
		// an exception rather than null.
		isRemote("Null item because BOMLine is Remote");
        cacheInternalCache();
        TCComponent comp = getReferenceProperty("bl_item");
        // A bl_item reference of any other type yields null instead of a ClassCastException.
        if (comp instanceof TCComponentItem) {
        	return (TCComponentItem) comp;
        }else{
        	return null;
        }   
    }
	
	public final boolean isRemote(String errMsg) throws TCException{
		// m_loadState is LOADED until cacheInternalCache reads bl_load_state, and
		// clearInternalCache sets it back to LOADED, so a remote line is only detected after the
		// flag cache has been loaded.
		if(loadState() == LoadState.REMOTE){
			// A null message makes this a plain query; with a message the caches are cleared and a
			// TCException carrying that message is thrown.
			if(errMsg != null){
				//--this will also destroy our cache
				clearCache();
				throw handleException(errMsg);
			}else
				return true;
		}
		return false;
	}

	/**
	 * Returns the item <code>TCComponentItemRevision</code> of this
	 * <code>TCComponentBOMLine</code>. If there is no reference then this
	 * method returns <code>null</code>.
	 * 
	 * @return the item revision, or <code>null</code> if there is no reference
	 */
	public TCComponentItemRevision getItemRevision() throws TCException {
		// Same remote check and flag cache load as getItem, then bl_revision is cast to a
		// revision.
		isRemote("Null item revision because BOMLine is Remote");
		cacheInternalCache();
		return (TCComponentItemRevision)getReferenceProperty("bl_revision");
	}

	/**
	 * Returns the bomview of this <code>TCComponentBOMLine</code>. If there is
	 * no reference then this method returns <code>null</code>.
	 * 
	 * @return the bomview, or <code>null</code> if there is no reference
	 */
	public TCComponentBOMView getBOMView() throws TCException {
		isRemote("Null item revision because BOMLine is Remote");
		cacheInternalCache();
		return (TCComponentBOMView)getReferenceProperty("bl_bomview");
	}

	/**
	 * Returns the bomviewrevision of this <code>TCComponentBOMLine</code>. If
	 * there is no reference then this method returns <code>null</code>.
	 * 
	 * @return the bomviewrevision, or <code>null</code> if there is no
	 *         reference
	 */
	public TCComponentBOMViewRevision getBOMViewRevision() throws TCException {
		isRemote("Null item revision because BOMLine is Remote");
		cacheInternalCache();
		return (TCComponentBOMViewRevision)getReferenceProperty("bl_bomview_rev");
	}

	/**
	 * Returns the pack master of this <code>TCComponentBOMLine</code>.  
	 *
	 * @return  the pack master, or <code>null</code> if there is no reference
	 */
	public TCComponentBOMLine getPackMaster() throws TCException {
		// No remote check here; only the flag cache load precedes the read.
		cacheInternalCache();
		return (TCComponentBOMLine)getReferenceProperty("bl_pack_master");
	}

    /*
	 * Getter member functions to allow access to cache the property
	 */
    public String getSequenceNumber() throws TCException
	{ 
		return getProperty("bl_sequence_no");
	}
    
	public boolean isPacked()
	{
		try {
			cacheInternalCache();
		} catch (TCException e) {
			return false;
		}
		// Load failures answer false; otherwise the Boolean set by cacheInternalCache is unboxed.
		return m_isPacked;
	}

	public boolean hasChildren()
	{
		// Destroyed lines and lines whose window is missing or closed report no children without
		// any server call.
		if( !isValidBOMLine() ) return false;
		try {
			cacheInternalCache();
		} catch (TCException e) {
			// On a load failure the answer is true, which may show an expander for a line without
			// children rather than hide real children.
			return true; //--Again, false positives..
		}
		return m_hasKids;
	}


	public final LoadState loadState()
	{
	    // Value from the last flag cache load, or LOADED when none is held.
	    return m_loadState;
	}


	public boolean hasSubstitutes() 
    {
		try {
			cacheInternalCache();
		} catch (TCException e) {
			return false;
		}
        return m_hasSubs;
    }

	public boolean hasVariants() throws TCException
	{
		Registry reg = Registry.getRegistry(this);
    	// Compares bl_rev_has_variants, ignoring case, against the registry text lineHasVariants.
    	return getStringProperty("bl_rev_has_variants").equalsIgnoreCase(reg.getString("lineHasVariants"));
	}

	public boolean isVariant()
	{
		try {
			cacheInternalCache();
		} catch (TCException e) {
			return false;
		}
		return m_isVar;
	}
	
	public boolean isOrphan() 
	{
		try {
			cacheInternalCache();
		} catch (TCException e) {
			return false;
		}
		return m_isOrphan;
	}
	

	public boolean isShownInViewer() 
	{
		// Returns the local copy written by setShownInViewer, not the server property.
		return m_isVisibleInViewer;
	}

	public boolean isSupersededChildrenShown()
	{
		return m_isShowingSupersededChildren;
	}
	public void setSupersededChildrenShown( boolean newValue )
	{
		m_isShowingSupersededChildren = newValue;
	}
	
	public boolean hasModule() 
	{
		try {
			cacheInternalCache();
		} catch (TCException e) {
			return false;
		}
		return m_hasModule;
	}
	
	public boolean isItemVi() 
	{
		try {
			cacheInternalCache();
		} catch (TCException e) {
			return false;
		}
		return m_isItemVi;
	}
	
	public boolean hasGlobalAlternates() 
	{
		try {
			cacheInternalCache();
		} catch (TCException e) {
			return false;
		}
		return m_hasGlobalAlts;
	}
	
    public void loadAncestors( boolean status ) throws TCException
    {
    	((TCComponentBOMLineType)this.getTypeComponent()).loadAncestors(this, status);

    }

    /**
	 * @param oe
     * @throws TCException 
	 */
	public void setOccurrenceEffectivity(TCComponentOccEffectivity oe) throws TCException
	{
		((TCComponentBOMLineType)this.getTypeComponent()).setOccurrenceEffectivity(this, oe);
	}
	
	public TCComponentOccEffectivity askOccurrenceEffectivity() throws TCException
	{
		return ((TCComponentBOMLineType)this.getTypeComponent()).askOccurrenceEffectivity(this);
	}
	
//-- Incremental changes
	public TCComponentIncrementalChangeElement createAddIce() throws TCException
	{
		return ((TCComponentBOMLineType)this.getTypeComponent()).createAddIce(this);
	}

	public TCComponentIncrementalChangeElement createRemoveIce() throws TCException
	{
		return ((TCComponentBOMLineType)this.getTypeComponent()).createRemoveIce(this);
	}
	
	public TCComponentBOMLine getMRMMainAssemblyRootNode()
	{
		// Walks parent() links upward until one returns null; each step may read bl_parent from
		// the server the first time. rootLine starts at this line, so the result is never null.
		TCComponentBOMLine theLine = this;
		TCComponentBOMLine rootLine = theLine;
		try
		{
			TCComponentBOMLine parent = rootLine.parent();
			while(parent != null)
			{
				rootLine = parent;
				parent = rootLine.parent();
			}
		} 
		catch (Exception e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		
		// Debug output is printed only when the MRMTree debug flag is on.
		if (Debug.isOn("MRMTree"))
			Debug.println("TCComponentBOMLine.getMRMMainAssemblyRootNode() for " +
				theLine.toString() + ": " + rootLine.toString());
		
		return rootLine;
	}

	public TCComponentBOMLine getMRMSubAssemblyRootNode()
	{
        // start with this line
		TCComponentBOMLine theLine = this;
		
        // get the root node so we know when to stop ascending 
		TCComponentBOMLine theRootLine = this.getMRMMainAssemblyRootNode();
		
        /*
		Algorithm :
		If this line has children and it is *not* the MainAssembly-RootNode then return it.
		Otherwise ascend through the parents while the last visited line has no children.
		If the line found is the MainAssembly-RootNode then return null.
		*/

        TCComponentBOMLine theSubAssemblyRootLine = null;
		
		// Example: leaf C under B under root A, with B having children. C has no children, so
		// parent is B, the loop takes B as candidate, reads B's nonzero count and stops, and B is
		// returned.
		try
		{
			// if the current object has children, return it - unless it is the Main Root Assembly
            if ((theLine.getChildrenCount() > 0) && (theLine != theRootLine))
            {
                if (Debug.isOn("MRMTree"))
                    Debug.println("TCComponentBOMLine.getMRMSubAssemblyRootNode for " + theLine.toString() +
				            ": " + theLine.toString());

                return theLine;
            }
		
            // look for a parent object that has children
			TCComponentBOMLine parent = theLine.parent();

            // ensure that we can have a found children value
            int foundChildrenCount = 0;
            // This is reached only when this line has no children or is the root; for the root the
            // parent is null and the count stays 0.
            if (parent != null)
            {
                foundChildrenCount = theLine.getChildrenCount();
            }

            // ascend while the parent is not null and we have *no* children
            while ((parent != null) && (foundChildrenCount == 0))
            {
                // If C hangs directly under root A, the candidate becomes A and the check below
                // turns the result into null.
                theSubAssemblyRootLine = parent;
                foundChildrenCount = parent.getChildrenCount();
                parent = parent.parent();
            }

            // Reaching the main root means no sub-assembly lies between, so null is returned.
            if (theSubAssemblyRootLine == theRootLine)
            {
                if (Debug.isOn("MRMTree"))
                    Debug.println("TCComponentBOMLine.getMRMSubAssemblyRootNode for " + theLine.toString() + ": null");

                return null;
            }

            if (Debug.isOn("MRMTree"))
            {
                if (theSubAssemblyRootLine == null)
                {
                    Debug.println("TCComponentBOMLine.getMRMSubAssemblyRootNode for " + theLine.toString() + ": null");
                }
                else
                {
                    Debug.println("TCComponentBOMLine.getMRMSubAssemblyRootNode for " + theLine.toString() +
                            ": " + theSubAssemblyRootLine.toString());
                }
            }

            return theSubAssemblyRootLine;
		} 
		catch (Exception e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		
		return null;
	}	
	
	public boolean isAllHistoryLine()
	{
		try {
			cacheInternalCache();
		} catch (TCException e) {
			return false;
		}
		return m_isAllHistoryLine;
	}
	
    /**
	 * This should get called if properties change, perhaps in a Typecomponent refresh
	 */
    @Override
	public void clearCache()
    {
    	// Clears the inherited property cache and then the flags, so the next flag getter reloads
    	// propsToCache.
    	super.clearCache();
        clearInternalCache();
    }
    
    /**
     * Updates the cache of the bom line on a bom event
     * @param event
     */
    public void updateCacheOnEvent(BOMEvent.Reason event) {
    	// The reason is not looked at; every event clears both caches.
    	clearCache();
    }
	/**
	 * Stores the parent and bomwindow.
	 * 
	 * @param window
	 * @param parent
	 */
	void setRelatedData(TCComponentBOMWindow window, TCComponentBOMLine parent) {
		// Does not change m_isRoot, so a line once marked root keeps that mark.
		m_window	= window;
		m_parent		= parent;
	}

	/**
	 * Stores the bomwindow and marks this line as root.
	 * 
	 * @param window window to set as related
	 */
	void setRelatedData(TCComponentBOMWindow window) {
		// Marks the line as root without touching m_parent.
		m_window	= window;
		m_isRoot = true;
	}
	
	void setIsRoot(boolean state){
		m_isRoot = state;
	}
	public boolean isRoot(){
		return m_isRoot;
	}
	
	/**
	 * This function forces caching of the values.
	 * @throws TCException 
	 */
	private void cacheInternalCache() throws TCException
	{
	    cacheInternalCache(null);
	}

	void cacheInternalCache(TCProperty[] properties3) throws TCException
	{
	    // The name list is settled before the up-to-date check so the positional reads below use
	    // its final form.
	    if (!propsToCacheSet) {
	        calcPropsToCacheArray(getSession());
	    }
	    // Returns at once while the flags are valid; only clearInternalCache makes the next call
	    // reload.
	    if (m_cacheUpToDate) {
	        return;
	    }
		TCProperty[] properties2 = null;
		// Given properties are used as they are and must follow propsToCache order; otherwise all
		// propsToCache names are fetched, which may need a server call.
		if( properties3 == null ){
			properties2 = getTCProperties(propsToCache);
		} else {
			properties2 = properties3;
		}


		// No result, an empty result or a null first entry counts as a failed load: it is logged
		// and thrown with the registry text bomlinePropertyLoadError, and the flags stay as they
		// were.
		if (properties2 == null || properties2.length == 0 || properties2[0] == null){
			Registry reg = Registry.getRegistry(this);
            String string = reg.getString("bomlinePropertyLoadError");
            TCException e = new TCException( string );    
            logger.error("Potential problem detected: ", e);
			throw e;
		}
		// Positions follow corePropsToCache: 0 children, 1 variant, 2 substitutes, 3 packed, 4
		// orphan, 5 all history, 6 load state, 7 module, 8 vi, 9 global alternates.
		m_hasKids 		= properties2[0].getLogicalValue();
		m_isVar 		= properties2[1].getLogicalValue();
		m_hasSubs 		= properties2[2].getLogicalValue();
		m_isPacked		= properties2[3].getLogicalValue();
		m_isOrphan 		= properties2[4].getLogicalValue();
		m_isAllHistoryLine= properties2[5].getLogicalValue();
		// bl_load_state must hold 0, 1 or 2; any other value makes LoadState.fromInt throw
		// IllegalStateException, leaving m_cacheUpToDate false.
		m_loadState		= LoadState.fromInt(properties2[6].getIntValue());
		m_hasModule		= properties2[7].getLogicalValue();
		m_isItemVi		= properties2[8].getLogicalValue();
		m_hasGlobalAlts	= properties2[9].getLogicalValue();
		// Set only after every field is assigned, so a failure part way through leads to a full
		// reload on the next call.
		m_cacheUpToDate = true;
		
	}

    public static void batchCacheInternalCache(TCSession session, List<TCComponent> components) throws TCException
    {
        // Settles propsToCache first so every row below has the same length as the array.
        if(!propsToCacheSet)
        {
            calcPropsToCacheArray(session);
        }
        // One batch request; props holds one row per component, each in propsToCache order.
        TCProperty props [][] = TCComponentType.getTCPropertiesSet(components, propsToCache);
        TCProperty pp[] = new TCProperty[components.size()];
        // Column 10 is bl_parent; all parent references are collected and resolved together in one
        // call below.
        for (int ii = 0; ii < pp.length; ++ii) {
            //Fetch only the parent property
            pp[ii] = props[ii][10];
        }
        TCComponent parents[] = TCProperty.getReferenceValues(pp);
        
        for (int ii = 0; ii < components.size(); ++ii) {
            TCComponent tcc = components.get(ii);
            // Components that are not BOM lines are loaded but otherwise ignored.
            if (tcc instanceof TCComponentBOMLine) {
                TCComponentBOMLine bl = (TCComponentBOMLine) tcc;
                // Rows are applied through setInternalProperties, which rejects rows of the wrong
                // length and does nothing for lines whose flags are already up to date.
                bl.setInternalProperties(props[ii]);
                //Now we have to fish out the parent.
                if (parents[ii] instanceof TCComponentBOMLine) {
                    // m_parent is overwritten only when a BOM line came back; a null parent leaves
                    // any held value.
                    bl.m_parent = (TCComponentBOMLine)(parents[ii]);
                }
            }
        }
    }
	
	void setInternalProperties(TCProperty[] p)
	{
		// The length check protects the positional reads in cacheInternalCache; e.g. a 16-entry
		// row is rejected once propsToCache has grown to 17. If the flags are already up to date,
		// cacheInternalCache returns before looking at p. Failures are logged, not thrown.
		if (p != null && p.length == propsToCache.length) {
			try {
				cacheInternalCache(p);
			} catch (TCException e) {
	            logger.error("Potential problem detected: ", e);
			}

		}
	}
	
	protected void clearInternalCache(){
        
		// Marking the flags stale is what makes the next cacheInternalCache call reload them.
		m_cacheUpToDate	= false;
		
		m_hasKids 		= null;
		m_hasSubs 		= null;
		m_hasGlobalAlts	= null;
		m_isVar 		= null;
		m_isPacked		= null;
		m_isOrphan 		= null;
		m_isAllHistoryLine= null;
		// Set to LOADED rather than null, so loadState and isRemote report LOADED until the next
		// load.
		m_loadState		= LoadState.LOADED;
		m_hasModule		= null;
	}
	
    @Override
	public TCProperty getTCProperty(String s) throws TCException {
        // A request for any propsToCache name first makes sure the whole flag batch is loaded.
        for (String string : propsToCache) {
            if (string.equals(s)) {
                cacheInternalCache();
                break;
            }
        }
        return super.getTCProperty(s);
    }

    public TCComponentBOMLine()
	{
		// bl_formatted_title is handed to setToStringProperty as the line's string property.
		setToStringProperty("bl_formatted_title");
		bomlineCreated = true;
	}
    
    void preDestroy() {
    	// Package-private first step of destroy, also callable on its own.
    	m_isDestroyed = true;
    }
    
	/**
	 * Unloads related objects and removes this line from the component manager
	 */
	public void destroy()
	{
    	// Order: mark destroyed, clear property and flag caches, clear the children cache, drop
    	// parent, window and child list, then unregister from the component manager;
    	// isValidBOMLine then reports false.
    	preDestroy();
		clearCache();
		clearChildrenCache();

		setParent(null);
		m_window			= null;
        cachedChildLines = null;
		
		getComponentManager().removeComponent(this);
	}

    public boolean isDestroyed() {
    	return m_isDestroyed;
    }

	/**
	 * Returns the line object of this line, or the item if there is none.
	 * Returns null once the line is destroyed.
	 */
	@Override
	public TCComponent getUnderlyingComponent() throws TCException
	{
	    TCComponent retVal = null;
	    // Destroyed lines return null without any server call.
	    if (!m_isDestroyed) {
	        try {
                retVal = getRelatedComponent("bl_line_object");
            } catch (TCException e) {
                retVal = null;
            }
            // A failure reading bl_line_object is treated like no value, so the item is used;
            // getItem can still throw for a remote line.
            if (retVal == null) {
                retVal = getItem();
            }
	    }
	    return retVal;
	}

	
	@Override
	public String getUnderlyingSubType() throws TCException {
		String retVal = null;
		// Empty string rather than null when nothing underlies the line; getUnderlyingComponent is
		// called twice, each call possibly reading from the server.
		if (getUnderlyingComponent() != null) retVal = getUnderlyingComponent().getSubType();
		else retVal = "";
		return retVal;
	}
	
	@Override
	public String getUnderlyingClassType() throws TCException {
		String retVal = null;
		if (getUnderlyingComponent() != null) retVal = getUnderlyingComponent().getClassType();
		else retVal = "";
		return retVal;
	}
	
	@Override
	public String getSubType() throws TCException {
		// A non-empty bl_occ_type wins; an empty one falls back to the inherited subtype.
		String retVal = getTCProperty("bl_occ_type").getStringValue();
		if (retVal.length() == 0) retVal = super.getSubType();
		return retVal;
	}
	
	/**
	 * Connection edits fire a window event but clear no caches on this line.
	 */
	public void addToConnection(TCComponentBOMLine[] portlines) throws TCException
	{
		((TCComponentBOMLineType) this.getTypeComponent()).addToConnection(this, portlines);
		
		window().fireComponentChangeEvent();
	}

	public void removeFromConnection(TCComponentBOMLine[] portlines) throws TCException
	{
		((TCComponentBOMLineType) this.getTypeComponent()).removeFromConnection(this, portlines);
		
		window().fireComponentChangeEvent();
	}
	public void disConnect() throws TCException {
		((TCComponentBOMLineType) this.getTypeComponent()).disconnect(this);
		window().fireComponentChangeEvent();
	}

	public TCComponentBOMLine[] listConnectedPorts() throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent())
				.listConnectedPorts(this);
	}
	
	
	/**
	 * The signal, associated system and redundant signal setters below change data through the
	 * type component without firing a window event or clearing caches.
	 */
	public void setSignalPvariable(TCComponentBOMLine pvarLine) throws TCException{
		((TCComponentBOMLineType)this.getTypeComponent())
				.setSignalPvariable(this, pvarLine);
	}
	
	public void unsetSignalPvariable() throws TCException{
		((TCComponentBOMLineType)this.getTypeComponent())
				.unsetSignalPvariable(this);
	}
	public TCComponentBOMLine askSignalPvariable() throws TCException{
		return ((TCComponentBOMLineType) this.getTypeComponent())
                .askSignalPvariable(this);
	}
	
    public TCComponentBOMLine[] askSignalsOfPvariable() throws TCException {
        return ((TCComponentBOMLineType) this.getTypeComponent())
                .askSignalsOfPvariable(this);
    }
	public void setSignalLineValue(double value) throws TCException{
		((TCComponentBOMLineType)this.getTypeComponent())
                .setSignalLineValue(this, value);
	}

	public void setAssociatedSystem(TCComponentBOMLine systemLine, String role) throws TCException{
		((TCComponentBOMLineType)this.getTypeComponent())
		.setAssociatedSystem(this, systemLine, role);
	}
	
	public void setAssociatedSystems(TCComponentBOMLine[] systemLines, String role) throws TCException{
		((TCComponentBOMLineType)this.getTypeComponent())
		.setAssociatedSystems(this, systemLines, role);
	}
    public void unsetAssociatedSystems(TCComponentBOMLine[] systemLine, String role) throws TCException{
        ((TCComponentBOMLineType) this.getTypeComponent())
                .unsetAssociatedSystems(this, systemLine, role);

    }
	public void unsetAssociatedSystem(TCComponentBOMLine systemLines) throws TCException{
		((TCComponentBOMLineType)this.getTypeComponent())
		.unsetAssociatedSystem(this, systemLines);
	}

    public TCComponentBOMLine[] askAssociatedSystems() throws TCException {
        return ((TCComponentBOMLineType) this.getTypeComponent())
                .askAssociatedSystems(this);
    }
	public String askAssociatedSystemRole(TCComponentBOMLine asscoSysLine) throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent())
				.askAssociatedSystemRole(this, asscoSysLine);
	}

	public TCComponentBOMLine[] askSourcesOfSignal() throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent())
        .askSourcesOfSignal(this);
	}
	
	public TCComponentBOMLine[] askTargetsOfSignal() throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent())
        .askTargetsOfSignal(this);
	}

	public TCComponentBOMLine[] askTransmittersOfSignal() throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent())
        .askTransmittersOfSignal(this);
	}

	public TCComponentBOMLine[] askSourcesOfDevice() throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent())
        .askSourcesOfDevice(this);
	}
	
	public TCComponentBOMLine[] askTargetsOfDevice() throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent())
        .askTargetsOfDevice(this);
	}
	
	public TCComponentBOMLine[] askReceivedSignalsOfDevice() throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent())
        .askReceivedSignalsOfDevice(this);
	}
	
	public TCComponentBOMLine[] askTransmittedSignalsOfDevice() throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent())
        .askTransmittedSignalsOfDevice(this);
	}
    /**
     * set and unset map onto the type component's add and remove calls for redundant signals.
     */
    public void setRedundantSignals(TCComponentBOMLine[] arrLine) throws TCException {
        ((TCComponentBOMLineType) this.getTypeComponent()).addRedundantSignals(
                this, arrLine);
    }
    
    public void unsetRedundantSignals(TCComponentBOMLine[] arrLine) throws TCException {
        ((TCComponentBOMLineType) this.getTypeComponent()).removeRedundantSignals(
                this, arrLine);
    }
    
    public TCComponentBOMLine[] askRedundantSignals() throws TCException {
        return ((TCComponentBOMLineType) this.getTypeComponent()).askRedundantSignals(this);
    }
    
    public TCComponentItemRevision createVi(boolean itemRequired, String variantName, String desc, String targetFolderUID, String newId)
    		throws TCException

    {
        TCComponentItemRevision item = ((TCComponentBOMLineType)getTypeComponent()).createVi(this, itemRequired, variantName, desc, targetFolderUID, newId);
        return item;
    }
    

    public void configureInVi(TCComponentItem variantItem) throws TCException
    {
        ((TCComponentBOMLineType)getTypeComponent()).configureInVi(this, variantItem);
    }
    
    public boolean canSearchForViFromParent() throws TCException
    {
    	return ((TCComponentBOMLineType)this.getTypeComponent()).askCanSearchForViFromParent(this);
    }
    
    public VariantItemSearch.Criterion[] mapViRequirementsFromParent(VariantItemSearch.Criterion[] criteria) throws TCException
    {
    	return ((TCComponentBOMLineType)this.getTypeComponent()).mapViRequirementsFromParent(this, criteria);	
    }
    
    @Override
    public String getWebURL() throws Exception
	{
		// URL built for the line's revision; a remote line throws from getItemRevision.
		return getSession().createComponentURL(getItemRevision());
	}			

    public TCComponentBOMLine addBOMLine(TCComponentBOMLine target, TCComponent targetComponent, String context)throws TCException{
        
        // Only a context equal to "substitute" marks a substitute; other non-null contexts matter
        // only as alternateId for architectures.
        boolean isSubstitute = (context != null && context.equals("substitute"));
        
        TCComponentBOMLine newBOMLine = null;
        
        if (targetComponent instanceof TCComponentItem)
        {
        	// Architectures are tested inside the item branch so they go through the architecture
        	// add, with context as alternateId, instead of the plain item add.
        	if (targetComponent instanceof TCComponentArchitecture)
        	{
        		newBOMLine = target.add((TCComponentArchitecture)targetComponent,null,context);
        	}
        	else
        	{
        		newBOMLine = target.add((TCComponentItem) targetComponent, null, null, isSubstitute);
        	}
        }
        else if (targetComponent instanceof TCComponentItemRevision)
        {
        	// check if this is an architecture revision
            if( targetComponent instanceof TCComponentArchitectureRevision )
            {
            	newBOMLine = target.add(null, (TCComponentArchitectureRevision)targetComponent,context);
            }
            else
            {
                newBOMLine =  target.add(null, (TCComponentItemRevision) targetComponent, null, isSubstitute);
            }
        }
        else if (targetComponent instanceof TCComponentBOMLine)
        {
            // GDE lines go to the one-argument GDE line add, which uses its own context and
            // substitute values and ignores isSubstitute here.
            if( targetComponent instanceof TCComponentGDELine ) {
                newBOMLine = target.add((TCComponentGDELine) targetComponent);
            } else {
                newBOMLine = target.add((TCComponentBOMLine) targetComponent, isSubstitute);
            }
        }
        else if (targetComponent instanceof TCComponentGDE)
        {
        		newBOMLine = target.add((TCComponentGDE) targetComponent);
        }
        else
        {
            throw handleException(Registry.getRegistry(this).getString("bomlineAddError"));
        }
        return newBOMLine;
    }
    
    /**
     * Same dispatch as addBOMLine, but events and cache clearing are suppressed so the caller can
     * fire them once per parent; architecture targets go through addBOMLine and fire their own
     * events.
     */
    private TCComponentBOMLine addBOMLineNoPostActions(TCComponentBOMLine target, TCComponent targetComponent, String context) throws TCException {
        boolean isSubstitute = (context != null && context.equals("substitute"));
        TCComponentBOMLine newBOMLine = null;
        
        if (targetComponent instanceof TCComponentItem)
        {
        	if (targetComponent instanceof TCComponentArchitecture)
        	{
        		addBOMLine(target, targetComponent, context);
        	}
        	else
        	{
        		newBOMLine = target.add((TCComponentItem) targetComponent, null, null, isSubstitute, false);
        	}
        }
        else if (targetComponent instanceof TCComponentItemRevision)
        {
        	// check if this is an architecture revision
            if( targetComponent instanceof TCComponentArchitectureRevision )
            {
            	addBOMLine(target, targetComponent, context);
            }
            else
            {
                newBOMLine =  target.add(null, (TCComponentItemRevision) targetComponent, null, isSubstitute, false);
            }
        }
        else if (targetComponent instanceof TCComponentBOMLine)
        {
            if( targetComponent instanceof TCComponentGDELine ) {
                // GDE line path without events.
                newBOMLine = target.add((TCComponentGDELine) targetComponent, false);
            } else {
                newBOMLine = target.add((TCComponentBOMLine) targetComponent, isSubstitute, false);
            }
        }
        else if (targetComponent instanceof TCComponentGDE)
        {
                newBOMLine = target.add((TCComponentGDE) targetComponent, false);
        }
        else
        {
            throw handleException(Registry.getRegistry(this).getString("bomlineAddError"));
        }
        return newBOMLine;
    }
    
    public boolean isPasteAllowed(TCComponent targetObject) throws TCException {
    	// The base rule accepts any target; subclasses may override it.
    	return true;
    }
    
    public boolean isPasteAllowed() throws TCException {
    	TCComponentBOMWindow bomWindow = getCachedWindow();
    	TCComponentBOMViewRevision bvr = getBOMViewRevision();
    	// With no BOM view revision there is nothing to check and paste is allowed; otherwise the
    	// window decides whether that revision may change.
    	if (bvr == null) {
    		return true; //Allow pasting if this isn't targetable.
    	}
         
    	return (bvr != null && bomWindow.okToModifyInIC(bvr));
    }

    /**
	* Pastes the component of the given context under its parent line.
	*
	* @param targetContext the context to paste
	* @return the given context
	*/
    @Override
	public AIFComponentContext pasteOperation(AIFComponentContext targetContext) throws TCException
    {
        // The context supplies the component to paste, the parent line to paste under and a
        // context string.
        TCComponent targetComponent = (TCComponent) targetContext.getComponent();
        TCComponent bomLine = (TCComponent) targetContext.getParentComponent();
        String context = (String) targetContext.getContext();
        
        boolean fireCut = true;
        // e.g. "DelayBOMCutsubstitute" becomes "substitute" and the source's pending cut is left
        // for later.
        if( context != null && context.indexOf( DELAYBOMCUT ) > -1 )
        {
            context = context.replaceFirst(DELAYBOMCUT,"");
            if(context.length() == 0) {
            	context=null;
            }
            fireCut = false;
        }
        
        // With the bom debug flag on, a context whose parent is not this line is rejected.
        if( Debug.isOn( "bom" ) && (bomLine != this) ){
        	throw TCComponent.handleException("Attempt to paste objects to multiple targets");
        }

    	// A source BOM line may refuse to be pasted under this parent through
    	// isPasteAllowed(TCComponent).
    	if (targetComponent instanceof TCComponentBOMLine) {
        	TCComponentBOMLine targetBOMLine = (TCComponentBOMLine) targetComponent;
        	if (!targetBOMLine.isPasteAllowed(bomLine)) {
        		throw TCComponent.handleException(Registry.getRegistry(this).getString("genericPasteError"));
        	}
        }
        // The predecessor is looked up before the add, so the new line cannot be picked as the
        // parent's last child.
        TCComponentBOMLine predLine = getBOMLinePredecessor((TCComponentBOMLine)bomLine, targetComponent);
        TCComponentBOMLine newBOMLine = addBOMLine((TCComponentBOMLine) bomLine, targetComponent, context);
         
        //Carry over source line options
        if(getSession().getPreferenceService().isTrue(4, "Incremental_Change_Management") && targetComponent instanceof TCComponentBOMLine && !(targetComponent instanceof TCComponentGDELine)){
            // With the incremental change preference on, a non-root, non-GDE source line has its
            // changes carried over to the new line in one service call.
            TCComponentBOMLine sourceBL = (TCComponentBOMLine) targetComponent;
            if(sourceBL.isRoot() == false){
                IncrementalChange.BomLineInfo blInfo[] = new IncrementalChange.BomLineInfo[1];
                
                blInfo[0] = new IncrementalChange.BomLineInfo();
                blInfo[0].sourceLine = sourceBL;
                blInfo[0].targetLine = newBOMLine;
                IncrementalChangeService service = IncrementalChangeService.getService(this.getSession().getSoaConnection());
                SoaUtil.handlePartialErrors(service.carryOver(blInfo), this);
          
            }
        }
        
        // The source's pending cut runs after the copy exists and after carry-over, unless the
        // context held DELAYBOMCUT.
        if( fireCut ){
        	targetComponent.processPendingCut();
        }
        // addPredecessor fires its own events and clears both lines' caches.
        if (predLine != null && newBOMLine != null)
        {
        	newBOMLine.addPredecessor(predLine);
        }
        // Returns the context it was given.
        return targetContext;
    }

    /**
	* Pastes the components of the given contexts under their parent lines.
	*
	* @param targetObjects the contexts to paste
	* @return the given contexts
	*/
    @Override
    public Object pasteOperation(AIFComponentContext[] targetObjects) throws TCException  {
    	// sourceLines and targetLines stay aligned by index for carryOverICEs; pendings collects
    	// sources to cut in one batch at the end.
    	ArrayList<TCComponentBOMLine> sourceLines = new ArrayList<TCComponentBOMLine>();
    	ArrayList<TCComponentBOMLine> targetLines = new ArrayList<TCComponentBOMLine>();
    	ArrayList<TCComponentBOMLine> pendings = new ArrayList<TCComponentBOMLine>();
    	boolean isMarkup = false;
    	// Markup mode is judged from the first context's parent window only; in that mode every
    	// context becomes a queued markup record and nothing is added directly.
    	if( targetObjects.length > 0 )
    	{
    		TCComponent compLine = (TCComponent)targetObjects[0].getParentComponent();
    		if(compLine instanceof TCComponentBOMLine)
    		{
    			TCComponentBOMWindow window =((TCComponentBOMLine)compLine).window();
    			if( window != null && window.getMarkupMode() )
    			{
    				isMarkup = true;
                    addNewMarkupChild(targetObjects);
    			}
    		}
    	}
    	if(!isMarkup)
    	{
    		// parents maps each parent line to whether it had children before this paste;
    		// predecessors maps each new line to the component it was made from.
    		Map<TCComponentBOMLine,Boolean> parents = new HashMap<TCComponentBOMLine,Boolean>();
    		Map<TCComponentBOMLine,TCComponent> predecessors = new HashMap<TCComponentBOMLine, TCComponent>();
    		for( AIFComponentContext context : targetObjects )
    		{
    			TCComponent targetComponent = (TCComponent) context.getComponent();
    			TCComponent bomLine = (TCComponent) context.getParentComponent();
    			String contextString = (String) context.getContext();
    			boolean fireCut = true;
    			if (contextString != null && contextString.indexOf(DELAYBOMCUT) > -1) {
    				contextString = contextString.replaceFirst(DELAYBOMCUT, "");
    				if (contextString.length() == 0){
    					contextString = null;
    				}
    				fireCut = false;
    			}
    			if (Debug.isOn("bom") && (bomLine != this)){
    				throw TCComponent.handleException("Attempt to paste objects to multiple targets");
    			}

    			if (targetComponent instanceof TCComponentBOMLine)
    			{
    				TCComponentBOMLine targetBOMLine = (TCComponentBOMLine) targetComponent;
    				if (!targetBOMLine.isPasteAllowed(bomLine))
    				{
    					throw TCComponent.handleException(Registry.getRegistry(this).getString("genericPasteError"));
    				}
    			}
    			try{
    				// hasChildren is asked only the first time a parent is seen, before anything
    				// is added under it, so the stored value reflects the state before the paste.
    				boolean hasKids = false;
    				if(parents.containsKey((TCComponentBOMLine)bomLine) == false) {
    					hasKids = ((TCComponentBOMLine)bomLine).hasChildren();
    				}
    				// Added without events; caches and events are handled per parent after the
    				// loop.
    				TCComponentBOMLine newBOMLine = addBOMLineNoPostActions((TCComponentBOMLine) bomLine, targetComponent, contextString);
    				if (newBOMLine != null) {
    					predecessors.put(newBOMLine, targetComponent);
    					// A parent is recorded only when an add under it produced a line.
    					if(parents.containsKey((TCComponentBOMLine)bomLine) == false) {
    						parents.put((TCComponentBOMLine)bomLine, hasKids);
    					}
    				}
    				// Non-root, non-GDE source lines pair with their new line for carry-over.
    				if (targetComponent instanceof TCComponentBOMLine) {
    					if(targetComponent instanceof TCComponentGDELine == false){
    						TCComponentBOMLine sourceBL = (TCComponentBOMLine) targetComponent;
    						if(sourceBL.isRoot() == false){
    							sourceLines.add(sourceBL);
    							targetLines.add(newBOMLine);
    						}
    					}
    				}
					// Pending cuts are collected and removed in one batch after all adds, instead
					// of cutting each source at once.
					if(fireCut
							&& targetComponent.getPendingCut()) {
						pendings.add((TCComponentBOMLine)targetComponent);
					}
    			}catch(TCException e){
    				// A failure for one context is stored as that context's context value and the
    				// loop goes on with the next one.
    				context.setContext(e);
    			}
    		}
            // Predecessors are resolved after all adds from each new line's parent and added
            // without events; both lines' caches are cleared directly.
            for(TCComponentBOMLine newBOMLine: predecessors.keySet()) {
            	TCComponentBOMLine predLine = getBOMLinePredecessor((TCComponentBOMLine)newBOMLine.parent(), predecessors.get(newBOMLine));
            	if (predLine != null && newBOMLine != null)	{
                    newBOMLine.addPredecessor(predLine,false);
                    newBOMLine.clearCache();
                    predLine.clearCache();
            	}
            }
            //Fire the events.
            for(TCComponentBOMLine target: parents.keySet()) {
            	// Each parent gets one cache clear and one window event however many lines were
            	// pasted under it.
            	target.clearCache();
            	target.window().fireComponentChangeEvent();
                // A parent that had no children before the paste also tells its item and revision
                // that a child was added.
                if (parents.get(target) == false) {
					TCComponentItem itemRev = target.getItem();
					TCComponentItemRevision bomlineItemRev = target.getItemRevision();
					if (itemRev != null)
						itemRev.fireComponentAddChildEvent(null, null);
					if (bomlineItemRev != null)
						bomlineItemRev.fireComponentAddChildEvent(null, null);
				}
            }
    	}

        //Now we launch the carryover...
		carryOverICEs(sourceLines, targetLines);

		//And now the "mark for cut" part
		if (pendings.size() > 0) {
			// Batch removal of all sources marked for cut.
			processPendingCut(pendings);
		}
		// The lists are local; clearing them only drops references before returning the contexts.
		sourceLines.clear();
		targetLines.clear();
		pendings.clear();
		return targetObjects;
	    
    }

	private void carryOverICEs(ArrayList<TCComponentBOMLine> sourceLines, ArrayList<TCComponentBOMLine> targetLines)
			throws TCException {
		// Pairs sourceLines[i] with targetLines[i], so both lists must have the same length; empty
		// lists skip the service call.
		int count = sourceLines.size();
		if (count > 0){
			IncrementalChange.BomLineInfo[] blInfo = new IncrementalChange.BomLineInfo[count];
			for(int i = 0; i < count; i++){
				blInfo[i] = new IncrementalChange.BomLineInfo();
				blInfo[i].sourceLine = sourceLines.get(i);		
				blInfo[i].targetLine = targetLines.get(i);		
			}
			IncrementalChangeService service = IncrementalChangeService.getService(this.getSession().getSoaConnection());
			SoaUtil.handlePartialErrors(service.carryOver(blInfo), this);
		}
	}
	
    public void addNewMarkupChild (AIFComponentContext[] targetObjects) throws TCException {
        // Three markup records per pasted object, all against this line: an add record with the
        // occurrence count under occ#, and property records for bl_sequence_no and bl_quantity.
        BOMMarkup.CreateBOMMarkupParam[] markupAddParam = new BOMMarkup.CreateBOMMarkupParam[3 * targetObjects.length];

        for( int i = 0; i < targetObjects.length; i++ ){

        	// Object i uses slots 3*i, 3*i+1 and 3*i+2; e.g. the second object uses slots 3, 4 and
        	// 5.
        	markupAddParam[3*i] = new BOMMarkup.CreateBOMMarkupParam();
        	markupAddParam[3*i].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_ADD.toInt();
        	markupAddParam[3*i].bomLine = (TCComponentBOMLine) this;
        	markupAddParam[3*i].propertyName = "occ#";

        	markupAddParam[3*i+1] = new BOMMarkup.CreateBOMMarkupParam();
        	markupAddParam[3*i+1].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
        	markupAddParam[3*i+1].bomLine = (TCComponentBOMLine) this;
        	markupAddParam[3*i+1].propertyName = "bl_sequence_no";

        	markupAddParam[3*i+2] = new BOMMarkup.CreateBOMMarkupParam();
        	markupAddParam[3*i+2].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
        	markupAddParam[3*i+2].bomLine = (TCComponentBOMLine) this;
        	markupAddParam[3*i+2].propertyName = "bl_quantity";
        	

        	TCComponent targetComponent = (TCComponent) targetObjects[i].getComponent();
        	// A BOM line source copies its revision, pack count, sequence number and quantity.
        	if (targetComponent instanceof TCComponentBOMLine) {
        		markupAddParam[3*i].inputObject = ((TCComponentBOMLine) targetComponent).getItemRevision();
        		markupAddParam[3*i].propertyValue = ((TCComponentBOMLine)targetComponent).getProperty("bl_pack_count");
        		markupAddParam[3*i+1].propertyValue = ((TCComponentBOMLine)targetComponent).getProperty("bl_sequence_no");
        		markupAddParam[3*i+2].propertyValue = ((TCComponentBOMLine) targetComponent).getProperty("bl_quantity");
        	}else if (targetComponent instanceof TCComponentItemRevision) {
        		markupAddParam[3*i].inputObject = targetComponent;
        		markupAddParam[3*i].propertyValue = "1";
        		markupAddParam[3*i+1].propertyValue = getNewSequenceNumber(targetComponent);
        		markupAddParam[3*i+2].propertyValue = null;
        	}else if (targetComponent instanceof TCComponentItem) {
        		// An item uses its latest revision, and the sequence number is requested for that
        		// revision.
        		TCComponentItemRevision itemRev = ((TCComponentItem) targetComponent).getLatestItemRevision();
        		markupAddParam[3*i].inputObject = itemRev;
        		markupAddParam[3*i].propertyValue = "1";
        		markupAddParam[3*i+1].propertyValue = getNewSequenceNumber(itemRev);
        		markupAddParam[3*i+2].propertyValue = null;
        	}
        	else {
        		// An unsupported component stops the whole call before any job is queued.
        		throw TCComponent.handleException(Registry.getRegistry(this).getString("genericPasteError"));
        	}
        }

        final BOMMarkup.CreateBOMMarkupParam[] myInputs = markupAddParam;
        // The server call runs in a job queued on the session, so this method returns before the
        // markup exists; partial errors turn the job result into a cancel status.
        Job markupAddJob = new Job(Messages.getString("bomMarkupAddJob.NAME")) { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) { 
	    		BOMMarkupService markupService = BOMMarkupService.getService(TCComponentBOMLine.this.getSession().getSoaConnection());
	            // Inside the job, this refers to the Job itself, which is passed to
	            // handlePartialErrors as the error source.
	            if (!SoaUtil.handlePartialErrors(markupService.createBOMMarkup(myInputs).serviceData, this)) {
	            	return Status.CANCEL_STATUS;
	            }
	            return Status.OK_STATUS;
			}
        };
        getSession().queueOperation(markupAddJob);
        
    }
    
    public void addNewMarkupChild(TCComponent targetcomponent, String occurences, String seqNum, String quantity) {
        // Single-object form with caller-supplied values, using the same three-record layout and a
        // queued job.
        BOMMarkup.CreateBOMMarkupParam markupAddParam[] = new BOMMarkup.CreateBOMMarkupParam[3]; 	
        
        markupAddParam[0] = new BOMMarkup.CreateBOMMarkupParam();
        markupAddParam[0].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_ADD.toInt();
        markupAddParam[0].bomLine = (TCComponentBOMLine) this;
        markupAddParam[0].inputObject = targetcomponent;
        markupAddParam[0].propertyName = "occ#";
        markupAddParam[0].propertyValue = occurences;

        markupAddParam[1] = new BOMMarkup.CreateBOMMarkupParam();
        markupAddParam[1].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
        markupAddParam[1].bomLine = (TCComponentBOMLine) this;
        markupAddParam[1].propertyName = "bl_sequence_no";
        markupAddParam[1].propertyValue = seqNum;

        markupAddParam[2] = new BOMMarkup.CreateBOMMarkupParam();
        markupAddParam[2].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
        markupAddParam[2].bomLine = (TCComponentBOMLine) this;
        markupAddParam[2].propertyName = "bl_quantity";
        markupAddParam[2].propertyValue = quantity;
        
        final BOMMarkup.CreateBOMMarkupParam[] myInputs = markupAddParam;
    	Job markupAddJob = new Job(Messages.getString("bomMarkupAddJob.NAME")) { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) { 	        
	    		BOMMarkupService markupService = BOMMarkupService.getService(TCComponentBOMLine.this.getSession().getSoaConnection());
	            if (!SoaUtil.handlePartialErrors(markupService.createBOMMarkup(myInputs).serviceData, this)) {
	            	return Status.CANCEL_STATUS;
	            }
	            return Status.OK_STATUS;
			}
        };
        getSession().queueOperation(markupAddJob);
    }
    
    private TCComponentBOMLine getBOMLinePredecessor(TCComponentBOMLine bomLine, TCComponent targetComponent) throws TCException
    {
        // Returns null unless the parent's item is an MEWorkarea with children and the pasted
        // component is, or is a line of, a workarea or workarea revision.
        TCComponentBOMLine predLine = null;
        if (bomLine != null && targetComponent != null)
        {
        	if (bomLine.getItem() instanceof TCComponentMEWorkarea  
                  && bomLine.getChildrenCount() > 0)
        	{
        		TCComponent targetItem = targetComponent;
        		if (targetItem instanceof TCComponentBOMLine)
        		{
        			// A BOM line is judged by its item.
        			targetItem = ((TCComponentBOMLine) targetComponent).getItem();
        		}
        		if (targetItem instanceof TCComponentMEWorkarea ||
        				targetItem instanceof TCComponentMEWorkareaRevision)
        		{
                     // getChildren may load the children from the server; the last child becomes
                     // the predecessor, e.g. children [W1, W2] give W2.
                     AIFComponentContext[] targetChildren = bomLine.getChildren();
                     predLine = (TCComponentBOMLine) targetChildren[targetChildren.length-1].getComponent();
        		}
        	}
        	
        }
        return predLine;
    }

	public TCComponentBOMLine assignAsChild(TCComponent parentBOMLine, String childType) throws TCException
	{
		return ((TCComponentBOMLineType) this.getTypeComponent()).
					assignAsChild(this, parentBOMLine, childType);
	}
	
	public TCComponentBOMLine[] getImplementedBy() throws TCException
	{
		return ((TCComponentBOMLineType) this.getTypeComponent()).getImplementedBy(this);
	}

	public TCComponentBOMLine[] getImplementingLines() throws TCException
	{
		return ((TCComponentBOMLineType) this.getTypeComponent()).getImplementingLines(this);
	}

	public TCComponentBOMLine[] getRealizedBy() throws TCException
	{
		return ((TCComponentBOMLineType) this.getTypeComponent()).getRealizedBy(this);
	}

	public TCComponentBOMLine[] getRealizingLines() throws TCException
	{
		return ((TCComponentBOMLineType) this.getTypeComponent()).getRealizingLines(this);
	} 

	public void removeImplementedBy(TCComponentBOMLine[] implementingLines) throws TCException
	{
		 ((TCComponentBOMLineType) this.getTypeComponent()).removeImplementedBy(this , implementingLines);
		window().fireComponentChangeEvent();
	}

	public void removeRealizedBy(TCComponentBOMLine[] realizeLines) throws TCException
	{
		((TCComponentBOMLineType) this.getTypeComponent()).removeRealizedBy(this , realizeLines);
		window().fireComponentChangeEvent();
	}
	
	public void setImplementedBy(TCComponentBOMLine implementedLine) throws TCException
	{
		 ((TCComponentBOMLineType) this.getTypeComponent()).setImplementedBy(this , implementedLine);
		window().fireComponentChangeEvent();
	}

	public void setRealizedBy(TCComponentBOMLine realizedLine) throws TCException
	{
		((TCComponentBOMLineType) this.getTypeComponent()).setRealizedBy(this , realizedLine);
		window().fireComponentChangeEvent();
	}
	
	@Override
	public TCComponent getComponentIdentifierInContext()
	{
		// The window's absocc context is used only in absocc edit mode; m_window is read directly,
		// so a line without a stored window passes a null context. Errors are logged and null
		// returned.
		TCComponentBOMLine contextLine = null;
		if (m_window != null && m_window.getAbsoccEditMode()) {
			contextLine = m_window.getAbsoccContext();
		}
		
		try {
			return askAppearancePathNode(contextLine);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
	}
	
	public TCComponent askAppearancePathNode(TCComponentBOMLine thisBVRLine) throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent()).askAppearancePathNode( this, thisBVRLine);
	}
	
	public TCComponentBOMLine askPropertyContext(String propertyName, TCComponentBOMLine targetContext) throws TCException {
		// This line is not consulted: the result is targetContext's own property context, or null
		// when either argument is null.
		TCComponentBOMLine context = null;
		if(propertyName != null)
		{
			if(targetContext != null){
				context = targetContext.getPropertyContext(propertyName);
			}
		}
		return context;
	}
	
	public Object[] askPropertyArrangementContext(String absOccUid) throws TCException {
		return ((TCComponentBOMLineType) this.getTypeComponent()).askPropertyArrangementContext( absOccUid, this);
	}
	
	public void deletePropertyContext(String propertyName, TCComponentBOMLine propertyLine, TCComponentBOMLine sourceContext) throws TCException {
		// All three arguments must be non-null, otherwise nothing happens; after the delete,
		// listeners get a window event and a property change for propertyName.
		if(propertyName != null && propertyLine != null && sourceContext != null){	
			((TCComponentBOMLineType) this.getTypeComponent()).deletePropertyContext(propertyName, propertyLine, sourceContext);
			window().fireComponentChangeEvent();
			firePropertyChangeEvent(propertyName);
		}
	}
	
	public void suppressArchline() throws TCException {
		// Hides suppressed occurrences after suppressing this line and announces the
		// show_out_of_context_lines change on the window.
		TCComponentBOMWindow window = window();
		setLogicalProperty("bl_is_occ_suppressed", true);
        window.showSuppressedOccs(false);
        window.fireBOMWindowPropertyChangeEvent("show_out_of_context_lines");
	}

	public void changeToReplace(TCComponentBOMLine sourceLine, TCComponentBOMLine substititeLine) throws TCException {
		((TCComponentBOMLineType) this.getTypeComponent()).changeToReplace(sourceLine, substititeLine);
    }
	
    public void removeIncrementalChanges(TCComponentIncrementalChangeElement[] iceArray) throws TCException {
		((TCComponentBOMLineType) this.getTypeComponent()).removeIncrementalChanges(this, iceArray);
    }

    public void removeAbsOccDataIncrementalChanges(TCComponentIncrementalChangeElement[] iceArray) throws TCException {
		((TCComponentBOMLineType) this.getTypeComponent()).removeAbsOccDataIncrementalChanges(this, iceArray);
    }
    
    public TCComponentBOMLineType.BOMLineAbsOccIcDataObject getAllAbsOccData() throws TCException {
    	return ((TCComponentBOMLineType) this.getTypeComponent()).getAllAbsOccData(this);
    }
    
    public boolean isPropertyOverridden(String propertyName) 
    {    	
    	try
    	{
    		// bl_properties_in_context holds comma-separated names and an exact match is needed;
    		// e.g. "bl_quantity,bl_sequence_no" matches "bl_quantity" but not "quantity". Errors
    		// count as not overridden.
    		if ((propertyName != null) && (propertyName.length() != 0))
    		{
    			TCProperty property = getPropertyInContext();
    			if (property != null)
    			{
    				String propertiesString = property.getStringValue();
    				if ((propertiesString != null) && (propertiesString.length() > 0))
    				{
    					String propertiesArray[] = propertiesString.split(",", -1);
    					for (int i = 0; i < propertiesArray.length; i++)
    						if (propertyName.equals(propertiesArray[i]))
    							return true;
    				}
    			}
    		}
    	}
    	catch (TCException e)
    	{
    	}
    	return false;
    }  


    public TCProperty getPropertyInContext() throws TCException  {	
    	String[] properties = new String[] { "bl_properties_in_context" };
		// Reads from the cache first; when missing or malformed, updateProperties reloads and the
		// cache is read again, and null is returned if it is still missing.
		TCProperty[] tCProperties = getTCPropertiesCached(properties);
		if (tCProperties == null || (tCProperties != null && (tCProperties.length != 1 || tCProperties[0] == null) )){
			updateProperties(properties);
			tCProperties = getTCPropertiesCached(properties);
		}
		if (tCProperties != null && tCProperties.length == 1 && tCProperties[0] != null){
			return tCProperties[0];
		}
		return null;
    }
    
    public TCProperty[] getAbsoccContextProperties() throws TCException  {	
    	// Three parallel properties: entry i of the name list matches entry i of the context tags
    	// and of the ic context types.
    	String[] properties = new String[] { "bl_properties_in_context", "bl_property_context_tags", "bl_property_ic_context_types" };
		TCProperty[] tCProperties = getTCPropertiesCached(properties);
		if (tCProperties == null || (tCProperties != null && (tCProperties.length != 3 || tCProperties[0] == null || tCProperties[1] == null || tCProperties[2] == null) )){
			updateProperties(properties);
			tCProperties = getTCPropertiesCached(properties);
		}
		if (tCProperties != null && tCProperties.length == 3 && tCProperties[0] != null  && tCProperties[1] != null && tCProperties[2] != null){
			return tCProperties;
		}
		return null;
    }
    
    
    public TCComponentBOMLine getPropertyContext(String propertyName) throws TCException
    {
    	TCComponentBOMLine propertyContext = null;
    	
    	// Empty or null names give null without reading properties.
    	if ((propertyName != null) && (propertyName.length() != 0))
    	{
    	TCProperty[] tCProperties = getAbsoccContextProperties();
		if (tCProperties != null){					
		// The -1 limit keeps empty entries so positions stay aligned with the reference array;
		// e.g. names "a,b" with tags [L1, L2] and propertyName "b" give L2.
		String[] propertyStrings = tCProperties[0].getStringValue().split(",", -1);
    	TCComponent[] refVal = tCProperties[1].getReferenceValueArray();
    	for(int i=0; i<propertyStrings.length; i++){
			if(propertyName.equals(propertyStrings[i])){
				propertyContext = (TCComponentBOMLine)refVal[i];
				break;
			}
    	}
    }
    	}
		return propertyContext;
    }
    
    public int getPropertyIceTypes(String propertyName) throws TCException    	
    {
        int iceTypesValue = 0;
        // Returns 0 when the name is absent or no properties are available.
        if ((propertyName != null) && (propertyName.length() != 0))
        {
		TCProperty[] tCProperties = getAbsoccContextProperties();
        if (tCProperties != null){
        	String[] propertyStrings = tCProperties[0].getStringValue().split(",", -1);
        	int[] icVal = tCProperties[2].getIntValueArray();
        	// Walks the int array and compares the name at the same position; e.g. names "a,b"
        	// with values [0, 3] and propertyName "b" give 3.
        	for(int i=0; i<icVal.length; i++){
        		if(propertyName.equals(propertyStrings[i])){
        			iceTypesValue = icVal[i];
        			break;
        		}
        	}
        }
        }
        return iceTypesValue;
    }

	private boolean hasBomlineOverrides(List<String> arrangementpropertylist) throws TCException
	{
		// True when some overridden name is missing from arrangementpropertylist; e.g. names "a,b"
		// with list [a] give true, with list [a,b] false.
		boolean icProperties = false;
		TCProperty property = getPropertyInContext();	
		if (property != null){
			String[] propertyStrings = property.getStringValue().split(",", -1);
			// An empty property string splits into a single empty entry, which counts as no
			// overrides.
			if(propertyStrings.length > 0 && propertyStrings[0].length() > 0){
				// A null or empty list makes any non-empty name list count as overrides.
				if(arrangementpropertylist == null || arrangementpropertylist.size() <= 0) {
					return true;
				}
				for(String propertyString: propertyStrings) {
					if(arrangementpropertylist.contains(propertyString) == false) {
						return true;
					}
				}
			}
		}
		return icProperties;
	}
	
	public boolean isBomlineAbsoccReplaced(){
		try {
			TCProperty property = getPropertyInContext();
			if (property != null) {
				String props = property.getStringValue();
				// indexOf is a quick filter before the exact token test; e.g.
				// "bl_indented_title_x" alone passes indexOf but fails the token test.
				if ((props != null) && (props.indexOf("bl_indented_title") >= 0)) {
					String[] propertyStrings = props.split(",", -1);
					for (String propertyString : propertyStrings) {
						if (propertyString.equals("bl_indented_title")) {
							return true;
						}
					}
				}
			}
		} catch (TCException e) {
		}
		return false;
	}
	
	public boolean isBomlineIcReplaced(){
		try {
			boolean isReplaced = false;
			TCProperty[] tCProperties = getAbsoccContextProperties();
			// Replaced when the bl_indented_title entry has a nonzero ic context type at the same
			// position; errors give false.
			if (tCProperties != null) {
				String[] propertyStrings = tCProperties[0].getStringValue()
						.split(",", -1);
				int[] icVal = tCProperties[2].getIntValueArray();
				for (int i = 0; i < propertyStrings.length; i++) {
					if (propertyStrings[i].equals("bl_indented_title")) {
						isReplaced = icVal[i] != 0;
						break;
					}
				}
			}
			return isReplaced;
		} catch (TCException e) {
		}
		return false;
	}
	
	private boolean hasBomlineIcOverrides() throws TCException
	{
		boolean icProperties = false;
        TCProperty[] tCProperties = getAbsoccContextProperties();
        if (tCProperties != null){
        	String[] propertyStrings = tCProperties[0].getStringValue().split(",", -1);
	
        	// True when the name list is non-empty and any ic context type is nonzero.
        	if(propertyStrings.length > 0 && propertyStrings[0].length() > 0){
	            int[] icVal = tCProperties[2].getIntValueArray();
        		for(int i: icVal){
        			if(i != 0){
        				icProperties = true;
        				break;
        			}
        		}
	        }
        }
		return icProperties;
	}
	
	public boolean isPropertyOverriddenByIc(String propertyName)
	{
		boolean result = false;
		try {
			// Nonzero ic context type means overridden; errors give false.
			result = (getPropertyIceTypes(propertyName) != 0);
		} catch (TCException e) {
		}
		return result;
	}
	
	public String getPropertyOverrideContextName(String propertyName)
	{
		// Empty string when the property or its context is unknown or an error occurs.
		String propertyContextName = "";
		if(propertyName != null)
		{
			try {
				TCComponentBOMLine propertyAbsocc = getPropertyContext(propertyName);
				if(propertyAbsocc != null){
					propertyContextName = propertyAbsocc.toString();
				}
			} catch (TCException e) {
			}
		}
		return propertyContextName;
	}
	
	public boolean hasContextOverrides()
	{
		return hasContextOverrides(null);
	}

	public boolean hasContextOverrides(List<String> arrangementpropertylist)
	{
		// Errors are swallowed and reported as no overrides.
		boolean hasWperties = false;
		try {
			hasWperties = hasBomlineOverrides(arrangementpropertylist);
		} catch (TCException e) {
		}
		return hasWperties;		
	}
	
	public boolean hasIcContextOverrides()
	{
		boolean hasWperties = false;
		try {
			hasWperties = hasBomlineIcOverrides();
		} catch (TCException e) {
		}
		return hasWperties;		
	}

    public boolean propertyPassedAbsoccEditContextRule( String propertyName ) 
    {
        try {
            // Fails only when the property's context line is a strict ancestor of the window's
            // absocc context; any exception counts as passing.
            if( propertyName != null || m_window != null ){
                if( !isContextEqualOrPredecessorToPropertyContext( m_window.getAbsoccContext(), askPropertyContext( propertyName, this) ) ) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /*
     * Returns true if the absocc context of the window is one of the ancestors of this line.
     */
    public boolean isBomlineInScopeForAbsoccContext()
    {
        try 
        {
            // Each step uses its own line's m_window, so a line without a stored window ends the
            // walk with false.
            if( m_window == null ) return false;           
            TCComponentBOMLine absContxt = m_window.getAbsoccContext();
            if (absContxt == null) return false;
            
            TCComponentBOMLine parent = this.parent();
            if (parent == null) return false;
            
            // True when the absocc context is a strict ancestor; e.g. with context B and D under C
            // under B, D asks C and C finds B as its parent. The context line itself is not in its
            // own scope.
            if (absContxt == parent) 
                return true;
            else 
                return parent.isBomlineInScopeForAbsoccContext();
        } 
        catch (Exception e) 
        {
            return false;
        }
    }
    
    private boolean isContextEqualOrPredecessorToPropertyContext(TCComponentBOMLine absContext, TCComponentBOMLine fullPropertyContext) throws TCException
    {
        // Null arguments or equal lines give true.
        boolean equalOrPredecessorToPropContext = true;
        if (absContext != null && fullPropertyContext != null)
        {
	        // Walks up from absContext; reaching fullPropertyContext as a parent gives false,
	        // reaching the top gives true. e.g. property context A and absContext C under B under
	        // A give false.
	        if( absContext != fullPropertyContext )
	        {
		        TCComponentBOMLine nextContext = absContext.parent();
		        if( nextContext != null )
		        {
			        if( nextContext == fullPropertyContext )
			        {
				        equalOrPredecessorToPropContext = false;
			        }
			        else
			        {
			        	equalOrPredecessorToPropContext = isContextEqualOrPredecessorToPropertyContext( nextContext, fullPropertyContext );
			        }
		        }
	        }
        }
        
        return equalOrPredecessorToPropContext;
    }
    
    /**
     * Sets up the properties to cache; adds the affecting ICE types
     * when incremental change management is on.
     * @param session
     */
    private static void calcPropsToCacheArray(TCSession session) {
        // Double-checked locking on the current propsToCache array; once the flag is set the list
        // is never recomputed, so later preference changes do not alter it.
        if (!propsToCacheSet) {
            synchronized (propsToCache) {
                if (!propsToCacheSet) {
                    // With the incremental change preference on, a new array is built so
                    // corePropsToCache itself stays unchanged.
                    if (session.getPreferenceService().isTrue(4, "Incremental_Change_Management")) {
                        List<String> strings = new ArrayList<String>();
                        Collections.addAll(strings, corePropsToCache);
                        strings.add("bl_affecting_ice_types");
                        propsToCache = strings.toArray(new String[strings.size()]);
                    }
                    propsToCacheSet = true;
                }
            }
        }
    }

    public RelatedSubstituteComp[] getRelatedSubstitutes() throws TCException {
    	// These optional item and substitute wrappers log a server error and rethrow it unchanged.
    	try {
			return ((TCComponentBOMLineType) getTypeComponent()).getRelatedSubstitutes(this);
		} catch (TCException ex) {
			logger.error(ex.getLocalizedMessage(),ex);
			throw ex;
		}
    }
  
    public TCComponent[] getOptionalItems() throws TCException {
    	try {
			return ((TCComponentBOMLineType) getTypeComponent()).getOptionalItems(this);
		} catch (TCException ex) {
			logger.error(ex.getLocalizedMessage(),ex);
			throw ex;
		}
    }

    public void addOptionalItem(TCComponentItem item, TCComponentItemRevision parentRevision, TCComponentBOMView parentView) throws TCException {
		try {
			((TCComponentBOMLineType) getTypeComponent()).addOptional(this, item, parentRevision, parentView);
		} catch (TCException ex) {
			logger.error(ex.getLocalizedMessage(), ex);
			throw ex;
		}
	}

	public void removeOptionalItem(TCComponentItem item, TCComponentItemRevision parentRevision, TCComponentBOMView parentView) throws TCException {
		try {
			((TCComponentBOMLineType) getTypeComponent()).removeOptional(this, item, parentRevision, parentView);
		} catch (TCException ex) {
			logger.error(ex.getLocalizedMessage(), ex);
			throw ex;
		}
	}
	public boolean isValidForAbsOccCtxt()
	{
		// Same answer as hasChildren, including true on load errors.
		return hasChildren();
	}

	/**
	 * Returns the visible parent of this line, or null for the root line.
	 */
	public TCComponentBOMLine visibleParent() throws TCException {
		if (m_isRoot)
			return null;
		
		TCComponentBOMLine parent = null;
		// bl_visible_parent is read on every call and never stored in m_parent.
		parent = (TCComponentBOMLine)getRelatedComponent("bl_visible_parent");
		return parent;
	}
	
	public void setShownInViewer(boolean newValue) throws TCException {
		// The server is written first; the local copy changes only if that succeeds.
		setLogicalProperty(PROP_NAME_BL_IS_SHOWN_IN_VIEWER, newValue);
		m_isVisibleInViewer = newValue;
	}
	
    /**
     * Return true if the bomline is OK to modify.  For BOMLines
     * this is a question of whether they are in scope of the absoccCtxtBomline
     * @return
     */
    @Override
    public boolean okToModify()
    {
        // The scope check applies only in absocc edit mode; otherwise every line may be modified.
        if (((m_window != null) && (m_window.getAbsoccEditMode())))
        {
            return isBomlineInScopeForAbsoccContext();
        }
        return true;
    }
    
    
    public void bomCompareSetStopLines (TCComponentBOMLine[] bomLineList) throws TCException
	{
		((TCComponentBOMLineType) this.getTypeComponent()).bomCompareSetStopLines(this, bomLineList);
	}
    
    
    public boolean bomCompare(TCComponentBOMLine bomLine, short favoriteCharacteristics, short bomCompareFlags) throws TCException
	{
		return ((TCComponentBOMLineType) this.getTypeComponent()).bomCompare(this, bomLine, favoriteCharacteristics, bomCompareFlags);
	}

    
    public boolean bomCompareExecute(TCComponentBOMLine bomLine, String favoriteCharacteristicName, short bomCompareFlags) throws TCException
	{
		return ((TCComponentBOMLineType) this.getTypeComponent()).bomCompareExecute(this, bomLine, favoriteCharacteristicName, bomCompareFlags);
	}
    
    
    public TCComponentBOMLineType.BOMCompareReportObject bomCompareReport() throws TCException
	{
		return ((TCComponentBOMLineType) this.getTypeComponent()).bomCompareReport(this);
	}

    
    public void associate(TCComponentBOMLine bomLine, String relationName) throws TCException
	{
		// Relates the two lines' revisions, not the lines themselves; either line being remote
		// throws from getItemRevision.
		this.getItemRevision().add(relationName, bomLine.getItemRevision());
	}
    
	public boolean isGDELine() {
		// Lines of this class answer false.
		return false;
	}
	
    /**
     * Refresh the a set of bom lines and related bom lines based on bom event.
     * @param events
     */
    protected static void updatePropertyCache(AIFComponentEvent[] events)
    {
        // parentSet gathers lines whose cached children are re-examined, changedLines holds
        // deleted or hidden lines still known to the component manager, and refreshAll forces
        // clearing without checking related lines.
        HashSet<TCComponentBOMLine> parentSet = null;
        boolean refreshAll = false;
        HashSet<TCComponentBOMLine> changedLines = null;
        //Lines that were deleted
        HashSet<TCComponentBOMLine> deletedLines = new HashSet<TCComponentBOMLine>();
        for (AIFComponentEvent event : events) {
            // Change and incremental change events are handled here; delete, hide and show events
            // take the else branch.
            if (!(event instanceof AIFComponentDeleteEvent) &&
                    !(event instanceof BOMEvent.BOMHideEvent) &&
                    !(event instanceof BOMEvent.BOMShowEvent)) {
                if (event instanceof AIFComponentChangeEvent) {
                    //First, we check for a refresh to unconfigured mode
                    
                    Collection<String> strCol = (Collection<String>) (Collection) event.getEventStrings2();
                    // show_unconfigured_changes on a window event adds its top line and,
                    // recursively, loaded descendants that have cached children, and forces a full
                    // refresh.
                    for(String eventName: strCol) {
                        if(eventName.equals("show_unconfigured_changes")) {
                            refreshAll = true;
                            try {
                                // Failures here, including a component that is not a window, are
                                // ignored.
                                parentSet = addParentLines(((TCComponentBOMWindow)(event.getComponent())).getTopBOMLine(), parentSet, true);
                            } catch (Exception ex) {}
                        }
                    }
                } else if (event instanceof AIFComponentIncrementalChangeEvent) {
                    /*
                     * For incremental change events of type 4 or 2 on a bom line,
                     * the parent of the line is refreshed.
                     */
                    AIFComponentIncrementalChangeEvent iceEvent = (AIFComponentIncrementalChangeEvent) event;
                    // Only change types 4 and 2 on a BOM line refresh that line's parent's
                    // children.
                    if ((iceEvent.changeType() == 4) || (iceEvent.changeType() == 2)) {
                        if (event.getComponent() instanceof TCComponentBOMLine) {
                            TCComponentBOMLine m_target = (TCComponentBOMLine) event.getComponent();
                            try {
                                TCComponentBOMLine m_parent = m_target.parent();
                                if (m_parent != null) {
                                    refreshAll = true;
                                    parentSet = addParentLines(m_parent, parentSet, false);
                                }
                            } catch (TCException e) {
                            }
                        }
                    }
                }
            } else {
                // A show event refreshes everything.
                // Otherwise, add the parent so it can be notified that the line has been removed.
                if (event.getComponent() instanceof TCComponentBOMLine) {
                    TCComponentBOMLine m_target = (TCComponentBOMLine) event.getComponent();
                    // A show event forces a full refresh; delete and hide events record the line
                    // as changed only while the component manager still holds its uid.
                    if (event instanceof BOMEvent.BOMShowEvent) {
                        refreshAll = true;
                    } else {
                        if (changedLines == null) {
                            changedLines = new HashSet<TCComponentBOMLine>();
                        }
                        if (m_target.getComponentManager().containsComponentKey(m_target.getUid())) {
                            changedLines.add(m_target);
                        }
                    }
                    try {
                        TCComponentBOMLine m_parent = null;
                        // A deleted line's parent comes from the held m_parent rather than
                        // parent(), and deleted lines are skipped when the refresh set is built.
                        if (event instanceof AIFComponentDeleteEvent) {
                            m_parent = m_target.m_parent;
                            deletedLines.add(m_target);
                        } else {
                            m_parent = m_target.parent();
                        }
                        if (m_parent != null) {
                            parentSet = addParentLines(m_parent, parentSet, false);
                        }
                    } catch (TCException e) {
                    }
                } 
            }
        }
        
        //So now that we have the set of changed components
        //if we have the parents loaded, then we need to examine the data
        if (parentSet != null) {
            // Only children already held in cachedChildLines are examined; nothing is fetched
            // here.
            HashSet<TCComponentBOMLine> refreshSet = new HashSet<TCComponentBOMLine>();
            for (TCComponentBOMLine parent: parentSet) {
                if (parent.cachedChildLines != null) {
                    for (AIFComponentContext context: parent.cachedChildLines) {
                        InterfaceAIFComponent cl = context.getComponent();
                        //If the child was deleted, skip it
                        if (cl instanceof TCComponentBOMLine && !(deletedLines.contains(cl))) {
                            refreshSet.add((TCComponentBOMLine)cl);
                        }
                    }
                }
            }
            //Examine all the predecessor/successor lines and refresh them
            for (TCComponentBOMLine currentline: refreshSet) {
            	// Each sibling checks its predecessor and successor properties against the changed
            	// lines.
            	currentline.handleProperties(changedLines, currentline.getPredecessorPropertiesToHandle(), refreshAll);
            	currentline.handleProperties(changedLines, currentline.getSuccessorPropertiesToHandle(), refreshAll);
            }
        }
    }
    
    protected String[] getPredecessorPropertiesToHandle() {
    	// Hook for subclasses; the base list is PREDECESSOR_PROPERTIES.
    	return PREDECESSOR_PROPERTIES;
    }
    
    protected String[] getSuccessorPropertiesToHandle() {
    	// The base class has no successor properties, so an empty array.
    	return new String[0];
    }
    
    public String[] getSuccessorPredecessorPropertiesToHandle() {
    	// Successor names come first, then predecessor names; the base class gives
    	// [bl_predecessor_lines, bl_ices_of_pred_reln].
    	String[] rc = getSuccessorPropertiesToHandle();
    	String[] rcPredecessor = getPredecessorPropertiesToHandle();
    	String[] rcApp = Arrays.copyOf(rc, rc.length + rcPredecessor.length);
    	System.arraycopy(rcPredecessor, 0, rcApp, rc.length, rcPredecessor.length);
    	return rcApp;
    }
    
    protected void handleProperties(Set changedLines, String[] props, boolean refreshAll) {
    	// Only properties already cached on this line are considered; uncached ones are left
    	// alone.
    	if (props == null) {
    		return;
    	}
        for (String prop: props) {
        	if (hasTCPropertiesCached(new String[] { prop }) || hasPropertyCached(prop)) {
        		boolean clearCache = false;
        		// refreshAll clears without checking related objects.
        		if (refreshAll) {
        			clearCache = true;
        		} else {
        			AIFComponentContext[] relatedContexts = null;
        			try {
        				// A read failure is logged and leaves this property uncleared.
        				relatedContexts = getRelatedForProperty(prop);
        			} catch (TCException ex) {
        				logger.error(ex.getLocalizedMessage(), ex);
        			}
        			if (relatedContexts != null) {
        				for (AIFComponentContext context: relatedContexts) {
        					// A null context or a related line in changedLines means the cached
        					// value may be stale.
        					if (context == null || changedLines.contains(context.getComponent())) {
        						clearCache = true;
        						break;
        					}
        				}
        			}
        		}
        		if (clearCache) {
        			// The whole props array is cleared, so one match clears every name in it.
        			clearCache(props);
        		}
        	}
        }
    }
    
    protected AIFComponentContext[] getRelatedForProperty(String property) throws TCException {
		// Hook that subclasses can override to compute related objects differently.
		return getRelated(property);
    }
    
    private  static HashSet<TCComponentBOMLine> addParentLines(TCComponentBOMLine parent, HashSet<TCComponentBOMLine> currentSet, boolean recurse) {
        // Creates the set when null; callers must keep the returned set because it may be new.
        if (currentSet == null) {
            currentSet = new HashSet<TCComponentBOMLine>();
        }
        currentSet.add(parent);
        // With recurse, descends only through cached children that themselves have cached
        // children, so only lines with known children are added.
        if (recurse && parent.cachedChildLines != null) {
            for (AIFComponentContext cl: parent.cachedChildLines) {
                if (cl.getComponent() instanceof TCComponentBOMLine) {
                    TCComponentBOMLine subParent = (TCComponentBOMLine)cl.getComponent();
                    if (subParent.cachedChildLines != null) {
                        currentSet = addParentLines(subParent, currentSet, recurse);
                    }
                }
            }
        }
        return currentSet;
    }
    
	private boolean isValidBOMLine(){
		// No server call: destroyed lines and lines whose cached window is absent or closed are
		// invalid.
		if(isDestroyed()){
			return false;
		}else if(getCachedWindow() == null || getCachedWindow().isWindowClosed()){
			return false;
		}else 
			return true;
	}
	
    public boolean isPartialMatch() {
    	try {
    		// A missing or empty string means no match.
    		String retVal = getStringProperty("bl_bg_colour_int_as_str");
    		if (retVal == null || retVal.isEmpty()) {
    			return false;
    		}
    		// A non-numeric string raises NumberFormatException, which passes to the caller.
    		int colour = Integer.parseInt(retVal);
    		// Matches when the parsed value equals any of the three colour constants.
    		if (partialMatchColor == colour ||
    				multiplePartialMatchColor == colour ||
    				partialAndNetEffectivityMatchColor == colour) {
    			return true;
    		} else {
    			return false;
    		}
    	      
    	} catch (TCException ex) {
    		logger.error(ex.getLocalizedMessage(), ex);
            return false;
    	}
    }
        
	/**
	 * Values of bl_load_state as read by cacheInternalCache.
	 */
	public enum LoadState
	{
		LOADED,
		REMOTE,
		NO_READ_ACCESS;
		
		/**
		 * 0, 1 and 2 map to LOADED, REMOTE and NO_READ_ACCESS.
		 */
		public static LoadState fromInt(int i) {
			switch(i)
			{
			case 0:
				return LOADED;
			case 1:
				return REMOTE;
			case 2:
				return NO_READ_ACCESS;
			// Any other value, e.g. 3, throws IllegalStateException.
			default:
				throw new IllegalStateException();
			}
		}
	}

}
