package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class represents a BOMWindow component in BOP.
 */
public class TCComponentBOPWindow extends TCComponentBOMWindow {

	/** Property constant for "show_unconfigured_assignment" */
	public static final String PROP_SHOW_UNCONFIGURED_ASSIGNMENT = "show_unconfigured_assignment"; //$NON-NLS-1$

	/**
	 * The windows that this window "owns" in the sense that it controls their
	 * state. There is no guarantee that this list is always complete.
	 */
	private final Set<TCComponentBOMWindow> ownReferenceWindows = new HashSet<TCComponentBOMWindow>();

	/**
	 * Set '{@value #BOPWindow_reason_show_unconfigured_assignments}' as a
	 * reason when caching a producible TCComponentBOMView object
	 */
	public static final String BOPWindow_reason_show_unconfigured_assignments = PROP_SHOW_UNCONFIGURED_ASSIGNMENT;

	/**
	 * Once this is non-null, setBaseView accepts only the same window or null. While it is set,
	 * getSC and getCC come from it.
	 */
	private TCComponentBOMWindow baseViewWindow;
	
	/** Cached value for showUnconfiguredAssignment */
	private Boolean m_showUnconfiguredAssignmentsState = null;
	
	/**
	 * Null means the reference windows have not been loaded yet. The array is refilled by the
	 * event listener and cleared on close.
	 */
	private TCComponent[] m_refWindows;
	
	public TCComponentBOPWindow() {
		super();
	}

    /**
     * {@inheritDoc}
     */
	@Override
    public TCComponentBOPWindowType getTypeComponent()
    {
        return (TCComponentBOPWindowType) super.getTypeComponent();
    }

    /**
	 * This method is responsible for configuring the BOPW to be in sync with the
	 * current product.<br>
	 * After a new revision of a product is made the user has to click on this
	 * method to make the process consistent with the latest revision of the
	 * product.
	 * 
	 * @throws TCException
	 *             If Configure process based on product is failed.
	 */
    public void configureProcessBasedonProduct() throws TCException {
		getTypeComponent().configureProcessBasedonProduct(this);
        // Listeners are notified only after the server call succeeds.
        fireComponentChangeEvent();
    }
  
	/**
	 * This method will close the bvw and any reference windows that this
	 * window has claimed ownership of.
	 * 
	 * @throws TCException
	 *             If there is an error closing this com.teamcenter.rac.kernel.TCComponentBOPWindow
	 */
    public void closeBOPWindow() throws TCException
	{
        // preClose runs before any window is closed, and postClose runs only after the local
        // caches are cleared.
        preClose();
		TCComponentBOPWindowType tcTypeComponent = getTypeComponent();
		// With no type component, the server close is skipped, but the owned reference windows are
		// still closed and the caches cleared.
		if (tcTypeComponent != null) {
			tcTypeComponent.closeBOPWindow(this);
		}
        /*
         * Executed before clearing cached fields. close() may alter state
         * embodied in cached fields.
         */
        for (TCComponentBOMWindow claimedBOPWindow : ownReferenceWindows) {
            // If closing one owned window throws, the remaining windows are left open, the caches
            // are not cleared and postClose is skipped.
            claimedBOPWindow.close();
        }

        // detach these components
        m_refWindows = null;
        ownReferenceWindows.clear();
        postClose();
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * This method is equivalent to {@link #closeBOPWindow()}.
	 * 
	 * @throws TCException
	 *             If there is an error closing this
	 *             com.teamcenter.rac.kernel.TCComponentBOPWindow
	 */
    @Override
    public void close() throws TCException {
        // close() and closeBOPWindow() are the same operation. closeBOPWindow must not call
        // close(), or the two would recurse.
        closeBOPWindow();
    }

    /**
     * Adds the given {@code win} as an own reference window.
     * <p>
     * Makes {@link #close()} implicitly close the given {@code win}.
     * </p>
     * @see #close()
     * 
     * @throws TCException
     *             If the operation fails
     */
    public void claimOwnReferenceWindow(TCComponentBOMWindow win) throws TCException {
        // The server-side reference is added first. If that call throws, the window is not
        // recorded as owned and close() will not close it.
        addReferenceWindow(win, "own_reference"); //$NON-NLS-1$
        // This is a set, so claiming the same window twice closes it only once.
        ownReferenceWindows.add(win);
      }

    /**
     * Adds a reference window of the given reference type to this window.
     */
    public void addReferenceWindow(TCComponentBOMWindow win, String refType) throws TCException {
    	getTypeComponent().addReferenceWindow(this, win, refType);
    }

    /*
     * Removing a window will usually cause its referenceWindows field to become
     * out of date.
     */
    public void removeReferenceWindow(TCComponentBOMWindow win) throws TCException {
    	// ownReferenceWindows is not touched here, so a window claimed earlier is still closed by
    	// close().
    	getTypeComponent().removeReferenceWindow(this, win);
    }
    
    /**
     * Adds a occurrence type to be controlled by this window.
     * 
     * @param occurrenceType
     * @throws TCException
     */
    public void addControlOccType(String occurrenceType) throws TCException {
        getTypeComponent().addControlOccType(this, occurrenceType);
    }

    /**
     * Removes a occurrence type from the control occurrence type list.
     * 
     * @param occurrenceType
     * @throws TCException
     */
    public void removeControlOccType(String occurrenceType) throws TCException {
        getTypeComponent().removeControlOccType(this, occurrenceType);
    }
    
    /**
     * generates the IPA Tree for the current BOP workpiece.<br>
     * 
     * @throws TCException
     *             If the operation of IPA tree generation failed.
     * 
     */
    public TCComponentMEAppearancePathRoot genrateIPATree(String ipaName,
                                                          String ipaDesc,
                                                          String[] configItemIds,
                                                          String[] configItemRevs,
                                                          String configRuleName,
                                                          boolean includeUnconfiguredOcc,
                                                          String[] filters,
                                                          String[] filtersOptions,
                                                          String occScopeType,
                                                          String occScopeSubtype,
                                                          TCComponentItem startItem, 
                                                          TCComponent startItemRev,
                                                          String workspaceObjectName,
                                                          String features)
        throws TCException {
        return getTypeComponent().genrateIPATree(this, ipaName, ipaDesc,
                                                 configItemIds, configItemRevs,
                                                 configRuleName, includeUnconfiguredOcc,
                                                 filters, filtersOptions,
                                                 occScopeType, occScopeSubtype,
                                                 startItem, startItemRev,
                                                 workspaceObjectName, features);
    }
    
    /**
     * Determines if the current BOP workpiece has an Item Process Association Tree or not.
     * @return <code>true</code> if there is defined IPA tree for current context; 
     *         <code>false</code> otherwise.
     * @throws TCException
     */
    public boolean isIPAExists() throws TCException
    {
        return getTypeComponent().isIPAExists(this);
    }
    
    /**
     * Updates the Item Process Association Tree with latest occurrences present in the current BOP work piece.
     * @throws TCException
     */
    public void updateIPATree() throws TCException
    {
        getTypeComponent().updateIPATree(this);
    }

    /**
     * This method takes a BOP line node and local update its mirror occurrence node(s) if any. 
     * @param localUpdateNode
     * @throws TCException
     */
    public void localUpdateIPATree(TCComponentBOPLine localUpdateNode) throws TCException
    {
        getTypeComponent().localUpdateIPATree(localUpdateNode);
    }

    /**
     * Cleans up the unused occurrence nodes from IPA of current BOP work piece.</br>
     * @return The new IPA Root if the operation is successfull; <code>null</code> otherwise.
     */
    public TCComponentMEAppearancePathRoot cleanIPATree() throws TCException
    {
        return getTypeComponent().cleanIPATree(this);
    }
    
    /**
     * <p>
     * This method will show the assignments and will add the propety <code>show_unconfigured_assignment</code>
     * as True
     * </p>
     * @throws TCException
     */
    public void showAssignments() throws TCException
    {
    	// The show request is sent only when the state is not currently on, so a repeated call makes
    	// no server request.
    	if (!Boolean.TRUE.equals(getShowUnconfiguredAssignments()))
    	{
    		getTypeComponent().showAssignments(this);
    		
    		// The property is updated only if it exists, but the cached state is set to true
    		// either way.
    		TCProperty property = getTCProperty(PROP_SHOW_UNCONFIGURED_ASSIGNMENT);
    		if (property != null)
    		{
    			property.setLogicalValue(true);
    			updateTCProperty(property);
    		}
    		m_showUnconfiguredAssignmentsState = true;
    	}    	
    }

    /**
     * <p>
     * This method will hide the assignments and will add the propety <code>show_unconfigured_assignment</code>
     * as False
     * </p>
     * @throws TCException
     */
    public void hideAssignments() throws TCException
    {
    	// This mirrors showAssignments: the server is called only when the state is not currently off,
    	// and the cache is set to false.
    	if (!Boolean.FALSE.equals(getShowUnconfiguredAssignments()))
    	{
    		getTypeComponent().hideAssignments(this);
    		
    		TCProperty property = getTCProperty(PROP_SHOW_UNCONFIGURED_ASSIGNMENT);
    		if (property != null)
    		{
    			property.setLogicalValue(false);
    			updateTCProperty(property);
    		}
    		m_showUnconfiguredAssignmentsState = false;
    	}
    }
    
    /**
     * @return <code>true</code> if the display of unconfigured assignments is in effect 
     * @throws TCException
     */
    public Boolean getShowUnconfiguredAssignments() throws TCException
    {
    	//Lazy initialized from the window property.
    	if (m_showUnconfiguredAssignmentsState == null)
    	{
    		// The state is loaded lazily. If the property is missing, it stays null and the next
    		// call tries again.
    		TCProperty property = getTCProperty(PROP_SHOW_UNCONFIGURED_ASSIGNMENT);
    		if (property != null)
    		{
    			m_showUnconfiguredAssignmentsState = property.getLogicalValue();
    		}
    	}
    	// This may return null when the property is missing.
    	return m_showUnconfiguredAssignmentsState;
    }
 
    /**
     * Overrides default setter to copy the boolean values
     * that define the state of Unconfigured Assignment visibility in the source
     * window.
     * @throws TCException
     */
	@Override
	protected void copyShowUnconfiguredFlags(TCComponentBOMWindow source) throws TCException 
	{
		super.copyShowUnconfiguredFlags(source);
		if (source instanceof TCComponentBOPWindow)
		{
			TCComponentBOPWindow boprev = (TCComponentBOPWindow) source;
			// The target changes only when the states differ. Each branch updates the server, the
			// property and the cache together.
			if (boprev.getShowUnconfiguredAssignments() != null
					&& !boprev.getShowUnconfiguredAssignments().equals(getShowUnconfiguredAssignments()))
				{
				if (boprev.getShowUnconfiguredAssignments()) 
				{
					showAssignments();
				}
				else
				{
					hideAssignments();
				}
			}
		}
    }
	
	/**
	 * Sets the base view window. Setting a base view different from the one
	 * already set is rejected.
	 */
    public void setBaseView(TCComponentBOMWindow bvw) throws TCException {
		// The same window or null is accepted. A different non-null window throws, and the current
		// base view is kept.
		if (baseViewWindow != null && bvw != null
				&& !baseViewWindow.equals(bvw)) {
			throw new TCException(Messages
					.getString("TCComponentBOPWindow.setDiffrentBaseViewException")); //$NON-NLS-1$
		}
		this.baseViewWindow = bvw;
	}

	public TCComponentBOMWindow getBaseView() {
		return this.baseViewWindow;
	}
	
    @Override
	public void setRevisionRule(TCComponentRevisionRule ruleObject) throws TCException {

		super.setRevisionRule(ruleObject);
		// marks the base view and its other occurrence group windows as
		// revision rule dirty
		if (baseViewWindow != null) {
			// The base view and its other occurrence group windows are flagged dirty. This window
			// itself is skipped, since super already applied the rule to it.
			baseViewWindow.setIsRevRuleDirty(true);

			TCComponentBOMWindow receptaclewindows[] = baseViewWindow
					.getOccurrenceGroupWindows().toArray(new TCComponentBOMWindow[0]);

			for (int i = 0; i < receptaclewindows.length; i++) {

				// This is a reference comparison, used only to skip this window in the base view's
				// list.
				if (receptaclewindows[i] != this) {

					receptaclewindows[i].setIsRevRuleDirty(true);
				}
			}
		}
	}

	@Override
	public void setIncrementalChangeRev(TCComponent ictRev) throws TCException {

		super.setIncrementalChangeRev(ictRev);
		/**
		 * marks the base view and its other occurrence group windows as
		 * incremental change dirty
		 */
		if (baseViewWindow != null) {
			// This is the same propagation as for the revision rule, but it sets the incremental
			// change dirty flag.
			baseViewWindow.setIsICDirty(true);

			TCComponentBOMWindow receptaclewindows[] = baseViewWindow
					.getOccurrenceGroupWindows().toArray(new TCComponentBOMWindow[0]);

			for (int i = 0; i < receptaclewindows.length; i++) {

				if (receptaclewindows[i] != this) {
					receptaclewindows[i].setIsICDirty(true);
				}
			}
		}
	}
    
    @Override
    public TCComponentStructureContext getSC() {
		if (baseViewWindow != null) {
			return baseViewWindow.getSC();
		}

		return super.getSC();
	}

	@Override
	public TCComponentCCObject getCC() {
		if (baseViewWindow != null) {
			return baseViewWindow.getCC();
		}
		return super.getCC();
	}
	
	@Override
	public void clearInternalCache() {
		super.clearInternalCache();
		// After this, the next getShowUnconfiguredAssignments re-reads the property from the
		// window.
		m_showUnconfiguredAssignmentsState = null;
	}
	
    public TCComponent[] getCachedReferencedWindows() throws TCException
    {
    	// The windows are loaded only when reference_windows is already cached on the component.
    	// Otherwise null is returned and no fetch is made.
    	if (m_refWindows == null && hasPropertyCached("reference_windows")) { //$NON-NLS-1$
			cacheReferencedWindows();
		}
        return m_refWindows;
	}

	public void cacheReferencedWindows() throws TCException {
    	m_refWindows = getRelatedComponents("reference_windows"); //$NON-NLS-1$
    }

    /**
     * Ensures that the event listener is instantiated
     */
	public void initEventListener() 
	{
		// Safe to call repeatedly: the listener is created and registered only on the first call.
		IC_EventsListener.getEventListener(getSession());
	}
	
    /**
     * This class acts as a singleton event listener that re-caches the
     * reference windows of a TCComponentBOPWindow when they change.
     */
    private static class IC_EventsListener implements InterfaceAIFComponentEventListener 
    {
    	
    	/**
    	 * There is one listener per JVM, and it is not synchronized. It is registered only with
    	 * the session passed by the first caller; sessions passed later are ignored.
    	 */
    	private static IC_EventsListener instance;
    				
		private IC_EventsListener(TCSession session) 
		{
			session.addAIFComponentEventListener(this);
		}
		
		/**
		 * This is an implementation of the AIFListener method. It re-caches the
		 * referenced windows of BOP windows whose reference_windows changed.
		 */
		
		@Override
		public void processComponentEvents(AIFComponentEvent[] comp) 
		{
			try {
				for (AIFComponentEvent topBopwindow : comp) 
				{
					TCComponent component = (TCComponent) topBopwindow.getComponent();
					
					if(component instanceof TCComponentBOPWindow && topBopwindow instanceof AIFComponentChangeEvent)
					{
						String[] check = topBopwindow.getEventStrings();
						String propertyName = "reference_windows"; //$NON-NLS-1$
						// Only change events on BOP windows that name reference_windows trigger a
						// recache. Other events in the batch are skipped.
						if(check.length > 0  && Arrays.asList(check).contains(propertyName))
						{
							cacheReferencedWindows((TCComponentBOPWindow)component);
						}
					}
				}
			}
			catch (TCException e) 
			{
				// A failure while recaching one window is logged and ends processing of the rest
				// of the batch.
				Logger.getLogger(TCComponentBOPWindow.class).error(
							e.getLocalizedMessage(), e);
			}
		}
		
		/**
		 * Caches all referenced windows property.
		 * @param bopw
		 * @throws TCException
		 */
		private void cacheReferencedWindows(TCComponentBOPWindow bopw) throws TCException
		{
			bopw.cacheReferencedWindows();
		}
				
		/**
		 * Get (or possibly create) the singleton listener instance.
		 * @return the unique instance
		 */
		private static IC_EventsListener getEventListener(TCSession session)
		{
			// The check-then-create is not synchronized, so concurrent first calls could create
			// and register two listeners.
			if (instance == null) 
			{
				instance = new IC_EventsListener(session);
			}
			return instance;
		}
    }
	
	
	
	/**
	 * Copies the (cached) property values from parent window (can be called intra-session, only.
	 * @param parentWindow
	 */
	@Override
	public void copyCachedPropertiesFromWindow(TCComponentBOMWindow parentWindow) {
		super.copyCachedPropertiesFromWindow(parentWindow);
		if (parentWindow instanceof TCComponentBOPWindow) {
			// copy the cached show unconfigured assignments state
			TCComponentBOPWindow bop_parent = (TCComponentBOPWindow) parentWindow;
			// The cached state is copied as-is, including null, so a null source state makes this
			// window reload its state lazily.
			m_showUnconfiguredAssignmentsState = bop_parent.m_showUnconfiguredAssignmentsState;
		}
	}
    
 }
