/*
 * Hosts a Swing main panel, supplied by an OSGi UI service, inside an Eclipse view through an
 * SWT/Swing bridge. The constructor first notifies the shared view-change listeners. It then
 * either finds the UI service at once or waits for it with a service listener, and in both cases
 * ends in servicesComplete, which installs the service's main panel on the Swing thread.
 * createPartControl builds the selection provider, the bridge and the context menu. setMainPanel
 * and the bridge's done callback may run in either order, and a flag keeps the panel from being
 * attached twice. Save calls go to the UI service when it implements ISaveablePart2, and a
 * perspective-definition change event renames the part.
 */
package com.teamcenter.rac.views;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.common.AbstractTCAdminApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.views.ConstructionProgress;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.util.EmbeddedComposite;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public abstract class AbstractRACView extends ViewPart implements ISaveablePart2, EventHandler
{
    private static Logger logger = Logger.getLogger(AbstractRACView.class);
    /**
     * Shared by every instance of every subclass; it stays null until the first
     * addViewChangeListener call.
     */
    private static Set<IViewChangeListener> viewChangeLnsrs;

    /**
     * Set by the bridge's done callback and cleared in dispose; setMainPanel attaches the panel
     * only while this is non-null.
     */
    private Container m_contentPane;
    private JPanel m_racMainPanel;
    private Menu m_contextMenu;
    private ServiceRegistration m_eventHandler;
    /**
     * Created in createBridge; setFocus forwards focus to it and getAdapter searches its internal
     * data for adapters.
     */
    private Composite m_bridgeComposite;
    /**
     * Is main panel of the View added to the content pane.
     */
    private boolean m_mainPanelAddedToContentPane = false;

    public AbstractRACView()
    {
        // Listeners get the view while it is still being constructed, before createPartControl, so
        // the bridge, panel and context menu are all still unset.
        fireViewCreated();
        // May call servicesComplete synchronously when the service already exists, so subclass
        // getPlugin implementations run before the subclass's own field initializers.
        listenForUIService();
        // Subscribes only to this topic, so handleEvent treats any other topic as an error; the
        // registration is removed in dispose.
        m_eventHandler = ClientEventDispatcher.addEventHandler(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged");
    }

    protected abstract String getPluginName();

    // after the UI Service is found
    protected void servicesComplete()
    {
        // Reads the service through the plugin, which may differ from the OSGi lookup in
        // getUIService used by the tracker.
        final IAspectUIService uiService = getPlugin().getUIService();
        if (uiService != null)
        {
            if (uiService instanceof AbstractAIFUIApplication)
            {
                ((AbstractAIFUIApplication) uiService).setApplicationView(this);
            }

            // The main panel is fetched and attached on the Swing event thread, because it is a
            // Swing component.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    JPanel mainPanel = uiService.getMainPanel();
                    // A null panel is logged by setMainPanel, but the code still goes on to the
                    // SWT step below, skipping only the admin access check.
                    setMainPanel(mainPanel);

                    if (mainPanel != null)
                    {
                        mainPanel.repaint();

                        if (uiService instanceof AbstractTCAdminApplication)
                        {
                            AbstractTCAdminApplication adminApp = (AbstractTCAdminApplication) uiService;
                            IPerspectiveDef def = adminApp.getPerspectiveDef();

                            Object info = null;
                            String perspId = def.getId();

                            // When an admin application reports that it is not accessible, its
                            // perspective is closed and the ACTIVE_APPLICATION toggle below is
                            // never set.
                            if (!adminApp.isAccessible())
                            {
                                closePerspective(perspId);
                                return;
                            }
                        } // AbstractTCAdminApplication
                    } // if (mainPanel != null)

                    // Workbench and service access move on to the SWT thread.
                    SWTUIUtilities.asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);
                            ITogglePropertiesService propertiesService = OSGIUtil.getService(Activator.getDefault(), ITogglePropertiesService.class);
                            // The definition is looked up from the currently active perspective's
                            // id, not from this view's own plugin.
                            IPerspectiveDef definition = perspectiveDefService == null ? null : perspectiveDefService.findByPerspectiveId(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                                    .getActivePage().getPerspective().getId());
                            // The toggle is set only when both services were found, a definition
                            // matches and the UI service is an AbstractAIFUIApplication.
                            if ((propertiesService != null) && (definition != null) && (uiService instanceof AbstractAIFUIApplication))
                            {
                                // The third argument is the enclosing Runnable, not the view,
                                // because this call sits inside the anonymous class.
                                propertiesService.setToggleProperty("ACTIVE_APPLICATION", definition.getLegacyAppId(), this);
                            }
                        }

                    }); // SWTUIUtilities.asyncExec(...)
                } // run

            }); // invokeLater
        } // if (uiService != null)
    }

    /**
     * Returns null unless the UI service implements ISaveablePart2; each save method below calls
     * this twice, once to check and once to delegate.
     */
    protected ISaveablePart2 getSaveablePart()
    {
        IAspectUIService uiService = getPlugin().getUIService();
        if ((uiService instanceof ISaveablePart2))
            return (ISaveablePart2) uiService;
        else
            return null;
    }

    protected abstract AbstractRACPlugin getPlugin();

    @Override
    public void setFocus()
    {
        // The cast relies on createPartControl having installed a DefaultLegacySelectionProvider
        // via createDLSP.
        final DefaultLegacySelectionProvider dlsp = (DefaultLegacySelectionProvider) getSite().getSelectionProvider();
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                // getMainPanel is read when the runnable runs, so the focus target may be null if
                // no panel has been set yet.
                dlsp.setViewFocus(getMainPanel());
            }

        });

        getSite().getPage().activate(this);

        // Asks the workbench to re-read isDirty whenever the view gains focus.
        fireDirtyProperty();

        if (m_bridgeComposite != null)
        {
            m_bridgeComposite.setFocus();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object getAdapter(Class c)
    {
        // Lookup order: context menu, main panel, AIF application, bridge data elements, then the
        // default ViewPart adapter.
        if (Menu.class.equals(c))
            return getContextMenu();

        if (m_racMainPanel != null && c.isInstance(m_racMainPanel))
            return m_racMainPanel;

        if (AbstractAIFUIApplication.class.isAssignableFrom(c))
        {
            IAspectUIService uiService = getPlugin().getUIService();
            if (uiService instanceof AbstractAIFUIApplication)
                return uiService;
        }

        if (m_bridgeComposite != null)
        {
            // Reads the composite's private "data" field by reflection; only an Object[] value is
            // searched, and the first element of the requested type wins.
            Object data = Utilities.getPrivateField(m_bridgeComposite, "data");
            if (data instanceof Object[])
            {
                for (final Object element : (Object[]) data)
                {
                    if (c.isInstance(element)) { return element; }
                }
            }
        }
        return super.getAdapter(c);
    }

    @Override
    public void createPartControl(Composite parent)
    {

        // The selection provider is set first, since hookContextMenu registers with it and
        // setFocus and setMainPanel cast it.
        getSite().setSelectionProvider(createDLSP());
        createBridge(parent);
        hookContextMenu(parent);
    }

    /**
     * Construct new instance of DefaultLegacySelectionProvider. Override this method if you want custom DLSP object.
     * @return instance of DefaultLegacySelectionProvider
     */
    protected DefaultLegacySelectionProvider createDLSP()
    {
        return new DefaultLegacySelectionProvider(this);
    }

    protected void createBridge(Composite parent)
    {
        m_bridgeComposite = new EmbeddedComposite(parent, SWT.NONE);
        SWTUIUtilities.embed(new SWTUIUtilities.IEmbedFacade()
        {
            @Override
            public JComponent getComponent()
            {
                // Shows a progress placeholder with the perspective icon and label until a real
                // main panel exists.
                return m_racMainPanel == null ? new ConstructionProgress(getIcon(), getViewName()) : m_racMainPanel;
            }

            @Override
            public Composite getParent()
            {
                return m_bridgeComposite;
            }

            @Override
            public void done(RootPaneContainer paneContainer)
            {
                // Runs once Swing embedding is ready; a panel set earlier by setMainPanel is
                // attached only now, because the content pane was still null at that time.
                m_contentPane = paneContainer.getContentPane();
                // Check is needed as setMainPanel can be called before done method is called.
                if (m_racMainPanel != null)
                    setMainPanel(m_racMainPanel);
            }

            @Override
            public Layout getLayout()
            {
                return new FillLayout();
            }

        }, false);
    }

    /**
     * Set or replace view's main panel. If <b>null</b> is provided, an error is logged and nothing is added.
     * @param mainPanel the new main panel
     */
    protected void setMainPanel(JPanel mainPanel)
    {
        // If mainPanel has been changed, then re-add panel to contentPane
        if (m_mainPanelAddedToContentPane)
            m_mainPanelAddedToContentPane = (m_racMainPanel == mainPanel);

        // The flag above is cleared only when the panel changes: after attaching panel A, a call
        // with B clears it and re-attaches, while a second call with A leaves it set and does
        // nothing. A null argument also clears it.
        m_racMainPanel = mainPanel;

        if (m_racMainPanel == null)
        {
            logger.error(Messages.getString("AbstractRACView.CHECK_UI_SERVICE"));
            return;
        }

        // If mainPanel has not been added to contentPane yet, do it
        if ((m_contentPane != null) && (!m_mainPanelAddedToContentPane))
        {
            // The flag is set before the queued runnable runs, so repeated calls in between do not
            // queue a second attach.
            m_mainPanelAddedToContentPane = true;
            final DefaultLegacySelectionProvider dlsp = (DefaultLegacySelectionProvider) getSite().getSelectionProvider();
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // The pane is hidden while its children are removed, and its earlier
                    // visibility is restored before the new panel goes into CENTER.
                    boolean is_visible = m_contentPane.isVisible();
                    m_contentPane.setVisible(false);
                    m_contentPane.removeAll();
                    m_contentPane.setVisible(is_visible);
                    m_contentPane.add(m_racMainPanel, BorderLayout.CENTER);
                    m_contentPane.validate();

                    // A RecursiveSwingListener is created for the panel on each attach; the
                    // returned object is not kept here.
                    createRSL(m_racMainPanel, dlsp);
                }
            });

        }
    }

    protected RecursiveSwingListener createRSL(JPanel mainPanel, DefaultLegacySelectionProvider dlsp)
    {
        return new RecursiveSwingListener(mainPanel, dlsp, getClass().getName());
    }

    public JPanel getMainPanel()
    {
        return m_racMainPanel;
    }

    @Override
    public void doSave(IProgressMonitor monitor)
    {
        if (getSaveablePart() != null)
            getSaveablePart().doSave(monitor);
    }

    @Override
    public void doSaveAs()
    {
        if (getSaveablePart() != null)
            getSaveablePart().doSaveAs();
    }

    /**
     * Runs asynchronously on the SWT thread, so it can be called from the Swing thread.
     */
    public void fireDirtyProperty()
    {


        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                firePropertyChange(IEditorPart.PROP_DIRTY);
            }

        });
    }

    @Override
    public boolean isDirty()
    {
        if (getSaveablePart() != null)
            return getSaveablePart().isDirty();
        else
            return false;
    }

    @Override
    public boolean isSaveAsAllowed()
    {
        if (getSaveablePart() != null)
            return getSaveablePart().isSaveAsAllowed();
        else
            return false;
    }

    @Override
    public boolean isSaveOnCloseNeeded()
    {
        // Always true, so on close the workbench consults promptToSaveOnClose, which delegates or
        // returns DEFAULT.
        return true;
    }

    @Override
    public int promptToSaveOnClose()
    {
        // DEFAULT lets the workbench use its standard save prompt when no saveable service exists.
        if (getSaveablePart() != null)
            return getSaveablePart().promptToSaveOnClose();
        else
            return ISaveablePart2.DEFAULT;
    }

    protected ImageIcon getIcon()
    {
        // The 32-pixel icon named by the definition is loaded through this class's loader; without
        // a definition an empty icon is returned.
        IPerspectiveDef perspectiveDef = getPlugin().getLogicService().getPerspectiveDef();
        if (perspectiveDef != null)
            return new ImageIcon(getClass().getClassLoader().getResource(perspectiveDef.getIconName32()));
        else
            return new ImageIcon();
    }

    protected String getViewName()
    {
        // Empty when there is no definition; getPartName and getTitle both return this value,
        // recomputed on each call.
        String title = "";
        IPerspectiveDef perspectiveDef = getPlugin().getLogicService().getPerspectiveDef();
        if (perspectiveDef != null)
        {
            title = perspectiveDef.getLabel();
        }
        return title;
    }

    protected void hookContextMenu(Composite parent)
    {
        MenuManager menuMgr = new MenuManager(getPartName());
        // "additions" is the standard group where other plugins place contributed items.
        menuMgr.add(new Separator("additions"));
        Menu popupMenu = menuMgr.createContextMenu(parent);
        setContextMenu(popupMenu);
        // Registering with the site's selection provider lets contributions depend on the view's
        // selection, so createPartControl must set the provider before this.
        getSite().registerContextMenu(menuMgr, getSite().getSelectionProvider());

        // Sorting happens after registration, once contributed items are present.
        UIUtilities.sortSendToMenu(menuMgr);
    }

    private Menu getContextMenu()
    {
        return m_contextMenu;
    }

    private void setContextMenu(Menu contextMenu)
    {
        m_contextMenu = contextMenu;
    }

    private void listenForUIService()
    {
        // Without a definition there is no filter, so no listener is added and servicesComplete is
        // never called from here.
        IPerspectiveDef perspectiveDef = getPlugin().getLogicService().getPerspectiveDef();

        if (perspectiveDef == null)
            return;

        try
        {
            ServiceListener listener = new IC_ServiceTracker();
            // The listener is added before the check below, so a registration arriving in between
            // is still seen; if the service already exists, the listener is removed and setup runs
            // directly.
            Activator.getDefault().getBundle().getBundleContext().addServiceListener(listener, perspectiveDef.getServiceFilter());

            if (getPlugin().getUIService() != null)
            {
                Activator.getDefault().getBundle().getBundleContext().removeServiceListener(listener);
                servicesComplete();
            }
        }
        catch (InvalidSyntaxException ex)
        {
            // A bad filter string is logged, and the view is left without its service.
            logger.error(ex.getLocalizedMessage(), ex);
        }

        if (logger.isDebugEnabled())
            logger.debug("Listening for UI Service!=" + perspectiveDef.getLegacyAppId());
    }

    private class IC_ServiceTracker implements ServiceListener
    {
        public IC_ServiceTracker()
        {
        }

        @Override
        public void serviceChanged(ServiceEvent event)
        {
            // Only registrations matter; once a service is found the tracker removes itself, so it
            // starts setup at most once.
            if (event.getType() == ServiceEvent.REGISTERED)
            {
                // The service is looked up again through the view's own filter instead of being
                // taken from the event.
                IAspectUIService uiService = getUIService();
                if (uiService != null)
                {
                    Activator.getDefault().getBundle().getBundleContext().removeServiceListener(this);

                    servicesComplete();
                }
            }
        }
    }

    private IAspectUIService getUIService()
    {
        IPerspectiveDef perspectiveDef = getPlugin().getLogicService().getPerspectiveDef();

        if (perspectiveDef == null)
            return null;

        // Queries OSGi directly with the definition's filter and returns null when the definition
        // is missing.
        return (IAspectUIService) OSGIUtil.getService(Activator.getDefault(), IAspectUIService.class.getName(), perspectiveDef.getServiceFilter());
    }

    @Override
    public void dispose()
    {
        IPerspectiveDef perspectiveDef = getPlugin().getLogicService().getPerspectiveDef();
        if (perspectiveDef != null)
        {
            // Clears the DBA privilege info on the shared definition when the view closes.
            perspectiveDef.setDBAPrivilegeInfo(null);
        }

        if (m_eventHandler != null)
        {
            ClientEventDispatcher.removeEventHandler(m_eventHandler);
            // Nulled so a second dispose call skips the removal.
            m_eventHandler = null;
        }

        final IAspectUIService uiService = getPlugin().getUIService();
        if ((uiService instanceof AbstractAIFUIApplication))
        {
            ((AbstractAIFUIApplication) uiService).setApplicationView(null);
        }

        if (m_racMainPanel != null)
        {
            // Closing the panel and resetting the application panel happen on the Swing thread;
            // m_racMainPanel becomes null there, after dispose has returned.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Failures are logged so the application-panel reset below still runs.
                        SignalOnClose.close(m_racMainPanel);
                    }
                    catch (Throwable throwable)
                    {
                        logger.error(throwable.getLocalizedMessage(), throwable);
                    }
                    if ((uiService instanceof AbstractAIFUIApplication))
                    {
                        resetApplicationPanel(uiService);
                    }

                    m_racMainPanel = null;
                }

            });
        }
        // Cleared immediately; the queued Swing runnable does not use these fields.
        m_contentPane = null;
        m_contextMenu = null;

        super.dispose();
    }

    /**
     * Set applications application panel null
     */
    protected void resetApplicationPanel(IAspectUIService uiService)
    {
        ((AbstractAIFUIApplication) uiService).setApplicationPanel(null);
    }

    @Override
    public void handleEvent(final Event event)
    {
        final String topic = event.getTopic();
        if ("com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged".equals(topic))
        {
            // The definition is carried in the event under the IPerspectiveDef class name.
            final IPerspectiveDef perspDef = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
            SWTUIUtilities.asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only a definition from this view's own plugin renames the part, and the
                    // rename runs on the SWT thread.
                    if (getViewSite().getPluginId().equals(perspDef.getPluginName()))
                    {
                        setPartName(perspDef.getLabel());
                    }
                }

            });
        }
        else
        {
            // Any other topic is rejected, matching the single topic subscribed in the
            // constructor.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    @Override
    public String getPartName()
    {
        return getViewName();
    }

    @Override
    public String getTitle()
    {
        return getViewName();
    }

    public interface IViewChangeListener
    {
        /**
         * Called from each AbstractRACView constructor, before the view's UI exists.
         */
        public void viewCreated(AbstractRACView view);
    }

    protected void addViewChangeListener(IViewChangeListener lsnr)
    {
        if (viewChangeLnsrs == null)
        {
            viewChangeLnsrs = new HashSet<IViewChangeListener>();
        }
        // Duplicate listeners collapse, because this is a set.
        viewChangeLnsrs.add(lsnr);
    }

    protected void removeViewChangeListener(IViewChangeListener lsnr)
    {
        if (viewChangeLnsrs != null)
        {
            viewChangeLnsrs.remove(lsnr);
        }
    }

    private void fireViewCreated()
    {
        if (viewChangeLnsrs != null)
        {
            // Iterating a copy lets a listener add or remove listeners during notification without
            // a ConcurrentModificationException.
            List<IViewChangeListener> snapshot = new ArrayList<IViewChangeListener>(viewChangeLnsrs);
            for (IViewChangeListener l : snapshot)
            {
                l.viewCreated(this);
            }
        }
    }

    /**
     * Closes perspective.
     * @param perspId id of the perspective to close
     */
    protected void closePerspective(final String perspId)
    {
        final IWorkbench workbench = PlatformUI.getWorkbench();
        // The descriptor is resolved now, but the close is deferred to the SWT thread and acts on
        // the active window's active page at that moment.
        final IPerspectiveDescriptor descriptor = workbench.getPerspectiveRegistry().findPerspectiveWithId(perspId);

        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                workbench.getActiveWorkbenchWindow().getActivePage().closePerspective(descriptor, true, true);
            }

        });
    }

    /**
     * Closes current perspective.
     */
    protected void closePerspective()
    {
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                // The current perspective is resolved only when the runnable runs, not when the
                // call is made.
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                        .closePerspective(PlatformHelper.getCurrentPerspective(), true, true);
            }

        });
    }
}
