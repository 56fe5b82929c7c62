package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentRemoveChildEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.WorkspaceCommonContentProvider;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.TableViewerUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.jface.OrderedSelectionProvider;
import com.teamcenter.rac.viewer.sorter.PropertyColumnViewerSorter;
import com.teamcenter.rac.viewer.view.IViewerView;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.progress.UIJob;

/**
 * <code>AbstractStructuredViewPart</code> is an abstract ViewPart which is
 * designed to supply an IViewer of some kind (a TreeViewer, TableViewer, etc.)
 * as the one and only visible UI element of the ViewPart. Subclasses are
 * responsible for creating an IViewer of the proper type in their createViewer
 * implementation. By default a {@link TCComponentContentProvider} and a
 * {@link TCComponentLabelProvider} are installed in the viewer.
 * 
 * <P>
 * {@link AbstractStructuredViewPart} listens internally for
 * AIFComponentEvent(s) and provides a general handling mechanism for them,
 * simple updating the viewer to keep it current. Added, removed, or changed
 * AIFComponentContext objects of the interested components are automatically
 * handled. Subclasses may override, but should invoke the inherited behavior
 * AFTER performing domain-specific post-event handling.
 * 
 */
public abstract class AbstractStructuredViewPart extends AbstractContentViewPart implements IStructuredViewerProvider, IViewerView {

	/**
	 * {@link AbstractStructuredViewPart} by default does <b>NOT</b> support
	 * drill down. If a subclass needs to enable drill down support, the
	 * subclass should indicate that drill down is enabled by invoking
	 * {@link AbstractStructuredViewPart#setDrillDownAdapterSupportEnabled(boolean)}
	 * :
	 * <P>
	 * <code>setDrillDownAdapterSupportEnabled(true);</code>
	 * <P>
	 */
	private boolean m_drillDownAdapterSupportEnabled = false;
	/**
	 * Indicates if the view will support restoring external selections from the
	 * active desktop selection change provider.
	 */
	private boolean m_syncSelectionsFromExternalParts = false;
	/**
	 * The "viewer" for {@link AbstractStructuredViewPart}. Typically this will
	 * be a TreeViewer.
	 */
	protected StructuredViewer m_viewer;
	/**
	 * The popup menu registered in {@link AbstractStructuredViewPart}.
	 */
	private MenuManager popupMenuMgr;
	/**
	 * Drilldown adapter for navigation.
	 */
	private DrillDownAdapter m_drillDownAdapter;
	/**
	 * The local {@link IDoubleClickListener} added to {@link #getViewer()} in
	 * {@link AbstractStructuredViewPart#initializeViewer(org.eclipse.jface.viewers.StructuredViewer)}
	 */
	private IC_DoubleClickListener m_doubleClickListener;
	/**
	 * Null until setViewerInfo is called.
	 */
	private ViewerHelper.ViewerHelperInfo m_info;
	
	
	@Override
	protected void createContent(final Composite parent) {
		final StructuredViewer viewer = createViewer(parent);
		setViewer(viewer);
		// The selection provider is registered only when createViewer returned a viewer.
		if(m_viewer != null) {
			initializeViewer(m_viewer);
			getViewSite().setSelectionProvider(OrderedSelectionProvider.buildOrderedProvider(getViewer()));
		}
	}
	
	@Override
	protected void fillLocalPullDown(final IMenuManager menuManager) {
		if(isDrillDownAdapterSupportEnabled() && m_drillDownAdapter != null) {
			m_drillDownAdapter.addNavigationActions(menuManager);
		}
		super.fillLocalPullDown(menuManager);
	}
	
	@Override
	protected void fillLocalToolBar(final IToolBarManager manager) {
		if(isDrillDownAdapterSupportEnabled() && m_drillDownAdapter != null) {
			m_drillDownAdapter.addNavigationActions(manager);
		}
		super.fillLocalToolBar(manager);
	}

	protected Menu getPopupMenu() { return m_popupMenu; }

	/**
	 * Null until hookContextMenu runs with a viewer present.
	 */
	private Menu m_popupMenu;
	
	@Override
	protected void hookContextMenu() {
		// "additions" is the group that contributions registered with the site are placed in. The
		// send-to menu is sorted last so that it sees every item added before it.
		popupMenuMgr = new MenuManager("#PopupMenu");
		popupMenuMgr.add(new Separator("additions"));
		if(m_viewer != null) {
			m_popupMenu = popupMenuMgr.createContextMenu(m_viewer.getControl());
			m_viewer.getControl().setMenu(m_popupMenu);
			getSite().registerContextMenu(popupMenuMgr, m_viewer);	
		}
		if(isDrillDownAdapterSupportEnabled() && m_drillDownAdapter != null) {
			m_drillDownAdapter.addNavigationActions(popupMenuMgr);
		}
		
		UIUtilities.sortSendToMenu(popupMenuMgr);
	}
	
	@Override
	protected void processMultiSelection(final IWorkbenchPart part, List<Object> selection) {
		if(isSyncSelectionsFromExternalPartsEnabled()) {
			if(selection != null && !selection.isEmpty()) {
				// Attempt to sync selections.
				syncSelections(selection);				
			}
		}
	}

	
	@Override
	protected void processSingleSelection(final IWorkbenchPart part, Object singleSelectedObject) {
		if(isSyncSelectionsFromExternalPartsEnabled()) {
			if(singleSelectedObject != null) {
				List<Object> tmpList = new ArrayList<Object>(1);
				tmpList.add(singleSelectedObject);
				syncSelections(tmpList);				
			}
		}
	}
	@Override
	protected void makeViewBlank(final IWorkbenchPart part, List<Object> selection, boolean unknownTypeSelected) {
		// setInput is called only when a content provider is present, because a JFace viewer
		// rejects input without one.
		if(!isDisposed()) {
			super.makeViewBlank(part, selection, unknownTypeSelected);
			StructuredViewer viewer = getViewer();
			if(viewer != null && viewer.getContentProvider() != null) {
				viewer.setInput(null);
			}
		}
	}
	@Override
	public void setFocus() {
		super.setFocus();
		if(m_viewer != null && m_viewer.getControl() != null) {
			m_viewer.getControl().setFocus();
		}
	}
	
	@Override
	public void dispose() {
		// The listener is removed and the selection provider cleared before the superclass tears
		// the part down.
		removeDoubleClickListener(getViewer());

		
		getViewSite().setSelectionProvider(null);
		super.dispose();
	}
	
	@Override
	protected boolean isDisposed() {
		// The part counts as disposed if the viewer, its control or its content provider is
		// missing, or if the control is disposed. Only otherwise does the superclass decide.
		final StructuredViewer viewer = getViewer();
		if(viewer == null) {
			return true;
		} else {
			// Continue checking
			Control control = viewer.getControl();
			if(control == null) {
				return true;
			} else if(control.isDisposed()) {
				return true;
			} else {
				if(viewer.getContentProvider() == null) {
					return true;
				}
				
				return super.isDisposed();
			}
		}
	}
	
	@Override
    protected void processSortedEvents(AIFComponentEvent[] events) {
		final StructuredViewer viewer = getViewer();
		// Only tree and table viewers are updated here. Any other viewer type is passed on to the
		// superclass alone.
		if(viewer instanceof TreeViewer) {
			processEventsInTreeViewer((TreeViewer) viewer, events);
		} else if(viewer instanceof TableViewer) {
			processEventsInTableViewer((TableViewer) viewer, events);
		}

		super.processSortedEvents(events);
	}

	/**
	 * Applies the specified AIFComponentEvent objects to <code>viewer</code>.
	 * Events without a component are ignored; the rest are sorted first.
	 * 
	 * @param viewer
	 *            Viewer to update.
	 * @param events
	 *            Array of AIFComponentEvent objects. Nothing is done if it is
	 *            <code>null</code> or empty.
	 */
	public void handleComponentEvents(final StructuredViewer viewer, AIFComponentEvent[] events) {
		// Unlike processSortedEvents, this does not call the superclass. Elements of events must
		// themselves be non-null.
		if(events != null && events.length > 0) {
			// Filter out any components which are null and collect them in a
			// local list.
			List<AIFComponentEvent> tmpList = new ArrayList<AIFComponentEvent>(0);
			for(AIFComponentEvent currEvent : events) {
				if(currEvent.getComponent() != null) {
					tmpList.add(currEvent);
				}
			}

			if(!tmpList.isEmpty()) {
				AIFComponentEvent[] newEvents = tmpList.toArray(new AIFComponentEvent[tmpList.size()]);

				// Sort the newEvents...
				Arrays.sort(newEvents);

				if(viewer instanceof TreeViewer){
					processEventsInTreeViewer((TreeViewer) viewer, newEvents);
				} else if(viewer instanceof TableViewer) {
					processEventsInTableViewer((TableViewer) viewer, newEvents);
				}

			}			
		}
	}

	/**
	 * Subclasses should create the proper type of viewer that they wish to
	 * display within the IWorkbenchPart.
	 * 
	 * @param parent
	 * @return <code>IViewer</code> instance.
	 */
	protected abstract StructuredViewer createViewer(Composite parent);

	/**
	 * Gets the style bits for forming the viewer. The default value is
	 * <code>(SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION)</code>.
	 * Subclasses may override for custom style bits.
	 * 
	 * @return style bits
	 */
	protected int getViewerStyleBits() {
		return SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION;
	}
	
	/**
	 * Sets the listeners and input provider for the new viewer.
	 * 
	 * @param viewer
	 */
	
	protected void initializeViewer(final StructuredViewer viewer) {
		// JFace only accepts hash lookup before any input is set, so this must stay ahead of
		// setInput. Elements then need stable equals and hashCode.
		viewer.setUseHashlookup(true);
		setViewerComparator(viewer);
		setProviders(viewer);
		
		// The adapter is created only for a TreeViewer, and only if support was enabled before
		// this runs. Subclasses must call setDrillDownAdapterSupportEnabled before createContent.
		if(viewer instanceof TreeViewer && isDrillDownAdapterSupportEnabled()){
			m_drillDownAdapter = new DrillDownAdapter((TreeViewer) viewer);
		}
		
		// Click-pause-click is added to tables unless the preference is exactly 0. An unset (null)
		// value also enables it.
		Integer ieMode = getTCSession().getPreferenceService().getIntegerValue("SingleClickEditMode");
		if ((viewer instanceof TableViewer) && !Integer.valueOf(0).equals(ieMode))
		{
			TableViewerUtilities.addClickPauseClick((TableViewer)viewer);
		}
		addDoubleClickListener(viewer);
	}
	
	/**
	 * Sets the {@link ViewerComparator} for the IViewer.
	 * <P>
	 * Subclasses may override to use their own {@link ViewerComparator}
	 * 
	 * @see ViewerComparator
	 */
	protected void setViewerComparator(final StructuredViewer viewer){
		ViewerComparator viewerComparator = new PropertyColumnViewerSorter();
		viewer.setComparator(viewerComparator);
	}
	
	protected void setProviders(final StructuredViewer viewer){	
		viewer.setContentProvider(new TCComponentContentProvider());
		viewer.setLabelProvider(new TCComponentLabelProvider());
	}

	protected void addDoubleClickListener(final StructuredViewer viewer) {
		m_doubleClickListener = new IC_DoubleClickListener();
		viewer.addDoubleClickListener(m_doubleClickListener);
	}
	
	protected void removeDoubleClickListener(final StructuredViewer viewer) {
		if(m_doubleClickListener != null && viewer != null) {
			viewer.removeDoubleClickListener(m_doubleClickListener);
			m_doubleClickListener = null;
		}
	}

	
	public void refreshDataInView() {
		// collect the current set of components in the viewer.
		TCComponent[] components = getComponentsFromViewer();

		// An empty viewer queues nothing. The refresh runs as a queued session operation, not on
		// the calling thread. Failures are logged, not thrown.
		if(components.length > 0) {
			final AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();

			final List<TCComponent> componentList = Arrays.asList(components);
			session.queueOperation(new AbstractAIFOperation() {
				
				@Override
				public void executeOperation() throws Exception {
					try {
						TCComponentType.refresh(componentList);
					} catch (Exception e) {
						Logger.getLogger(AbstractStructuredViewPart.class).error(e.getLocalizedMessage(), e);
					}
				}
			});

		}
	}

	protected TCComponent[] getComponentsFromViewer() {
		// The set merges elements that adapt to the same TCComponent, and the order of the
		// returned array is unspecified.
		Set<TCComponent> tmpSet = new HashSet<TCComponent>(0);
		
		// Subclasses may override if their model's composition is more
		// complicated than the default logic.
		StructuredViewer viewer = getViewer();

		if(viewer != null) {

			// Only the top-level elements of the input are collected, not tree children.
			IStructuredContentProvider structuredContentProv = AdapterUtil.getAdapter(viewer
					.getContentProvider(), IStructuredContentProvider.class);

			if (structuredContentProv != null) {
				Object[] items = structuredContentProv.getElements(viewer.getInput());
				for (Object item : items) {
					TCComponent tcComp = AdapterUtil.getAdapter(item, TCComponent.class);
					if (tcComp != null) {
						tmpSet.add(tcComp);
					}
				}
			}
		}

		TCComponent[] components = tmpSet.toArray(new TCComponent[tmpSet.size()]);
		return components;
	}
	
	protected void syncSelections(final List<Object> theSelections) {
		// Check if there are objects in the viewer that match the given
		// selections. If so, then make sure those objects are selected in
		// the viewer.
		final StructuredSelection newSelection = new StructuredSelection(theSelections);
		final ISelection existingSelection = getViewer().getSelection();
		// Nothing happens when the viewer already shows the same selection. Objects not found in
		// the viewer are dropped, and if none are found the existing selection is kept.
		if(existingSelection == null || !existingSelection.equals(newSelection)) {
			// Sync the selections
			List<Object> selectedObjects = new ArrayList<Object>(theSelections.size());

			StructuredViewer viewer = getViewer();
			for(Object currObj : theSelections) {
				// Objects that adapt to TCComponent go through findObjectInViewer, which checks
				// for disposal. Any other object is looked up directly with testFindItem.
				TCComponent currTcComponent = AdapterUtil.getAdapter(currObj, TCComponent.class);
				Object foundObjInViewer = null;
				if(currTcComponent != null) {
					foundObjInViewer = findObjectInViewer(viewer, currTcComponent);
				} else {
					Widget currWidget = viewer.testFindItem(currObj);
					if(currWidget != null) {
						foundObjInViewer = currWidget.getData();
					}
				}

				if(foundObjInViewer != null) {
					selectedObjects.add(foundObjInViewer);

				}
			}

			if(!selectedObjects.isEmpty()) {
				viewer.setSelection(new StructuredSelection(selectedObjects));
			}
		}
	}

	@Override
	public StructuredViewer getViewer(){
		return m_viewer;
	}

	/**
	 * Sets the actual IStuctureViewer instance being used.
	 * 
	 * @param theViewer
	 */
	protected void setViewer(StructuredViewer theViewer) {
		m_viewer = theViewer;
	}
	
	protected void setDrillDownAdapterSupportEnabled(boolean val) {
		m_drillDownAdapterSupportEnabled = val;
	}
	
	protected boolean isDrillDownAdapterSupportEnabled() { return m_drillDownAdapterSupportEnabled; }
	
	protected boolean isSyncSelectionsFromExternalPartsEnabled() { return m_syncSelectionsFromExternalParts; }
	
	protected void setSyncSelectionsFromExternalParts(boolean val) {
		m_syncSelectionsFromExternalParts = val;
	}
	
	@Override
	protected void addDragSupport(){
		if(TCDnDHelper.isDragDropEnabled()){
			TCDnDHelper.addDragSupportToViewer(getViewer());
		}
	}
	@Override
	protected void addDropSupport(){
		if(TCDnDHelper.isDragDropEnabled()){
			TCDnDHelper.addDropSupportToViewer(getViewer());
		}
	}

	protected void processEventsInTreeViewer(final TreeViewer viewer, AIFComponentEvent[] events) {
		if(viewer == null) {
			throw new IllegalArgumentException("Must supply non-null treeViewer");
		} else if(events == null || events.length < 1) {
			// Not an error case, but nothing to process.
			return;
		} else if(viewer.getControl().isDisposed()) {
			// The control is already disposed, so there is nothing to update.
			return;
		}
		
		// Selection and expanded paths are captured before any remove or refresh, because both can
		// collapse nodes and change the selection. The job below restores them afterwards.
		final ISelection origSelection = viewer.getSelection();
		final TreePath[] expandedTreePaths = viewer.getExpandedTreePaths();
		
		// Based upon the event type, we need to invoke either (1) <b>Remove</b> <br>
		// (2) <b>Update</b> <br>
		// or (3) <b>Refresh</b>. <br>
		
		List<Object> objectsToUpdate = new ArrayList<Object>();
		Set<Object> objectsToRemove = new HashSet<Object>();
		
		Set<InterfaceAIFComponent> componentsToRefresh = new HashSet<InterfaceAIFComponent>();
		Set<Object> propertyToChange = new HashSet<Object>();
		Set<Object> componentsToRemove = new HashSet<Object>();
		for(AIFComponentEvent currEvent : events) {
			InterfaceAIFComponent tmpComp = currEvent.getComponent();
			if(tmpComp != null) {
				// Each event lands in at most one set, in this order of precedence: property
				// change, then delete, then the refresh-type events. The sets collapse duplicate
				// events for the same component into one entry.
				if(currEvent instanceof AIFComponentPropertyChangeEvent) {
					propertyToChange.add(tmpComp);
				} else if(currEvent instanceof AIFComponentDeleteEvent) {
					componentsToRemove.add(tmpComp);
				}  else if(currEvent.isUpdateAll() 
						|| currEvent instanceof AIFComponentAddChildEvent
						|| currEvent instanceof AIFComponentChildCountChangeEvent
						|| currEvent instanceof AIFComponentRemoveChildEvent
						|| currEvent instanceof AIFComponentChangeEvent) {
					componentsToRefresh.add(tmpComp);
				}
			}
		}

		// Properties to change...
		if(!propertyToChange.isEmpty()) {
			findObjectsInViewer(viewer, propertyToChange, objectsToUpdate);
		}
		
		// Remove components...
		if(!componentsToRemove.isEmpty()) {
			findObjectsInViewer(viewer, componentsToRemove, objectsToRemove);
		}
		
		// Refresh components
		Set<Object> objectsToRefresh = new HashSet<Object>();
		// Refresh targets are gathered after the removal set is known. A node that is both deleted
		// and changed is only removed, never refreshed.
		findObjectsToRefresh(viewer, componentsToRefresh, objectsToRefresh, objectsToRemove);
		
		// //////////////////////////////Do the remove first////////////////////////////
		if(!objectsToRemove.isEmpty()) {
			m_vnsSupport.getViewSelectionService().clearSelectionTime(this);
			
			// Clear out the caches of the parent components.
			for(Object currObj : objectsToRemove) {
				if(currObj instanceof AIFComponentContext) {
					InterfaceAIFComponent parentComp = ((AIFComponentContext) currObj).getParentComponent();
					if(parentComp instanceof TCComponent) {
						((TCComponent) parentComp).clearChildrenCache();
					}
				}
			}
			// Removal runs before update and refresh so that neither touches an item that is about
			// to go away. The parent caches are cleared first so that a later getChildren call
			// fetches the children again rather than returning the removed child.
			viewer.remove(objectsToRemove.toArray());
		}

		// /////////////////////////Do the update Now////////////////////////////////////
		if(!objectsToUpdate.isEmpty()) {
			for(Object currObj : objectsToUpdate) {
				viewer.update(currObj, null);
			}
		}

        // ////////////////////Finally, do the refresh//////////////////////////////////
		if(!objectsToRefresh.isEmpty()) {
			ITreeContentProvider provider = (ITreeContentProvider) viewer.getContentProvider();

			for(Object currObj : objectsToRefresh) {
				// Fetch the children before the node is refreshed.
				provider.getChildren(currObj);
				viewer.refresh(currObj);
			}
			viewer.getControl().redraw();
		}

		if(!objectsToRemove.isEmpty() || !objectsToRefresh.isEmpty() || !objectsToUpdate.isEmpty()) {

			// Run this particular thing in a job so that the selection is
			// actually restored properly...
			UIJob restoreExpandedNodesAndSelectionJob = new UIJob("Post-event activites and restore previous selection") {

				@Override
				public IStatus runInUIThread(IProgressMonitor monitor) {
					// The job runs later, so the part may already be gone by then. In that case it
					// returns OK rather than an error status.
					if(isDisposed()) {
						return Status.OK_STATUS;
					}
					List<TreePath> tmpPaths = new ArrayList<TreePath>(expandedTreePaths.length);
					for(TreePath currPath : expandedTreePaths) {
						// A path is restored only if its last segment is not a TCComponent or is a
						// loaded one. Paths ending in an unloaded component are dropped.
						TCComponent expNodeComp = AdapterUtil.getAdapter(currPath.getLastSegment(), TCComponent.class);
						if(expNodeComp == null || expNodeComp.isLoaded()) {
							tmpPaths.add(currPath);
						}
					}
					viewer.setExpandedTreePaths(tmpPaths.toArray(new TreePath[tmpPaths.size()]));
					ISelection selAfterRemove = viewer.getSelection();
					// The original selection is set again only if the remove or refresh actually
					// changed it. This avoids a redundant selection change.
					if(!origSelection.equals(selAfterRemove)) {
						viewer.setSelection(origSelection);
					}
					return Status.OK_STATUS;
				}
			};
			// Sharing the session's operation job rule keeps this job from running at the same
			// time as other jobs that hold that rule.
			restoreExpandedNodesAndSelectionJob.setPriority(Job.SHORT);
			restoreExpandedNodesAndSelectionJob.setRule(getTCSession().getOperationJobRule());

			restoreExpandedNodesAndSelectionJob.schedule();
			// ////////////////////////////////////////////////////////////////////
		}

	}
	
	/**
	 * Only expanded, populated nodes are candidates, and nodes already queued for removal are
	 * excluded. Targets receives viewer elements, not the components, matched by adapting to
	 * InterfaceAIFComponent.
	 */
	protected final void findObjectsToRefresh(TreeViewer viewer, Set<InterfaceAIFComponent> comps, Collection<Object> targets, Collection<Object> nodesToRemove) {
		Set<Object> visibleTreeObjects = new HashSet<Object>();
		getExpandedTreeObjects(viewer, visibleTreeObjects);
		for(Object currTarget : visibleTreeObjects) {
			if(!nodesToRemove.contains(currTarget)) {
				InterfaceAIFComponent tmpComp = AdapterUtil.getAdapter(currTarget, InterfaceAIFComponent.class);
				if(tmpComp != null && comps.contains(tmpComp)) {
					targets.add(currTarget);
				}
			}
		}
	}
	
	protected void processEventsInTableViewer(final TableViewer viewer, AIFComponentEvent[] events) {
		if(events == null || events.length < 1) {
			return;
		}
		
		// In this case, we are going to be dealing with an array (most likely)
		// of objects in the input, up to and including
		// AIFComponentContext instances.
		List<Object> objectsToRemove = new ArrayList<Object>();

		Object[] items = null;
		
		Object viewerInput = viewer.getInput();
		if(viewerInput instanceof MultipleObjectsRootNode) {
			items = ((MultipleObjectsRootNode) viewerInput).getElements();				
		}

		for(AIFComponentEvent currEvent : events) {
			InterfaceAIFComponent tmpComp = currEvent.getComponent();
			if(tmpComp != null) {
				// In a table, isUpdateAll and child events take precedence over delete and trigger
				// a full refresh. Several such events mean several refreshes.
				// AIFComponentChangeEvent only updates a row here, whereas in a tree it causes a
				// refresh.
				if(currEvent.isUpdateAll() 
						|| currEvent instanceof AIFComponentAddChildEvent
						|| currEvent instanceof AIFComponentChildCountChangeEvent
						|| currEvent instanceof AIFComponentRemoveChildEvent) {
	
					// Default is a brute force refresh...
					viewer.refresh();
					
				} else if(currEvent instanceof AIFComponentDeleteEvent) {
					Object currObj = null;
					
					// Elements of a MultipleObjectsRootNode input must be AIFComponentContext
					// instances and are matched by identity of their component. The first match
					// wins.
					if(viewerInput instanceof MultipleObjectsRootNode && (items != null)) {
						// They act like AIFComponentContext objects here...
						for(int i = 0; i < items.length && (currObj == null); i++) {
							AIFComponentContext tmpContext = (AIFComponentContext) items[i];
							if(tmpContext.getComponent() == tmpComp) {
								currObj = items[i];
							}
						}
						if(currObj != null) {
							objectsToRemove.add(currObj);
						}
					} else {
						currObj = findObjectInViewer(viewer, tmpComp);
						if(currObj != null) {
							objectsToRemove.add(currObj);
						}
					}
				} else if(currEvent instanceof AIFComponentPropertyChangeEvent || currEvent instanceof AIFComponentChangeEvent) {
					Object currObj = findObjectInViewer(viewer, tmpComp);
					
					if(currObj != null) {
						viewer.update(currObj, null);
					}
				}
			}
		}

		// Removals are applied to the model through a MultipleObjectsRootNode input, followed
		// by one refresh. For any other input the rows are removed from the viewer directly.
		if(!objectsToRemove.isEmpty() && viewerInput instanceof MultipleObjectsRootNode) {
			((MultipleObjectsRootNode) viewerInput).remove(objectsToRemove);
			viewer.refresh();
		} else if(!objectsToRemove.isEmpty()) {
			viewer.remove(objectsToRemove.toArray());
		}
	}
	
	/**
	 * Gets the actual model object which represents <code>inObj</code> from the
	 * {@link Widget} hierarchy associated with <code>viewer</code>. If the
	 * object cannot be resolved, then <code>null</code> is returned. The
	 * fundamental difference between this method and
	 * {@link #findObjectsInViewer(TreeViewer, Object, Collection, Set)} is that
	 * this one just grabs the first one it finds, rather than all of them. See
	 * the API documentation for {@link StructuredViewer#testFindItem(Object)} for more
	 * information.
	 * <P>
	 * <b>Note:</b> Null safe, but does not check the type of <code>viewer</code>
	 * in any way.
	 * 
	 * @param viewer
	 *            Valid viewer to retrieve the resolved {@link Object} from
	 * @param inObj
	 *            Object to resolve
	 * @return {@link Object} that represents <code>inObj</code> in the
	 *         underlying {@link Widget} in the specified <code>viewer</code>
	 * @see StructuredViewer#testFindItem(Object)
	 */

	protected Object findObjectInViewer(StructuredViewer viewer, Object inObj) {
		Object retObj = null;
		
		// The result is the viewer's own element held by the widget. It may be equal to inObj
		// without being the same instance.
		if(viewer != null && inObj != null) {
			Control viewerControl = viewer.getControl();
			if(viewerControl != null && !viewerControl.isDisposed()) {
				Widget currItem = viewer.testFindItem(inObj);
				if(currItem != null && !currItem.isDisposed()) {
					retObj = currItem.getData();
				}
			}
		}
		
		return retObj;
	}
	
	/**
	 * Finds the corresponding objects that represent all of the objects in
	 * <code>inObjectsToFind</code> within <code>targetViewer</code> and places
	 * them into <code>outFoundObjects</code>.
	 * <P>
	 * <b>SIDE-EFFECT</b>:<i>outParam</i>
	 * 
	 * @param targetViewer
	 * @param inObjectsToFind
	 * @param outFoundObjects
	 *            Non-<code>null</code>, expected to be empty at the outset.
	 * @see {@link #findObjectInViewer(StructuredViewer, Object)}
	 */
	protected void findObjectsInViewer(TreeViewer targetViewer,
			Collection<Object> inObjectsToFind, Collection<Object> outFoundObjects) {
		if(inObjectsToFind != null && outFoundObjects != null && targetViewer != null) {
			Control viewerControl = targetViewer.getControl();
			if(viewerControl != null && !viewerControl.isDisposed()) {
				for(Object currObj : inObjectsToFind) {
					Object viewerObj = findObjectInViewer(targetViewer, currObj);
					// Duplicates are skipped with contains, which is a linear scan when the output
					// is a List.
					if(viewerObj != null && !outFoundObjects.contains(viewerObj)) {
						outFoundObjects.add(viewerObj);
					}
				}			
			}
		}
	}

	/**
	 * <p>
	 * <b>Note:</b>This will find <b>ALL</b> objects which match
	 * <code>inTargetToFind</code>.
	 * </p>
	 * 
	 * <p>
	 * Finds the corresponding objects in <code>viewer</code> and places them
	 * in <code>outExistingObjects</code>. This is accomplished by first
	 * traversing the {@link Widget} hierarchy in <code>viewer</code> and then
	 * checking if any of the objects within the hierarchy can be adapted to
	 * <code>inTargetToFind</code>. For example, if the viewer
	 * contains instances of {@link InterfaceAIFComponent}, and <code>inTargetToFind</code>
	 * is a {@link TCComponent} instance, then we can simply adapt each node to find
	 * any {@link TCComponent} instances they contain.
	 * </p>
	 * 
	 * <p>
	 * The visible nodes are collected into
	 * <code>inCachedSetOfVisibleNodes</code> only if it is empty, so the set
	 * can be reused across multiple calls.
	 * </p>
	 * 
	 * <p>
	 * <b>Note</b>:This is overkill in some cases where multiple
	 * {@link AIFComponentEvent} can be processed at one time. In this case,
	 * it is better to use
	 * {@link #findObjectsInViewer(TreeViewer, Collection, Collection)}
	 * </p>
	 * 
	 * @param viewer
	 * @param inTargetToFind
	 * @param outExistingObjects
	 *            Non-<code>null</code>, expected to be empty at the outset.
	 * @param inCachedSetOfVisibleNodes
	 *            Non-<code>null</code>, expected to be empty at the outset
	 *            (this is modified directly by the internal code).
	 */
	@Deprecated
	protected void findObjectsInViewer(TreeViewer viewer, Object inTargetToFind,
			Collection<Object> outExistingObjects, Set<Object> inCachedSetOfVisibleNodes) {
		if(inTargetToFind != null && outExistingObjects != null && viewer != null) {
			Control viewerControl = viewer.getControl();
			if(viewerControl != null && !viewerControl.isDisposed()) {		
				// Go through the TreeItems directly to collect the visible objects.
				getVisibleTreeObjects(viewer, inCachedSetOfVisibleNodes);

				// Now, for each one of the visible items, we need to see what
				// we can find within them...
				for(Object currVisibleObj : inCachedSetOfVisibleNodes) {

					if(!outExistingObjects.contains(currVisibleObj)) {
						// Adapt to the type of the target, if possible...
						Object refObj = AdapterUtil.getAdapter(currVisibleObj, inTargetToFind.getClass());

						if(refObj != null && refObj.equals(inTargetToFind)) {
							outExistingObjects.add(currVisibleObj);
						}

					}
				}
				
				// The direct testFindItem match is added as well, in case it was not among the
				// visible nodes.
				Object rootNode = findObjectInViewer(viewer, inTargetToFind);
				if(rootNode != null && !outExistingObjects.contains(rootNode)) {
					outExistingObjects.add(rootNode);
				}
			}
		}

	}
	
	/**
	 * Gets <b>ALL</b> of the visible tree objects for <code>viewer</code> and
	 * stores them in <code>outVisibleTreeNodes</code>. This method is very
	 * fast if <code>viewer</code> is <b>NOT</b> a virtual tree.
	 * 
	 * @param viewer
	 *            Non-<code>null</code> {@link TreeViewer} to invoke
	 *            {@link TreeViewer#getTree()} on
	 * 
	 * @param outVisibleTreeNodes
	 *            The output parameter of the <code>viewer</code>'s visible tree
	 *            object nodes.
	 */
	private void getVisibleTreeObjects(TreeViewer viewer, Set<Object> outVisibleTreeNodes) {
		// If it already has stuff in it when the method is invoked, we will
		// assume that it is a valid set of
		// contents, so there is no sense in doing the same thing twice!
		if(outVisibleTreeNodes.isEmpty()) {
			// The tree is walked only when the set is empty. A set that is already filled is
			// reused as is, which lets callers share one walk across several lookups.
			for(TreeItem rootItem : viewer.getTree().getItems()) {
				// Get the underlying object for this item. If it is null, we
				// don't care to add it to the list. This will
				// prevent adding extra phantom nodes from virtual trees.
				getVisibleTreeObjectsRecursively(rootItem, outVisibleTreeNodes);
			}
		}
	}

	/**
	 * @param currRootItem
	 * @param outVisibleTreeObjs
	 */
	private void getVisibleTreeObjectsRecursively(TreeItem currRootItem, Set<Object> outVisibleTreeObjs) {
		if(currRootItem != null) {
			Object currRootData = currRootItem.getData();

			// Items whose data is null or "" are skipped together with their whole subtree.
			if(currRootData != null && !currRootData.equals("")) {
				outVisibleTreeObjs.add(currRootData);
				for(TreeItem currChild : currRootItem.getItems()) {
					getVisibleTreeObjectsRecursively(currChild, outVisibleTreeObjs);
				}
			}
		}
	}
	
	/**
	 * Gets <b>ALL</b> of the expanded tree objects for <code>viewer</code> and
	 * stores them in <code>outVisibleTreeNodes</code>. This method is very
	 * fast if <code>viewer</code> is <b>NOT</b> a virtual tree.
	 * 
	 * @param viewer
	 *            Non-<code>null</code> {@link TreeViewer} to invoke
	 *            {@link TreeViewer#getTree()} on
	 * 
	 * @param outVisibleTreeNodes
	 *            The output parameter of the <code>viewer</code>'s visible tree
	 *            object nodes.
	 */
	private void getExpandedTreeObjects(TreeViewer viewer, Set<Object> outVisibleTreeNodes) {
		// If it already has stuff in it when the method is invoked, we will
		// assume that it is a valid set of
		// contents, so there is no sense in doing the same thing twice!
		if(outVisibleTreeNodes.isEmpty()) {
			for(TreeItem rootItem : viewer.getTree().getItems()) {
				// Get the underlying object for this item. If it is null, we
				// don't care to add it to the list. This will
				// prevent adding extra phantom nodes from virtual trees.
				getExpandedTreeObjectsRecursively(rootItem, outVisibleTreeNodes);
			}
		}
	}
	
	/**
	 * @param currRootItem
	 * @param outVisibleTreeObjs
	 */
	private void getExpandedTreeObjectsRecursively(TreeItem currRootItem, Set<Object> outVisibleTreeObjs) {
		if(currRootItem != null) {
			Object currRootData = currRootItem.getData();
			

			if(currRootData != null && !currRootData.equals("")) {
				TreeItem[] childItems = currRootItem.getItems();
				boolean addIt = true;
				// An item with exactly one child whose data is null or "" is treated as not yet
				// populated. It and its subtree are skipped. For example, a collapsed node with
				// one empty child is excluded, an expanded node with 3 children is added along
				// with its children, and a leaf with 0 children is added.
				if(childItems.length == 1) {
					TreeItem childItem = childItems[0];
					// A single child without data is a placeholder; the item
					// has not been populated yet.
					
					if(childItem == null || childItem.getData() == null || childItem.getData().equals("")) {
						addIt = false;
					} 
				}
				
				if(addIt) {
					outVisibleTreeObjs.add(currRootData);
					for(TreeItem currChild : childItems) {
						getExpandedTreeObjectsRecursively(currChild, outVisibleTreeObjs);
					}
				}
			}
		}
	}

	/**
	 * Internal {@link IDoubleClickListener} which translates the double-click
	 * event into occurring only when a true selection is acting as the trigger.
	 * 
	 */
	private class IC_DoubleClickListener implements IDoubleClickListener {


		@Override
		public void doubleClick(DoubleClickEvent event) {
			// Double-clicks from any viewer other than the current one are ignored.
			if(event.getViewer() == getViewer()) {
				ISelection currSelection = event.getSelection();
				if(!currSelection.isEmpty() && currSelection instanceof IStructuredSelection) {
					// Pass to subclasses...
					IStructuredSelection structSel = (IStructuredSelection) currSelection;
					List<Object> tmpList = (List<Object>) structSel.toList();
					List<Object> nonNullObjects = new ArrayList<Object>(0);
					for(Object currObj : tmpList) {
						if(currObj != null) {
							nonNullObjects.add(currObj);
						}
					}
					
					if(!nonNullObjects.isEmpty()) {
						processDoubleClick(nonNullObjects);						
					}
				}
			}
		}

	}

	/**
	 * Subclasses should override to perform any processing of the selected
	 * objects.
	 * <P>
	 * <b>Note</b>: The selection state is not vetted in any way. It is the
	 * responsibility of the subclass to ensure that the selected objects are
	 * proper.
	 * <P>
	 * The default implementation does nothing.
	 * 
	 * @param currSelections
	 *            List<Object> which represents all of the non-<code>null</code>
	 *            objects which were double-clicked.
	 */
	protected void processDoubleClick(List<Object> currSelections) {

		// Do nothing
		return;
	}
	
	public void openByOpenCommandOnDoubleClick(Object inCurrSelection) {
		final InterfaceAIFComponent tmpAifComp2 = AdapterUtil.getAdapter(
				inCurrSelection, InterfaceAIFComponent.class);
		if(tmpAifComp2 != null) {
			final InterfaceAIFComponent[] comps = { tmpAifComp2 };

			// The open command runs later through invokeLater. A null command does nothing, and
			// exceptions are logged.
			Utilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					try {
						final AIFDesktop desktop = AIFUtility.getActiveDesktop();
						AbstractAIFCommand openCmd = getTCSession().getOpenCommand(
								new Object[] { desktop, comps });
						if(openCmd != null) {
							openCmd.executeModeless();
						}
					} catch (Exception e) {
						Logger.getLogger(AbstractStructuredViewPart.class).error(
								e.getLocalizedMessage(), e);
					}
				}
			});
		}
	}

	@Override
	public ViewerHelper.ViewerHelperInfo getViewerInfo() {
		return m_info;
	}
	
	public void setViewerInfo(ViewerHelper.ViewerHelperInfo inInfo) {
		m_info = inInfo;
	}
	
	@Override
	protected boolean shouldComponentEventBeProcessed(AIFComponentEvent inEvent) {
		// This can only narrow the superclass's decision and never turns false into true. A
		// workspace provider is resolved to its delegate for the event's component, then asked
		// whether the component's type is shown.
		boolean retVal = super.shouldComponentEventBeProcessed(inEvent);

		if(retVal) {
			IContentProvider contentProv = getViewer().getContentProvider();

			// If the content provider is a workspace copy, then we need to get
			// its delegate content provider...
			if(contentProv instanceof WorkspaceCommonContentProvider) {
				WorkspaceCommonContentProvider workspaceCopy = (WorkspaceCommonContentProvider) contentProv;
				contentProv = workspaceCopy.getDelegateContentProvider(inEvent.getComponent());
			}

			// Now, check if we have an TCComponentContentProvider instance...
			if(contentProv instanceof TCComponentContentProvider) {
				TCComponentContentProvider tcCompProv = (TCComponentContentProvider) contentProv;

				retVal = tcCompProv.isTypeSeenInViewer(inEvent.getComponent().getType());
			}

		}

		// if, for whatever reason, it would not be processed by the parent
		// classes, then that's what should occur!
		return retVal;
	}

}
