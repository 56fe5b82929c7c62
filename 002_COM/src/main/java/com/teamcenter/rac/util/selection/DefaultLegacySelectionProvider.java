/*
 * Acts as the selection provider of a workbench part whose content is Swing, and forwards
 * getSelection and setSelection to a delegate provider found in the Swing component tree.
 * setProvider is driven by part activation or by Swing input listeners. It resolves the delegate
 * by walking from the focused component up through its parents, and down into panels, tabs and
 * scroll or split panes, looking for an ISelectionProvider adapter; it then moves its own listener
 * registration from the old delegate to the new one. Delegate selection events reach registered
 * listeners through a short-delay UI job that cancels any pending one. Focus on text input instead
 * activates a workbench context, and providers that adapt to ISelectionFocusListener get focus
 * lost/gained notices.
 */
package com.teamcenter.rac.util.selection;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.jface.OrderedSelectionProvider;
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

public class DefaultLegacySelectionProvider implements ISelectionProvider, ISelectionChangedListener
{
	public static final String SWING_TEXT_CONTEXT_NAME = "com.teamcenter.rac.aifrcp.swingtext";
	private static final Logger logger = Logger.getLogger(DefaultLegacySelectionProvider.class);
    /**
     * Listeners of this wrapper; being a HashSet, adding the same listener twice registers it
     * once, and notification order is unspecified.
     */
    private final Set<ISelectionChangedListener> m_lsnr = new HashSet<ISelectionChangedListener>();
    /**
     * Held through a SoftReference, so the garbage collector may clear it; getSelectionProvider
     * then returns null and getSelection falls back to an empty selection.
     */
    private Reference<ISelectionProvider> m_delegate;
    /**
     * Non-null only while the Swing text context is active; it is set and cleared in runnables
     * queued on the SWT display thread.
     */
    private IContextActivation m_swingTextContext;
    /**
     * Set by seedDLSP and cleared by setProvider, so the next activation of the part resolves the
     * delegate once from the part's Component adapter.
     */
    private boolean m_bInitializeDelegate;
    private IWorkbenchPart m_myPart;
    private UIJob m_job;

    public DefaultLegacySelectionProvider(final IWorkbenchPart part)
    {
    	m_myPart = part;
        // Every callback compares against this part, so events from other parts on the page are
        // ignored.
        part.getSite().getPage().addPartListener(new IPartListener() {
            @Override
            public void partOpened(IWorkbenchPart _part)
            {
            	if(_part == part) {
            		fireSelectionFocusChanged(getSelectionProvider(), null);
            	}
            }

            @Override
            public void partActivated(IWorkbenchPart _part)
            {
            	if(_part == part) {
            		if(m_bInitializeDelegate){
            			// This is the deferred seeding: the lookup through the part's Component
            			// adapter happens only on the first activation after seedDLSP.
            			setProvider((Component) part.getAdapter(Component.class));
            		}
            		fireSelectionFocusChanged(null, getSelectionProvider());
            	}
            }

            @Override
            public void partDeactivated(IWorkbenchPart _part)
            {
                if(_part == part) {
                	fireSelectionFocusChanged(getSelectionProvider(), null);
                	// Leaving the part also drops the Swing text context, so it does not stay
                	// active after focus moves to another part.
                	setSwingTextContextChecked(false);
                }
            }

            @Override
            public void partBroughtToTop(IWorkbenchPart _part)
            {
            }

            @Override
            public void partClosed(IWorkbenchPart _part)
            {
            	if(_part == part) {
            		_part.getSite().getPage().removePartListener(this);
                	setSwingTextContextChecked(false);
                	// With the part cleared, ensureMyViewPartActive does nothing after close.
                	m_myPart = null;
            	}
            }
        });
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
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
    	ISelectionProvider provider = getSelectionProvider();
    	if (provider == null) {
    		// With no delegate, because none was set or the soft reference was cleared, callers
    		// get an empty selection instead of null.
    		return StructuredSelection.EMPTY;
    	}
        return provider.getSelection();
    }

    @Override
    public void setSelection(ISelection selection)
    {
    	ISelectionProvider delegate = getSelectionProvider();
        // Without a delegate the request is dropped.
        if(delegate != null) {
            delegate.setSelection(selection);
        }
    }

    @Override
    public void selectionChanged(final SelectionChangedEvent event)
    {
    	// Cancelling the pending job either stops it from starting or breaks its loop at the next
    	// listener; the new job carries the latest event.
    	if (m_job != null) {
    		if (logger.isTraceEnabled()) {
    			logger.trace("Canceling previous selection events....");
    		}
    		m_job.cancel();
    	}
    	m_job = new UIJob("") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (logger.isTraceEnabled() && event.getSelection() instanceof StructuredSelection) {
					logger.trace(new StringBuilder("selection size=")
						.append(((StructuredSelection)event.getSelection()).size()).toString());
				}
				// The loop walks a copy, so listeners can add or remove listeners during
				// notification without disturbing it.
				for (ISelectionChangedListener lsnr : new ArrayList<ISelectionChangedListener>(m_lsnr)) {
					if (monitor.isCanceled()) {
						break;
					}
					lsnr.selectionChanged(event);
				}
				m_job = null;
				return monitor.isCanceled() == true ? Status.CANCEL_STATUS : Status.OK_STATUS;
			}
		};
		m_job.setSystem(true);
		// The 10 ms delay means that events arriving within that window replace the scheduled job,
		// so a burst delivers only its last event; a system job is not shown in the progress
		// views.
		m_job.schedule(10);
    }

    /**
     * This only raises the flag; the lookup itself happens in partActivated.
     */
    public void seedDLSP() {
    	m_bInitializeDelegate = true;
    }

    public void setViewFocus(final JPanel jp)
    {
    	// Takes effect only before any delegate reference exists, so it seeds an initial provider
    	// and never replaces one.
    	if(m_delegate == null) {
    		setProvider(jp);
    	}
    }

    void setProvider(Component component)
    {
    	// Cleared first, so even a component ignored below ends the pending seeding.
    	m_bInitializeDelegate = false;

    	/*
    	 * Ignore selections from Dialogs and JPopupMenus...
    	 */
		if(isDialogOrPopup(component)) {
    		return;
    	}

		// Text components leave the current delegate in place; only the text context is switched
		// on.
		if(component instanceof JTextComponent) {
			setSwingTextContextChecked(true);
			return;
		}
		
		if(component instanceof JTable)
		{
			JTable jtable = (JTable) component;
			// A table whose editor component exists and is enabled is treated like text input,
			// which also keeps the current delegate.
			if( jtable.getEditorComponent() != null && jtable.getEditorComponent().isEnabled())
			{
				setSwingTextContextChecked(true);
				return;
			}
		}

		setSwingTextContextChecked(false);
    	ISelectionProvider sp = getSPfromComponent(component);
    	if(sp == null && component != null) {
    		logger.trace(new StringBuilder("No ISelectionProvider found for ").append(component.getClass().getName()).toString());
    	}

		ISelectionProvider oldSp = getSelectionProvider();
		// Nothing changes when the new provider equals the current delegate, or equals what the
		// current delegate resolves to when it is treated as a component.
		ISelectionProvider spw = getSPIfWrapped(getSelectionProvider());
		if(oldSp != sp && spw != sp) {
			fireSelectionFocusChanged(oldSp, sp);
			if(oldSp != null) {
				oldSp.removeSelectionChangedListener(this);
			}
			if(sp != null) {
				sp.addSelectionChangedListener(this);
			}
			// A null sp still replaces the reference, so focus on a component with no provider
			// clears the delegate.
			m_delegate = new SoftReference<ISelectionProvider>(sp);
			// Listeners get the new delegate's current selection, through the delayed job, even if
			// nothing changed inside it.
			selectionChanged(new SelectionChangedEvent(this, getSelection()));
		}
    }

    private ISelectionProvider getSPfromComponent(Object component)
    {
    	ISelectionProvider sp = getSPIfWrapped(component);
    	// Climbs parents until one resolves, and stops at the top of the hierarchy.
    	while(sp == null && component instanceof Component) {
    		component = ((Component)component).getParent();
    		sp = getSPIfWrapped(component);
    	}
    	return sp;
    }

    private ISelectionProvider getSPIfWrapped(Object component)
    {
    	// OrderedSelectionProvider adapters are tried before plain ISelectionProvider ones.
    	ISelectionProvider provider = (ISelectionProvider) AdapterUtil.getAdapter(component, OrderedSelectionProvider.class);
		if(provider != null) {
			return provider;
		}
		
		provider = (ISelectionProvider) AdapterUtil.getAdapter(component, ISelectionProvider.class);
		if(provider != null) {
			return provider;
		}

		// For tabbed panes and tabs, only the selected or owned panel is searched.
		if(component instanceof JTabbedPane) {
			return getChildSelectionProvider(((JTabbedPane)component).getSelectedComponent()
					, new HashSet<ISelectionProvider>(), true);
		}

		if(component instanceof Tab) {
			return getChildSelectionProvider(((Tab)component).getPanel()
					, new HashSet<ISelectionProvider>(), true);
		}

		// Generic containers are searched downward, and a null result falls through so the caller
		// goes on to the parent.
		if(component instanceof JPanel || component instanceof JScrollPane || component instanceof JSplitPane) {
			ISelectionProvider tmpSp = getChildSelectionProvider(component
					, new HashSet<ISelectionProvider>(), true);
			if(tmpSp != null) {
				return tmpSp;
			}
		}

		return null;
	}

	/**
	 * Collects providers in result; descent stops at a component that adapts itself and at
	 * containers reached once two providers are known.
	 */
	private ISelectionProvider getChildSelectionProvider(Object component, Set<ISelectionProvider> result
			, boolean bRoot)
	{
		ISelectionProvider spi = (ISelectionProvider) AdapterUtil.getAdapter(component, ISelectionProvider.class);
		if(spi != null) {
			result.add(spi);
		}

	    if(spi == null && component instanceof Container) {
			// Two providers already make the answer ambiguous, so containers reached after that
			// are not opened.
			if(result.size() < 2) {
				Component[] compArray = ((Container)component).getComponents();
				for(Component childComp : compArray) {
					getChildSelectionProvider(childComp, result, false);
				}
			}
		}

		// Only the outermost call decides: one provider wins, none gives null, and two or more
		// give back the current delegate unchanged.
		if(bRoot == true) {
			if(result.size() == 1) {
				return result.iterator().next();
			}
			if(result.isEmpty()) {
				return null;
			}
			else{
				return getSelectionProvider();
			}
		}

		return null;
	}

	private void fireSelectionFocusChanged(ISelectionProvider oldProvider, ISelectionProvider newProvider)
    {
        // Either provider may be null or may not adapt, and only those that adapt get notified.
        final ISelectionFocusListener oldLsnr = (ISelectionFocusListener) AdapterUtil.getAdapter(oldProvider, ISelectionFocusListener.class);
        final ISelectionFocusListener newLsnr = (ISelectionFocusListener) AdapterUtil.getAdapter(newProvider, ISelectionFocusListener.class);
		if(oldLsnr != null || newLsnr != null) {
			// Queued through Utilities.invokeLater, and the lost notice always runs before the
			// gained notice.
			Utilities.invokeLater(new Runnable() {
				@Override
				public void run()
				{
					if(oldLsnr != null) {
						oldLsnr.selectionFocusLost();
					}
					if(newLsnr != null) {
						newLsnr.selectionFocusGained();
					}
				}
			});
		}
    }

    /**
     * Returns null when no delegate was set or the soft reference has been cleared.
     */
    public ISelectionProvider getSelectionProvider()
    {
    	return m_delegate != null ? m_delegate.get() : null;
    }

    private void setSwingTextContextChecked(boolean is)
    {
		// Skipped when a context is already held; the check is repeated on the display thread
		// because several requests can be queued before the first one runs.
		if(is && m_swingTextContext == null) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run()
				{
					if(m_swingTextContext == null) {
						IContextService ctx = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
						if(ctx != null) {
							m_swingTextContext = ctx.activateContext(SWING_TEXT_CONTEXT_NAME);
						}
					}
				}
			});
		} else if(!is) {
			// Deactivation is queued on every call, and finally clears the field even if
			// deactivateContext throws.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run()
				{
					try {
						if(m_swingTextContext != null) {
							IContextService ctx = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
							if(ctx != null) {
								ctx.deactivateContext(m_swingTextContext);
							}
						}
					}
					finally {
						m_swingTextContext = null;
					}
				}
			});
		}
    }

    /**
     * Checks the component and each ancestor; null input gives false.
     */
    public static boolean isDialogOrPopup(Component component)
    {
        Component comp = component;
        while(comp != null) {
        	if(comp instanceof JPopupMenu || comp instanceof JDialog) {
        		return true;
        	}
        	comp = comp.getParent();
        }
        return false;
    }

    public void ensureMyViewPartActive() {
    	if (m_myPart != null) {
    		PlatformHelper.ensureWorkbenchPartActive(m_myPart);
    	}
    }
}
