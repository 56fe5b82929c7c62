/*
 * Shows the combined health of the UI and the server as an icon and tooltip in the operating
 * system's tray, driven by OSGi events passed to handleEvent. Health-detector events update one of
 * two sub-states, which setState folds into a three-valued HealthStatus and a tooltip text.
 * Perspective events set a label prefix, and both kinds of event call update, which queues the
 * image and tooltip change onto the tray's own display thread. On workbench post-startup an
 * embedded Jetty server may be started, and a new thread creates its own SWT Display, tray item
 * and menu, then runs an event loop until pre-shutdown disposes the item. The static healthBrowser
 * lets clicks open only one HealthBrowser at a time until a HealthBrowserDispose event clears it.
 */
package com.teamcenter.rac.common.health;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aifrcp.health.HealthStatus;
import com.teamcenter.rac.aifrcp.health.IHealthExternalIndicator;
import com.teamcenter.rac.aifrcp.health.IJettyServerStarter;
import com.teamcenter.rac.aifrcp.health.ServerHealthStatus;
import com.teamcenter.rac.aifrcp.health.UIHealthStatus;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

@SuppressWarnings("restriction")
public class HealthSysTrayIndicator implements IHealthExternalIndicator, EventHandler
{
    private static final Logger logger = Logger.getLogger(HealthSysTrayIndicator.class);

    private static final String SYSTRAY_MENU_ITEM_STATUS = Messages.getString("SYSTRAY_MENU_ITEM_STATUS"); //$NON-NLS-1$
    private static final String SERVER_READY_AND_UI_READY_TOOLTIP = Messages.getString("SERVER_READY_AND_UI_READY_TOOLTIP"); //$NON-NLS-1$
    private static final String SERVER_WORKING_AND_UI_READY_TOOLTIP = Messages.getString("SERVER_WORKING_AND_UI_READY_TOOLTIP"); //$NON-NLS-1$
    private static final String SERVER_DISCONNECTED_AND_UI_READY_TOOLTIP = Messages.getString("SERVER_DISCONNECTED_AND_UI_READY_TOOLTIP"); //$NON-NLS-1$
    private static final String SERVER_READY_AND_UI_HUNG_TOOLTIP = Messages.getString("SERVER_READY_AND_UI_HUNG_TOOLTIP"); //$NON-NLS-1$
    private static final String SERVER_WORKING_AND_UI_HUNG_TOOLTIP = Messages.getString("SERVER_WORKING_AND_UI_HUNG_TOOLTIP"); //$NON-NLS-1$
    private static final String SERVER_DISCONNECTED_AND_UI_HUNG_TOOLTIP = Messages.getString("SERVER_DISCONNECTED_AND_UI_HUNG_TOOLTIP"); //$NON-NLS-1$
    /**
     * Each icon is loaded through Activator.getImage for the tray's display: green for READY,
     * yellow for WORKING and red for NOT_READY.
     */
    private static final String READY_ICON = "/icons/systray_green.png";
    private static final String WORKING_ICON = "/icons/systray_yellow.png";
    private static final String HUNG_ICON = "/icons/systray_red.png";

    /**
     * Empty until the first perspective event, then "<label> - ", so a perspective labelled My
     * Perspective gives the tooltip "My Perspective - " followed by the health text.
     */
    private String m_perspectiveLabel = "";  //$NON-NLS-1$
    /**
     * The tooltip and the three state fields start at the RESPONDING/IDLE/READY combination, so a
     * tray item created before any health event shows green with the matching text.
     */
    private String m_tooltip = SERVER_READY_AND_UI_READY_TOOLTIP;
    private Image imageReady = null;
    private Image imageWorking = null;
    private Image imageHung = null;
    private TrayItem m_trayItem;
    /**
     * Created by the tray thread in createTrayItem, not the workbench display. Every tray-item
     * call from other threads is queued through it with asyncExec.
     */
    private Display m_display;
    private UIHealthStatus m_stateUI = UIHealthStatus.RESPONDING;
    private ServerHealthStatus m_stateServer = ServerHealthStatus.IDLE;
    private HealthStatus m_state = HealthStatus.READY;
    /**
     * Assigned only when Jetty is enabled. Otherwise it stays null and is handed to each
     * HealthBrowser as-is.
     */
    private String m_urlPrefix;
    /**
     * Static and shared by every instance; non-null while a health browser is open.
     */
    private static HealthBrowser healthBrowser;


    @Override
    public void handleEvent(Event event)
    {
        // Topics are matched in order, and any topic not listed here ends in the
        // IllegalArgumentException below.
        if (event.getTopic().equals("com/teamcenter/rac/common/health/HealthDetector")) //$NON-NLS-1$
        {
            // The newState property holds either a UIHealthStatus or a ServerHealthStatus, and
            // setState tells them apart.
            setState(event.getProperty("newState"));  //$NON-NLS-1$
        }
        else if (event.getTopic().equals("org/eclipse/ui/Perspective/Activated") || event.getTopic().startsWith("org/eclipse/ui/Perspective/Changed")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            IPerspectiveDescriptor pd = (IPerspectiveDescriptor) event.getProperty(IPerspectiveDescriptor.class.getName());
            if (pd != null)
            {
                m_perspectiveLabel = "" + pd.getLabel() + " - ";  //$NON-NLS-1$//$NON-NLS-2$
                update();
            }
        }
        else if (event.getTopic().equals("org/eclipse/ui/Workbench/PostStartup")) //$NON-NLS-1$
        {
            try
            {
                // The same port check decides both whether Jetty starts and whether the tray item
                // gets click listeners.
                final boolean bJettyEnabled = getIsJettyEnabled();
                if (bJettyEnabled)
                {
                    final IJettyServerStarter starter = (IJettyServerStarter) OSGIUtil.getService(Activator.getDefault(), IJettyServerStarter.class);
                    starter.startJetty();
                    // Read only after startJetty has run, because the prefix is produced by
                    // starting the server.
                    m_urlPrefix = starter.getServerProtocalPrefix();
                }

                // createTrayItem blocks in its own event loop until the tray item is disposed, so
                // it runs on a separate thread named after this class instead of holding up event
                // delivery.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            createTrayItem(bJettyEnabled);
                        }
                        catch (MultiDisplayNotAvailableException e)
                        {
                            // If no extra display can be created, there is simply no tray
                            // indicator, and this is logged only at debug level.
                            logger.debug(e.getLocalizedMessage(), e);
                        }

                    }
                }, this.getClass().getSimpleName()).start();
            }
            catch (Throwable t)
            {
                // A throwable from the port check or from starting Jetty lands here before the
                // thread is started, so no tray item is created in that case.
                HealthSysTrayIndicator.logger.error(t.getLocalizedMessage(), t);
            }
        }
        else if (event.getTopic().equals("org/eclipse/ui/Workbench/PreShutdown")) //$NON-NLS-1$
        {
            // Disposal must run on the tray display's thread. Disposing the item ends the loop in
            // createTrayItem, which then disposes the display itself.
            if (m_trayItem != null && !m_trayItem.isDisposed() && m_display != null && !m_display.isDisposed())
            {
                m_display.asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_trayItem.dispose();
                    }
                });
            }
        }
        else if (event.getTopic().equals("com/teamcenter/rac/common/health/HealthBrowserDispose")) //$NON-NLS-1$
        {
            // Clearing the shared reference lets the next click open a new HealthBrowser.
            healthBrowser = null;
        }
        else
        {
            throw new IllegalArgumentException("Unexcepted event: " + event); //$NON-NLS-1$
        }
    }

    private void createTrayItem(boolean bJettyEnabled) throws MultiDisplayNotAvailableException
    {
        try
        {
            // Creating the Display here makes this thread the UI thread for the tray. An SWTError,
            // raised when the platform refuses another display, becomes
            // MultiDisplayNotAvailableException.
            m_display = new Display();
        }
        catch (SWTError e)
        {
            throw new MultiDisplayNotAvailableException();
        }

        final Tray systemTray = m_display.getSystemTray();
        // On a platform without a system tray, m_trayItem stays null, the event loop below is
        // skipped and the display is disposed at once.
        if (systemTray != null)
        {
            m_trayItem = new TrayItem(systemTray, SWT.NULL);
        }

        if (m_trayItem != null)
        {
            imageReady = Activator.getDefault().getImage(m_display, READY_ICON);
            imageWorking = Activator.getDefault().getImage(m_display, WORKING_ICON);
            imageHung = Activator.getDefault().getImage(m_display, HUNG_ICON);
            // Uses the same state-to-image mapping as update, so health events that arrived before
            // the tray existed are already shown.
            m_trayItem.setImage(m_state == HealthStatus.WORKING ? imageWorking : m_state == HealthStatus.NOT_READY ? imageHung : imageReady);
            m_trayItem.setToolTipText(new StringBuilder().append(m_perspectiveLabel).append(m_tooltip).toString());

            // A single shell and pop-up menu are built once and shown on every right-click. The
            // menu has a single status entry.
            Shell shell = new Shell(m_display);
            final Menu menu = new Menu(shell, SWT.POP_UP);
            MenuItem item = new MenuItem(menu, SWT.PUSH);

            item.setText(SYSTRAY_MENU_ITEM_STATUS);
            // The status entry opens a browser only when none is open, so repeated choices never
            // stack windows.
            item.addListener(SWT.Selection, new Listener()
            {
                @Override
                public void handleEvent(org.eclipse.swt.widgets.Event event)
                {
                    if (healthBrowser == null)
                    {
                        healthBrowser = new HealthBrowser();
                        healthBrowser.setURLPrefix(m_urlPrefix);
                        healthBrowser.displayBrowser();
                    }
                }
            });
            Listener listener = new Listener()
            {
                @Override
                public void handleEvent(org.eclipse.swt.widgets.Event event)
                {
                    menu.setVisible(true);
                }
            };

            // Without Jetty, neither the right-click menu nor the click handler is attached, and
            // the tray item only shows the icon and tooltip.
            if (bJettyEnabled)
            {
                m_trayItem.addListener(SWT.MenuDetect, listener);
                // A click on the tray item opens the browser directly, applying the same
                // one-at-a-time rule as the menu entry.
                m_trayItem.addListener(SWT.Selection, new Listener()
                {
                    @Override
                    public void handleEvent(org.eclipse.swt.widgets.Event event)
                    {
                        if (healthBrowser == null)
                        {
                            healthBrowser = new HealthBrowser();
                            healthBrowser.setURLPrefix(m_urlPrefix);
                            healthBrowser.displayBrowser();
                        }
                    }
                });
            }
        }

        // Standard SWT loop: dispatch pending events, or sleep until one arrives, until the tray
        // item is disposed.
        while (m_trayItem != null && !m_trayItem.isDisposed())
        {
            if (!m_display.readAndDispatch())
                m_display.sleep();
        }
        m_display.dispose();
    }

    @Override
    public void update()
    {
        // The outer check skips all work while no tray item exists, which also keeps m_display
        // from being used while null. The inner check repeats the test because the item can be
        // disposed between queueing and running.
        if (m_trayItem != null && !m_trayItem.isDisposed())
        {
            m_display.asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    if (m_trayItem != null && !m_trayItem.isDisposed())
                    {
                        Image image = null;
                        // State, image and tooltip are read when the runnable runs, so several
                        // quick updates all show the latest values.
                        switch (m_state)
                        {
                            case READY:
                                image = imageReady;
                                break;
                            case WORKING:
                                image = imageWorking;
                                break;
                            case NOT_READY:
                                image = imageHung;
                                break;
                            default:
                                image = imageReady;
                                break;
                        }
                        m_trayItem.setImage(image);
                        m_trayItem.setToolTipText(new StringBuilder().append(m_perspectiveLabel).append(m_tooltip).toString());
                    }
                }

            });
        }
    }

    private void setState(Object newState)
    {
        // Any value that is not a UIHealthStatus is cast as the server status.
        if (newState instanceof UIHealthStatus)
        {
            m_stateUI = (UIHealthStatus) newState;
        }
        else
        {
            m_stateServer = (ServerHealthStatus) newState;
        }

        // A responding UI takes its colour from the server: DISCONNECTED gives NOT_READY, BUSY
        // gives WORKING and IDLE gives READY. A non-responding UI always gives NOT_READY, and the
        // server state picks only the tooltip. For example, NOT_RESPONDING with BUSY gives red and
        // the "working, UI hung" text.
        switch (m_stateUI)
        {
            case RESPONDING:
                switch (m_stateServer)
                {
                    case DISCONNECTED:
                        m_state = HealthStatus.NOT_READY;
                        m_tooltip = SERVER_DISCONNECTED_AND_UI_READY_TOOLTIP;
                        break;
                    case BUSY:
                        m_state = HealthStatus.WORKING;
                        m_tooltip = SERVER_WORKING_AND_UI_READY_TOOLTIP;
                        break;
                    case IDLE:
                        m_state = HealthStatus.READY;
                        m_tooltip = SERVER_READY_AND_UI_READY_TOOLTIP;
                        break;
                    default:
                        m_state = HealthStatus.READY;
                        m_tooltip = SERVER_READY_AND_UI_READY_TOOLTIP;
                        break;
                }
                break;
            case NOT_RESPONDING:
                switch (m_stateServer)
                {
                    case DISCONNECTED:
                        m_state = HealthStatus.NOT_READY;
                        m_tooltip = SERVER_DISCONNECTED_AND_UI_HUNG_TOOLTIP;
                        break;
                    case BUSY:
                        m_state = HealthStatus.NOT_READY;
                        m_tooltip = SERVER_WORKING_AND_UI_HUNG_TOOLTIP;
                        break;
                    case IDLE:
                        m_state = HealthStatus.NOT_READY;
                        m_tooltip = SERVER_READY_AND_UI_HUNG_TOOLTIP;
                        break;
                    default:
                        m_state = HealthStatus.NOT_READY;
                        m_tooltip = SERVER_READY_AND_UI_HUNG_TOOLTIP;
                        break;
                }
                break;
        }
        update();
    }

    /**
     * Jetty is enabled unless the site-specific port is set to -1.
     */
    private boolean getIsJettyEnabled()
    {
        boolean bJettyEnabled = false;
        final Registry registry = Registry.getRegistry("site_specific"); //$NON-NLS-1$

        // The port defaults to 8999 when unset. Any value other than -1, including 0, counts as
        // enabled.
        int portNumber = registry.getInt("JettyHttpPort", 8999);  //$NON-NLS-1$

        if (portNumber != -1)
        {
            bJettyEnabled = true;
        }
        return bJettyEnabled;
    }

    public static void launchDBWalker()
    {
        try
        {
            final TCUserService userService = (TCUserService) OSGIUtil.getService(Activator.getDefault(), TCUserService.class);
            // The service is called with the single argument 0. The string form of its result is
            // used as a base URL, and "/?request=comlog" is appended.
            final Object result = userService.call("AIE_start_dbwalker", new Integer[]{0}); //$NON-NLS-1$
            String url = result.toString() + "/?request=comlog"; //$NON-NLS-1$
            // AIFShell is given the text/html type and an .html extension to open the URL.
            AIFShell shell = new AIFShell("text/html", url); //$NON-NLS-1$
            shell.setFileExtension(".html"); //$NON-NLS-1$
            shell.start();
        }
        catch (final TCException ex)
        {
            // A TCException is shown in a modal MessageBox on the default display's thread. Other
            // exceptions are not caught here.
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageBox box = new MessageBox(ex.toString(), dbWalker_errorTitle, 1);
                    box.setModal(true);
                    box.setVisible(true);
                }
            });
        }
    }

    /**
     * Being static final, this is set during class initialisation, before launchDBWalker can run,
     * even though it is declared after the method.
     */
    private static final String dbWalker_errorTitle = Messages.getString("DBWalker_errorTitle"); //$NON-NLS-1$
}
