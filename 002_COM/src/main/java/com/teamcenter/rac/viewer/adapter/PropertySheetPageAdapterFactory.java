/*
 * Supplies a custom property sheet page and answers data-integrity requests for property sheet
 * views. On a new selection the page loads the first selected component's displayable properties
 * in a background operation, then shows that component on the UI thread. A new selection cancels
 * any earlier load, so only one load is pending at a time. The page registers itself as its site's
 * selection provider, reporting the last selection it received. Between createControl and dispose
 * it listens for component events, and when a property of a selected component changes it rebuilds
 * its entries and tries to keep the highlighted row.
 */
package com.teamcenter.rac.viewer.adapter;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.IDataIntegrityEditing;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class PropertySheetPageAdapterFactory implements IAdapterFactory {



	/**
	 * The page state consists of the last selection, the pending load operation and the event
	 * registration, and the event handler reads the last selection.
	 */
	static class IC_PropertySheetPage extends PropertySheetPage implements ISelectionProvider, EventHandler, IDataIntegrityEditing {
		/**
		 * Updated at the start of each selectionChanged, before any loading, so getSelection and
		 * handleEvent see the newest selection even while its properties are still loading.
		 */
		private ISelection m_lastSelection;

		private IC_PropertySheetPage() {
			super();
		}

		@Override
		public void createControl(Composite parent) {
			super.createControl(parent);
			// Makes the site report this page's last input selection instead of the sheet's own
			// tree rows.
			getSite().setSelectionProvider(this);
			// The registration is kept so dispose can unsubscribe; this pairs each createControl
			// with one removal.
			reg = ClientEventDispatcher.addEventHandler(this, "com/teamcenter/rac/aif/kernel/AIFComponentEvent");
		}

		
		@Override
		public void dispose() {
			ClientEventDispatcher.removeEventHandler(reg);
			reg = null;
			super.dispose();
		}

		/**
		 * The pending background load; replaced on each selection that needs one, and cleared by
		 * the operation itself when it finishes while still current.
		 */
		AbstractAIFOperation op;
		
		@Override
		public void selectionChanged(final IWorkbenchPart part, ISelection lSelection) {
			m_lastSelection = lSelection;
			// Cancelling the earlier load keeps a slow, stale load from showing an older selection
			// over a newer one.
			if (op != null) {
				op.cancel();
				op = null;
			}
			final ISelection selection = lSelection;
			final Set<String> set = new HashSet<String>();
			// Only the first element of a structured selection counts. Any other selection gives
			// null, no component, an empty set, and the immediate call to super below.
			final Object selectedObject =selection instanceof IStructuredSelection? ((IStructuredSelection)selection).getFirstElement():null;
			final TCComponent adapter = AdapterUtil.getAdapter(selectedObject,TCComponent.class);
			if (adapter != null) {
				// Property names are gathered in a set, so a name that appears twice is loaded
				// only once.
				for (TCPropertyDescriptor pd:adapter.getDisplayablePropertyDescriptors()) {
					set.add(pd.getName());
				}
			}
			if (!set.isEmpty()) {
				// Load the displayable properties in the background, then show the selection
				op = new AbstractAIFOperation(false) {
					
					@Override
					public void executeOperation() throws Exception {
						
							if (!isAbortRequested() && !set.isEmpty()) {
								// Fetches the named properties for this single component before
								// the page reads them.
								PropertiesLoader.getInstance().loadProperties(new Object[] {adapter}, set.toArray(), false);
							}
							if (!isAbortRequested()) {
								// The page must be updated on the UI thread. The abort check is
								// repeated inside the runnable because a newer selection can
								// cancel this operation after it has been queued.
								Display.getDefault().asyncExec(new Runnable() {

									@Override
									public void run() {
										if (!isAbortRequested()) {
											// The page may have been disposed while the load was
											// running.
											if (!getControl().isDisposed()) {
												// A fresh selection of just the first element is
												// shown, so selecting three components displays only
												// the first.
												IC_PropertySheetPage.super.selectionChanged(part, new StructuredSelection(selectedObject));
											}
										}
									}
									
								});
							}
							// Cleared only if no newer selection has already replaced op with its
							// own operation.
							if (op == this) {
								op = null;
							}
					}
				};
				IOperationService service = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
				service.queueOperation(op);
			}
			else {
				// Nothing adaptable to a component, or no displayable properties, means there is
				// nothing to preload, so the selection is shown at once.
				super.selectionChanged(part, selection);
			}
		}
		
		/**
		 * The page cannot be driven from outside; setSelection does nothing, and getSelection
		 * keeps returning the last input selection.
		 */
		@Override
		public void setSelection(ISelection selection) {
		}

		@Override
		public ISelection getSelection() {
			return m_lastSelection;
		}

		@Override
		public void addSelectionChangedListener(ISelectionChangedListener listener) {
			m_selectionListeners.add(listener);
		}

		@Override
		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			m_selectionListeners.remove(listener);
		}

		private final ListenerList m_selectionListeners = new ListenerList();
		@Override
		public void handleEvent(Event event) {
			// Only the component-event topic is handled; its payload is a list of
			// AIFComponentEvent under the named property.
			if ("com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals(event.getTopic())) {
				@SuppressWarnings("unchecked")
				List<AIFComponentEvent> eventList = (List<AIFComponentEvent>) event.getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents");
				String selectionToFind=null;
				TreeItem parent = null;
				Set<Object> targetComponent = null;
				// The target components are computed once per event batch from the last selection,
				// and only when a property-change event is present.
				for (AIFComponentEvent event2 : eventList) {
					if (event2 instanceof AIFComponentPropertyChangeEvent) {
						if (targetComponent == null) {
							targetComponent = new HashSet<Object>();
							Collections.addAll(targetComponent, SelectionHelper.getTargetComponents(m_lastSelection));

						}
						// On the first property change that hits a selected component, the page
						// remembers the first highlighted row's text and parent item. It then
						// disposes the root entry held as the tree's data and refreshes. The break
						// below limits this to at most one refresh per batch.
						if (targetComponent.contains(event2.getComponent())) {
							Tree t2 = ((Tree)super.getControl());
							TreeItem[] selections = t2.getSelection();
							if (selections != null && selections.length > 0 && selections[0] != null) {
								selectionToFind = selections[0].getText();
								parent = selections[0].getParentItem();
							}
							
							Object data = super.getControl().getData();
							if(data != null)
							((IPropertySheetEntry) data).dispose();
							refresh();
							// Restore the previously selected entry after the refresh
							if (parent != null && selectionToFind != null) {
								// Matching is by label text, and the first child with that text
								// wins. A highlighted top-level row has no parent item, so nothing
								// is reselected for it.
								for(int i = 0;i<parent.getItems().length;i++) {			
								    if(parent.getItem(i).getText().equals(selectionToFind)) {
								    	t2.setSelection(parent.getItem(i));
								    	break;
								    }								   						    						
								}
							}
							break;
						}
					}

				}
			}

		}
		
		private ServiceRegistration reg;

		@Override
		public boolean isDataIntegritySupported() {
	        // The current perspective's id decides support; if the perspective service is missing,
	        // support is false.
	        IPerspectiveDescriptor perspDesc = PlatformHelper.getCurrentPerspective();
	        final IPerspectiveDefService service = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);
	        if (service != null) {
	        	return(service.isDataIntegritySupportedByPerspective(perspDesc.getId()));
	        }
			return false;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object,
	 * java.lang.Class)
	 */
	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {

        // Any request for IPropertySheetPage or a subtype gets a new page, whatever the adaptable
        // object is.
        if (IPropertySheetPage.class.isAssignableFrom(adapterType))
        {
            return new IC_PropertySheetPage();
        }
        else if (IDataIntegrityEditing.class.isAssignableFrom(adapterType) &&
        	adaptableObject instanceof PropertySheet) {
        	// For a property sheet view, the current page is returned only if it implements
        	// IDataIntegrityEditing; otherwise the result is null.
        	IPage page = ((PropertySheet)adaptableObject).getCurrentPage();
        	if (page instanceof IDataIntegrityEditing) {
        		return page;
        	}
        }
        return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	@Override
	public Class[] getAdapterList() {
		// Only the property sheet page type is listed here.
		return new Class[] { IPropertySheetPage.class };
	}

}
