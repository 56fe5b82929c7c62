/*
 * Represents a client-side BOM window whose server work is passed to its type component, while
 * window state is cached in fields: top line, revision rule, show-unconfigured flags, occurrence
 * filters, incremental change revision and effectivity group revisions. A window can hold
 * occurrence-group windows; adding the first one registers a session event listener, and that
 * listener copies configuration changes from those windows into this one. syncConfiguration copies
 * a whole configuration from another window, but it reapplies the revision rule and incremental
 * change revision only when the matching dirty flag is set. Closing runs in three steps: preClose
 * (optional save, closed mark, line pre-destroy), the server close, then postClose (detaching,
 * delete event, cache and listener cleanup, line destruction).
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.services.IVariantConfigurationOptionsService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.internal.loose.structuremanagement.EffectivitiesManagementService;
import com.teamcenter.services.internal.loose.structuremanagement._2009_10.EffectivitiesManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Getters here mostly read a field that is loaded from the server on first use, while setters
 * write the server property and then update that field, so the two stay in step.
 */
public class TCComponentBOMWindow extends TCComponent
{
    /**
     * Narrows the type component to the BOM window type; nearly every operation below passes this
     * window to it as the first argument.
     */
    public TCComponentBOMWindowType getTypeComponent()
    {
        return (TCComponentBOMWindowType) super.getTypeComponent();
    }

	public String toString()
	{
		// An empty superclass string falls back to the class name, plus the absocc root line when
		// one is set, e.g. "TCComponentBOMWindow|" followed by that line's text.
		String s = super.toString();
		if (s.length() > 0) return s;
		if (m_root != null) return this.getClass().getSimpleName() + "|" + m_root.toString();
		return this.getClass().getSimpleName();
	}

    public void updateForImportedItems(TCComponentItem items[]) throws TCException
    {
        getTypeComponent().updateForImportedItems(this, items);
    }

    /**
     * Loads the top line lazily from the top_line reference and binds it back to this window; if
     * the reference is empty, null is returned and the next call tries again.
     */
    public TCComponentBOMLine getTopBOMLine() throws TCException
    {
        if (m_topLine == null)
        {
            m_topLine = (TCComponentBOMLine)getRelatedComponent(PROP_TOP_LINE);
            if (m_topLine != null)
            {
            	m_topLine.setRelatedData(this);
            }
        }
        return m_topLine;
    }
    
    public TCComponentBOMLine setWindowTopLine(TCComponentItem item, TCComponentItemRevision revision, TCComponent component, TCComponent otherComponent)
    throws TCException
    {
    	// The trailing null leaves the generic top-component slot empty; the overload below fills
    	// only that slot.
    	TCComponentBOMLine top = getTypeComponent().setWindowTopLine(this, item, revision, component, otherComponent, null);
    	// Drops the cached top_line property so a later server read sees the new line, and
    	// postOpen then makes the returned line the cached top line.
    	clearCache(PROP_TOP_LINE);
    	postOpen(top);
        return top;
    }

    public TCComponentBOMLine setWindowTopLine(TCComponent topComponent) throws TCException
    {
    	TCComponentBOMLine top = getTypeComponent().setWindowTopLine(this, null, null, null, null, topComponent);
    	clearCache(PROP_TOP_LINE);
    	postOpen(top);
        return top;
    }

    /**
     * Unmarks the previous top line as root before replacing it; topLine must not be null because
     * setRelatedData is called on it.
     */
    public void postOpen(TCComponentBOMLine topLine)
    {
        if (m_topLine != null) m_topLine.setIsRoot(false);
        m_topLine = topLine;
        topLine.setRelatedData(this);
    }

    public TCComponentVariantRule askVariantRule()
        throws TCException
    {
        return getTypeComponent().askVariantRule(this);
    }

    public TCComponentEngineeringChange askECObject()
        throws TCException
    {
        return getTypeComponent().askECObject(this);
    }

    /**
     * The CM object and CM flag live only in this client object; no server property is written,
     * and askCMObject returns null until this is called.
     */
    public void setCMObject(TCComponentChangeItemRevision cmObject)
    {
        m_cmObject = cmObject;
    }

    public TCComponentChangeItemRevision askCMObject()
    {
        return m_cmObject;
    }

    public TCComponentBOMViewRevision askBvr()
        throws TCException
    {
        return getTypeComponent().askBvr(this);
    }

    public double[] getAssemblySpatialExtents()
        throws TCException
    {
        return getTypeComponent().getAssemblySpatialExtents(this);
    }

    public boolean askECFlag()
        throws TCException
    {
        return getTypeComponent().askECFlag(this);
    }

    public boolean askCMFlag()
    {
        return m_cmFlag;
    }

    public void setCMFlag(boolean cmFlag)
    {
        m_cmFlag = cmFlag;
    }
    
    public boolean isModified() throws TCException
    {
    	// A window with no type component reports itself as unmodified instead of calling the
    	// server.
    	if (this.getTypeComponent() == null)
    		return false;
    	return this.getTypeComponent().isModified(this);
    }

    /**
     * After applying the rule here, every occurrence-group window is marked dirty so its next
     * syncRevisionRule reapplies a rule.
     */
    public void setRevisionRule(TCComponentRevisionRule rule) throws TCException 
    {   
    	setRevisionRuleInternal(rule);
    	List<TCComponentBOMWindow> ogWindows = getOccurrenceGroupWindows();
    	if(ogWindows != null && ogWindows.size() > 0)
    	{
    		for(TCComponentBOMWindow window : ogWindows)
    		{
    			window.setIsRevRuleDirty(true);
    		}
    	}
    }
    
	/**
	 * Order matters: the server call comes first, so a failure leaves the caches untouched; the
	 * appearance_root and revision_rule caches are then dropped, the rule is cached for
	 * getRevisionRule, and listeners are told last.
	 */
	private void setRevisionRuleInternal(TCComponentRevisionRule rule) throws TCException 
	{
		getTypeComponent().setRevisionRule(this, rule);
		this.clearCache(PROP_APPEARANCE_ROOT);
		this.clearCache(PROP_REVISION_RULE);
		currentRevisionRule = rule;
		fireBOMWindowPropertyChangeEvent(PROP_REVISION_RULE);
    }
	
    /**
     * Applies the rule only while the dirty flag is set and clears the flag after success; if the
     * server call throws, the flag stays set and the next sync retries.
     */
    private void syncRevisionRule(TCComponentRevisionRule rule) throws TCException 
    {
    	if(m_isRevRuleDirty)
    	{
			setRevisionRuleInternal(rule);
			m_isRevRuleDirty = false;
    	}
    }

    public TCComponentRevisionRule getRevisionRule()
        throws TCException
    {
        // A null result from the server is not remembered, so the property is read again on the
        // next call.
        if(currentRevisionRule == null)
        {
            currentRevisionRule = (TCComponentRevisionRule)getRelatedComponent(PROP_REVISION_RULE);
        }
        return currentRevisionRule;
    }

	public void setConfigurationContext(TCComponentConfigurationContext context) throws TCException 
	{
		getTypeComponent().setConfigurationContext(this, context);
		// Fires the revision-rule reason, so listeners react to a context change exactly as they
		// would to a rule change.
		fireBOMWindowPropertyChangeEvent(PROP_REVISION_RULE);
	}


	public void setECObject(TCComponent ecObject) throws TCException
    {
        getTypeComponent().setECObject(this, ecObject);
        fireComponentChangeEvent();
    }

    public void setECFlag(boolean ecFlag)
        throws TCException
    {
        getTypeComponent().setECFlag(this, ecFlag);
        fireComponentChangeEvent();
    }

    /**
     * Does nothing when variants already show; otherwise it tells the server, writes
     * show_unconfigured_variants, and caches true so later checks skip the server.
     */
    public void showVariants()
        throws TCException
    {
        if(!isShowingUnconfiguredVariants())
        {
            getTypeComponent().showVariants(this);
            TCProperty property = getTCProperty("show_unconfigured_variants");
            property.setLogicalValue(true);
            updateTCProperty(property);
            m_showUnconfiguredVariantsState = true;
        }
    }

    /**
     * Mirror of showVariants: acts only when variants are currently shown and leaves the cached
     * state false.
     */
    public void hideVariants()
        throws TCException
    {
        if(isShowingUnconfiguredVariants())
        {
            getTypeComponent().hideVariants(this);
            TCProperty property = getTCProperty("show_unconfigured_variants");
            property.setLogicalValue(false);
            updateTCProperty(property);
            m_showUnconfiguredVariantsState = false;
        }
    }

    public boolean isShowingUnconfiguredVariants()
        throws TCException
    {
        // A null Boolean means the state has not been read yet; the first call fills it from the
        // logical property.
        if(m_showUnconfiguredVariantsState == null)
            m_showUnconfiguredVariantsState = (Boolean)getLogicalProperty("show_unconfigured_variants");
        return m_showUnconfiguredVariantsState.booleanValue();
    }

    public void createSnapshot(String name, String description)
        throws TCException
    {
        getTypeComponent().createSnapshot(this, name, description);
        // Refreshes the user's new-stuff folder after the snapshot is created, so the client copy
        // of that folder is reread from the server.
        TCComponentFolder newStuffFolder = getSession().getUser().getNewStuffFolder();
        newStuffFolder.refresh();
    }

    public void fireChangeEvent()
    {
        fireComponentChangeEvent();
    }

    public void firePropertyChangeEvent(String propName)
    {
    	// For show_unconfigured_changes, BOM line property caches are refreshed before the normal
    	// event goes out, so listeners read current line values.
    	if(TCComponentBOMWindow.PROP_SHOW_UNCONFIGURED_CHANGES.equals(propName))
    	{
            AIFComponentChangeEvent event = new AIFComponentChangeEvent(this, propName);
        	TCComponentBOMLine.updatePropertyCache(new AIFComponentEvent[] { event });
    	}
    	super.firePropertyChangeEvent(propName);
    }

    /**
     * Refreshes the BOM line property caches first, then dispatches the same event through the
     * component manager, so listeners see updated line data.
     */
    public void fireBOMWindowPropertyChangeEvent(String propName)
    {
        AIFComponentChangeEvent event = new AIFComponentChangeEvent(this, propName);
    	TCComponentBOMLine.updatePropertyCache(new AIFComponentEvent[] { event });
        ComponentManager _component_manager = getComponentManager();
        _component_manager.fireAIFComponentEvent(event);
    }

    /**
     * preClose runs while the window is still open on the server, because it may save; postClose
     * runs after the server close for client cleanup.
     */
    public void close()
        throws TCException
    {
        preClose();
        getTypeComponent().close(this);
    	postClose();
    }

    /**
     * Scans the whole component manager cache and keeps the lines whose cached window is this
     * exact object, so its cost grows with all cached components, not just this window's.
     */
    private List<TCComponentBOMLine> gatherAllBOMLines()
	{
		List<TCComponentBOMLine> componentBOMLineList = new ArrayList<>();
		List<TCComponent> cachedComponents = this.getComponentManager().getAllCachedComponents();
		for (TCComponent component : cachedComponents)
		{
			if (component instanceof TCComponentBOMLine)
			{
				TCComponentBOMLine bomLine = (TCComponentBOMLine) component;
				TCComponentBOMWindow window = bomLine.getCachedWindow();
				if (window == this)
					componentBOMLineList.add(bomLine);
			}
		}
		return componentBOMLineList;
	}
    
	public void preClose() throws TCException
    {
		// The closed flag keeps a second preClose call from saving again; saveWithoutEvent avoids
		// firing a change event during close.
		if (isSaveOnClose()  && !m_isWindowClosed)
            saveWithoutEvent();

		m_isWindowClosed = true;
		
		// Lines are pre-destroyed only when clear-cache-on-close is on, which is false by default.
		if (isClearCacheOnClose())
		{
			preDestroyLines(gatherAllBOMLines());
		}
		
		//clear list once its closed
		if(m_currentEffGrpRevList != null)
		{
			// The list is cleared in place, so anyone holding it from getCurrentEffGrpRevList sees
			// it empty.
			m_currentEffGrpRevList.clear();
		}
	}
	
	public void postClose()
	{
		// Removes this window from its structure context, if any, before the delete event is
		// fired.
		TCComponentStructureContext sc = this.getSC();
		if (sc != null)
		{
			sc.removeWindow(this);
		}
		
		getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(this));
        // Origin, structure context and collaboration context are nulled here, so getters return
        // null after close.
        m_origin = null;
        m_sc = null;
        m_cc = null;
		
		// Clear the cached incremental change revision
		m_incrementalChangeRev = null;
		
		clearCache();
		clearChildrenCache();
		
		// Remove the configuration event listener
		getSession().removeAIFComponentEventListener(m_bomConfigurationEventListener);
		
		// Lines are gathered again after the caches are cleared; postDestroyLines also removes
		// this window from the component manager, and it runs only when clear-cache-on-close is
		// on.
		if (isClearCacheOnClose())
		{
			postDestroyLines(gatherAllBOMLines());
		}
	}
	
	/**
	 * Called before the server close, with lines that still point at this window.
	 */
	private void preDestroyLines(List<TCComponentBOMLine> list)
	{
		for (TCComponentBOMLine bomLine : list)
		{
			bomLine.preDestroy();
		}
	}
	
	/**
	 * Destroys each line, then removes this window itself from the component manager cache.
	 */
	private void postDestroyLines(List<TCComponentBOMLine> list)
	{
		for (TCComponentBOMLine bomLine : list)
		{
			bomLine.destroy();
		}

		this.getComponentManager().removeComponent(this);
	}
    
	public boolean isWindowClosed()
	{
		return m_isWindowClosed;
	}

    /**
     * save notifies listeners after the superclass save; saveWithoutEvent performs the same save
     * silently.
     */
    public void save() throws TCException
    {
    	super.save();
        fireChangeEvent();
    }

    public void saveWithoutEvent() throws TCException
    {
    	super.save();
    }
    
    public void newIrfWhereConfigured(TCComponentItemRevision revision) throws TCException
    {
        getTypeComponent().newIrfWhereConfigured(this, revision);
    }

    public void newIrfWhereConfiguredNotPse(TCComponentItemRevision revision) throws TCException
    {
        getTypeComponent().newIrfWhereConfiguredNotPse(this, revision);
    }
    
    /**
     * Asks the server on every call; getShowUnconfiguredOccs below caches the first answer.
     */
    public boolean showsUnconfiguredOccs() throws TCException
    {
        return getTypeComponent().showsUnconfiguredOccs(this);
    }

    public boolean getShowUnconfiguredOccs() throws TCException
    {
        if(showUnconfiguredOccsState == null)
        {
            showUnconfiguredOccsState = showsUnconfiguredOccs();
        }
        return showUnconfiguredOccsState.booleanValue();
    }

    /**
     * Calls the server only when the state changes. Example: cached false and show true leads to a
     * server call, an event from false to true, and a cached true.
     */
    public void showUnconfiguredOccs(boolean show) throws TCException
    {
        if(getShowUnconfiguredOccs() != show)
        {
            getTypeComponent().showUnconfiguredOccs(this, show);
            firePropertyChangeEvent("show_unconfigured_occurrences", Boolean.valueOf(!show), Boolean.valueOf(show));
            showUnconfiguredOccsState = show;
        }
    }

	public boolean showsGCSCPs() throws TCException
    {
        return getTypeComponent().showsGCSCPs(this);
    }
    
    public void showGCSCPs(boolean show) throws TCException
    {
        getTypeComponent().showGCSCPs(this, show);
    }

    public void showSuppressedOccs(boolean show) throws TCException
    {
        getTypeComponent().showSuppressedOccs(this, show);
    }

	/**
	 * Same pattern as the variants toggle: acts only on a real change, then writes
	 * show_unconfigured_changes and caches the new state.
	 */
	public void showUnconfiguredChanges(boolean showFlag) throws TCException
	{
		if (showFlag != isShowingUnconfiguredChanges())
		{
		    getTypeComponent().showUnconfiguredChanges(this, showFlag);
		   	TCProperty property = getTCProperty(PROP_SHOW_UNCONFIGURED_CHANGES);
	        property.setLogicalValue(showFlag);
	        updateTCProperty(property);
	        m_showUnconfiguredChangesState = showFlag;
		}
	}
	
	public boolean isShowingUnconfiguredChanges() throws TCException 
	{
		if(m_showUnconfiguredChangesState == null)
			m_showUnconfiguredChangesState = (Boolean)getLogicalProperty(PROP_SHOW_UNCONFIGURED_CHANGES);
		// The cached Boolean is unboxed on return; null means not yet read from the server.
		return m_showUnconfiguredChangesState;
	}

	public List createBaseline(String assembly, String changeNotice, String changeContext, String name, String description, String statusList)
		throws TCException
    {
        return getTypeComponent().createBaseline(this, assembly, changeNotice, changeContext, name, description, statusList);
    }

	/**
	 * A line already in this window is returned as it is; otherwise both windows must hold the
	 * identical appearance root object, and if this window has no root the call throws too.
	 */
	public TCComponentBOMLine mapBOMLine(TCComponentBOMLine bomline) throws TCException
	{
		TCComponentBOMWindow window = bomline.window();
		if (window == this)
			return bomline;
		
		TCComponent apr1 = getReferenceProperty(TCComponentBOMWindow.PROP_APPEARANCE_ROOT);
		if (apr1 != null)
		{			
			TCComponent apr2 = window.getReferenceProperty(TCComponentBOMWindow.PROP_APPEARANCE_ROOT);
			
			if (apr1 == apr2)
				return getTypeComponent().mapBOMLine(this, bomline);
		}
		 
		throw handleException("Can not map BOM line to BOM window with different appearance root");
	}

	public File mockCreateBaseline(String name) throws TCException
    {
        return getTypeComponent().mockCreateBaseline(this, name);
    }

	/**
	 * Values for the clearSpecialLines argument.
	 */
	public static final int UNATTACHED_LINES = 1;
	public static final int ALL_HISTORY_LINES = 2;
	public void clearSpecialLines(int iUnattached) throws TCException
    {
        getTypeComponent().clearSpecialLines(this, iUnattached);
    }

	/**
	 * Creates a window with this window's revision rule, or the session default if none is set,
	 * and copies and applies the variant rule if present; top line, filters and show flags are not
	 * copied.
	 */
	public TCComponentBOMWindow duplicateWindow()
		throws TCException
	{
		Object unused = null;
		Object unused1 = null;
		Object unused2 = null;
		TCComponentVariantRule variantRule = askVariantRule();
		TCComponentRevisionRule oldRule = (TCComponentRevisionRule)getReferenceProperty(PROP_REVISION_RULE);
		if(oldRule == null)
			oldRule = ((TCComponentRevisionRuleType)getSession().getTypeComponent("RevisionRule")).getDefaultRule();
		TCComponentBOMWindowType windowType = (TCComponentBOMWindowType)getSession().getTypeComponent("BOMWindow");
		TCComponentBOMWindow newWindow = windowType.create(oldRule);
		if(variantRule != null)
			variantRule.copy(newWindow).apply(newWindow);
		return newWindow;
	}


    public TCComponentBOMLine[] findConfigedBOMLinesForAbsOccOrAPN(TCComponent absOccOrApn, boolean firstFlag, boolean secondFlag, TCComponent contextComponent)
        throws TCException
    {
        return getTypeComponent().findConfigedBOMLinesForAbsOccOrAPN(this, absOccOrApn, firstFlag, secondFlag, contextComponent);
    }

    /**
     * Short form that passes true for both flags.
     */
    public TCComponentBOMLine[] findAppearance(String appearanceId) throws TCException
    {
    	return this.findAppearance(appearanceId, true, true);
    }
    
	public TCComponentBOMLine[] findAppearance(String appearanceId, boolean firstFlag, boolean secondFlag) throws TCException
	{
		return getTypeComponent().findAppearance(this, appearanceId, firstFlag, secondFlag);
	}


    public TCComponentBOMLine[] findConfigedBOMLinesForAbsOccID(String absOccId, boolean firstFlag, TCComponent contextComponent)
        throws TCException
    {
        return getTypeComponent().findConfigedBOMLinesForAbsOccID(this, absOccId, firstFlag, contextComponent);
    }

    /**
     * Reports interoperability as possible for every window.
     */
    public boolean canInteroperateWithUG()
    {
        return true;
    }

    public TCComponentBOMLine[] getGenericComponents() throws TCException
    {
        return getTypeComponent().getGenericComponents(this);
    }

    /**
     * Loads the current revision lazily and compares by reference; only a different revision is
     * written and marks every occurrence-group window dirty for a later copyICRev.
     */
    public void setIncrementalChangeRev(TCComponent incrementalChangeRev) throws TCException
    {    	
    	TCComponent currentICRev = getIncrementalChangeRev();
        if(currentICRev != incrementalChangeRev)
    	{
        	setIncrementalChangeRevInternal(incrementalChangeRev);
        	List<TCComponentBOMWindow> ogWindows = getOccurrenceGroupWindows();
        	if(ogWindows != null && ogWindows.size() > 0)
        	{
        		for(TCComponentBOMWindow window : ogWindows)
        		{
        			window.setIsICDirty(true);
        		}
        	}
    	}
    }

	/**
	 * Writes the incr_change_rev property and then updates the cached field.
	 */
	private void setIncrementalChangeRevInternal(TCComponent incrementalChangeRev) throws TCException 
	{
		TCProperty property;
        property = getTCProperty("incr_change_rev");
        property.setReferenceValue(incrementalChangeRev);
        m_incrementalChangeRev = incrementalChangeRev;
	}
    
    public boolean isICContextSet()
    {
        return getIncrementalChangeRev() != null;
    }

    /**
     * Fills the cache lazily from incr_change_rev; a TCException is swallowed and null returned,
     * and because the cache stays null the next call retries.
     */
    public TCComponent getIncrementalChangeRev()
    {
        if(m_incrementalChangeRev == null)
            try
            {
                TCProperty property = getTCProperty("incr_change_rev");
                if(property != null)
                    m_incrementalChangeRev = property.getReferenceValue();
            }
            catch(TCException e) { }
        return m_incrementalChangeRev;
    }
    
    /**
     * Returns the cached value without any server read; null before the first load or after close.
     */
    public TCComponent getCachedIncrementalChangeRev()
    {
        return m_incrementalChangeRev;
    }

    /**
     * Writes icm_flag without caching it locally.
     */
    public void setICMFlag(boolean icmFlag) throws TCException
    {
        TCProperty property = getTCProperty("icm_flag");
        property.setLogicalValue(icmFlag);
    }

    /**
     * The server property is written first; if it throws, the cached mode keeps its old value.
     */
    public void setRedliningMode(boolean pendingEditModeFlag) throws TCException
    {
    	setLogicalProperty("in_pending_edit_mode", pendingEditModeFlag);
    	m_redliningMode = pendingEditModeFlag;
    }

    public boolean getRedliningMode()
    {
        return m_redliningMode;
    }

    public void setRestructureLevel(int level)
    {
    	m_restructureLevel = level;
    }

    public int getRestructureLevel()
    {
        return m_restructureLevel;
    }

    /**
     * Turning the mode on registers the configuration listener if none exists, so
     * BOMAbsOccCtxtChanged events for this window are handled; turning it off does not unregister
     * it.
     */
    public void setAbsoccEditMode(boolean absoccEditModeFlag) throws TCException
    {
		if(absoccEditModeFlag && m_bomConfigurationEventListener == null)
			initializeBOMConfigurationEventsListener();

		setLogicalProperty("absocc_specific_edit_mode", absoccEditModeFlag);
    	m_absoccEditMode = absoccEditModeFlag;
    }

    /**
     * Stores the context line in absocc_ctxtline and caches it, but the absocc root becomes the
     * current top line, not the given line; passing null clears the context while the root stays
     * set.
     */
    public void setAbsoccContextBOMLine(TCComponentBOMLine absoccContextBOMLine) throws TCException
    {
    	TCComponentBOMLine absoccContextLine;
        setReferenceProperty("absocc_ctxtline", absoccContextBOMLine);
        m_absoccContext = absoccContextBOMLine;
        absoccContextLine = getTopBOMLine();
		this.m_root = absoccContextLine;
    }

	public boolean getAbsoccEditMode()
    {
        return m_absoccEditMode;
    }

    public TCComponentBOMLine getAbsoccContext()
    {
        return m_absoccContext;
    }

    /**
     * Drops the cached property first, so the value comes from the server rather than from the
     * local field.
     */
    public boolean getDbAbsoccEditMode() throws TCException 
    {
    	clearCache("absocc_specific_edit_mode");
        return (Boolean) getLogicalProperty("absocc_specific_edit_mode");
    }

    /**
     * Server-side counterpart of getAbsoccContext; the listener compares the two.
     */
    public TCComponentBOMLine getDbAbsoccContext() throws TCException 
    {
    	clearCache("absocc_ctxtline");
        return (TCComponentBOMLine) getReferenceProperty("absocc_ctxtline");
    }
    
    public TCComponentBOMLine getAbsoccRoot()
    {
        return m_root;
    }

    public TCComponentAssemblyArrangement askActiveArrangement() throws TCException
    {
        return getTypeComponent().askActiveArrangement(this);
    }

    /**
     * Clears the active_arrangement cache and fires an event with that reason, so readers refetch
     * the arrangement.
     */
    public void setActiveArrangement(TCComponentAssemblyArrangement arrangement) throws TCException
    {
        getTypeComponent().setActiveArrangement(this, arrangement);
        clearCache(BOMWindow_reason_assembly_arrangement);
        fireBOMWindowPropertyChangeEvent(BOMWindow_reason_assembly_arrangement);
    }

    public TCComponentBOMLine getBOMLineFromAppearancePathNode(TCComponentMEAppearancePathNode node, TCComponentBOMLine line) throws TCException
    {
        return getTypeComponent().getBOMLineFromAppearancePathNode(this, node, line);
    }
    
    /**
     * Acts only when the requested state differs from the cached flag.
     */
    public void showOrHideOccTypeFilters(boolean applyFilter) throws TCException
	{
		boolean oldState = m_applyOccFilter;
		if (applyFilter != oldState)
		{
			showOrHideOccTypeFiltersInternal(applyFilter);
		}
	}
	
	/**
	 * Always calls the server, then records the flag and fires a change event.
	 */
	private void showOrHideOccTypeFiltersInternal(boolean applyFilter) throws TCException
	{
	    getTypeComponent().showOrHideOccTypeFilters(this, applyFilter);
		
	    m_applyOccFilter = applyFilter;
		fireComponentChangeEvent();
	}

	
	/**
	 * Arrays.equals compares contents in order, and two null arrays count as equal. Example: old
	 * {"A"}, new {"A","B"}, flag false and current false: the filters are sent, and show/hide is
	 * still run with false so the new list takes effect.
	 */
	public void setOccTypeFilters(String occurrence_filters[], boolean applyFilter) throws TCException
	{
		boolean isFilterModified = false;
		String oldOccFilters[] = getOccTypeFilters();

		if (!Arrays.equals(occurrence_filters, oldOccFilters))
		{
			getTypeComponent().setOccTypeFilters(this, occurrence_filters);
			m_occTypeFilters =  occurrence_filters;
			isFilterModified = true;
		}
		
		//When filter list is modified apply immediately.
		if (isFilterModified || (applyFilter != m_applyOccFilter))
		{
			showOrHideOccTypeFiltersInternal(applyFilter);
		}
	}
	
	/**
	 * Fetched from the server on first use; setOccTypeFilters replaces the cached array
	 * afterwards.
	 */
	public String[] getOccTypeFilters() throws TCException
	{
		if (m_occTypeFilters == null)
		{
			m_occTypeFilters = getTypeComponent().getOccTypeFilters(this);
		}

		return m_occTypeFilters;	
	}
	
	public boolean getOccTypeFilterFlag()
	{
		return m_applyOccFilter;
	}

	public int repositionBomEditArrangementSelection(TCComponentBOMLine swLine) throws TCException 
	{
		return getTypeComponent().repositionBomEditArrangementSelection(this, swLine);
	}
    
    public boolean okToModifyInIC(TCComponent component) throws TCException 
    {
    	return getTypeComponent().okToModifyInIC(this, component);
	}
    
    /**
     * The cache is cleared each time, so every call rereads reference_windows from the server.
     */
    public TCComponent[] getReferencedWindows() throws TCException 
    {
		clearCache("reference_windows");
		return getRelatedComponents("reference_windows");
	}
    
    /**
     * Returns the first referenced BOM window whose appearance path root is the same object as
     * apr, or null if none matches.
     */
    public TCComponentBOMWindow getReferencedWindowUsingAPR(TCComponentMEAppearancePathRoot apr) throws TCException 
    {
    	TCComponent[] referencedWindows = getReferencedWindows();
    	TCComponentMEAppearancePathRootType aprType = (TCComponentMEAppearancePathRootType)getTypeComponent().getSession().getTypeComponent("MEAppearancePathRoot");
    	for(TCComponent referencedWindow : referencedWindows)
    	{
	    	if(referencedWindow instanceof TCComponentBOMWindow)
	    	{
	    		TCComponentBOMWindow bomWindow = (TCComponentBOMWindow)referencedWindow;
	    		TCComponentMEAppearancePathRoot windowApr = aprType.getWindowAppearancePathRoot(bomWindow);
	    		if(windowApr == apr)
	    		{
	    			return bomWindow;			    			
	    		}
	    	}
    	}
    	return null;
    }
    
    /**
     * Returns a new list, empty when there are no occurrence-group windows, so callers can change
     * it without touching the internal list.
     */
    public List<TCComponentBOMWindow> getOccurrenceGroupWindows()
    {
		return m_ogWindows == null ? new ArrayList<TCComponentBOMWindow>() : new ArrayList<TCComponentBOMWindow>(m_ogWindows);
    }

	private void initializeBOMConfigurationEventsListener()
	{
		m_bomConfigurationEventListener = new IC_BOMConfigurationEventListener();
		this.getSession().addAIFComponentEventListener(m_bomConfigurationEventListener);
	}
    

	/**
	 * The first added window creates the list and registers the listener if it is missing; the
	 * same window can be added twice, and every call fires og_added.
	 */
	public void addOccurrenceGroupWindow(TCComponentBOMWindow ogWindow)
    {
		if(m_ogWindows == null)
		{
			m_ogWindows = new ArrayList<TCComponentBOMWindow>();
			if(m_bomConfigurationEventListener == null)
				initializeBOMConfigurationEventsListener();
		}
		m_ogWindows.add(ogWindow);
		
		// Fire the event for the parent BOMWindow
    	OccurrenceGroupBOMWindowAddedRemoved event = new OccurrenceGroupBOMWindowAddedRemoved(this, BOMWindow_reason_og_added, ogWindow);
        ComponentManager _component_manager = getComponentManager();
        _component_manager.fireAIFComponentEvent(event);
    }

	/**
	 * When the last window is removed, the list goes back to null and the listener is unregistered
	 * and dropped; the og_removed event fires only if a list existed.
	 */
	public void removeOccurrenceGroupWindow(TCComponentBOMWindow ogWindow)
    {
		if(m_ogWindows != null)
		{
			m_ogWindows.remove(ogWindow);
			if(m_ogWindows.isEmpty())
			{
				m_ogWindows = null;
				this.getSession().removeAIFComponentEventListener(m_bomConfigurationEventListener);
				m_bomConfigurationEventListener = null;
			}
			// Fire the event for the parent BOMWindow
	    	OccurrenceGroupBOMWindowAddedRemoved event = new OccurrenceGroupBOMWindowAddedRemoved(this, BOMWindow_reason_og_removed, ogWindow);
	        ComponentManager _component_manager = getComponentManager();
	        _component_manager.fireAIFComponentEvent(event);
		}
    }

	/**
	 * Finds the open occurrence-group window whose live top line's underlying component equals ag;
	 * an exception on one window is logged and the search goes on, and null means no match.
	 */
	public TCComponentBOMWindow findOGWindow(TCComponentAppearanceGroup ag)
	{
		List<TCComponentBOMWindow> ogWindows = this.getOccurrenceGroupWindows();
		if(ogWindows != null)
		{
			for(TCComponentBOMWindow ogWindow : ogWindows)
			{
				try 
				{
					if(ogWindow.isWindowClosed())
						continue;
					TCComponentBOMLine bomLine = ogWindow.getTopBOMLine();
					if (bomLine != null && !bomLine.isDestroyed())
					{
						TCComponent bomlineComponent = bomLine.getUnderlyingComponent();
						if (ag.equals(bomlineComponent))
						{
							return ogWindow;
						}	
					}
				} 
				catch (Exception e) 
				{
					Logger.getLogger(getClass()).error(e.getClass().getName(), e);
				}
			}
		}

		return null;
	}
	
	/**
	 * Copies configuration from bomWindow in a fixed order: revision rule (only if dirty), variant
	 * configuration, occurrence filters, show-unconfigured flags, incremental change revision
	 * (only if dirty), effectivity groups.
	 */
	public void syncConfiguration(TCComponentBOMWindow bomWindow) throws TCException
	{
		syncRevisionRule(bomWindow.getRevisionRule());
		copyVariantConfig(bomWindow); 		
		copyOccurrenceFilterOfWindow(bomWindow);
		copyShowUnconfiguredFlags(bomWindow);
		copyICRev(bomWindow);
		copyEffectivityGroups(bomWindow);
	}

	/**
	 * Variants are toggled only on a difference; the other two setters already skip unchanged
	 * values.
	 */
	protected void copyShowUnconfiguredFlags(TCComponentBOMWindow window) throws TCException
	{
		boolean isShowingUnconfiguredVariants = window.isShowingUnconfiguredVariants();
		if(isShowingUnconfiguredVariants != this.isShowingUnconfiguredVariants())
		{
			if(isShowingUnconfiguredVariants)
			{
				this.showVariants();
			}
			else
			{
				this.hideVariants();
			}
		}
		this.showUnconfiguredChanges(window.isShowingUnconfiguredChanges());
		this.showUnconfiguredOccs(window.getShowUnconfiguredOccs());
	}
    
	private void copyOccurrenceFilterOfWindow(TCComponentBOMWindow window) throws TCException
    {
		this.setOccTypeFilters(window.getOccTypeFilters(), window.getOccTypeFilterFlag());
    }
    
    /**
     * Needs the OSGi variant configuration service: without it nothing is copied, and with it the
     * copy happens only when the options differ.
     */
    private void copyVariantConfig(TCComponentBOMWindow window) throws TCException
    {
		IVariantConfigurationOptionsService vcoService = (IVariantConfigurationOptionsService)OSGIUtil.getService(KernelPlugin.getDefault(), IVariantConfigurationOptionsService.class.getName());
		if(vcoService != null)
		{
			if(!vcoService.isVariantConfigOptionsEqual(window, this))
            {
            	vcoService.copyVariantConfiguration(window, this);
            }
        }
    }

	/**
	 * Copies only while the IC dirty flag is set; a failure is logged, not thrown, and leaves the
	 * flag set for a later retry.
	 */
	private void copyICRev(TCComponentBOMWindow window)
	{
		try 
		{	
			if(window != null && m_isICDirty)
			{ 
		        setIncrementalChangeRevInternal(window.getIncrementalChangeRev());
		        m_isICDirty = false;
			}
		} 
		catch (Exception e) 
		{
			Logger.getLogger(getClass()).error(e.getClass().getName(), e);
		}
	}
	
	public void copyEffectivityGroups(TCComponentBOMWindow window)
	{
		// Copy effectivity groups from base view window if MI is on
		ICoreConstantService coreConstantService = (ICoreConstantService)OSGIUtil.getService(KernelPlugin.getDefault(), ICoreConstantService.class);
		// Boolean.valueOf is true only for "true" in any letter case, so a missing constant leaves
		// this step off.
		String miFlag = coreConstantService.getGlobalConstant("Fnd0EnableMultiUnitConfiguration");
		boolean isMIOn = Boolean.valueOf(miFlag);
		if(isMIOn)
		{
			boolean effRevListDifferent = false;
			List<TCComponentItemRevision> baseViewEffGrpRevList = window.getCurrentEffGrpRevList();
			List<TCComponentItemRevision> currentEffGrpRevList = this.getCurrentEffGrpRevList();
			// List.equals is order-sensitive. Example: this [r1] and source [] differ, so an empty
			// array is sent and the groups here are cleared.
			if(currentEffGrpRevList != null)
			{
				effRevListDifferent = !(currentEffGrpRevList.equals(baseViewEffGrpRevList));
			}
			else
			{
				effRevListDifferent = (baseViewEffGrpRevList != null);
			}
			
			if(effRevListDifferent)
			{
				TCComponentItemRevision[] tcEffGrpRevList = null;
				// An empty or null source list leaves the array null, which setEffGrpRevs treats
				// as empty.
				if(baseViewEffGrpRevList != null && baseViewEffGrpRevList.size() > 0)
				{
					tcEffGrpRevList = new TCComponentItemRevision[baseViewEffGrpRevList.size()];
					tcEffGrpRevList = baseViewEffGrpRevList.toArray(tcEffGrpRevList);
				}
				this.setEffGrpRevs(tcEffGrpRevList);
			}
		}
	}

	/**
	 * Turns absocc edit mode off and clears the context line; any failure is logged, not thrown.
	 */
	public void resetAbsoccPorperties()
	{
		try 
		{
			this.setAbsoccEditMode(false);
			this.setAbsoccContextBOMLine(null);
		} catch (Exception e) 
		{
			Logger.getLogger(getClass()).error(e.getClass().getName(), e);
		}
	}
    
	/**
	 * The server property is written only when the global markup switch is on, but the local flag
	 * is set in both cases.
	 */
	public void setMarkupMode(boolean markupMode) throws TCException
	{
		if (BOMMarkupHelper.getMarkupGlobalSwitch())
		{
			this.setLogicalProperty("fnd0bw_in_markup_mode", markupMode);
		}
		m_markupMode = markupMode;
	}
	
	public boolean getMarkupMode()
	{
		return m_markupMode;
	}
	
	public void setSaveOnClose(boolean isSaveOnClose)
	{
		m_isSaveOnClose = isSaveOnClose;
	}

	protected boolean isSaveOnClose()
	{
		return m_isSaveOnClose;
	}
	
	/**
	 * Acts only on a change: writes the server property, caches it and fires an event under the
	 * matching reason constant.
	 */
	public void setFilterUnconfiguredDueToClassicVariantsMode(boolean filterUnconfiguredDueToClassicVariantsMode) throws TCException
	{
		if (m_filter_unconfigured_due_to_classic_variants_mode != filterUnconfiguredDueToClassicVariantsMode)
		{
			this.setLogicalProperty("fnd0bw_in_cv_cfg_to_load_md", filterUnconfiguredDueToClassicVariantsMode);
			m_filter_unconfigured_due_to_classic_variants_mode = filterUnconfiguredDueToClassicVariantsMode;
			fireBOMWindowPropertyChangeEvent(BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE);
		}
	}

	public boolean getFilterUnconfiguredDueToClassicVariantsMode()
	{
		return m_filter_unconfigured_due_to_classic_variants_mode;
	}
	
	/**
	 * The event carries the old and new context so listeners can move from one to the other.
	 */
	public void setCC(TCComponentCCObject cc)
	{
		TCComponentCCObject oldCC = m_cc;
		m_cc = cc;
		CollborationContextSetOnBOMWindowEvent event = new CollborationContextSetOnBOMWindowEvent(this, oldCC, m_cc, BOMWindow_reason_cc_changed);
        ComponentManager _component_manager = getComponentManager();
        _component_manager.fireAIFComponentEvent(event);
	}
	
	public TCComponentCCObject getCC()
	{
		return m_cc;
	}
	
	/**
	 * sc must not be null because it is asked to add this window; the event carries the old and
	 * new context.
	 */
	public void setSC(TCComponentStructureContext sc)
	{
		TCComponentStructureContext oldSC = m_sc;
		m_sc = sc;
		m_sc.addWindow(this);
		StructureContextSetOnBOMWindowEvent event = new StructureContextSetOnBOMWindowEvent(this, oldSC, m_sc, BOMWindow_reason_sc_changed);
        ComponentManager _component_manager = getComponentManager();
        _component_manager.fireAIFComponentEvent(event);
	}
	
	public TCComponentStructureContext getSC()
	{
		return m_sc;
	}
	
	public void setOrigin(TCComponent origin)
	{
		m_origin = origin;
	}
	
	public TCComponent getOrigin()
	{
		return m_origin;
	}
	
	/**
	 * For each line, cached values of the two accountability properties are reset to "0" on the
	 * client only, when the name is valid and exactly one cached property comes back; an exception
	 * stops the loop and is printed.
	 */
	public void updateCacheForAccountabilityCheck(List<TCComponentBOMLine> bomlineArray)
	{
		try
        {
			for (TCComponentBOMLine line : bomlineArray) 
			{
	        	if(line.isValidPropertyName("bl_bg_colour_int_as_str"))
	        	{
		        	TCProperty[] props = line.getTCPropertiesCached(new String[] { "bl_bg_colour_int_as_str" });
		        	if (props != null && props.length == 1 && props[0] != null)
		        	{
		        		props[0].setPropertyDataInCache("0");
		        	}
	        	}
	
	        	if(line.isValidPropertyName("bl_ebop_acc_check_results"))
	        	{
		        	TCProperty[] props = line.getTCPropertiesCached(new String[] { "bl_ebop_acc_check_results" });
		        	if (props != null && props.length == 1 && props[0] != null)
		        	{
		        		props[0].setPropertyDataInCache("0");
		        	}	        		
	        	}
	        }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }		
	}
	
	/**
	 * Stores the name and modified flag locally, then fires a change under the variant_rule
	 * reason.
	 */
	public void setCurrentSOSName(String sosName, boolean modified)
	{
		m_currentSOSName = sosName;
		m_isCurrentSOSModified = modified; 
        
		getComponentManager().fireAIFComponentEvent( new AIFComponentChangeEvent(this, BOMWindow_reason_variant_rule) );
	}
	
	public String getCurrentSOSName()
	{
		return m_currentSOSName;
	}
	
	public boolean isCurrentSOSModified()
	{
		return m_isCurrentSOSModified;
	}
	
	/**
	 * Closure rule and entry map live only on this client object; the map is returned as stored,
	 * so callers share it.
	 */
	public TCComponentClosureRule askClosureRule()
	{
		return m_closureRule;
	}
	
	public Map<String,String> askClosureRuleUserEntriesMap()
	{
		return m_PropertyNamesAndValues;
	}
	
	public void setClosureRule(TCComponentClosureRule closureRule)
	{
		m_closureRule = closureRule;
	}
	
	public void setClosureRuleUserEntriesMap(HashMap<String,String> PropertyNamesAndValues)
	{
		m_PropertyNamesAndValues = PropertyNamesAndValues;
	}
	    
	public void setClearCacheOnClose(boolean clearCacheOnClose)
	{
		m_clearCacheOnClose = clearCacheOnClose;
	}
	
	public boolean isClearCacheOnClose()
	{
		return m_clearCacheOnClose;
	}
    
    
    /**
     * A null array is treated as empty, which clears the groups; the revisions go to the service
     * in one input with client id "1", then a new list copy of the array is cached.
     */
    public void setEffGrpRevs(TCComponentItemRevision[] effGrpRevs)
    {
		if(effGrpRevs == null)
		{
			effGrpRevs = new TCComponentItemRevision[0];
		}
		
		EffectivitiesManagement.EffectivityGroupInputInfo[] effGroupInfos = new EffectivitiesManagement.EffectivityGroupInputInfo[1];
		effGroupInfos[0] = new EffectivitiesManagement.EffectivityGroupInputInfo();
		effGroupInfos[0].bomWindow = this;
		effGroupInfos[0].effGrpRevisions = effGrpRevs;
		
		effGroupInfos[0].clientId = Integer.valueOf(1).toString();
		
		//call API to set new eff group revisions
		EffectivitiesManagementService effService = EffectivitiesManagementService.getService(this.getSession().getSoaConnection());
		effService.setEndItemEffectivityGroups(effGroupInfos);
		
		//cache the current effGrpRevs
		List<TCComponentItemRevision> currentEffGrpRevList = new ArrayList<TCComponentItemRevision>();
		for(int iRev = 0; iRev < effGrpRevs.length; ++iRev)
		{
			currentEffGrpRevList.add(effGrpRevs[iRev]);
		}			
		//cache
		cacheCurrentEffGrpRevList(currentEffGrpRevList);
    }
    
	public void cacheCurrentEffGrpRevList(List<TCComponentItemRevision> currentEffGrpRevList)
	{
		m_currentEffGrpRevList = currentEffGrpRevList;
	}
		
	public List<TCComponentItemRevision> getCurrentEffGrpRevList()
	{		
		return m_currentEffGrpRevList;
	}
	
	/**
	 * Returns false when either side is null or empty; otherwise sizes must match and each
	 * requested revision must be in the cache, so order is ignored, e.g. cache [A,B] with request
	 * [B,A] gives true.
	 */
	public boolean isSameEffGrpRevision(TCComponentItemRevision[] requestedRevisions)
	{
		boolean isSame = false;
		//if any one is empty, return false
		if(requestedRevisions == null || requestedRevisions.length == 0 || m_currentEffGrpRevList == null || m_currentEffGrpRevList.size() == 0)
		{
			return isSame;
		}

		//if there are some items which are different, return false
    	if(m_currentEffGrpRevList.size() == requestedRevisions.length)
    	{
    		isSame = true;
    		for(int iRev = 0; iRev < requestedRevisions.length; iRev++)
    		{
        		if(!m_currentEffGrpRevList.contains(requestedRevisions[iRev]))
        		{
        			isSame = false;
        			break;
        		}
    		}
    	}
    	return isSame;
	}
	

    
    /**
     * Session-wide listener: events from this window's occurrence-group windows copy the changed
     * setting into this window, and other events are checked for an absocc context change on this
     * window.
     */
    private class IC_BOMConfigurationEventListener implements InterfaceAIFComponentEventListener
	{	
		/**
		 * Read once when the listener is built, so a later preference change does not affect it
		 * until the listener is created again.
		 */
		private boolean forceSyncOfBaseView = true;
		
    	public IC_BOMConfigurationEventListener()
    	{
    		//Sync with the base view unless the MESyncOccGroupConfig preference is explicitly false.
    		forceSyncOfBaseView = !(TCComponentBOMWindow.this.getSession().getPreferenceService().isFalse(4, "MESyncOccGroupConfig"));
		}
    	
		public void processComponentEvents(AIFComponentEvent[] events)
		{
			try 
			{
				// After one absocc event is handled for this window, later ones in the same batch
				// are ignored.
				boolean processed = false;
				for(AIFComponentEvent event : events)
				{
					TCComponent component = (TCComponent) event.getComponent();
					// Syncing needs the preference, the window's own sync switch and membership of
					// the event's component in the occurrence-group list.
					if(		forceSyncOfBaseView 
							&& m_shouldSyncWindowsConfigurationFromEvents 
							&& m_ogWindows != null 
							&& m_ogWindows.contains(component))
					{
						if(event instanceof BOMEvent.BOMRevisionRuleChangeEvent)
						{//Sync 
							syncRevisionRule(((TCComponentBOMWindow)component).getRevisionRule());
						}
						else if(event instanceof BOMEvent.BOMVariantRuleChangeEvent)
						{
							copyVariantConfig((TCComponentBOMWindow)component);
						}
						else if(event instanceof AIFComponentChangeEvent)
						{
							// Several property names may arrive in one event, so both checks below
							// can fire for a single event.
							String[] propNamesArry = event.getEventStrings();
		            		if(propNamesArry.length > 0)
		            		{
		            			List<String> propList = Arrays.asList(propNamesArry);
		            			if( propList.contains("show_unconfigured_changes") ||
		            				propList.contains("show_unconfigured_variants") ||
		            				propList.contains("show_unconfigured_occurrences") ||
		            				propList.contains("show_unconfigured_assignment"))
		    	    	    	{//Sync of SHO-UNCFGD flags across base view and others along with base view
		            				copyShowUnconfiguredFlags((TCComponentBOMWindow)component);
		    	    	    	}
		            			if( propList.contains("incr_change_rev"))
		            			{//Copy the incremental change revision from the changed window
		            				copyICRev((TCComponentBOMWindow)component);
		            			}
		            		}
						}
					}
					else if(!processed)
					{
						// call this method only when there is change in any of the context properties
						if(event instanceof BOMEvent.BOMAbsOccCtxtChanged)
						{
							processed = processBomContextChangedForAbsocc((BOMEvent.BOMAbsOccCtxtChanged) event);
						}
					}

				}
			}
			catch (TCException e) 
			{
				Logger.getLogger(getClass()).error(e.getClass().getName(), e);
			}
		}
		
		
		/**
		 * Returns true only when the event's component is this same window and its absocc
		 * properties were refreshed.
		 */
		private boolean processBomContextChangedForAbsocc(BOMEvent.BOMAbsOccCtxtChanged event)
		{
			boolean processed = false;
			InterfaceAIFComponent component = event.getComponent();
			if(component != null && component instanceof TCComponentBOMWindow)
			{
				TCComponentBOMWindow bomWindow = (TCComponentBOMWindow) component;
				if(TCComponentBOMWindow.this == bomWindow)
				{
					this.refreshWindowAbsoccProperties();
					processed = true;
				}
			}
			return processed;
		}
		
		/**
		 * Resets absocc state when a local context exists but the server has none or the line is
		 * no longer valid as an absocc context.
		 */
		private void refreshWindowAbsoccProperties()
		{
			try 
			{
				TCComponentBOMLine absoccContext = TCComponentBOMWindow.this.getAbsoccContext();
				TCComponentBOMLine absoccContextFromDB = TCComponentBOMWindow.this.getDbAbsoccContext();
				if(absoccContext != null && (absoccContextFromDB == null || !absoccContext.isValidForAbsOccCtxt()))
				{
					TCComponentBOMWindow.this.resetAbsoccPorperties();
				}
			} catch (Exception e) 
			{
				Logger.getLogger(getClass()).error(e.getClass().getName(), e);
			}
		}
	}
    
	/**
	 * Set by the base window in setRevisionRule so syncRevisionRule reapplies the rule.
	 */
	public void setIsRevRuleDirty(boolean isRevRuleDirty)
	{
		this.m_isRevRuleDirty = isRevRuleDirty;
	}
    
	/**
	 * Set by the base window in setIncrementalChangeRev so copyICRev copies the revision.
	 */
	public void setIsICDirty(boolean isICDirty)
	{
		this.m_isICDirty = isICDirty;
	}
	
	/**
	 * Lets callers pause event-driven syncing while other listener duties keep working.
	 */
	public void setShouldSyncWindowsConfigurationFromEvents(boolean shouldSyncWindowsConfigurationFromEvents)
	{
		this.m_shouldSyncWindowsConfigurationFromEvents = shouldSyncWindowsConfigurationFromEvents;
	}
	
    /**
     * PROP_REVISION_RULE and BOMWindow_reason_revision_rule share the value "revision_rule", so
     * listeners cannot tell the two apart.
     */
    public static final String PROP_REVISION_RULE = "revision_rule";
    public static final String PROP_APPEARANCE_ROOT = "appearance_root";
    public static final String PROP_SHOW_UNCONFIGURED_CHANGES = "show_unconfigured_changes";
    private static final String PROP_TOP_LINE = "top_line";
    public static final String BOMWindow_reason_revision_rule = "revision_rule";
    public static final String BOMWindow_reason_variant_rule = "variant_rule";
    public static final String BOMWindow_reason_incremental_change_rev = "incr_change_rev";
    public static final String BOMWindow_reason_show_unconfigured_variants = "show_unconfigured_variants";
    public static final String BOMWindow_reason_show_unconfigured_changes = "show_unconfigured_changes";
    public static final String BOMWindow_reason_show_unconfigured_occurrences = "show_unconfigured_occurrences";
    public static final String BOMWindow_reason_show_out_of_context_lines = "show_out_of_context_lines" ;
    public static final String BOMWindow_reason_show_part_solutions = "show_part_solutions";
    public static final String BOMWindow_reason_assembly_arrangement = "active_arrangement";
	public static final String BOMWindow_reason_og_added = "og_added";
	public static final String BOMWindow_reason_og_removed = "og_removed";
	public static final String BOMWindow_reason_sc_changed = "sc_changed";
	public static final String BOMWindow_reason_cc_changed = "cc_changed";
	public static final String BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE = "BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE";
    private boolean m_applyOccFilter;
    private boolean m_absoccEditMode;
    private TCComponentBOMLine m_absoccContext;
    /**
     * Set to the top line by setAbsoccContextBOMLine and used by toString.
     */
    private TCComponentBOMLine m_root;
    private boolean m_redliningMode;
    private boolean m_markupMode;
    private int m_restructureLevel;
    private boolean m_cmFlag;
    private TCComponentRevisionRule currentRevisionRule;
    private List<TCComponentItemRevision> m_currentEffGrpRevList;
    private TCComponentChangeItemRevision m_cmObject;
    /**
     * Null when the window has no occurrence-group windows; the listener is registered only while
     * it is non-null, or while absocc mode added it.
     */
    private List<TCComponentBOMWindow> m_ogWindows;
    /**
     * Null until the first query; holds the cached show-unconfigured-occurrences state.
     */
    private Boolean showUnconfiguredOccsState;
    protected boolean m_isWindowClosed;
    private boolean m_isSaveOnClose;
    private boolean m_filter_unconfigured_due_to_classic_variants_mode;
	private TCComponentBOMLine m_topLine;
    /**
     * Tri-state caches: null means not yet read from the server.
     */
    private Boolean m_showUnconfiguredVariantsState;
    private Boolean m_showUnconfiguredChangesState;
    private TCComponentCCObject m_cc;
    private TCComponentStructureContext m_sc;
    private TCComponent m_origin;
    private String m_currentSOSName;
    private boolean m_isCurrentSOSModified;
    TCComponentClosureRule m_closureRule;
    private HashMap<String, String> m_PropertyNamesAndValues;
	/**
	 * Registered with the session only when it is non-null; removed in postClose and when the last
	 * occurrence-group window is removed.
	 */
	private IC_BOMConfigurationEventListener m_bomConfigurationEventListener;
	private boolean m_clearCacheOnClose;
	// Cached incremental change revision
	private TCComponent m_incrementalChangeRev;
	/**
	 * Dirty flags set by the base window and consumed by syncRevisionRule and copyICRev.
	 */
	private boolean m_isRevRuleDirty;
	private boolean m_isICDirty;
	private boolean m_shouldSyncWindowsConfigurationFromEvents;
    private String[] m_occTypeFilters;
    /**
     * Defaults: restructure level 1, event syncing on, all modes off, and an empty effectivity
     * group list so getCurrentEffGrpRevList starts non-null.
     */
    public TCComponentBOMWindow()
    {
    	m_incrementalChangeRev = null;
    	m_shouldSyncWindowsConfigurationFromEvents = true;
        m_absoccEditMode = false;
        m_restructureLevel = 1;
    	m_isRevRuleDirty = false;
    	m_isICDirty = false;
        currentRevisionRule = null;
        m_cmFlag = false;
        m_applyOccFilter = false;
        m_redliningMode = false;
        m_markupMode = false;
        m_isWindowClosed = false;
		m_isSaveOnClose = false;
    	m_filter_unconfigured_due_to_classic_variants_mode = false;
    	m_topLine = null;
        m_closureRule = null;
        m_PropertyNamesAndValues = new HashMap<String,String>(0);
        m_bomConfigurationEventListener = null;
        m_clearCacheOnClose = false;
        m_currentEffGrpRevList = new ArrayList<TCComponentItemRevision>(0);
    }

}
