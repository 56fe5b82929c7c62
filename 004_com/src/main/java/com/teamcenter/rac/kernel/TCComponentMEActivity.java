/*
 * Represents a planning activity as a folder whose children may themselves be activities, and
 * handles predecessor, successor and tool relations by passing each one to the activity's type
 * component. askParent finds the parent activity or operation revision, and both deletion and the
 * upward refresh depend on it. Pasting adds an object to an activity; a pasted activity gets the
 * previous last child activity as its predecessor. That child is found through getValidChildren,
 * which puts activity children after all others. The refresh methods walk up the parent chain and
 * along successor chains, clearing cached timing values before each property change event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

/**
 * A Manufacturing Process Planner activity. An activity can contain other
 * activities and keeps predecessor and tool relations.
 * 
 * <ul>
 * <li>MEActivity
 * </ul>
 */
public class TCComponentMEActivity extends TCComponentFolder {
	/**
	 * Shared by all instances. setLocation, getLocation, askParent, the refresh methods and
	 * getLastChildActivity catch their exceptions and log them here instead of rethrowing.
	 */
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentMEActivity.class);

	public TCComponentMEActivity() {
	}

	/**
	 * Failures are logged, not thrown, so a caller cannot tell whether act_location was stored.
	 */
	public void setLocation(String newString) {
		try {
			this.setStringProperty("act_location", newString);
		} catch (Exception ex) {
			m_tcLogger.error("Exception in TCComponentMEActivity::setLocation", ex);
		}
	}

	public String getLocation() {
		try {
			return this.getStringProperty("act_location");
		} catch (Exception ex) {
			m_tcLogger.error("Exception in TCComponentMEActivity::getLocation", ex);
		}
		// Used only when reading act_location throws; a null property value is returned as it is.
		return "0, 0";
	}

	public void addPredecessor(TCComponentMEActivity me) throws TCException {
		((TCComponentMEActivityType) getTypeComponent()).addPredecessor(this, me);
		// Drops the cached pred_list so listeners of the following event read the new predecessor
		// set rather than a cached one.
		clearCache("pred_list");
		firePropertyChangeEvent("pred_list");
	}

	public void removePredecessor(TCComponentMEActivity me) throws TCException {
		((TCComponentMEActivityType) getTypeComponent()).removePredecessor(this, me);
		clearCache("pred_list");
		firePropertyChangeEvent("pred_list");
		// Unlike addPredecessor, this also refreshes time, which clears the calc_start_time,
		// calc_time and min_start_time caches and fires a time change.
		refreshComponentProperty("time");
	}

	/**
	 * This relation query and the ones below go through the type component cast to
	 * TCComponentMEActivityType; the activity object itself holds no relation state.
	 */
	public TCComponentMEActivity[] listPredecessors() throws TCException {
		return ((TCComponentMEActivityType) getTypeComponent()).listPredecessors(this);
	}

	public TCComponentMEActivity[] listAllActivities() throws TCException {
		return ((TCComponentMEActivityType) getTypeComponent()).listAllActivities(this);
	}

	public String[] getToolList() throws TCException {
		return ((TCComponentMEActivityType) getTypeComponent()).getToolList(this);
	}

	public String[] getReferenceToolList(TCComponentBOMLine parentBomLine) throws TCException {
		return ((TCComponentMEActivityType) getTypeComponent()).getReferenceToolList(this, parentBomLine);
	}

	public TCComponentBOMLine[] getReferenceTools(TCComponentBOMLine parentBomLine) throws TCException {
		return ((TCComponentMEActivityType) getTypeComponent()).getReferenceTools(this, parentBomLine);
	}

	public void addReferenceTools(TCComponentBOMLine implementBomLine, TCComponentBOMLine[] referenceToolBomLines)
			throws TCException {
		((TCComponentMEActivityType) getTypeComponent()).addReferenceTools(this, implementBomLine, referenceToolBomLines);
	}

	public void removeReferenceTools(TCComponentBOMLine implementBomLine, TCComponentBOMLine[] referenceToolBomLines)
			throws TCException {
		((TCComponentMEActivityType) getTypeComponent()).removeReferenceTools(this, referenceToolBomLines);
	}

	@Override
	public void delete() throws TCException {
		TCComponent parentComp = this.askParent();

		// askParent returns an activity, an MEOPRevision or null. Any non-activity parent marks
		// this as the root activity, and deletion is refused. With no parent found, the object is
		// deleted without detaching.
		if (parentComp != null) {
			if (!(parentComp instanceof TCComponentMEActivity)) {
				throw handleException(getSession().getRegistry().getString("errorDeleteRootActivity"));
			}
			((TCComponentMEActivity) parentComp).remove("contents", this);
		}
		// Runs only after the parent's contents link has been removed, so the parent no longer
		// lists the deleted activity.
		super.delete();
	}

	@Override
	public AIFComponentContext[] getChildren() throws TCException {
		AIFComponentContext[] children = super.getChildren();

		// Zero or one child needs no reordering.
		if (children.length < 2)
			return children;

		AIFComponentContext[] reordered = new AIFComponentContext[children.length];

		// acTid fills non-activity children from the front and noAcTid fills activities from the
		// back. Because the source is walked backwards, the non-activities come out reversed while
		// the activities keep their order. Example: [A1, X, A2, Y] yields [Y, X, A1, A2], the same
		// layout getValidChildren produces.
		int acTid = 0;
		int noAcTid = children.length - 1;

		for (int i = children.length - 1; i >= 0; i--) {
			if (children[i].getComponent() instanceof TCComponentMEActivity)
				reordered[noAcTid--] = children[i];
			else {
				reordered[(acTid++)] = children[i];
			}
		}
		return reordered;
	}

	public AIFComponentContext[] getValidChildren(TCComponentBOMWindow bomWindow) throws TCException {
		TCComponentRevisionRule rule = null;
		// Without a window the rule stays null and is still passed on; otherwise the window's
		// revision_rule reference is used.
		if (bomWindow != null) {
			TCProperty property = bomWindow.getTCProperty("revision_rule");
			rule = (TCComponentRevisionRule) property.getReferenceValue();
		}
		return getValidChildren(rule);
	}
	
    @Override
    public AIFComponentContext[] getValidChildren(TCComponent tcComponent) 
		throws TCException
    {
        // Filtering is left to the superclass; only the order of its result is changed here.
        AIFComponentContext[] children = super.getValidChildren(tcComponent);
        
        if (children.length < 2)
            return children;
        
        // Non-activity children end up reversed; activities keep their order. Example:
        // [A1, X, A2, Y] becomes [Y, X, A1, A2].
        AIFComponentContext[] tmpChildren = new AIFComponentContext[children.length];
        
        // Non-activity children come first, activities after them
        int curA = children.length - 1;
        int curAc = 0;
        
        for (int i = children.length - 1; i >= 0; --i)
        {
            if (children[i].getComponent() instanceof TCComponentMEActivity)
                tmpChildren[curA--] = children[i];
            else
                tmpChildren[curAc++] = children[i];
        }
        return tmpChildren;
    }

	public void fireMEActivityPropertyChangeEvent(String propertyName) {
		// These three calculated timings are cleared for every property name, so later reads do
		// not come from the cache.
		clearCache("calc_start_time");
		clearCache("calc_time");
		clearCache("min_start_time");
		firePropertyChangeEvent(propertyName);
	}

	public void fireMEActivityChangeEvent() {
		fireComponentChangeEvent();
	}

	public TCComponent askParent() {
		try {
			// Scans every object that references this activity, in the order returned.
			AIFComponentContext[] prnts = this.whereReferenced();
			TCComponent parnt = null;
			AIFComponentContext[] referencers;
			int len = (referencers = prnts).length;
			for (int ii = 0; ii < len; ii++) {
				TCComponent prntCntxt = (TCComponent) referencers[ii].getComponent();
				// An activity counts as the parent only if its getChildren lists this exact object
				// (identity, not equality); other referencing activities are skipped.
				if ((prntCntxt instanceof TCComponentMEActivity)) {
					AIFComponentContext[] children = ((TCComponentMEActivity) prntCntxt).getChildren();
					AIFComponentContext[] parentChildren;
					int len1 = (parentChildren = children).length;
					for (int j = 0; j < len1; j++)
						if (parentChildren[j].getComponent() == this)
							return prntCntxt;
				} else {
					// An MEOPRevision referencer is returned at once, without checking its
					// children.
					if ((prntCntxt instanceof TCComponentMEOPRevision)) {
						return prntCntxt;
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the scan yields null, which delete treats the same as having no
			// parent.
			m_tcLogger.error("Exception in TCComponentMEActivity::askParent", e);
		}
		return null;
	}

	public TCComponentMEActivity[] listSuccessors() throws TCException {
		return ((TCComponentMEActivityType) getTypeComponent()).listSuccessors(this);
	}

	public void addTool(String relation, TCComponentBOMLine child_comp, TCComponentBOMLine toolBomLine)
			throws TCException {
		((TCComponentMEActivityType) getTypeComponent()).addTool(this, relation, child_comp, toolBomLine);
	}

	public void removeTool(String relation) throws TCException {
		((TCComponentMEActivityType) getTypeComponent()).removeTool(this, relation);
	}

	public void refreshParentProperties(String property) {
		try {
			TCComponent parentComponent = askParent();
			// Only activity parents are refreshed, so the walk stops at an MEOPRevision or when no
			// parent is found.
			if ((parentComponent instanceof TCComponentMEActivity)) {
				TCComponentMEActivity parentActivity = (TCComponentMEActivity) parentComponent;
				// Recursing first makes events fire from the topmost activity down to the
				// immediate parent; this activity itself gets no event here.
				parentActivity.refreshParentProperties(property);

				// Only time and pred_list, matched exactly and case-sensitively, also refresh the
				// parent's successor chain.
				if ((property.compareTo("time") == 0) || (property.compareTo("pred_list") == 0)) {
					parentActivity.refreshSuccessorProperties(property);
				}
				parentActivity.refreshComponentProperty(property);
			}
		} catch (Exception e) {
			m_tcLogger.error("Exception in TCComponentMEActivity::updateParentPropertyEvent", e);
		}
	}

	public void refreshSuccessorProperties(String property) {
		try {
			TCComponentMEActivity[] successors = listSuccessors();
			TCComponentMEActivity[] successorList;
			// Depth-first: each successor's own successors are refreshed before that successor
			// fires its event. An exception stops the walk and is only logged.
			int j = (successorList = successors).length;
			for (int i = 0; i < j; i++) {
				TCComponentMEActivity successor = successorList[i];
				successor.refreshSuccessorProperties(property);
				successor.refreshComponentProperty(property);
			}
		} catch (Exception e) {
			m_tcLogger.error("Exception in TCComponentMEActivity::refreshSuccessorProperties", e);
		}
	}

	public void refreshComponentProperty(String property) {
		try {
			// Lets callers fire the event without handling exceptions; any failure is logged.
			fireMEActivityPropertyChangeEvent(property);
		} catch (Exception e) {
			m_tcLogger.error("Exception in TCComponentMEActivity::refreshComponentNode", e);
		}
	}

	@Override
	public AIFComponentContext pasteOperation(AIFComponentContext context) throws TCException {
		TCComponent dest_component = (TCComponent) context.getComponent();
		TCComponent source_parent = (TCComponent) context.getParentComponent();
		String relName = (String) context.getContext();

		// The check that this activity is the paste target runs only while debug is on. Otherwise
		// the context's parent is used as the target without checking.
		if (Debug.isOn() && (source_parent != this)) {
			throw handleException("Attempt to paste objects to multiple targets");
		}
		Object clientData = context.getClientData();
		// A BOM window passed as client data supplies the revision rule used to find the last
		// child activity; any other client data means no window.
		TCComponentBOMWindow bomWindow = (clientData instanceof TCComponentBOMWindow) ? (TCComponentBOMWindow) clientData
				: null;
		TCComponentMEActivity currentActivity = addToActivity((TCComponentMEActivity) source_parent, relName,
				dest_component, bomWindow);

		// Reached only if the add succeeded, so a failed paste leaves the pending cut unprocessed.
		dest_component.processPendingCut();
		if (currentActivity != null) {
			// addToActivity returns the last activity child even when the pasted object is not an
			// activity, so the context may then point at an existing activity. With no activity
			// children, the context keeps the pasted object.
			context.setComponent(currentActivity);
		}
		return context;
	}

	@Override
	public Object pasteOperation(AIFComponentContext[] contexts) throws TCException {
		AIFComponentContext[] contextList;
		// Each context is pasted in turn and updated in place; an exception stops the loop, and
		// earlier pastes stay applied.
		int j = (contextList = contexts).length;
		for (int i = 0; i < j; i++) {
			AIFComponentContext context = contextList[i];
			TCComponent dest_component = (TCComponent) context.getComponent();
			TCComponent source_parent = (TCComponent) context.getParentComponent();
			String relName = (String) context.getContext();

			Object clientData = context.getClientData();
			TCComponentBOMWindow bomWindow = (clientData instanceof TCComponentBOMWindow) ? (TCComponentBOMWindow) clientData
					: null;
			if (Debug.isOn() && (source_parent != this)) {
				throw handleException("Attempt to paste objects to multiple targets");
			}
			TCComponentMEActivity currentActivity = addToActivity((TCComponentMEActivity) source_parent, relName,
					dest_component, bomWindow);

			dest_component.processPendingCut();
			if (currentActivity != null) {
				context.setComponent(currentActivity);
			}
		}
		// Returns the array it was given, with its contexts updated.
		return contexts;
	}

	/*
	 * Adds the child to the activity; a pasted activity gets the former last
	 * child activity as its predecessor.
	 */
	private TCComponentMEActivity addToActivity( TCComponentMEActivity tcComponentMEActivity,String relation,TCComponent child_comp,TCComponentBOMWindow bomWindow)
			throws TCException {
		TCComponentMEActivity pred = null;
		TCComponentMEActivity currentActivity = null;

		if ((child_comp instanceof TCComponentMEActivity)) {
			// Taken before the add, so pred is the activity that was last until now. Example: with
			// children [A1, A2], pasting A3 gives pred A2, and after the add A3 gets A2 as its
			// predecessor.
			pred = getLastChildActivity(tcComponentMEActivity, bomWindow);
		}
		tcComponentMEActivity.add(relation, child_comp);
		// Relies on the newly added activity being the last activity in getValidChildren order.
		// For a non-activity paste, this is simply the last existing activity.
		currentActivity = getLastChildActivity( tcComponentMEActivity, bomWindow);
		// The first activity pasted into an activity with no activity children gets no
		// predecessor.
		if (pred != null) {
			currentActivity.addPredecessor(pred);
		}
		return currentActivity;
	}

	private TCComponentMEActivity getLastChildActivity(TCComponentMEActivity tcComponentMEActivity, TCComponentBOMWindow bomWindow)
			throws TCException {
		try {
			// getValidChildren places activities after all other children, so the first activity
			// found from the end is the last activity.
			AIFComponentContext[] acf = tcComponentMEActivity.getValidChildren(bomWindow);			
			TCComponentMEActivity lastActivity;
			if (acf != null) {
				{
				  for (int i = acf.length - 1; i >= 0; i--) {
						InterfaceAIFComponent tmp = acf[i].getComponent();					
						if ((tmp instanceof TCComponentMEActivity)) {
						lastActivity = (TCComponentMEActivity) tmp;
						return lastActivity;
					}
				}
				
			}
		  return null;
			
			}
		} catch (Exception e) {
			// Failures are logged and reported as null, the same result as having no activity
			// child.
			m_tcLogger.error("Exception in TCComponentMEActivity::getLastChildActivity", e);
		}
		return null;
	}

	@Override
	public void removeAndDestroy(String relationName, TCComponent tcComponent) throws TCException {
		// An MEOPRevision child is refused with the same message delete uses for a root activity.
		if ((tcComponent instanceof TCComponentMEOPRevision)) {
			throw new TCException(getSession().getRegistry().getString("errorDeleteRootActivity"));
		}
		super.removeAndDestroy(relationName, tcComponent);
	}
}
