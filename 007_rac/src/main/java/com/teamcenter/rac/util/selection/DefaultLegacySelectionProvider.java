package com.teamcenter.rac.util.selection;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.tabbedpane.Tab;

import java.awt.Component;
import java.awt.Container;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.progress.UIJob;

/**
 * Selection provider for a view that forwards the selection of one delegate provider, found from
 * the Swing component last picked, to its own listeners. It also turns the Swing text context on
 * while a text component or an editing table is picked.
 */
public class DefaultLegacySelectionProvider implements ISelectionProvider, ISelectionChangedListener
{
    /** The context ID activated while a Swing text component is being edited. */
    public static final String SWING_TEXT_CONTEXT_NAME = "com.teamcenter.rac.aifrcp.swingtext";
   
    private static final Logger logger = Logger.getLogger(DefaultLegacySelectionProvider.class);
    
    private final Set<ISelectionChangedListener> m_lsnr = new HashSet<ISelectionChangedListener>();
    /**
     * Held softly, so the delegate may be collected; getSelectionProvider then returns null and
     * getSelection returns EMPTY.
     */
    private Reference<ISelectionProvider> m_delegate;
    private IContextActivation m_swingTextContext;
    private boolean m_bInitializeDelegate;
    private UIJob m_job;
    
    /**
     * Create the provider that will be used for a particular view.
     * 
     * @param myPart the view in which the instance is used. Needed so we can determine activity state.
     */
    public DefaultLegacySelectionProvider(IWorkbenchPart myPart)
    {
        // Removed again only when this part closes.
        myPart.getSite().getPage().addPartListener(new IPartListener()
        {
            @Override
            public void partOpened(IWorkbenchPart part)
            {
                if (part == myPart)
                {
                    fireSelectionFocusChanged(getSelectionProvider(), null);
                }
            }
            
            @Override
            public void partActivated(IWorkbenchPart part)
            {
                if (part == myPart)
                {
                    // Set by seedDLSP. setProvider clears the flag, so the part's component is
                    // used only on the first activation after seeding.
                    if (m_bInitializeDelegate)
                    {
                        setProvider(myPart.getAdapter(Component.class));
                    }
                    fireSelectionFocusChanged(null, getSelectionProvider());
                }
            }

            @Override
            public void partDeactivated(IWorkbenchPart part)
            {
                if (part == myPart)
                {
                    fireSelectionFocusChanged(getSelectionProvider(), null);
                    setSwingTextContextChecked(false);
                }
            }

            @Override
            public void partClosed(IWorkbenchPart part)
            {
                if (part == myPart)
                {
                    part.getSite().getPage().removePartListener(this);
                    // Do not keep the context active if the part has been closed.
                    setSwingTextContextChecked(false);
                }
            }

            @Override
            public void partBroughtToTop(IWorkbenchPart part)
            {
            }
        });
    }
    
    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        // A set, so adding a listener twice has no effect and one remove detaches it.
        m_lsnr.add(listener);
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_lsnr.remove(listener);
    }

    @Override
    public ISelection getSelection()
    {
        ISelectionProvider delegate = getSelectionProvider();
        if (delegate == null)
            return StructuredSelection.EMPTY;
        return delegate.getSelection();
    }

    @Override
    public void setSelection(ISelection selection)
    {
        ISelectionProvider delegate = getSelectionProvider();
        if (delegate != null)
            delegate.setSelection(selection);
    }
    
    @Override
    public void selectionChanged(final SelectionChangedEvent event)
    {
	    // Each event cancels the one still pending, so a burst within the 10 ms delay reaches
	    // listeners only once, with the latest event. A job already running stops between
	    // listeners.
	    if(m_job != null)
	    {
	    	if (logger.isTraceEnabled())
	    		logger.trace("Canceling previous selection events....");
	    	m_job.cancel();
	    }
	    
	    m_job = new UIJob("") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if(logger.isTraceEnabled() && event.getSelection() instanceof StructuredSelection) {
					logger.trace("selection size=" + ((StructuredSelection)event.getSelection()).size());
	            }
		        // Iterate over a copy so a listener can add or remove listeners while being
		        // notified.
		        for (ISelectionChangedListener l : new ArrayList<ISelectionChangedListener>(m_lsnr))
		        {
		        	if(monitor.isCanceled()) {
		        		break;
		        	}
		        	l.selectionChanged(event);
		        }
		        
		        if (m_job == this)
		            m_job = null;
		        return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
			}
		};
	    
	    // System jobs do not show in the progress UI.
	    m_job.setSystem(true);
	    m_job.schedule(10);
    }

    /**
     * Indicate that the provider should be determined from the part's component
     * the next time the part is activated.
     */
    public void seedDLSP()
    {
        m_bInitializeDelegate = true;
    }

    /**
     * Use the given panel as the provider source if no delegate has been set yet.
     */
    public void setViewFocus(JPanel panel)
    {
        if (m_delegate == null)
            // There is no delegate yet, so take the given panel.
            setProvider(panel);
    }
    
    /**
     * Set the current provider.
     * 
     * @param component the Swing component from which the provider is to be determined
     */
    void setProvider(Component component)
    {
        // Cleared before the early returns, so a dialog, popup or text component still uses up the
        // seed.
        m_bInitializeDelegate = false;
        // Focus inside a dialog or popup leaves the delegate and the text context unchanged.
        if (isDialogOrPopup(component))
            return;
        
        // Swing text components get the Swing text context.
        if (component instanceof JTextComponent)
        {
            setSwingTextContextChecked(true);
            return;
        }
        
        // A table in edit mode is treated like a text component.
        if (component instanceof JTable)
        {
            JTable table = (JTable) component;
            // A table counts as text only while an enabled cell editor is installed.
            if (table.getEditorComponent() != null && table.getEditorComponent().isEnabled())
            {
                setSwingTextContextChecked(true);
                return;
            }
        }
                
        setSwingTextContextChecked(false);
        
        ISelectionProvider newDelegate = getSPfromComponent(component);
        
        if (newDelegate == null && component != null)
            logger.trace("No ISelectionProvider found for " + component.getClass().getName());
        
        ISelectionProvider oldDelegate = getSelectionProvider();
        // Compared by reference; picking another component with the same provider fires nothing.
        if (oldDelegate != newDelegate)  // need to switch!
        {
            // Notify any graphical elements for the previous and
            // next delegate that the given component has gained/lost focus.
            fireSelectionFocusChanged(oldDelegate, newDelegate);

            // Move this listener so that only the current delegate feeds it.
            if (oldDelegate != null)
                oldDelegate.removeSelectionChangedListener(this);
            if (newDelegate != null)
                newDelegate.addSelectionChangedListener(this);
            
            // Stored even when newDelegate is null. m_delegate is then non-null, so setViewFocus
            // no longer takes a panel.
            m_delegate = new SoftReference<ISelectionProvider>(newDelegate);
            // Push the new delegate's current selection to listeners through the same delayed job.
            selectionChanged(new SelectionChangedEvent(this, getSelection()));
        }
    }

    /**
     * Discover the appropriate ISelectionProvider associated with the given Swing component.
     * Treats a JTabbedPane as an aggregatable structure, having a set of delegates for
     * its children.
     * 
     * @param swingComponent the Swing component to start the search from
     * @return the potential ISelectionProvider adapter
     *          
     */
    private ISelectionProvider getSPfromComponent(Object swingComponent)
    {
        // Get the Swing component's adapter.
        ISelectionProvider sp = AdapterUtil.getAdapter(swingComponent, ISelectionProvider.class);
        
        // Try the component itself, then its wrapped children, then each ancestor in turn until
        // one yields a provider or the parents run out.
        if (sp == null)
        {
            // If the Swing component is effectively a wrapper for one or more nested Swing components,
            // this will discover one provider (and only one), or return null.
            sp = getSPIfWrapped(swingComponent);
            
            // Otherwise walk up the ancestors until one supplies a provider.
            while (sp == null && swingComponent instanceof Component)
            {
                swingComponent = ((Component) swingComponent).getParent();
                sp = AdapterUtil.getAdapter(swingComponent, ISelectionProvider.class);
                if (sp == null)
                    sp = getSPIfWrapped(swingComponent);
            }
        }
        
        return sp;
    }

    /**
     * Discover the appropriate ISelectionProvider if the given Swing component is
     * effectively a wrapper for one or more nested Swing components.
     * 
     * @param swingComponent a Swing component
     * @return the desired ISelectionProvider if it is owned by the composite
     */
    private ISelectionProvider getSPIfWrapped(Object swingComponent)
    {
        // Only the selected tab is searched, so hidden tabs never provide the selection.
        if (swingComponent instanceof JTabbedPane)
            return getChildSelectionProvider(((JTabbedPane) swingComponent).getSelectedComponent(), new HashSet<ISelectionProvider>(), true);
        
        if (swingComponent instanceof Tab)
            return getChildSelectionProvider(((Tab) swingComponent).getPanel(), new HashSet<ISelectionProvider>(), true);
            
        // Obtain the selection provider for composite Swing components
        if (swingComponent instanceof JPanel || swingComponent instanceof JScrollPane || swingComponent instanceof JSplitPane) {
        	return getChildSelectionProvider(swingComponent, new HashSet<ISelectionProvider>(), true);
        }
        
        return null;
    }
    
    /**
     * Obtain a set of ISelectionProvider, collected by a recursive traversal of
     * the given Swing component. Normally terminates via a fast exit as soon
     * as more than one is obtained. 
     * 
     * @param swingComponent the composite component to be used as the basis for the collection
     * @param acc the accumulator for the results collected
     * @param topInvocation indicates whether this is the top-level invocation (as opposed to recursive)
     * @return any provider for the given Swing component 
     */
    private ISelectionProvider getChildSelectionProvider(Object swingComponent, Set<ISelectionProvider> acc, boolean topInvocation)
    {
        // Get the Swing component's adapter.
        ISelectionProvider sp = AdapterUtil.getAdapter(swingComponent, ISelectionProvider.class);
        
        if (sp != null)
            acc.add(sp);
        
        // Containers that have their own provider are not searched further, and searching stops
        // going deeper once two providers are found.
        if (sp == null && swingComponent instanceof Container && acc.size() < 2)
        {
            Component[] children = ((Container) swingComponent).getComponents();
            for (Component c : children)
                getChildSelectionProvider(c, acc, false);
        }
        
        if (topInvocation)
        {
            // Exactly one provider: use it. Two or more are ambiguous, so the current delegate is
            // kept, which setProvider then sees as no change. None gives null.
            if (acc.size() == 1)
                return acc.iterator().next();
            else if (!acc.isEmpty())
                return getSelectionProvider(); // don't change what we have!
        }
        return null;
    }
    
    /**
     * Give visual cues to components that might be tracking the fact that starting or ending
     * selection focus.
     * 
     * @param oldProvider the provider losing selection focus
     * @param newProvider the provider gaining selection focus
     */
    private void fireSelectionFocusChanged(
            ISelectionProvider oldProvider,
            ISelectionProvider newProvider)
    {
        final ISelectionFocusListener oldLsnr = AdapterUtil.getAdapter(oldProvider, ISelectionFocusListener.class);
        final ISelectionFocusListener newLsnr = AdapterUtil.getAdapter(newProvider, ISelectionFocusListener.class);

        // Lost is called before gained, and both run later, in one queued task.
        if (oldLsnr != null || newLsnr != null)
            Utilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (oldLsnr != null)
                        oldLsnr.selectionFocusLost();
                    if (newLsnr != null)
                        newLsnr.selectionFocusGained();
                }
            });
    }
    
    /**
     * @return the current ISelectionProvider, or null if there is none
     */
    public ISelectionProvider getSelectionProvider()
    {
        return m_delegate != null ? m_delegate.get() : null;
    }
    
    /**
     * Set the requisite context for Swing components that need/want to use it.
     * 
     * @param bOn indicates desired state
     */
    private void setSwingTextContextChecked(boolean bOn)
    {
        // The check is made here and made again in the queued task, because several requests may
        // be queued before the first runs. Turning off is always queued, as an activation may
        // still be pending.
        if (bOn && m_swingTextContext == null)
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    if (m_swingTextContext == null)
                    {                                        
                        IContextService ctxService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                        
                        if (ctxService != null)
                            m_swingTextContext = ctxService.activateContext(SWING_TEXT_CONTEXT_NAME);
                    }
                }
            });
        }
        else if (!bOn)
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (m_swingTextContext != null)
                        {
                            IContextService ctxService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                            
                            if (ctxService != null)
                                ctxService.deactivateContext(m_swingTextContext);
                        }
                    }
                    finally
                    {
                        // Cleared even if deactivation throws, so a later request can activate the
                        // context again.
                        m_swingTextContext = null;
                    }
                }
            });
        }
    }
    
    /**
     * Look for a dialog or popup menu among the given component and its ancestors.
     * 
     * @param focusOwner the component to examine
     * @return boolean indicating that there is a dialog or popup menu in the hierarchy of the given component.
     */
    public static boolean isDialogOrPopup(Component focusOwner)
    {
        // The component itself counts, as does any ancestor.
        for (Component c = focusOwner; c != null; c = c.getParent())
            if (c instanceof JPopupMenu || c instanceof JDialog)
                return true;
        return false;
    }
}
