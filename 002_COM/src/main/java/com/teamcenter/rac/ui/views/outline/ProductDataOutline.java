/*
 * Shows a chosen item revision as a single-root tree in an SWT tree viewer, with a context menu,
 * drag and drop when enabled, and toolbar actions for choosing a revision and for expanding or
 * collapsing. createPartControl must run first, because the toolbar actions are built against the
 * viewer and the listener it creates. loadToolBar must run before setInput gets a revision,
 * because setInput passes the item to the revision-selection action. When that action reports a
 * new revision, the tree is re-rooted on it. Session component events and double-clicks are passed
 * to the owning view part.
 */
package com.teamcenter.rac.ui.views.outline;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.common.comparers.ComponentComparer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.WorkspaceCommonContentProvider;
import com.teamcenter.rac.providers.delegates.WorkspaceProviderDelegateService;
import com.teamcenter.rac.providers.node.IFirstLevelNodeDescriptor;
import com.teamcenter.rac.providers.node.NavigatorRoot;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.actions.ExpandCollapseAction;
import com.teamcenter.rac.ui.common.actions.RevisionSelectionAction;
import com.teamcenter.rac.ui.views.AbstractStructuredViewPart;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.jface.OrderedSelectionProvider;
import com.teamcenter.rac.util.jface.SwappingSelectionProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IInputProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IViewPart;

public class ProductDataOutline implements ITCComponentOutline, InterfaceAIFComponentEventListener,
		IInputProvider {

	/**
	 * Created in createPartControl and attached to the revision-selection action in loadToolBar;
	 * it re-roots the tree when the chosen revision changes.
	 */
	private IC_RevisionSelectionChangeListener m_revisionChangeListener;

	private TreeViewer m_revisionsViewer;

	private RevisionSelectionAction m_revisionSelectionAction;
	/**
	 * The owning view supplies the site for menu registration, opens double-clicked objects and
	 * handles session component events against this tree.
	 */
	private final AbstractStructuredViewPart m_parentPart;

	/**
	 * Shared provider supplied by the view; createPartControl seeds it with a provider built over
	 * this tree.
	 */
	private final SwappingSelectionProvider m_selectionProvider;

	private MenuManager popupMenuMgr;
	
	private IC_DoubleClickListener m_doubleClickListener;
	
	private ExpandCollapseAction m_collapseAction;
	
	private ExpandCollapseAction m_expandAction;
	
	private ExpandCollapseAction m_expandBelowAction;
	
	/**
	 * Only stores collaborators; no widgets or listeners exist until createPartControl runs.
	 */
	public ProductDataOutline(AbstractStructuredViewPart part, SwappingSelectionProvider selProvider) {
		
		m_parentPart = part;
		
		m_selectionProvider = selProvider;
		
	}
	
	
	@Override
	public void createPartControl(Composite parent) {
		
		// Made before loadToolBar, so that loadToolBar can register it on the revision-selection
		// action.
		m_revisionChangeListener = new IC_RevisionSelectionChangeListener();
		
		m_revisionsViewer = new TreeViewer(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);  
		final Tree tree = m_revisionsViewer.getTree();
		tree.setHeaderVisible(false);
        SWTUIUtilities.setControlColors( tree, AppThemeHelper.getTreeForeground(), AppThemeHelper.getTreeBackground() );
		// With hash lookup on, the viewer finds elements through the ComponentComparer set in
		// initializeViewer, which supplies both hashing and equality.
		m_revisionsViewer.setUseHashlookup(true);
		
		initializeViewer();
		
		hookContextMenu();
		
		// From here on the view's swapping provider draws its selection from this tree.
		m_selectionProvider.seedOrigProvider(OrderedSelectionProvider.buildOrderedProvider(m_revisionsViewer));
		
		// dispose undoes this registration; until then every session component event reaches
		// processComponentEvents.
		RACUIUtil.getTCSession().addAIFComponentEventListener(this);
		
	}

	@Override
	public void dispose() {
		
		// Guarded because the session lookup can return null, in which case there is nothing to
		// unregister from.
		if (RACUIUtil.getTCSession() != null)
			RACUIUtil.getTCSession().removeAIFComponentEventListener(this);
		
		if (m_doubleClickListener != null) {
			m_revisionsViewer.removeDoubleClickListener(m_doubleClickListener);
			m_doubleClickListener = null;
		}
	}
	
	private void initializeViewer() {
		
		// Children come from the workspace content provider through a delegate service bound to
		// this viewer, and labels come from the object_string property.
		final WorkspaceProviderDelegateService service = new WorkspaceProviderDelegateService(m_revisionsViewer);
		m_revisionsViewer.setContentProvider(new WorkspaceCommonContentProvider(service));
        m_revisionsViewer.setLabelProvider(new TCComponentLabelProvider("object_string"));
        m_revisionsViewer.setColumnProperties(new String[] { "object_string" });
		m_revisionsViewer.setComparer(new ComponentComparer());
		// Drag and drop support is added only when the helper reports it enabled.
		if (TCDnDHelper.isDragDropEnabled()) {
			TCDnDHelper.addDragSupportToViewer(m_revisionsViewer);
			TCDnDHelper.addDropSupportToViewer(m_revisionsViewer);
		}
		
		// Kept in a field so that dispose can remove it.
		m_doubleClickListener = new IC_DoubleClickListener();
		m_revisionsViewer.addDoubleClickListener(m_doubleClickListener);
	}
	
	protected void hookContextMenu() {

		// The "additions" separator is the slot for contributions made through the site
		// registration below, which lets other plug-ins add entries keyed to this tree's
		// selection.
		popupMenuMgr = new MenuManager("#PopupMenu"); 
		popupMenuMgr.add(new Separator("additions"));
		final Menu menu = popupMenuMgr.createContextMenu(m_revisionsViewer.getControl());
		
		m_revisionsViewer.getControl().setMenu(menu);
		m_parentPart.getSite().registerContextMenu(popupMenuMgr, m_revisionsViewer);
		UIUtilities.sortSendToMenu(popupMenuMgr);
	}

	@Override
	public void setInput(Object input) {

    	// Any input that is not an item revision is ignored and the tree keeps its current
    	// content. A revision is wrapped in a context with no parent, then in a view root with
    	// that context as its only first-level node.
    	if (input instanceof TCComponentItemRevision) {
    		final AIFComponentContext element = new AIFComponentContext(null, (TCComponent)input, "");
    		final IC_ViewRoot root = new IC_ViewRoot(m_parentPart, element);
    		try {
				// The action is given the revision's owning item; if fetching it throws, the error
				// is printed, the action's root is cleared to null, and the tree still shows the
				// revision.
				final TCComponentItem item = ((TCComponentItemRevision) input).getItem();
				m_revisionSelectionAction.setRoot(item);
			} catch (TCException e) {
				e.printStackTrace();
				m_revisionSelectionAction.setRoot((TCComponentItem) null);
			}
    		m_revisionsViewer.setInput(root);
            // Opens the tree two levels below the new root so the revision's contents show without
            // a click.
            m_revisionsViewer.expandToLevel(2);
    	}
	}

	/**
	 * Only the first retained element is opened; the double-click listener calls this only with a
	 * non-empty list.
	 */
	protected void processDoubleClick(List<Object> retainedList) {

		if (m_parentPart != null) 
			m_parentPart.openByOpenCommandOnDoubleClick(retainedList.get(0));
	}

	@Override
	public void processComponentEvents(AIFComponentEvent[] aifcomponentevent) {
		
		// The part receives this viewer together with the events, so its handling applies to this
		// tree.
		m_parentPart.handleComponentEvents(m_revisionsViewer, aifcomponentevent);
		
	}

	@Override
	public Object getInput() {
		
		// Returns null whatever setInput was given; the tree's actual input is held only by the
		// viewer.
		return null;
	}

	@Override
	public Control getControl() {
	
		return m_revisionsViewer.getControl();
	}

	@Override
	public void loadToolBar(ToolBar tbar ) {

		// Each action is created on the first call only. Later calls reuse the same instances but
		// build a new ToolBarManager that adds them to whatever toolbar is passed.
		if (m_revisionSelectionAction == null) {
			m_revisionSelectionAction = new RevisionSelectionAction(
	   				 Messages.getString("revisionSelection.TITLE"), // $NON-NLS-1$
	     		        RACUIPlugin.getDefault().getImageDescriptor ("icons_16/revisionselection_16.png")); // $NON-NLS-1$
	   			 m_revisionSelectionAction.setToolTipText(Messages.getString("revisionSelection.TIP")); // $NON-NLS-1$
	   	  		// Connects the listener from createPartControl, so a revision chosen through this
	   	  		// action re-roots the tree.
	   	  		m_revisionSelectionAction.addPropertyChangeListener(m_revisionChangeListener);
		}
		
		if (m_collapseAction == null) {
			m_collapseAction = new ExpandCollapseAction(m_revisionsViewer, ExpandCollapseAction.ACTION.COLLAPSE_ALL);
			m_collapseAction.setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor("icons_16/collapseall.gif"));
		}
		
		if (m_expandAction == null) {
			m_expandAction = new ExpandCollapseAction(m_revisionsViewer, ExpandCollapseAction.ACTION.EXPAND );
			m_expandAction.setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor("icons_16/expand.gif"));
		}
		
		if (m_expandBelowAction == null) {
			m_expandBelowAction = new ExpandCollapseAction(m_revisionsViewer, ExpandCollapseAction.ACTION.EXPAND_BELOW );
			m_expandBelowAction.setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor("icons_16/expandall.gif"));	
		}
		
		// The toolbar gets a separator, then the revision, collapse-all, expand and expand-below
		// actions, in that order.
		final ToolBarManager mgr = new ToolBarManager (tbar);
		mgr.add(new Separator());
		mgr.add(m_revisionSelectionAction);
		mgr.add(m_collapseAction);
		mgr.add(m_expandAction);
		mgr.add(m_expandBelowAction);
        mgr.update(true);
	}
	
	/**
	 * Minimal descriptor whose data is simply the object it was built with.
	 */
	private static class IC_FirstLevelNodeDescriptor implements IFirstLevelNodeDescriptor {

		public IC_FirstLevelNodeDescriptor(Object anObject) {

			m_object = anObject;
		}
		
		@Override
		public Object getData() {
			return m_object;
		}

		private final Object m_object;

	}
	
	/**
	 * Navigator root with exactly one first-level node: both the descriptor list and the data list
	 * hold a single entry for the object passed in.
	 */
	private static class IC_ViewRoot extends NavigatorRoot {


		public IC_ViewRoot(IViewPart aViewPart, Object anObject) {


			super(aViewPart);
			// Initial capacity 0; each list then grows to its single entry.
			firstLevelDescriptorObjects = new ArrayList<Object>(0);
			final IFirstLevelNodeDescriptor descriptor = new IC_FirstLevelNodeDescriptor(anObject);
			firstLevelDescriptorObjects.add(descriptor);

			firstLevelDataObjects = new ArrayList<Object>(0);
			firstLevelDataObjects.add(descriptor.getData());

		}

		/**
		 * Returns all first level data objects from the viewable. If the viewable
		 * provide more than one root-object this getter will provide these root
		 * objects.
		 * 
		 * @return <code>List</code>
		 * 
		 */
		@Override
		public List<Object> getFirstLevelDataObjects() {

			return firstLevelDataObjects;
		}

	}
	
	/**
	 * Acts only on the "RevisionSelectionChanged" property. A null value, or one that does not
	 * resolve to a component, leaves the tree unchanged. Otherwise the component itself, without
	 * the context wrapper that setInput uses, becomes the single root, and the tree is expanded to
	 * the same depth.
	 */
	private class IC_RevisionSelectionChangeListener implements IPropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getProperty().equals("RevisionSelectionChanged")) {
				final Object input = event.getNewValue();
				if (input != null) {
					final TCComponent component = RACUIUtil.getComponent(input);
					if (component != null) {
		            	final IC_ViewRoot root = new IC_ViewRoot(m_parentPart, component);
		               	getRevisionsViewer().setInput(root);
		               	getRevisionsViewer().expandToLevel(2);
					}
				}
			}
			
		}
		
	}
	
	public TreeViewer getRevisionsViewer() {
		return m_revisionsViewer;
	}
	
	/**
	 * Ignores events from other viewers and empty or non-structured selections. Null entries are
	 * dropped and processDoubleClick runs only if something remains; for example, a selection of
	 * [null, rev] becomes [rev].
	 */
	private class IC_DoubleClickListener implements IDoubleClickListener
	{

		public IC_DoubleClickListener()
		{
		}

		public void doubleClick(DoubleClickEvent event) {

			if (event.getViewer() == getRevisionsViewer()) {
				final ISelection selection = event.getSelection();
				if (!selection.isEmpty() && (selection instanceof IStructuredSelection)) {
					final List<?> list = ((IStructuredSelection) selection).toList();
					final List<Object> retainedList = new ArrayList<Object>(0);
					for (Object obj : list) {
						if (obj == null)
							continue;
						retainedList.add(obj);
					}
					if (!retainedList.isEmpty()) 
						processDoubleClick(retainedList);
					
				}
			}
		}
	}
}
