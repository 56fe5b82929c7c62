/*
 * Keeps a client-side view of a BOM window: most operations go to the window's type component with
 * this window as the first argument, while configuration state is cached in fields that are read
 * lazily from window properties and reset by clearInternalCache. Setters usually write the window
 * property or call the type component first, then update the cached field and fire a component
 * event so listeners and BOM line property caches refresh. A window can own occurrence-group
 * windows; revision rule and incremental change updates mark them dirty, and syncConfiguration
 * copies a model window's configuration onto this one. A nested session listener, registered for
 * occurrence-group windows or absocc edit mode, relays configuration events and reacts to absocc
 * context changes. Closing runs preClose, the type component's close, then postClose.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.services.ITCPSECofigContextService;
import com.teamcenter.rac.kernel.variants.BOMVariantRuleModel;
import com.teamcenter.rac.kernel.variants.BOMVariantRulePartialException;
import com.teamcenter.rac.kernel.variants.BOMVariantSOAHelper;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.services.IVariantConfigurationOptionsService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.internal.loose.structuremanagement.EffectivitiesManagementService;
import com.teamcenter.services.internal.loose.structuremanagement._2009_10.EffectivitiesManagement;
import com.teamcenter.services.loose.structuremanagement.StructureService;
import com.teamcenter.services.loose.structuremanagement._2011_06.Structure;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Cached fields follow one pattern: a null object or null Boolean means the value has not been
 * read yet, and the matching getter fills it from a window property on first use. Setters compare
 * with the cached value before writing, so a stale cache can make a setter skip a needed write
 * until clearInternalCache is called.
 */
public class TCComponentBOMWindow extends TCComponent {
    public static final String PROP_REVISION_RULE          = "revision_rule";
    public static final String PROP_APPEARANCE_ROOT        = "appearance_root";
    public static final String PROP_SHOW_UNCONFIGURED_CHANGES = "show_unconfigured_changes";

    /**
     * Line classes handed unchanged to clearSpecialLines and on to the type component; this class
     * does not check which value is passed.
     */
    public static final int UNATTACHED_LINES = 1;
    public static final int ALL_HISTORY_LINES = 2;

    /**
     * Absocc context line as last set through setAbsoccContextBOMLine; it is not reread, unlike
     * getDbAbsoccContext, which clears the property cache and reads the stored value.
     */
    private TCComponentBOMLine m_absoccContext;
    /**
     * Top line recorded when the absocc context was set, returned by getAbsoccRoot; it is not
     * updated when the top line later changes through postOpen.
     */
    private TCComponentBOMLine m_root;
    /**
     * Filled on the first getTopBOMLine call and replaced by postOpen; getCachedTopBOMLine returns
     * it without fetching.
     */
    private TCComponentBOMLine m_topLine   = null;
    private TCComponentBOMLine m_activeParent         = null;

    /**
     * Local mirrors of modes that are also written to window properties by their setters; the
     * getters return these fields without rereading the property.
     */
    private boolean        m_redliningMode   = false;
    private boolean        m_markupMode      = false;
    private boolean        m_isModified      = false;
    /**
     * Plain client-side value, default 1; no service call reads or writes it here.
     */
    private int            m_restructureLevel = 1;
    private boolean        m_cmFlag          = false;

    /**
     * Null means unknown: getRevisionRule then reads the revision_rule reference and caches it
     * until the rule is set again or clearInternalCache runs.
     */
    private TCComponentRevisionRule currentRevisionRule = null;
    /**
     * Starts empty; cacheCurrentEffGrpRevList replaces the list object,
     * copyCachedPropertiesFromWindow appends to it, and preClose empties it.
     */
    private List<TCComponentItemRevision> m_currentEffGrpRevList = new ArrayList<TCComponentItemRevision>(0);

    private TCComponentChangeItemRevision m_cmObject;
    /**
     * Occurrence-group windows tied to this one; null when there are none, and
     * removeOccurrenceGroupWindow restores null when the last one is removed.
     */
    private List<TCComponentBOMWindow>    m_ogWindows;
    /**
     * Session listener created on demand by addOccurrenceGroupWindow or setAbsoccEditMode; null
     * while not registered.
     */
    private IC_BOMConfigurationEventListener m_bomConfigurationEventListener;

    /**
     * Tri-state caches of the show flags: null means not yet read, so the getters read the logical
     * property on first use.
     */
    private Boolean m_showUnconfiguredVariantsState;
    private Boolean m_showSuppressedOccsState;
    private Boolean m_showUnconfiguredChangesState;

    /**
     * Set by preClose before the lines are torn down; a second preClose sees it and skips the
     * save-on-close.
     */
    protected boolean m_isWindowClosed = false;
    private boolean m_isSaveOnClose;

    /**
     * Local mirror of the fnd0bw_in_cv_cfg_to_load_md property; the setter compares against this
     * field, not the stored property.
     */
    private boolean m_filter_unconfigured_due_to_classic_variants_mode = false;

    /**
     * Reason strings fired through fireBOMWindowPropertyChangeEvent when the classic-variant
     * filtering mode or the variant configuration mode changes.
     */
    public static final String BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE = "BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE";

    public static final String BOMWINDOW_VARIANT_CONFIGURATION_MODE = "BOMWINDOW_VARIANT_CONFIGURATION_MODE";

    /**
     * Reason strings double as property names: several are passed to getTCProperty or
     * getLogicalProperty, and the session listener matches them against the event strings of
     * incoming change events.
     */
    public static final String BOMWindow_reason_revision_rule   = PROP_REVISION_RULE;
    public static final String BOMWindow_reason_variant_rule    = "variant_rule";
    public static final String BOMWindow_reason_incremental_change_rev = "incr_change_rev";
    public static final String BOMWindow_reason_show_unconfigured_variants   = "show_unconfigured_variants";
    public static final String BOMWindow_reason_show_unconfigured_changes = PROP_SHOW_UNCONFIGURED_CHANGES;
    public static final String BOMWindow_reason_show_unconfigured_occurrences = "fnd0show_uncnf_occ_eff";
    public static final String BOMWindow_reason_show_out_of_context_lines = "show_out_of_context_lines";
    public static final String BOMWindow_reason_show_part_solutions = "show_part_solutions";
    public static final String BOMWindow_reason_assembly_arrangement = "active_arrangement";

    /**
     * Reasons attached to the events fired when occurrence-group windows are added or removed and
     * when the structure or collaboration context is set.
     */
    public static final String BOMWindow_reason_og_added = "og_added";
    public static final String BOMWindow_reason_og_removed = "og_removed";
    public static final String BOMWindow_reason_sc_changed = "sc_changed";
    public static final String BOMWindow_reason_cc_changed = "cc_changed";
    
    private static final String PROP_TOP_LINE              = "top_line";

    /**
     * Local absocc edit mode; getDbAbsoccEditMode rereads the stored property instead.
     */
    private boolean m_absoccEditMode = false;

    @Override
    public TCComponentBOMWindowType getTypeComponent()
    {
        return (TCComponentBOMWindowType) super.getTypeComponent();
    }

    @Override
    public String toString()
    {
        String objString = super.toString();

        // Falls back to the class name, plus the root line when one is set; also when the string
        // cannot be read (null), as after the window is closed.
        if (objString != null && objString.length() > 0)
        {
            return objString;
        }
        else
        {
            if (m_root != null)
                return (getClass().getSimpleName() + "|" +
                        m_root.toString());
            else
                return getClass().getSimpleName();
        }
    }

    public void updateForImportedItems(TCComponentItem[] impItems) throws TCException
    {
        getTypeComponent().updateForImportedItems(this, impItems);
    }

    /**
     * The top_line reference is fetched once and linked back to this window with setRelatedData. A
     * null result is not cached, so each later call asks again until a line exists.
     */
    public TCComponentBOMLine getTopBOMLine()
        throws TCException
    {
        if (m_topLine == null)
        {
            m_topLine = (TCComponentBOMLine) getRelatedComponent(PROP_TOP_LINE);

            if (m_topLine != null)
            {
                m_topLine.setRelatedData(this);
            }
        }

        return m_topLine;
    }
    /**
     * getCachedTopBOMLine - return the topBOMLine if it has already been retrieved.
     * It doesn't get or search for the topBOMLine.
     */
    public TCComponentBOMLine getCachedTopBOMLine()
    {
        return m_topLine;
    }
    /**
     * The type component sets the top line from an item or revision with optional context
     * component and quantity, passing null for the existing-component argument.
     */
    public TCComponentBOMLine setWindowTopLine(TCComponentItem item,
                                TCComponentItemRevision itemRev,
                                TCComponent contextComp, TCComponent contextQuantity)
        throws TCException
    {
        TCComponentBOMLine bomline = getTypeComponent().setWindowTopLine(this, item, itemRev, 
                contextComp, contextQuantity, null);
        // Clearing the cached top_line property makes later property reads return the new line
        // rather than the one set before.
        clearCache(TCComponentBOMWindow.PROP_TOP_LINE);

        postOpen(bomline);
        return bomline;
    }

    /**
     * Variant that takes an existing component as the top line; the item, revision and context
     * arguments are passed as null.
     */
    public TCComponentBOMLine setWindowTopLine(TCComponent topLine) throws TCException
    {
        TCComponentBOMLine bomline = getTypeComponent().setWindowTopLine(this, null, null, null, null, topLine);
        clearCache(TCComponentBOMWindow.PROP_TOP_LINE);

        postOpen(bomline);
        return bomline;
    }

    /**
     * The previous top line, if any, is demoted with setIsRoot(false) before the new line is
     * linked to this window; newTopLine must be non-null because setRelatedData is called on it
     * unconditionally.
     */
    public void postOpen(TCComponentBOMLine newTopLine)
    {
        if (m_topLine != null)
        {
            m_topLine.setIsRoot(false);
        }

        m_topLine = newTopLine;
        m_topLine.setRelatedData(this);
    }

    /**
     * @deprecated returns only a single variant rule; see askVariantRules().
     */
    @Deprecated
    public TCComponentVariantRule askVariantRule() throws TCException
    {
        return getTypeComponent().askVariantRule(this);
    }

    public List<TCComponentVariantRule> askVariantRules() throws TCException
    {
        return getTypeComponent().askVariantRules(this);
    }


    public TCComponentEngineeringChange askECObject() throws TCException
    {
        return getTypeComponent().askECObject(this);
    }

    /**
     * Change item revision kept only on the client: askCMObject returns this field, whereas
     * askECObject asks the type component.
     */
    public void setCMObject(TCComponentChangeItemRevision cmObject)
    {
        m_cmObject = cmObject;
    }

    public TCComponentChangeItemRevision askCMObject()
    {
        return m_cmObject;
    }

    public TCComponentBOMViewRevision askBvr() throws TCException
    {
        return getTypeComponent().askBvr(this);
    }

    public double [] getAssemblySpatialExtents()
                                   throws TCException
    {
        return getTypeComponent().getAssemblySpatialExtents(this);

    }

    /**
     * EC flag comes from the type component each call; the CM flag below is a local field only.
     */
    public boolean askECFlag() throws TCException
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

    /**
     * Returns the local flag set through setModified; no property is read, so the declared
     * TCException is not thrown here.
     */
    public boolean isModified()
    	throws TCException
    {
        return m_isModified;
    }

    public void setModified(boolean modified)
    {
        m_isModified = modified;
    }

    /**
     * Applies the rule to this window, then marks each occurrence-group window as rule-dirty;
     * those windows apply a rule in syncRevisionRule only while that flag is set.
     * getOccurrenceGroupWindows returns a fresh list, so the loop is unaffected by concurrent list
     * changes on this window.
     */
    public void setRevisionRule(TCComponentRevisionRule revRule) throws TCException
    {
        setRevisionRuleInternal(revRule);
        List<TCComponentBOMWindow> ogWindows = getOccurrenceGroupWindows();
        if (ogWindows != null && ogWindows.size() > 0) {
            for (TCComponentBOMWindow ogWindow : ogWindows) {
                ogWindow.setIsRevRuleDirty(true);
            }
        }
    }

    /**
     * Puts the lazily read fields back into their unread state so the next getter call rereads the
     * property. The incremental change revision, effectivity group list, closure rule and variant
     * rule names keep their cached values.
     */
    public void clearInternalCache() {
        currentRevisionRule = null;
        m_showUnconfiguredOccsState = null;
        m_showUnconfiguredChangesState = null;
        m_showUnconfiguredVariantsState = null;
        m_showSuppressedOccsState = null;
        m_occTypeFilters = null;
        m_applyOccTypeFilterState = null;
        m_currentSOSName = null;
        m_isCurrentSOSModified = false;
    }

    /**
     * currentRevisionRule is nulled before the event fires, so a listener calling getRevisionRule
     * during the event rereads the property instead of returning the old rule; the new rule is
     * cached only after listeners return. appearance_root is cleared too, so mapBOMLine rereads
     * it.
     */
    private void setRevisionRuleInternal(TCComponentRevisionRule revRule) throws TCException
    {
        getTypeComponent().setRevisionRule(this, revRule);
        clearCache(PROP_APPEARANCE_ROOT);
        clearCache(PROP_REVISION_RULE);
        currentRevisionRule = null;
        fireBOMWindowPropertyChangeEvent(PROP_REVISION_RULE);
        currentRevisionRule = revRule;
    }
    
    /**
     * Applies the model's rule only while this window is flagged rule-dirty, then clears the flag.
     * If setting the rule throws, the flag stays set and the next sync tries again.
     */
    private void syncRevisionRule(TCComponentRevisionRule revRule) throws TCException {
        if (m_isRevRuleDirty) {
            setRevisionRuleInternal(revRule);
            m_isRevRuleDirty = false;
        }
    }
    public TCComponentRevisionRule getRevisionRule() throws TCException
    {
    	if (currentRevisionRule == null) {
    		currentRevisionRule = (TCComponentRevisionRule) getRelatedComponent(PROP_REVISION_RULE);
    	}
        return currentRevisionRule;
    }

    /**
     * Fires the revision_rule reason, so BOM line caches and listeners handle a configuration
     * context change the same way as a revision rule change.
     */
    public void setConfigurationContext(TCComponentConfigurationContext configContext)
        throws TCException
    {
        getTypeComponent().setConfigurationContext(this, configContext);
        fireBOMWindowPropertyChangeEvent(PROP_REVISION_RULE);
    }

    /**
     * After the type component updates the window, listeners get a plain component change event
     * rather than a BOM window reason event.
     */
    public void setECObject(TCComponent object) throws TCException
    {
        getTypeComponent().setECObject(this, object);
        fireComponentChangeEvent();
    }

    public void setECFlag(boolean ecFlag) throws TCException
    {
        getTypeComponent().setECFlag(this, ecFlag);
        fireComponentChangeEvent();
    }

    /**
     * Does nothing when unconfigured variants are already shown. The property is updated only when
     * it exists, but the cached state becomes true either way, so later
     * isShowingUnconfiguredVariants calls return true without a read.
     */
    public void showVariants() throws TCException
    {
        if(!isShowingUnconfiguredVariants()) {
            getTypeComponent().showVariants(this);
            TCProperty tcproperty = getTCProperty(BOMWindow_reason_show_unconfigured_variants);
            if(tcproperty!=null)
            {
                tcproperty.setLogicalValue(true);
                updateTCProperty(tcproperty);
            }
            m_showUnconfiguredVariantsState = true;
        }
    }

    /**
     * Mirror of showVariants: no-op when already hidden, otherwise the type component hides them
     * and the property and cache become false.
     */
    public void hideVariants() throws TCException
    {
        if( isShowingUnconfiguredVariants()) {
            getTypeComponent().hideVariants(this);
            TCProperty tcproperty = getTCProperty(BOMWindow_reason_show_unconfigured_variants);
            if(tcproperty!=null)
            {
                tcproperty.setLogicalValue(false);
                updateTCProperty(tcproperty);
            }
            m_showUnconfiguredVariantsState = false;
        }
    }
    /**
     * First call reads the logical property and caches it; later calls use the cache until
     * showVariants, hideVariants or clearInternalCache changes it.
     */
    public boolean isShowingUnconfiguredVariants() throws TCException {
        if(m_showUnconfiguredVariantsState==null)
            m_showUnconfiguredVariantsState = getLogicalProperty(BOMWindow_reason_show_unconfigured_variants);
        return m_showUnconfiguredVariantsState;
    }
    /**
     * Unlike the other flag getters this rereads the property on every call; the field only keeps
     * the last value read.
     */
    public boolean isShowSuppressedOccs() throws TCException {
    	m_showSuppressedOccsState = getLogicalProperty("show_suppressed_occurrences");
        return m_showSuppressedOccsState;
    }

    public void createSnapshot(String snapshotName, String viewType) throws TCException
    {
        getTypeComponent().createSnapshot(this, snapshotName, viewType);
        getSession().getUser().getNewStuffFolder().refresh();
    }

    public void fireChangeEvent()
    {
        fireComponentChangeEvent();
    }

    /**
     * Only the show_unconfigured_changes reason also clears BOM line property caches before the
     * normal property event; every other reason goes straight to the superclass.
     */
    @Override
    public void firePropertyChangeEvent(String reason)
    {
        if(BOMWindow_reason_show_unconfigured_changes.equals(reason))
        {
            AIFComponentChangeEvent event = new AIFComponentChangeEvent(this, reason);
            TCComponentBOMLine.updatePropertyCache(new AIFComponentEvent[] { event });
        }
        super.firePropertyChangeEvent(reason);
    }

    /**
     * Line caches are cleared before the event is dispatched, so listeners reading line properties
     * while handling it get fresh values.
     */
    public void fireBOMWindowPropertyChangeEvent(String reason)
    {
        AIFComponentChangeEvent event = new AIFComponentChangeEvent(this, reason);

        // clear cache of all BOMLines under this window
        TCComponentBOMLine.updatePropertyCache(new AIFComponentEvent[] { event });
        getComponentManager().fireAIFComponentEvent(event);
    }

    /**
     * Order matters: preClose saves and pre-destroys cached lines while the window is still open,
     * then the type component closes it, then postClose drops references and listeners. If the
     * close call throws, postClose does not run but m_isWindowClosed is already true.
     */
    public void close() throws TCException
    {
    	preClose();
    	getTypeComponent().close(this);
    	postClose();
    }

    /**
     * Scans every cached component in the component manager and keeps the BOM lines whose cached
     * window is this one, so its cost grows with the whole cache, not with this window's size.
     */
    private List<TCComponentBOMLine> gatherAllBOMLines()
    {
        List<TCComponentBOMLine> bomLines = new ArrayList<TCComponentBOMLine>();
        for (TCComponent component : getComponentManager().getAllCachedComponents()) {
            if (component instanceof TCComponentBOMLine) {
                TCComponentBOMLine bomLine = (TCComponentBOMLine) component;
                if (bomLine.getCachedWindow() == this) {
                    bomLines.add(bomLine);
                }
            }
        }
        return bomLines;
    }

    /**
     * Saves at most once: the save runs only with save-on-close enabled, the window not yet marked
     * closed, and a valid uid, and it fires no change event. The closed flag is set before line
     * teardown, so a repeat call skips the save.
     */
    public void preClose() throws TCException
    {
        if (isSaveOnClose() && !m_isWindowClosed && isValidUid()) {
            saveWithoutEvent();
        }
        m_isWindowClosed = true;

        // Line pre-destruction happens only when clear-cache-on-close is on; the same switch
        // controls final destruction in postClose.
        if ( isClearCacheOnClose() ) {
            List<TCComponentBOMLine> bomLines = gatherAllBOMLines();
            preDestroyLines(bomLines);
        }
        if (m_currentEffGrpRevList != null)
        {
        	m_currentEffGrpRevList.clear();
        }
    }

    /**
     * Detaches from the structure context and announces deletion before clearing context
     * references, property caches and children caches and unregistering the session listener.
     */
    public void postClose() {
        if (getSC() != null) {
            getSC().removeWindow(this);
        }
        AIFComponentDeleteEvent deleteEvent = new AIFComponentDeleteEvent(this);
        getComponentManager().fireAIFComponentEvent(deleteEvent);

        m_origin = null;
        m_sc = null;
        m_cc = null;
        m_incrementalChangeRev = null;
        clearCache();
        clearChildrenCache();
        getSession().removeAIFComponentEventListener(m_bomConfigurationEventListener);

        // Lines are gathered again rather than reused from preClose; postDestroyLines destroys
        // them and then removes this window from the component manager.
        if ( isClearCacheOnClose() ) {
            List<TCComponentBOMLine> bomLines = gatherAllBOMLines();
            postDestroyLines(bomLines);
        }
    }
    private void preDestroyLines(List<TCComponentBOMLine> bomLines) {
        for (TCComponentBOMLine bomLine : bomLines) {
            bomLine.preDestroy();
        }
    }
    /**
     * The window itself is removed from the component manager only here, so it stays registered
     * when clear-cache-on-close is off.
     */
    private void postDestroyLines(List<TCComponentBOMLine> bomLines) {
        for (TCComponentBOMLine bomLine : bomLines) {
            bomLine.destroy();
        }
        getComponentManager().removeComponent(this);
    }
    public boolean isWindowClosed() {
        return m_isWindowClosed;
    }

    /**
     * Fires a change event after the save; preClose uses saveWithoutEvent so listeners are not
     * notified for a window that is closing.
     */
    @Override
    public void save() throws TCException {
        super.save();
        fireChangeEvent();
    }
    
    public void saveWithoutEvent() throws TCException {
        super.save();
    }

    public void newIrfWhereConfigured(TCComponentItemRevision topRev) throws TCException
    {
        getTypeComponent().newIrfWhereConfigured(this, topRev);
    }

    public void newIrfWhereConfiguredNotPse(TCComponentItemRevision topRev)
        throws TCException
    {
        getTypeComponent().newIrfWhereConfiguredNotPse(this, topRev);
    }

    /**
     * Reads the property on every call; getShowUnconfiguredOccs caches the first read.
     */
    public boolean showsUnconfiguredOccs() throws TCException
    {
        return getLogicalProperty(BOMWindow_reason_show_unconfigured_occurrences);
    }
    private Boolean m_showUnconfiguredOccsState = null;
    public boolean getShowUnconfiguredOccs() throws TCException
    {
        if(m_showUnconfiguredOccsState==null)
        {
            m_showUnconfiguredOccsState = showsUnconfiguredOccs();
        }
        return m_showUnconfiguredOccsState;
    }
    /**
     * Compares with the cached state; only a different value sets the property's logical value and
     * updates the cache. For example, cached false and show true writes true; a second call with
     * true does nothing.
     */
    public void showUnconfiguredOccs(boolean show) throws TCException
    {
        boolean oldShow = getShowUnconfiguredOccs();
        if (oldShow != show)
        {
            getTCProperty(BOMWindow_reason_show_unconfigured_occurrences).setLogicalValue(show);
            m_showUnconfiguredOccsState = show;
        }
    }

    public boolean showsGCSCPs() throws TCException
    {
        return getLogicalProperty("fnd0show_gcs_cps");
    }
    /**
     * Compares with a fresh read before writing, so an unchanged value causes no property write.
     */
    public void showGCSCPs(boolean show) throws TCException
    {
        boolean oldGC = showsGCSCPs();
        if(oldGC!=show) setLogicalProperty("fnd0show_gcs_cps", show);
    }
    /**
     * Compares with a fresh property read, since isShowSuppressedOccs always rereads, then sets
     * the value, pushes it with updateTCProperty and records it locally.
     */
    public void showSuppressedOccs(boolean show) throws TCException
    {
        if( show!=isShowSuppressedOccs() ) {
            TCProperty tcproperty = getTCProperty("show_suppressed_occurrences");
            tcproperty.setLogicalValue(show);
            updateTCProperty(tcproperty);
            m_showSuppressedOccsState = show;
        }

    }
    
    /**
     * The type component applies the change first; the property is then updated when it exists,
     * and the cache records the requested value in either case.
     */
    public void showUnconfiguredChanges(boolean showUnconfChanges) throws TCException {
        if (showUnconfChanges != isShowingUnconfiguredChanges()) {

            getTypeComponent().showUnconfiguredChanges(this, showUnconfChanges);

            TCProperty tcproperty = getTCProperty(BOMWindow_reason_show_unconfigured_changes);
            if (tcproperty != null)
            {
                tcproperty.setLogicalValue(showUnconfChanges);
                updateTCProperty(tcproperty);
            }
            m_showUnconfiguredChangesState = showUnconfChanges;
        }

    }
    public boolean isShowingUnconfiguredChanges() throws TCException {
        if(m_showUnconfiguredChangesState==null)
            m_showUnconfiguredChangesState = getLogicalProperty(BOMWindow_reason_show_unconfigured_changes);
        return m_showUnconfiguredChangesState;
    }

    public List<Object> createBaseline(String username, String baselineName, String baselineID, 
                                       String revision, String subset, String description)
                                       throws TCException
    {
        return getTypeComponent().createBaseline(this, username, baselineName, baselineID,
                                                 revision, subset, description);
    }
    /**
     * A line already in this window maps to itself. Otherwise both windows must share the same
     * non-null appearance_root object, compared by reference; a line from a window with a
     * different or missing appearance root makes this throw the exception built by
     * handleException.
     */
    public TCComponentBOMLine mapBOMLine(TCComponentBOMLine modelLine) throws TCException
    {
        TCComponentBOMWindow modelWindow = modelLine.window();
        if (modelWindow == this)
            return modelLine;
        TCComponent appearanceRoot = getReferenceProperty(PROP_APPEARANCE_ROOT);
        if (appearanceRoot != null && appearanceRoot == modelWindow.getReferenceProperty(PROP_APPEARANCE_ROOT))
        {
            return getTypeComponent().mapBOMLine(this, modelLine);
        }
        else
        {
            throw TCComponent.handleException("Can not map BOM line to BOM window with different appearance root");
        }
    }
    
    public File mockCreateBaseline(String type) throws TCException
    {
        return getTypeComponent().mockCreateBaseline(this, type);
    }

    /**
     * Takes a line class such as UNATTACHED_LINES (1) or ALL_HISTORY_LINES (2) and passes it
     * through unchanged.
     */
    public void clearSpecialLines(int lineClass) throws TCException
    {
        getTypeComponent().clearSpecialLines(this, lineClass);
    }

    /**
     * Duplicate a BOM window with the same revision rule and first variant rule
     * @return duplicated window of the source
     */
    public TCComponentBOMWindow duplicateWindow() throws TCException
    {
        TCComponentRevisionRule revRule = null;
        List<TCComponentVariantRule> variantRules = askVariantRules();
        TCComponentVariantRule variantRule = variantRules.get(0);
            
        // Reads the rule reference directly rather than through the getRevisionRule cache; with no
        // rule set, the session's default revision rule is used for the new window.
        revRule = (TCComponentRevisionRule) getReferenceProperty("revision_rule");
        if (revRule == null)
        {
            TCComponentRevisionRuleType rrType = (TCComponentRevisionRuleType) getSession().getTypeComponent("RevisionRule");
            revRule = rrType.getDefaultRule();
        }
                
        TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) getSession().getTypeComponent("BOMWindow");
        TCComponentBOMWindow duplicatedWindow = bomWindowType.create(revRule);
        
        // The first variant rule is copied for the new window and that copy is applied to it; a
        // null first rule leaves the duplicate without a variant rule.
        if (variantRule != null)
        {
            variantRule =  variantRule.copy(duplicatedWindow);
            variantRule.apply(duplicatedWindow);
        }
        
        return duplicatedWindow;
    }


    public TCComponentBOMLine[] findConfigedBOMLinesForAbsOccOrAPN(TCComponent absOccOrAPN, boolean sdvFlag, boolean useQty, TCComponent toLookParent) throws TCException
    {
    	return getTypeComponent().findConfigedBOMLinesForAbsOccOrAPN(this, absOccOrAPN, sdvFlag, useQty,toLookParent);
    }
    /**
     * Convenience overload that searches children and substitutes as well.
     */
    public TCComponentBOMLine [] findAppearance(String appearanceID)
    		 throws TCException
    {
    	return findAppearance(appearanceID, true, true);
    }
    
    public TCComponentBOMLine [] findAppearance(String appearanceID, boolean includeChildren, boolean includeSubstitute)
    		 throws TCException
    {
    	return getTypeComponent().findAppearance(this, appearanceID,includeChildren, includeSubstitute);
    }

    public TCComponentBOMLine[] findConfigedBOMLinesForAbsOccID(String absOccID, boolean sdvFlag, TCComponent toLookParent) throws TCException
    {
    	return getTypeComponent().findConfigedBOMLinesForAbsOccID(this, absOccID, sdvFlag, toLookParent);
    }

    public boolean canInteroperateWithUG()
    {
        return true;
    }

    public TCComponentBOMLine [] getGenericComponents() throws TCException
    {
	    return getTypeComponent().getGenericComponents(this);
    }
    /**
     * Cached incremental change revision; null means unread, so getIncrementalChangeRev reads the
     * property again.
     */
    private TCComponent m_incrementalChangeRev = null;
    /**
     * Dirty flags set by the owning window on its occurrence-group windows; syncRevisionRule and
     * copyICRev act only while the matching flag is set and clear it after a successful copy.
     */
    private boolean m_isRevRuleDirty = false;
    private boolean m_isICDirty = false;
    /**
     * Lets callers stop the session listener from copying configuration from occurrence-group
     * window events; absocc context handling is not affected.
     */
    private boolean m_shouldSyncWindowsConfigurationFromEvents = true;
    /**
     * Compares by reference with the current revision, which may be read lazily; on change it
     * writes the property, caches the value and marks each occurrence-group window IC-dirty for
     * its next copyICRev.
     */
    public void setIncrementalChangeRev(TCComponent revision) throws TCException
    {
        if(getIncrementalChangeRev() != revision) {
            setIncrementalChangeRevInternal(revision);
            List<TCComponentBOMWindow> ogWindows = getOccurrenceGroupWindows();
            if (ogWindows != null && ogWindows.size() > 0) {
                for (TCComponentBOMWindow ogWindow : ogWindows) {
                    ogWindow.setIsICDirty(true);
                }
            }
        }
    }

    /**
     * Writes the reference property before caching; if the write throws, the cached revision keeps
     * its old value.
     */
    private void setIncrementalChangeRevInternal(TCComponent revision) throws TCException
    {
        getTCProperty(BOMWindow_reason_incremental_change_rev).setReferenceValue(revision);
        m_incrementalChangeRev = revision;
    }

    public boolean isICContextSet() {
        if (getIncrementalChangeRev() != null) {
            return true;
        } else {
            return false;
       }
    }

    /**
     * While the cache is null each call reads the property again; a missing property or a read
     * failure is swallowed and yields null.
     */
    public TCComponent getIncrementalChangeRev()
    {
    	if (m_incrementalChangeRev == null) {
    		try {
                TCProperty icprops = getTCProperty(BOMWindow_reason_incremental_change_rev);
                if(icprops!=null)
                {
                    m_incrementalChangeRev = icprops.getReferenceValue();
                }
            } catch (TCException e) { }
        }
        return m_incrementalChangeRev;
    }

    /**
     * Avoids a property fetch: returns the field if set, otherwise reads only when the property is
     * already cached, else null. copyCachedPropertiesFromWindow relies on this to copy without
     * loading.
     */
    public TCComponent getCachedIncrementalChangeRev()
    {
        if (m_incrementalChangeRev != null)
            return m_incrementalChangeRev;
        
        if(hasPropertyCached(BOMWindow_reason_incremental_change_rev))
        {
            return getIncrementalChangeRev();
        }
        else
        {
            return null;
        }
    }

    public void setICMFlag(boolean isICMEnabled) throws TCException
    {
        getTCProperty("icm_flag").setLogicalValue(isICMEnabled);
    }

    /**
     * The property is written first; if that throws, the local redlining flag keeps its previous
     * value.
     */
    public void setRedliningMode(boolean pendingMode) throws TCException
    {
        setLogicalProperty("in_pending_edit_mode", pendingMode);

        m_redliningMode = pendingMode;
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
     * Turning the mode on registers the session listener when none exists, so absocc context
     * change events reach refreshWindowAbsoccProperties; turning it off leaves any listener
     * registered.
     */
    public void setAbsoccEditMode(boolean absoccEditMode) throws TCException
    {
    	if(absoccEditMode && m_bomConfigurationEventListener==null)
    	{
    		initializeBOMConfigurationEventsListener();
    	}
    	setLogicalProperty("absocc_specific_edit_mode", absoccEditMode);
        m_absoccEditMode = absoccEditMode;
    }

    /**
     * Stores the context line in absocc_ctxtline, caches it, and records the current top line as
     * the absocc root; passing null still records the top line.
     */
    public void setAbsoccContextBOMLine(TCComponentBOMLine absoccContext)
    		throws TCException
    {
        setReferenceProperty("absocc_ctxtline", absoccContext);
        m_absoccContext = absoccContext;
        m_root = getTopBOMLine();
    }

    /** 
     * Returns the locally cached absocc edit mode.
     * @return true if the window is already in Absocc editing mode, false otherwise.
     */
    public boolean getAbsoccEditMode()
    {
    	return m_absoccEditMode;
    }

    /** 
     * Returns the locally cached absocc context line.
     * @return absoccContext if the window is already in Absocc editing mode, null otherwise.
     */
    public TCComponentBOMLine getAbsoccContext()
    {
        return m_absoccContext;
    }

    /**
     * Clears the cached property and reads it again.
     */
    public boolean getDbAbsoccEditMode()
    	throws TCException
    {
        clearCache("absocc_specific_edit_mode");
    	return getLogicalProperty("absocc_specific_edit_mode");
    }

    /**
     * Clears the cached property and reads it again.
     */
    public TCComponentBOMLine getDbAbsoccContext()
    	throws TCException
    {
        clearCache("absocc_ctxtline");
    	return (TCComponentBOMLine) getReferenceProperty("absocc_ctxtline");
    }

    public TCComponentBOMLine getAbsoccRoot()
    {
        return m_root;
    }

    public TCComponentAssemblyArrangement askActiveArrangement()
    	throws TCException
    {
    	return getTypeComponent().askActiveArrangement(this);
    }

    /**
     * The active_arrangement property cache is cleared before the event so later property reads
     * fetch the new arrangement.
     */
    public void setActiveArrangement(TCComponentAssemblyArrangement arrangement)
    	throws TCException
    {
    	getTypeComponent().setActiveArrangement(this, arrangement);
        clearCache(BOMWindow_reason_assembly_arrangement);
        fireBOMWindowPropertyChangeEvent(BOMWindow_reason_assembly_arrangement);
    }

    public TCComponentBOMLine getBOMLineFromAppearancePathNode(TCComponentMEAppearancePathNode apn, TCComponentBOMLine root  ) throws TCException
    {
    	return getTypeComponent().getBOMLineFromAppearancePathNode(this, apn, root);
    }

    /**
     * No-op when the requested state already matches getOccTypeFilterFlag.
     */
    public void showOrHideOccTypeFilters(boolean showFilter) throws TCException
    {
        if (showFilter != getOccTypeFilterFlag())
        {
            showOrHideOccTypeFiltersInternal(showFilter);
        }
    }

    /**
     * Type component first, then the property value and the cached flag; callers decide whether a
     * call is needed.
     */
    private void showOrHideOccTypeFiltersInternal(boolean showFilter) throws TCException
    {
        getTypeComponent().showOrHideOccTypeFilters(this, showFilter);
        getTCProperty("fnd0IsOccTypeFilterApplied").setLogicalValue(showFilter);
        m_applyOccTypeFilterState = showFilter;
    }

    /**
     * The filter list is sent only when it differs element by element from the current list
     * (Arrays.equals, so two nulls count as equal). A changed list always reapplies show or hide,
     * even if the flag is unchanged: new filters with applyFilter already true still calls the
     * type component to show filters again.
     */
    public void setOccTypeFilters(String[] occTypeFilters, boolean applyFilter) throws TCException
    {
        boolean isChangedFilters = false;
        if (!Arrays.equals(occTypeFilters, getOccTypeFilters())) {
            getTypeComponent().setOccTypeFilters(this, occTypeFilters);
            m_occTypeFilters = occTypeFilters;
            isChangedFilters = true;
        }
        
        if (isChangedFilters || applyFilter != getOccTypeFilterFlag()) {
            showOrHideOccTypeFiltersInternal(applyFilter);
        }
    }

    private String[] m_occTypeFilters;
    /**
     * A null result from the type component is not cached, so the next call asks again.
     */
    public String[] getOccTypeFilters() throws TCException
    {
        if (m_occTypeFilters == null) {
            m_occTypeFilters = getTypeComponent().getOccTypeFilters(this);
        }
        return m_occTypeFilters;
    }

    private Boolean m_applyOccTypeFilterState;
    /**
     * A read failure is logged and treated as false; the cache stays null, so the next call reads
     * again.
     */
    public boolean getOccTypeFilterFlag()
    {
        if (m_applyOccTypeFilterState == null) {
            try {
                m_applyOccTypeFilterState = getLogicalProperty("fnd0IsOccTypeFilterApplied");
            } catch (TCException e) {
                Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
            }
        }
        return Boolean.TRUE.equals(m_applyOccTypeFilterState);
    }

    public int repositionBomEditArrangementSelection(TCComponentBOMLine selectedLineInSourceBV)
    	throws TCException
    {
    	return getTypeComponent().repositionBomEditArrangementSelection(this, selectedLineInSourceBV);
    }

    public boolean okToModifyInIC(TCComponent comp) throws TCException {
        return getTypeComponent().okToModifyInIC(this, comp);
    }
    /**
     * Clears the cached reference first so each call fetches the current list of referenced
     * windows.
     */
    public TCComponent [] getReferencedWindows() throws TCException
    {
        clearCache("reference_windows");
    	return getRelatedComponents("reference_windows");
    }

    /**
     * Returns the first referenced BOM window whose appearance path root is the same object as
     * initialAPR, or null; references that are not BOM windows are skipped.
     */
    public TCComponentBOMWindow getReferencedWindowUsingAPR(TCComponentMEAppearancePathRoot initialAPR) throws TCException
    {
    	TCComponent [] referencedWindows = getReferencedWindows();
    	TCComponentMEAppearancePathRootType meaprType = (TCComponentMEAppearancePathRootType)
    	                                     getTypeComponent().getSession().getTypeComponent("MEAppearancePathRoot");
    	for( TCComponent comp : referencedWindows)
    	{
    		if( !(comp instanceof TCComponentBOMWindow))
    		{
    			continue;
    		}
    		TCComponentBOMWindow refWin = (TCComponentBOMWindow)comp;
    		if( meaprType.getWindowAppearancePathRoot(refWin) == initialAPR)
    		{
    			return refWin;
    		}
    	}
    	return null;
    }

    /**
     * Returns a new list on each call, never null, so callers can iterate while windows are added
     * or removed.
     */
    public List<TCComponentBOMWindow> getOccurrenceGroupWindows() {
        return m_ogWindows == null ? new ArrayList<TCComponentBOMWindow>()
                : new ArrayList<TCComponentBOMWindow>(m_ogWindows);
    }

    private void initializeBOMConfigurationEventsListener() {
        m_bomConfigurationEventListener = new IC_BOMConfigurationEventListener();
        getSession().addAIFComponentEventListener(m_bomConfigurationEventListener);
    }

    /**
     * Creating the list also registers the session listener if absent. Duplicates are not checked,
     * so a window added twice appears twice and needs two removals.
     */
    public void addOccurrenceGroupWindow(TCComponentBOMWindow window) {
        if (m_ogWindows == null) {
            m_ogWindows = new ArrayList<TCComponentBOMWindow>();
            if (m_bomConfigurationEventListener == null) {
                initializeBOMConfigurationEventsListener();
            }
        }
        m_ogWindows.add(window);
        OccurrenceGroupBOMWindowAddedRemoved ogAddedEvent = new OccurrenceGroupBOMWindowAddedRemoved(this, BOMWindow_reason_og_added, window);
        getComponentManager().fireAIFComponentEvent(ogAddedEvent);
    }

    /**
     * Removing the last window sets the list back to null and unregisters and clears the session
     * listener. The og_removed event fires whenever a list existed, even if the window was not in
     * it.
     */
    public void removeOccurrenceGroupWindow(TCComponentBOMWindow window) {
        if (m_ogWindows != null) {
            m_ogWindows.remove(window);
            if (m_ogWindows.isEmpty()) {
                m_ogWindows = null;
                getSession().removeAIFComponentEventListener(m_bomConfigurationEventListener);
                m_bomConfigurationEventListener = null;
            }
            OccurrenceGroupBOMWindowAddedRemoved ogAddedEvent = new OccurrenceGroupBOMWindowAddedRemoved(this, BOMWindow_reason_og_removed, window);
            getComponentManager().fireAIFComponentEvent(ogAddedEvent);
        }
    }

    /**
     * Skips closed windows and windows whose top line is missing or destroyed; a failure on one
     * window is logged and the search continues. Returns the first window whose top line's
     * underlying component equals ag, or null.
     */
    public TCComponentBOMWindow findOGWindow(TCComponentAppearanceGroup ag) {
        TCComponentBOMWindow foundingWindow = null;
        List<TCComponentBOMWindow> ogWindows = getOccurrenceGroupWindows();
        if (ogWindows != null) {
            for (TCComponentBOMWindow ogWindow : ogWindows) {
                try {
                    if (ogWindow.isWindowClosed()) {
                        continue;
                    }
                    TCComponentBOMLine topLine = ogWindow.getTopBOMLine();
                    if (topLine != null && !topLine.isDestroyed() && ag.equals(topLine.getUnderlyingComponent())) {
                        foundingWindow = ogWindow;
                        break;
                    }
                } catch (Exception e) {
                    Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return foundingWindow;
    }
    
    /**
     * Copies the model window's configuration in a fixed order. The revision rule and incremental
     * change are applied only when their dirty flags are set; the other parts whenever they
     * differ. An exception from any step before copyICRev stops the rest.
     */
    public void syncConfiguration(TCComponentBOMWindow modelWindow) throws TCException {
        syncRevisionRule(modelWindow.getRevisionRule());
        copyVariantConfig(modelWindow);
        copyClosureRule(modelWindow);
        copyOccurrenceFilterOfWindow(modelWindow);
        copyShowUnconfiguredFlags(modelWindow);
        copyICRev(modelWindow);
        copyEffectivityGroups(modelWindow);
    }

    /**
     * Variants are compared here because showVariants and hideVariants take no argument; the other
     * three setters compare internally and skip unchanged values.
     */
    protected void copyShowUnconfiguredFlags(TCComponentBOMWindow modelWindow) throws TCException {
        if (modelWindow.isShowingUnconfiguredVariants() != isShowingUnconfiguredVariants()) {
            if (modelWindow.isShowingUnconfiguredVariants()) {
                showVariants();
            } else {
                hideVariants();
            }
        }
        showUnconfiguredChanges(modelWindow.isShowingUnconfiguredChanges());
        showUnconfiguredOccs(modelWindow.getShowUnconfiguredOccs());
        showSuppressedOccs(modelWindow.isShowSuppressedOccs());
    }

    private void copyOccurrenceFilterOfWindow(TCComponentBOMWindow modelWindow) throws TCException {
        setOccTypeFilters(modelWindow.getOccTypeFilters(), modelWindow.getOccTypeFilterFlag());
    }
    
    /**
     * The variant configuration service is looked up through OSGi; if none is registered, nothing
     * is copied.
     */
    private void copyVariantConfig(TCComponentBOMWindow modelWindow) throws TCException {
        IVariantConfigurationOptionsService configService = (IVariantConfigurationOptionsService) OSGIUtil.getService(
                KernelPlugin.getDefault(), IVariantConfigurationOptionsService.class.getName());
        if (configService != null && !configService.isVariantConfigOptionsEqual(modelWindow, this)) {
            configService.copyVariantConfiguration(modelWindow, this);
        }
    }
    
    /**
     * Compares the closure rule and the entry sets of the user-entry maps. On any difference it
     * sends the model's rule name and variables through the structure service, then mirrors rule,
     * name and map locally; the model's map object itself is stored, so both windows then share
     * one map.
     */
    private void copyClosureRule(TCComponentBOMWindow modelWindow) {
        /*-- local copy --*/
        TCComponentClosureRule pc = this.askClosureRule();
        Map<String,String> uep = this.askClosureRuleUserEntriesMap();
        
        /*-- model copy --*/
        TCComponentClosureRule pcmodel = modelWindow.askClosureRule();
        String pcnamemodel = modelWindow.getClosureRuleName();
        Map<String,String> uepmodel = modelWindow.askClosureRuleUserEntriesMap();
        
        if (!Utilities.isEqual(pcmodel, pc) || !Utilities.isEqual(uepmodel.entrySet(), uep.entrySet())) {
            // Each map entry becomes one variable info; a map {a=1, b=2} yields a two-element
            // array named a and b, in the map's iteration order.
            Structure.ClosureRuleVariableInfo[] propertyNamesAndValues = new Structure.ClosureRuleVariableInfo[uepmodel.size()];
            int index = 0;
            for (Map.Entry<String,String> entry : uepmodel.entrySet()) {
                Structure.ClosureRuleVariableInfo info = new Structure.ClosureRuleVariableInfo();
                info.name = entry.getKey();
                info.value = entry.getValue();
                propertyNamesAndValues[index++] = info;
            }
            StructureService service = StructureService.getService(getSession().getSoaConnection());
            // A null model rule name is sent as an empty string; the local name still gets the
            // null.
            String pcnamemodelarg = null;
            if (pcnamemodel != null)
            	pcnamemodelarg = pcnamemodel;
            else
            	pcnamemodelarg = "";
            service.setClosureRuleVariablesAndValues(this, pcnamemodelarg, propertyNamesAndValues);
            this.setClosureRule(pcmodel);
            this.setClosureRuleName(pcnamemodel);
            this.setClosureRuleUserEntriesMap(uepmodel);
        }
    }
    
    /**
     * Runs only when this window is IC-dirty; the flag clears only after a successful write, and
     * failures are logged rather than thrown.
     */
    private void copyICRev(TCComponentBOMWindow modelWindow) {
        try {
            if (modelWindow != null && m_isICDirty) {
                setIncrementalChangeRevInternal(modelWindow.getIncrementalChangeRev());
                m_isICDirty = false;
            }
        } catch (Exception e) {
            Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Does nothing unless the global constant Fnd0EnableMultiUnitConfiguration parses as true with
     * Boolean.valueOf. Lists are compared with List.equals, which depends on order: [A, B] against
     * [B, A] triggers an update. A null or empty model list is sent as null, which setEffGrpRevs
     * turns into an empty array, clearing the groups.
     */
    public void copyEffectivityGroups(TCComponentBOMWindow modelWindow)
    {
    	ICoreConstantService service = OSGIUtil.getService(KernelPlugin.getDefault(), ICoreConstantService.class);
    	boolean isMultiUnitEnabled = Boolean.valueOf(service.getGlobalConstant("Fnd0EnableMultiUnitConfiguration"));
    	if( isMultiUnitEnabled)
    	{
    		List<TCComponentItemRevision> modelEffGrpRevs = modelWindow.getCurrentEffGrpRevList();
    		List<TCComponentItemRevision> currentEffGrpRevs = getCurrentEffGrpRevList();

    		boolean needsUpdate = false;
    		if( currentEffGrpRevs != null)
    		{
    			needsUpdate = !currentEffGrpRevs.equals(modelEffGrpRevs);
    		}
    		else
    		{
    			needsUpdate = modelEffGrpRevs != null;
    		}
    		if( needsUpdate)
    		{
    			TCComponentItemRevision[] effGrpRevs = null;
    			if( modelEffGrpRevs != null && modelEffGrpRevs.size() > 0)
    			{
    				effGrpRevs = modelEffGrpRevs.toArray(new TCComponentItemRevision[modelEffGrpRevs.size()]);
    			}
    			setEffGrpRevs(effGrpRevs);
    		}
    	}
    }

    /**
     * Turns edit mode off first, then clears the context; any failure is logged, and a failure in
     * the first call skips the second.
     */
    public void resetAbsoccPorperties() {
        try {
            setAbsoccEditMode(false);
            setAbsoccContextBOMLine(null);
        } catch (Exception e) {
            Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * The property is written only while the global markup switch is on; the local flag is set
     * either way.
     */
    public void setMarkupMode(boolean markUpMode)
        throws TCException
    {
    	if( BOMMarkupHelper.getMarkupGlobalSwitch())
    	{
			setLogicalProperty("fnd0bw_in_markup_mode",markUpMode);
    	}
        m_markupMode = markUpMode;
    }

    public boolean getMarkupMode()
    {
        return m_markupMode;
    }

    public void setSaveOnClose(boolean saveOnClose)
    {
        m_isSaveOnClose = saveOnClose;
    }

    protected boolean isSaveOnClose()
    {
        return m_isSaveOnClose;
    }

    /**
     * Compares with the local field, not the property, so when the field already matches nothing
     * is written and no event fires.
     */
    public void setFilterUnconfiguredDueToClassicVariantsMode(boolean newMode) throws TCException
    {
        if (m_filter_unconfigured_due_to_classic_variants_mode!=newMode)
        {
            setLogicalProperty("fnd0bw_in_cv_cfg_to_load_md", newMode);
            m_filter_unconfigured_due_to_classic_variants_mode = newMode;
            fireBOMWindowPropertyChangeEvent(BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE);
        }
    }
    public boolean getFilterUnconfiguredDueToClassicVariantsMode()
    {
        return m_filter_unconfigured_due_to_classic_variants_mode;
    }
    /**
     * Each mode maps to the integer stored in fnd0bwVariantRuleMode: 0, 1 and 2 in declaration
     * order.
     */
    public enum VariantConfigurationMode
    {
        SingleRuleSingleValue,
        SingleRuleMultiValue,
        Overlay;

        /**
         * Assert.isLegal(false) throws, so the -1 return is never reached for any of the three
         * constants.
         */
        public int toInt()
        {
            if( this == SingleRuleSingleValue)
            {
                return 0;
            }
            else if( this == SingleRuleMultiValue)
            {
                return 1;
            }
            else if(this == Overlay)
            {
                return 2;
            }
            else
            {
                Assert.isLegal(false);
                return -1;
            }
        }

        /**
         * Instance method, so any constant can be used to call it; codes outside 0 to 2 return
         * null, e.g. 2 gives Overlay and 3 gives null.
         */
        public VariantConfigurationMode fromInt(int val)
        {
            switch(val)
            {
                case 0:
                {
                    return SingleRuleSingleValue;
                }

                case 1:
                {
                    return SingleRuleMultiValue;
                }

                case 2:
                {
                    return VariantConfigurationMode.Overlay;
                }

                default:
                {
                    return null;
                }
            }
        }
    }
    /**
     * Compares with the cached mode, writes the integer code and fires the mode event; newMode
     * must be non-null because toInt is called on it.
     */
    public void setVariantConfigurationMode(VariantConfigurationMode newMode) throws TCException
    {
        if (m_variantConfigurationMode != newMode)
        {
            setIntProperty("fnd0bwVariantRuleMode", newMode.toInt());
            m_variantConfigurationMode = newMode;
            fireBOMWindowPropertyChangeEvent(BOMWINDOW_VARIANT_CONFIGURATION_MODE);
        }
    }
    /**
     * Rereads the property on every call and overwrites the cached mode with the decoded value.
     */
    public VariantConfigurationMode getVariantConfigurationMode() throws TCException
    {
        m_variantConfigurationMode = m_variantConfigurationMode.fromInt( getIntProperty("fnd0bwVariantRuleMode") );
        return m_variantConfigurationMode;
    }
    /**
     * Mode assumed until the first read or set.
     */
    private VariantConfigurationMode m_variantConfigurationMode = VariantConfigurationMode.SingleRuleSingleValue;




    /**
     * Local references only; postClose clears all three.
     */
    private TCComponentCCObject m_cc;
    private TCComponentStructureContext m_sc;
    private TCComponent m_origin;
    /**
     * Fires a cc_changed event carrying the old and new contexts, even when both are the same.
     */
    public void setCC(TCComponentCCObject aCc)
    {
    	TCComponentCCObject oldCc = m_cc;
        m_cc = aCc; 
        CollborationContextSetOnBOMWindowEvent event = new CollborationContextSetOnBOMWindowEvent(this, oldCc, m_cc, BOMWindow_reason_cc_changed);
        getComponentManager().fireAIFComponentEvent(event);
    }
    
    public TCComponentCCObject getCC()
    {
    	return m_cc;
    }
    
    /**
     * aSc must be non-null because addWindow is called on it; this window is registered with the
     * new context, then an sc_changed event carries the old and new contexts.
     */
    public void setSC(TCComponentStructureContext aSc)
    {
    	TCComponentStructureContext oldSc = m_sc;
    	m_sc = aSc;
    	m_sc.addWindow(this);
        StructureContextSetOnBOMWindowEvent event = new StructureContextSetOnBOMWindowEvent(this, oldSc, m_sc, BOMWindow_reason_sc_changed);
        getComponentManager().fireAIFComponentEvent(event);
    }
    
    public TCComponentStructureContext getSC()
    {
    	return m_sc;
    }

    public void setOrigin(TCComponent aOrigin)
    {
        m_origin = aOrigin;
    }
    
    public TCComponent getOrigin()
    {
        return m_origin;
    }
    /**
     * For each line that has them, writes "0" into the cached background colour and accountability
     * check result properties without a service call; only a one-element, non-null property result
     * is changed. Any exception ends the loop and is logged.
     */
    public void updateCacheForAccountabilityCheck(List<TCComponentBOMLine> lines) {
        try {
            String checkResultPropertyName = "bl_ebop_acc_check_results";
            String colorPropertyName = "bl_bg_colour_int_as_str";
            for (TCComponentBOMLine line : lines) {
                if (line.isValidPropertyName(colorPropertyName)) {
                    TCProperty[] colorProps = line.getTCPropertiesCached(new String[] { colorPropertyName });
                    if (colorProps != null && colorProps.length == 1 && colorProps[0] != null) {
                        colorProps[0].setPropertyDataInCache("0");
                    }
                }
                if (line.isValidPropertyName(checkResultPropertyName)) {
                    TCProperty[] checkResultProps = line.getTCPropertiesCached(new String[] { checkResultPropertyName });
                    if (checkResultProps != null && checkResultProps.length == 1 && checkResultProps[0] != null) {
                        checkResultProps[0].setPropertyDataInCache("0");
                    }
                }

            }
        } catch (Exception e) {
            Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
        }
    }

    private String m_currentSOSName ;
    private boolean m_isCurrentSOSModified;
    public void setCurrentSOSName(String sos, boolean modified) {
        setCurrentSOSName(sos, modified, true);
    }

    /**
     * Fires with the variant_rule reason, so listeners handle a name change like a variant rule
     * change; the two-argument overload always fires.
     */
    public void setCurrentSOSName(String sos, boolean modified, boolean fireEvent) {
        this.m_currentSOSName = sos;
        this.m_isCurrentSOSModified = modified;
        if (fireEvent) {
        	getComponentManager().fireAIFComponentEvent(new AIFComponentChangeEvent(this, "variant_rule"));
        }
    }
    public String getCurrentSOSName() {
        return m_currentSOSName;
    }
    public boolean isCurrentSOSModified() {
        return m_isCurrentSOSModified;
    }

    /**
     * Closure rule state kept only on the client; copyClosureRule compares and replaces it after
     * pushing model values through the structure service.
     */
    private TCComponentClosureRule m_closureRule = null;
    private String m_closureRuleName;
    private Map<String,String> m_PropertyNamesAndValues = new HashMap<String,String>(0);
    /** 
     * Returns the Closure Rule for the window.
     * @return Closure Rule
     */
    public TCComponentClosureRule askClosureRule() 
    {
        return m_closureRule;
    }

    /** 
     * Returns the name of the Closure Rule for the window.
     * @return name of the Closure Rule
     */
    public String getClosureRuleName()
    {
    	return m_closureRuleName;
    }

    /** 
     * Returns the name value pair for the window.
     * @return Closure Rule Name Value Pair
     */
    public Map<String,String> askClosureRuleUserEntriesMap() 
    {
        return m_PropertyNamesAndValues;
    }

    /** 
     * Set the Closure Rule for the window.
     * @param closureRule
     */
    public void setClosureRule(TCComponentClosureRule closureRule)
    {
        m_closureRule = closureRule;
    }

    /** 
     * Set the Closure Rule name for the window.
     * @param closureRuleName
     */
    public void setClosureRuleName(String closureRuleName)
    {
        m_closureRuleName = closureRuleName;
    }

    /** 
     * Set the name value pair for the window.
     * @param propertyNamesAndValues
     */
    public void setClosureRuleUserEntriesMap(Map<String, String> propertyNamesAndValues)
    {
        m_PropertyNamesAndValues = propertyNamesAndValues;
    }

    /**
     * Off by default; when on, closing pre-destroys and destroys this window's cached BOM lines
     * and removes the window from the component manager.
     */
    private boolean m_clearCacheOnClose;
    public void setClearCacheOnClose(boolean clear)
    {
    	m_clearCacheOnClose = clear;
    }
    public boolean isClearCacheOnClose()
    {
    	return m_clearCacheOnClose;
    }

    /**
     * Sets the end item effectivity groups on the window and caches them locally.
     * A null array clears the groups.
     */
    public void setEffGrpRevs(TCComponentItemRevision[] effGrpRevisions)
    {
    	if( effGrpRevisions == null)
    	{
    		effGrpRevisions = new TCComponentItemRevision[0];
    	}
    	// Sends one input entry for this window with client id "1".
    	EffectivitiesManagement.EffectivityGroupInputInfo[] effectivityGroupInputInfos = new EffectivitiesManagement.EffectivityGroupInputInfo[1];
    	effectivityGroupInputInfos[0] = new EffectivitiesManagement.EffectivityGroupInputInfo();
    	effectivityGroupInputInfos[0].bomWindow = this;
    	effectivityGroupInputInfos[0].effGrpRevisions = effGrpRevisions;
    	effectivityGroupInputInfos[0].clientId = Integer.valueOf(1).toString();
    	
    	EffectivitiesManagementService service = EffectivitiesManagementService.getService(getSession().getSoaConnection());
    	service.setEndItemEffectivityGroups(effectivityGroupInputInfos);
    	// The local cache is replaced only after the service call returns, with a new list in
    	// array order.
    	List<TCComponentItemRevision> itemRevs = new ArrayList<TCComponentItemRevision>();
    	for( int inx = 0; inx < effGrpRevisions.length; ++inx)
    	{
    		itemRevs.add(effGrpRevisions[inx]);
    	}
    	cacheCurrentEffGrpRevList(itemRevs);
    }
    /**
     * Stores the caller's list as given; null is accepted, and copyEffectivityGroups handles a
     * null current list.
     */
    public void cacheCurrentEffGrpRevList(List<TCComponentItemRevision> effGrpRevList)
    {
    	m_currentEffGrpRevList = effGrpRevList;
    }

    public List<TCComponentItemRevision> getCurrentEffGrpRevList()
    {
    	return m_currentEffGrpRevList;
    }
    
    /**
     * A null or empty array or cached list counts as different. Otherwise the sizes must match and
     * each element of irs must be in the cached list, regardless of order: cached [A, B] against
     * [B, A] gives true.
     */
    public boolean isSameEffGrpRevision(TCComponentItemRevision[] irs) {
    	boolean returnValue = false;
    	if ( (irs == null || irs.length == 0) || (m_currentEffGrpRevList == null || m_currentEffGrpRevList.size() == 0)
    			|| (m_currentEffGrpRevList.size() != irs.length) ) {
    		return false;
    	}
    	
    	returnValue = true;
    	for (int i=0;i<irs.length;i++) {
    		if (!m_currentEffGrpRevList.contains(irs[i])) {
    			returnValue = false;
    			break;
    		}
    	}
    	
    	return returnValue;
    }

	public void setIsRevRuleDirty(boolean dirty) {
		m_isRevRuleDirty = dirty;
	}
	
	/**
	 * Copies references and tri-state caches without property reads; the effectivity groups are
	 * appended to this window's current list.
	 */
	public void copyCachedPropertiesFromWindow(TCComponentBOMWindow sourceWindow) {
	    m_sc = sourceWindow.getSC();
	    m_cc = sourceWindow.getCC();
	    m_origin = sourceWindow.getOrigin();
	    m_incrementalChangeRev = sourceWindow.getCachedIncrementalChangeRev();
	    m_showUnconfiguredVariantsState = sourceWindow.m_showUnconfiguredVariantsState;
	    m_showUnconfiguredChangesState = sourceWindow.m_showUnconfiguredChangesState;
	    m_showUnconfiguredOccsState = sourceWindow.m_showUnconfiguredOccsState;
	    m_currentEffGrpRevList.addAll(sourceWindow.m_currentEffGrpRevList);
	}

	public void setIsICDirty(boolean dirty) {
		m_isICDirty = dirty;
	}
	public void setShouldSyncWindowsConfigurationFromEvents(boolean shouldSyncWindowsConfigurationFromEvents) {
		m_shouldSyncWindowsConfigurationFromEvents = shouldSyncWindowsConfigurationFromEvents;
	}

    /**
     * Registered on the session, so it receives events for all components; it acts only on events
     * from this window's occurrence-group windows or on absocc context changes of this window.
     */
    private class IC_BOMConfigurationEventListener implements InterfaceAIFComponentEventListener {
        private boolean forceSyncOfBaseView;

        /**
         * The preference is read once at construction; a missing value means no forced sync.
         */
        public IC_BOMConfigurationEventListener() {
            Boolean preference = getSession().getPreferenceService().getLogicalValue("MESyncOccGroupConfig");
            forceSyncOfBaseView = preference == null ? false : preference;
        }

        /**
         * Sync handling needs the preference, the sync switch, and an event component that is one
         * of this window's occurrence-group windows. Among change reasons, show-unconfigured
         * reasons take precedence over the filter reason, which takes precedence over incremental
         * change, so one copy runs per event. At most one absocc context change is handled per
         * batch.
         */
        @Override
        public void processComponentEvents(AIFComponentEvent[] events) {
            try {
                boolean isBomContextChangeHandled = false;
                for (AIFComponentEvent event : events) {
                    TCComponent component = (TCComponent) event.getComponent();
                    if (forceSyncOfBaseView && m_shouldSyncWindowsConfigurationFromEvents 
                            && m_ogWindows != null && m_ogWindows.contains(component)) {
                        if (event instanceof BOMEvent.BOMRevisionRuleChangeEvent) {
                            syncRevisionRule(((TCComponentBOMWindow)component).getRevisionRule());
                        } else if (event instanceof BOMEvent.BOMVariantRuleChangeEvent) {
                            copyVariantConfig((TCComponentBOMWindow) component);
                        } else if (event instanceof AIFComponentChangeEvent) {
                            String[] reason = event.getEventStrings();
                            if (reason.length > 0) {
                                List<String> reasonList = Arrays.asList(reason); 
                                if (reasonList.contains(BOMWindow_reason_show_unconfigured_changes)
                                        || reasonList.contains(BOMWindow_reason_show_unconfigured_variants)
                                        || reasonList.contains(BOMWindow_reason_show_unconfigured_occurrences)
                                        || reasonList.contains("show_unconfigured_assignment")
                                        || reasonList.contains("show_suppressed_occurrences")) {
                                    copyShowUnconfiguredFlags((TCComponentBOMWindow) component);
                                } else if (reasonList.contains("fnd0IsOccTypeFilterApplied")) {
                                    copyOccurrenceFilterOfWindow((TCComponentBOMWindow) component);
                                } else if (reasonList.contains(BOMWindow_reason_incremental_change_rev)) {
                                    copyICRev((TCComponentBOMWindow) component);
                                }
                            }
                        }
                    } else if (!isBomContextChangeHandled && event instanceof BOMEvent.BOMAbsOccCtxtChanged) {
                        isBomContextChangeHandled = processBomContextChangedForAbsocc((BOMEvent.BOMAbsOccCtxtChanged) event);
                    }
                }
            } catch (TCException e) {
                Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
            }
        }

        /**
         * Only an event whose component is this outer window counts as handled, so other windows'
         * events keep the batch searching.
         */
        private boolean processBomContextChangedForAbsocc(BOMEvent.BOMAbsOccCtxtChanged event) {
            boolean isHandled = false;
            InterfaceAIFComponent comp = event.getComponent();
            if (comp != null && comp instanceof TCComponentBOMWindow) {
                TCComponentBOMWindow window = (TCComponentBOMWindow) comp;
                if (TCComponentBOMWindow.this == window) {
                    refreshWindowAbsoccProperties();
                    isHandled = true;
                }
            }
            return isHandled;
        }

        /**
         * Resets absocc state when a local context exists but the stored one is gone or the local
         * line is no longer valid for it; e.g. local context set and stored context null leads to
         * a reset.
         */
        private void refreshWindowAbsoccProperties() {
            try {
                TCComponentBOMLine curAbsOccCtxt = getAbsoccContext();
                TCComponentBOMLine dbAbsOccCtxt = getDbAbsoccContext();
                if (curAbsOccCtxt != null && (dbAbsOccCtxt == null || !curAbsOccCtxt.isValidForAbsOccCtxt())) {
                    resetAbsoccPorperties();
                }
            } catch (Exception e) {
                Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
            }
        }
    }
    
    
    /**
     * Returns the field directly without loading; null until names are loaded or set.
     */
    public List<String> getPCAVariantRuleNames() {
    	return m_variantRuleNames;
    }
    private List<String> m_variantRuleNames;
    public List<String> getVariantRuleNames() {    	
        if (m_variantRuleNames == null) {
            return reloadVariantRuleNames();
        }
        return m_variantRuleNames;
    }
    
    /**
     * Reuses one list, clearing it before loading, so callers holding a returned list see it
     * change. In Overlay mode each saved rule's object_name is collected; otherwise only the first
     * rule's, when saved. Errors are logged and whatever was added before the failure is returned.
     */
    public List<String> reloadVariantRuleNames() {
    	try {       	
    		if (m_variantRuleNames == null) {
    			m_variantRuleNames = new ArrayList<String>();
    		}
    		m_variantRuleNames.clear();
    		List<BOMVariantRuleModel> variantRuleM = null;
        	variantRuleM = BOMVariantSOAHelper.getVariantRules(this);
        	if (!variantRuleM.isEmpty()) {
        		if (getVariantConfigurationMode() == VariantConfigurationMode.Overlay )
        		{
        			for( BOMVariantRuleModel brm : variantRuleM)
        			{
        				if (brm.getSavedVariantRule() != null) {
        					m_variantRuleNames.add(brm.getSavedVariantRule().getStringProperty("object_name"));
        				}
        			}        			        			
        		}
        		else 
        		{
                    boolean canSaveVariantRuleToUpdateProps = ((variantRuleM.get(0)).getSavedVariantRule() != null);
                    if (canSaveVariantRuleToUpdateProps) {
                    	m_variantRuleNames.add((variantRuleM.get(0)).getSavedVariantRule().getStringProperty("object_name"));
                    }
                }
        	}                          
    	} catch (BOMVariantRulePartialException e) {
    		Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
    	} catch (IllegalArgumentException e){
    		Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
		} catch (TCException e) {
			Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
		}
        return m_variantRuleNames;
    }
    /**
     * A null or empty array leaves the existing names as they are rather than clearing them.
     */
    public void setVariantRuleNames(String[] variantRuleNames) {    	
    	if (variantRuleNames == null || variantRuleNames.length == 0) {
			return;
		}
        if (m_variantRuleNames == null) {
        	m_variantRuleNames = new ArrayList<String>();
        }
        m_variantRuleNames.clear(); 
        for( String vr : variantRuleNames)
        {
        	 m_variantRuleNames.add(vr);
        }        
    }    
    /**
     * Gets the Active Parent of the BOMWindow.
     */
    
    public TCComponentBOMLine getActiveParent() 
    {
    	return m_activeParent;
    }
    
    /* 
     * This sets the Active Parent of the BOMWindow.
     */
    public void setActiveParent(TCComponentBOMLine activeParent) 
    {
    	m_activeParent = activeParent;
    }

    /**
     * Without a top line the structure counts as fully loaded.
     */
    public boolean isStructureFullyLoaded()
        throws TCException
    {
        if (getTopBOMLine() != null)
            return getTopBOMLine().isStructureFullyLoaded();
        else
            return true;
    }
    
    /**
     * Returns null when no configurator context service is registered.
     */
    public TCComponent getCurrentConfiguratorContext()
    		throws TCException
    {
    	ITCPSECofigContextService contextService;
    	contextService = OSGIUtil.getService(KernelPlugin.getDefault(), ITCPSECofigContextService.class);
    	if (contextService != null) {
    		return contextService.getCurrentConfiguratorContext(this);
    	}
    	return null;
    }
    /**
     * Same service lookup as above, but a TCException is logged and turned into null.
     */
    public TCComponent getConfigPerspective()
    {
        try
        {          
            ITCPSECofigContextService contextService;
            contextService = OSGIUtil.getService(KernelPlugin.getDefault(),
                    ITCPSECofigContextService.class);
            if (contextService == null)
            {
                return null;
            }

            return contextService.getConfigPerspective(this);
            
        }
        catch (TCException e)
        {
            Logger.getLogger(TCComponentBOMWindow.class).error(e.getLocalizedMessage(), e);
        }
        return null;
        
    }

}
