/*
 * Process-structure BOM windows that add client-side state on top of the server calls made through
 * TCComponentBOPWindowType. The show-unconfigured-assignments flag is cached in
 * m_showUnconfiguredAssignmentsState: null means unknown, and a null value is filled lazily from
 * the window property. The reference_windows components are cached in m_refWindows, and a single
 * session-wide listener refreshes that cache when a change event names that property. Windows
 * claimed through claimOwnReferenceWindow are closed together with this window. Once a base view
 * is set, SC and CC lookups go to it, and revision-rule or incremental-change updates mark it and
 * its other occurrence-group windows dirty.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TCComponentBOPWindow extends TCComponentBOMWindow {

	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentBOPWindow.class);
	public static final String PROP_SHOW_UNCONFIGURED_ASSIGNMENT = "show_unconfigured_assignment";
	/**
	 * These are the reference windows this window owns and closes in closeBOPWindow. Because the
	 * field is a HashSet, claiming the same window twice stores it only once.
	 */
	private final Set<TCComponentBOMWindow> ownReferenceWindows = new HashSet<TCComponentBOMWindow>();
	/**
	 * This holds the same string as PROP_SHOW_UNCONFIGURED_ASSIGNMENT.
	 */
	public static final String BOPWindow_reason_show_unconfigured_assignments = "show_unconfigured_assignment";

	private TCComponentBOMWindow baseViewWindow;
	/**
	 * A tri-state cache: null forces a read of the property on the next
	 * getShowUnconfiguredAssignments. It is reset by clearInternalCache.
	 */
	private Boolean m_showUnconfiguredAssignmentsState = null;
	/**
	 * This stays null until cacheReferencedWindows runs, and closeBOPWindow sets it back to null.
	 */
	private TCComponent[] m_refWindows;

	@Override
	public TCComponentBOPWindowType getTypeComponent() {
		return (TCComponentBOPWindowType) super.getTypeComponent();
	}

	public void configureProcessBasedonProduct() throws TCException {
		TCComponentBOPWindowType toc = getTypeComponent();
		toc.configureProcessBasedonProduct(this);
		fireComponentChangeEvent();
	}

	public void closeBOPWindow() throws TCException {
		// Steps run in a fixed order: preClose, the server close, closing owned reference windows,
		// clearing the caches, then postClose. If any step throws, the later steps, including
		// postClose, are skipped.
		preClose();
		TCComponentBOPWindowType typeComp = getTypeComponent();
		if (typeComp != null) {
			typeComp.closeBOPWindow(this);
		}
		for (TCComponentBOMWindow window : ownReferenceWindows) {
			window.close();
		}
		this.m_refWindows = null;
		ownReferenceWindows.clear();
		postClose();
	}

	@Override
	public void close() throws TCException {
		closeBOPWindow();
	}

	public void claimOwnReferenceWindow(TCComponentBOMWindow window) throws TCException {
		// The server registration happens first, so a window whose registration throws is never
		// added to the owned set.
		addReferenceWindow(window, "own_reference");
		this.ownReferenceWindows.add(window);
	}

	public void addReferenceWindow(TCComponentBOMWindow window, String reason) throws TCException {
		getTypeComponent().addReferenceWindow(this, window, reason);
	}

	public void removeReferenceWindow(TCComponentBOMWindow window) throws TCException {
		getTypeComponent().removeReferenceWindow(this, window);
	}

	public void addControlOccType(final String occClass) throws TCException {
		getTypeComponent().addControlOccType(this, occClass);
	}

	public void removeControlOccType(final String occClass) throws TCException {
		getTypeComponent().removeControlOccType(this, occClass);
	}

	public TCComponentMEAppearancePathRoot genrateIPATree(String product, String itemRef, String[] attrName,
			String[] attrValue, String verRule, boolean ignore, String[] names, String[] values, String name,
			String desc, TCComponentItem parent, TCComponent parentRev, String process, String revRule)
			throws TCException {
		return getTypeComponent().genrateIPATree(this, product, itemRef, attrName, attrValue, verRule, ignore, names,
				values, name, desc, parent, parentRev, process, revRule);
	}

	public boolean isIPAExists() throws TCException {
		return getTypeComponent().isIPAExists(this);
	}

	public void updateIPATree() throws TCException {
		getTypeComponent().updateIPATree(this);
	}

	public void localUpdateIPATree(TCComponentBOPLine bomlineSearch) throws TCException {
		// Only the line is sent, so this window does not take part in the local update.
		getTypeComponent().localUpdateIPATree(bomlineSearch);
	}

	public TCComponentMEAppearancePathRoot cleanIPATree() throws TCException {
		return getTypeComponent().cleanIPATree(this);
	}

	/**
	 * Calls the server only when the flag does not read true. It then writes the property and caches
	 * true, so repeated calls are no-ops.
	 */
	public void showAssignments() throws TCException {
		// Both an unknown (null) state and false trigger the server call. For example, with the
		// state at null the call is made and the state becomes true, so a second call does
		// nothing.
		if (!Boolean.TRUE.equals(this.getShowUnconfiguredAssignments())) {
			getTypeComponent().showAssignments(this);
			TCProperty prop = getTCProperty(PROP_SHOW_UNCONFIGURED_ASSIGNMENT);
			// When the property is missing, the server call has still been made and the state is
			// still cached.
			if (prop != null) {
				prop.setLogicalValue(true);
				updateTCProperty(prop);
			}
			// Set the state so in turn no future SOA calls
			this.m_showUnconfiguredAssignmentsState = true;
		}
	}

	/**
	 * Mirror of showAssignments: acts only when the flag does not read false and then caches false.
	 */
	public void hideAssignments() throws TCException {
		if (!Boolean.FALSE.equals(this.getShowUnconfiguredAssignments())) {
			getTypeComponent().hideAssignments(this);
			TCProperty prop = getTCProperty(PROP_SHOW_UNCONFIGURED_ASSIGNMENT);
			if (prop != null) {
				prop.setLogicalValue(false);
				updateTCProperty(prop);
			}
			// Set the state so in turn no future SOA calls
			this.m_showUnconfiguredAssignmentsState = false;
		}
	}

	public Boolean getShowUnconfiguredAssignments() throws TCException {
		// The property is read only while the cache is empty. If the property is absent, null is
		// returned and the next call tries again.
		if (this.m_showUnconfiguredAssignmentsState == null) {
			TCProperty prop = getTCProperty(PROP_SHOW_UNCONFIGURED_ASSIGNMENT);
			if (prop != null) {
				this.m_showUnconfiguredAssignmentsState = prop.getLogicalValue();
			}
		}
		return this.m_showUnconfiguredAssignmentsState;
	}

	@Override
	protected void copyShowUnconfiguredFlags(TCComponentBOMWindow copiedWindow) throws TCException {
		super.copyShowUnconfiguredFlags(copiedWindow);
		if (copiedWindow instanceof TCComponentBOPWindow) {
			TCComponentBOPWindow thatBOPWindow = (TCComponentBOPWindow) copiedWindow;
			// When the two flags differ, this window is switched to the copied window's setting
			// through showAssignments or hideAssignments, which also update the server.
			if (thatBOPWindow.getShowUnconfiguredAssignments() != getShowUnconfiguredAssignments()) {
				if (thatBOPWindow.getShowUnconfiguredAssignments())
					showAssignments();
				else
					hideAssignments();
			}
		}
	}

	public void setBaseView(TCComponentBOMWindow baseView) throws TCException {
		// The method rejects only a different non-null base view. Passing the same view again
		// succeeds, and passing null clears the current one.
		if (this.baseViewWindow != null && baseView != null && !this.baseViewWindow.equals(baseView))
			throw new TCException(Messages.getString("TCComponentBOPWindow.setDiffrentBaseViewException"));

		this.baseViewWindow = baseView;
	}

	public TCComponentBOMWindow getBaseView() {
		return baseViewWindow;
	}

	@Override
	public void setRevisionRule(TCComponentRevisionRule rule) throws TCException {
		super.setRevisionRule(rule);

		// The base view and its occurrence-group windows are marked dirty. This window is skipped
		// because super.setRevisionRule has just applied the rule to it.
		if (baseViewWindow != null) {
			baseViewWindow.setIsRevRuleDirty(true);
			for (TCComponentBOMWindow asmWindow : baseViewWindow.getOccurrenceGroupWindows()) {
				if (asmWindow != this)
					asmWindow.setIsRevRuleDirty(true);
			}
		}
	}

	@Override
	public void setIncrementalChangeRev(TCComponent changeItemRev) throws TCException {
		super.setIncrementalChangeRev(changeItemRev);

		// This mirrors setRevisionRule, but for the incremental-change revision, using the IC
		// dirty flag.
		if (baseViewWindow != null) {
			baseViewWindow.setIsICDirty(true);
			for (TCComponentBOMWindow asmWindow : baseViewWindow.getOccurrenceGroupWindows()) {
				if (asmWindow != this)
					asmWindow.setIsICDirty(true);
			}
		}
	}

	@Override
	public TCComponentStructureContext getSC() {
		// While a base view is set, the structure context comes from it instead of this window.
		if (baseViewWindow != null)
			return baseViewWindow.getSC();
		else
			return super.getSC();
	}

	@Override
	public TCComponentCCObject getCC() {
		if (baseViewWindow != null)
			return baseViewWindow.getCC();
		else
			return super.getCC();
	}

	@Override
	public void clearInternalCache() {
		super.clearInternalCache();
		// Clearing the flag forces the next getShowUnconfiguredAssignments to read the property
		// again.
		m_showUnconfiguredAssignmentsState = null;
	}

	public TCComponent[] getCachedReferencedWindows() throws TCException {
		// This fills the cache only from an already cached property. If reference_windows has not
		// been loaded, null is returned without fetching it.
		if (m_refWindows == null) {
			if (hasPropertyCached("reference_windows")) {
				cacheReferencedWindows();
			}
		}
		return m_refWindows;
	}

	public void cacheReferencedWindows() throws TCException {
		// This overwrites any earlier array with the current related components of
		// reference_windows.
		this.m_refWindows = getRelatedComponents("reference_windows");
	}

	public void initEventListener() {
		// Only the first call creates the listener and registers it with that call's session.
		// Later calls return the same instance and register nothing, even when their session
		// differs.
		TCComponentBOPWindow.IC_EventsListener.getEventListener(getSession());
	}

	@Override
	public void copyCachedPropertiesFromWindow(TCComponentBOMWindow refwin) {
		super.copyCachedPropertiesFromWindow(refwin);
		if (refwin instanceof TCComponentBOPWindow) {
			// The cached flag is copied as is, including null, so this window then re-reads its
			// own property.
			this.m_showUnconfiguredAssignmentsState = (((TCComponentBOPWindow) refwin).m_showUnconfiguredAssignmentsState);
		}
	}

	private static class IC_EventsListener implements InterfaceAIFComponentEventListener {

		/**
		 * A static field, so all BOP windows share a single listener.
		 */
		private static TCComponentBOPWindow.IC_EventsListener instance = null;

		private IC_EventsListener(TCSession tcSession) {
			tcSession.addAIFComponentEventListener(this);
		}

		@Override
		public void processComponentEvents(AIFComponentEvent[] arr) {
			try {
				for (AIFComponentEvent event : arr) {
					TCComponent paused = (TCComponent) event.getComponent();
					if ((paused instanceof TCComponentBOPWindow) && (event instanceof AIFComponentChangeEvent)) {
						String[] eventStrings = event.getEventStrings();

						// Only change events that name reference_windows refresh the cached array
						// of that window.
						if (eventStrings.length > 0 && Arrays.asList(eventStrings).contains("reference_windows")) {
							// Refresh the referenced window properties
							cacheReferencedWindows((TCComponentBOPWindow) paused);
						}
					}
				}
			} catch (TCException tce) {
				m_tcLogger.error(tce.getLocalizedMessage(), tce);
			}
		}

		private void cacheReferencedWindows(TCComponentBOPWindow paused) throws TCException {
			paused.cacheReferencedWindows();
		}

		private static TCComponentBOPWindow.IC_EventsListener getEventListener(TCSession tcSession) {
			if (instance == null) {
				instance = new TCComponentBOPWindow.IC_EventsListener(tcSession);
			}
			return instance;
		}

	}
}
