/*
 * Shows the client's combined health as a system tray icon and tooltip, driven by OSGi events.
 * Detector events set a UI state and a server state, setState folds both into one overall state
 * and tooltip, and update pushes them to the tray item. On workbench post-startup a worker thread
 * creates its own Display and tray item and runs that display's event loop until pre-shutdown
 * disposes the item. Fields written on the event-handling thread reach the tray thread through
 * asyncExec on m_display. The static launchDBWalker asks the server for a URL and opens it as an
 * HTML page.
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

/**
 * System Tray Indicator is a status indicator to show the Rich Client health. It shows the health state of both client and TC server.
 * 
 * The health status is determined by 2 factors:
 * 
 * 1. Both server and client are working and client UI is responding normally.
 * 2. Either server or client is down or client UI is responding slowly, the warning sign represents the "possible" health problems.
 *
 */
public class HealthSysTrayIndicator implements IHealthExternalIndicator, EventHandler
{
    private static final Logger logger                                     = Logger.getLogger( HealthSysTrayIndicator.class );
    private final static String SYSTRAY_MENU_ITEM_STATUS                   = Messages.getString( "SYSTRAY_MENU_ITEM_STATUS" );
    /**
     * Six tooltips, one for each pairing of server state (ready, working, disconnected) with UI
     * state (ready, hung); setState picks exactly one of them.
     */
    private final static String SERVER_READY_AND_UI_READY_TOOLTIP         = Messages.getString( "SERVER_READY_AND_UI_READY_TOOLTIP" );
    private final static String SERVER_WORKING_AND_UI_READY_TOOLTIP       = Messages.getString( "SERVER_WORKING_AND_UI_READY_TOOLTIP" );
    private final static String SERVER_DISCONNECTED_AND_UI_READY_TOOLTIP  = Messages.getString( "SERVER_DISCONNECTED_AND_UI_READY_TOOLTIP" );
    private final static String SERVER_READY_AND_UI_HUNG_TOOLTIP          = Messages.getString( "SERVER_READY_AND_UI_HUNG_TOOLTIP" );
    private final static String SERVER_WORKING_AND_UI_HUNG_TOOLTIP        = Messages.getString( "SERVER_WORKING_AND_UI_HUNG_TOOLTIP" );
    private final static String SERVER_DISCONNECTED_AND_UI_HUNG_TOOLTIP   = Messages.getString( "SERVER_DISCONNECTED_AND_UI_HUNG_TOOLTIP" );

    /**
     * Resource paths resolved by the Activator against m_display once the tray item exists.
     */
    private final static String READY_ICON                                = "/icons/systray_green.png";
    private final static String WORKING_ICON                              = "/icons/systray_yellow.png";
    private final static String HUNG_ICON                                 = "/icons/systray_red.png";
    /**
     * Title of the error dialog that launchDBWalker shows when the server call fails.
     */
    private static final String dbWalker_errorTitle                        = Messages.getString("DBWalker_errorTitle");
    /**
     * Empty until a perspective event arrives, so the tooltip is then just the state text.
     */
    private String m_perspectiveLabel                                      = "";
    /**
     * Matches the initial RESPONDING, IDLE and READY states below, so the first tooltip agrees
     * with the first icon.
     */
    private String m_tooltip                                               = SERVER_READY_AND_UI_READY_TOOLTIP;
    /**
     * All three images stay null until createTrayItem loads them for the tray display.
     */
    private Image imageReady                                               = null;
    private Image imageWorking                                             = null;
    private Image imageHung                                                = null;
    /**
     * Stays null when the platform reports no system tray; update and the event loop then do
     * nothing.
     */
    private TrayItem m_trayItem                                            = null;
    /**
     * A second Display created on the tray thread, separate from the workbench display; all tray
     * widget access must run on it.
     */
    private Display m_display                                              = null;
    private UIHealthStatus  m_stateUI                                      = UIHealthStatus.RESPONDING;
    private ServerHealthStatus  m_stateServer                              = ServerHealthStatus.IDLE;
    /**
     * Derived state, written only by setState from m_stateUI and m_stateServer.
     */
    private HealthStatus  m_state                                          = HealthStatus.READY;
    /**
     * Set only when Jetty is enabled, which is also the only case where the browser-opening
     * listeners are attached.
     */
    private String m_urlPrefix;
    /**
     * Static, so one health browser at most is shared by every instance; non-null while a browser
     * is open.
     */
    private static HealthBrowser healthBrowser                             = null;
   
    /**
     * When the event is published, handle event will be triggered.
     */
    @Override
    public void handleEvent( Event event )
    {
        // Check event and update the state according to the event type
        if( event.getTopic().equals( "com/teamcenter/rac/common/health/HealthDetector" ) )
        {
            // The newState property holds either a UIHealthStatus or a ServerHealthStatus, and
            // setState tells them apart.
            setState( event.getProperty( "newState" ) );
        }
        else if( event.getTopic().equals( "org/eclipse/ui/Perspective/Activated" ) || event.getTopic().startsWith( "org/eclipse/ui/Perspective/Changed" ) )
        {
            // The perspective descriptor is stored under its interface's class name as the
            // property key.
            IPerspectiveDescriptor perspective = (IPerspectiveDescriptor)event.getProperty( IPerspectiveDescriptor.class.getName() );
            if( perspective != null )
            {
                // For example, a label "Home" gives the prefix "Home - ", which is placed in front
                // of the state tooltip.
                this.m_perspectiveLabel = new StringBuilder().append( perspective.getLabel() ).append( " - " ).toString();
                update();
            }
        }
        else if( event.getTopic().equals( "org/eclipse/ui/Workbench/PostStartup" ) )
        {
            // Any failure, including one from starting Jetty, is logged, and then no tray thread
            // is started at all.
            try
            {
                // start the hosted jetty server
                final boolean isJettyEnabled = getIsJettyEnabled();
                if( isJettyEnabled )
                {
                    IJettyServerStarter jettyServerStarter = OSGIUtil.getService(Activator.getDefault(), IJettyServerStarter.class);
                    jettyServerStarter.startJetty();
                    // The prefix is read after startJetty so that it reflects the server that was
                    // just started.
                    this.m_urlPrefix = jettyServerStarter.getServerProtocalPrefix();
                }

                // create the SysTrayItem on a new thread
                Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							createTrayItem(isJettyEnabled);
						} catch (MultiDisplayNotAvailableException e1) {
							// No extra Display could be created, so the client simply runs without
							// a tray indicator.
							logger.debug(e1.getLocalizedMessage(), e1);
						}
						
					}
				}, getClass().getSimpleName());
                thread.start();
            }
            catch(Throwable tr)
            {
                logger.error(tr.getLocalizedMessage(), tr);
            }

        }
        else if( event.getTopic().equals( "org/eclipse/ui/Workbench/PreShutdown" ) )
        {
            // Disposal is posted to m_display because the tray item belongs to that display's
            // thread; disposing it ends the loop in createTrayItem, which then disposes the
            // display.
            if(m_trayItem != null && !m_trayItem.isDisposed() && m_display != null && !m_display.isDisposed())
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
        else if( event.getTopic().equals( "com/teamcenter/rac/common/health/HealthBrowserDispose" ) )
        {
        	// Clearing the reference lets the next click open a fresh browser.
        	healthBrowser = null;
        }
        else
        {
            // Only the topics handled above are accepted here; any other topic is rejected.
            throw new IllegalArgumentException( "Unexcepted event: " + event );
        }
    }
    
    /**
     * Create SystrayItem.
     * @throws MultiDisplayNotAvailableException 
     */
    private void createTrayItem(final boolean isJettyEnabled) throws MultiDisplayNotAvailableException
    {
		/* Always create a new Display; if no further display can be created,
		 * MultiDisplayNotAvailableException is thrown.
		 */
        try
        {
        	// Creating an SWT Display can throw SWTError when another display is not allowed, and
        	// that error is turned into the checked exception.
        	m_display = new Display();
        }
        catch(SWTError swtError)
        {
        	throw new MultiDisplayNotAvailableException();
        }
        // getSystemTray may return null on platforms without a tray, in which case no item or menu
        // is built.
        Tray tray = m_display.getSystemTray();
        if( tray != null )
        {
            m_trayItem = new TrayItem( tray, SWT.NULL );
        }

        if( m_trayItem != null )
        {
            imageReady = Activator.getDefault().getImage( m_display, READY_ICON);
            imageWorking = Activator.getDefault().getImage( m_display, WORKING_ICON);
            imageHung = Activator.getDefault().getImage( m_display, HUNG_ICON);

            // Uses a state that may have been set before the tray existed, choosing the same way
            // as the switch in update.
            m_trayItem.setImage( m_state == HealthStatus.WORKING ? imageWorking : m_state == HealthStatus.NOT_READY ? imageHung : imageReady );
            m_trayItem.setToolTipText( new StringBuilder().append( m_perspectiveLabel ).append( m_tooltip ).toString()  );

            // The menu is created once and shown on each right-click
            Shell tempShell = new Shell(m_display);
            // The shell is never opened; it only serves as the parent the popup menu needs.
            final Menu menu = new Menu(tempShell, SWT.POP_UP );
            MenuItem menuItem = new MenuItem( menu, SWT.PUSH );
            menuItem.setText( SYSTRAY_MENU_ITEM_STATUS );
            menuItem.addListener( SWT.Selection, new Listener()
            {
                @Override
                public void handleEvent( org.eclipse.swt.widgets.Event arg0 )
                {
                    // The null check keeps clicks from opening duplicate browsers until a
                    // HealthBrowserDispose event clears the field.
                    if( healthBrowser == null )
                    {
                        healthBrowser = new HealthBrowser();
                        healthBrowser.setURLPrefix( m_urlPrefix );
                        healthBrowser.displayBrowser();
                    }
                }
            });
            // Shown on SWT.MenuDetect, which is the tray item's context-menu request.
            Listener listShowMenu = new Listener()
            {
                @Override
                public void handleEvent( org.eclipse.swt.widgets.Event event )
                {
                    // Display menu
                    menu.setVisible( true );
                }
            };

            // Add listeners to show Menu item and open html page
            if(isJettyEnabled)
            {
	            // With Jetty disabled, neither listener is added, so the item only shows an icon
	            // and tooltip.
	            m_trayItem.addListener( SWT.MenuDetect, listShowMenu );
	            // A plain selection on the item opens the browser directly, using the same guard
	            // as the menu item.
	            m_trayItem.addListener( SWT.Selection, new Listener() {
	                @Override
	                public void handleEvent( org.eclipse.swt.widgets.Event event )
	                {
	                    if( healthBrowser == null )
	                    {
	                        healthBrowser = new HealthBrowser();
	                        healthBrowser.setURLPrefix( m_urlPrefix );
	                        healthBrowser.displayBrowser();
	                    }
	                }
	            });
            }
        }
        
        // Standard SWT dispatch loop on this thread, ending only after the tray item is disposed;
        // if no item was created, the loop is skipped.
        while (m_trayItem != null && !m_trayItem.isDisposed()) {
            if (!m_display.readAndDispatch()) {
                m_display.sleep();
            }
        }
        // Disposes the display this thread created, once its loop has ended.
        m_display.dispose();
    }

    /**
     * Update the tray icon and tooltip.
     */
    public void update()
    {
        // Until the tray item exists this does nothing; createTrayItem then shows the state set
        // earlier.
        if( m_trayItem != null && !m_trayItem.isDisposed() )
        {
        	// Callers run on the event-handling thread, so the widget changes are queued onto the
        	// tray display's thread.
        	m_display.asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                	// Checked again because the item can be disposed between scheduling and
                	// running, for example after PreShutdown.
                	if(m_trayItem != null && !m_trayItem.isDisposed())
                	{
	                    Image trayImg = null;
	                    switch( m_state )
	                    {
	                        case READY:
	                            trayImg = imageReady;
	                            break;
	                        case WORKING:
	                            trayImg = imageWorking;
	                            break;
	                        case NOT_READY:
	                            trayImg = imageHung;
	                            break;
	                        // Falls back to the green icon for any state not listed above.
	                        default:
	                            trayImg = imageReady;
	                    }
	
	                    m_trayItem.setImage( trayImg );
	                    m_trayItem.setToolTipText( new StringBuilder().append( m_perspectiveLabel ).append( m_tooltip ).toString() );
                	}
                }
            });
        }
    }

    /**
     * Any value that is not a UIHealthStatus is cast to ServerHealthStatus, so another type would
     * throw a ClassCastException here.
     */
    private void setState( Object newState )
    {
        if (newState instanceof UIHealthStatus)
        {
            this.m_stateUI = (UIHealthStatus) newState;
        }
        else
        {
            this.m_stateServer = (ServerHealthStatus) newState;
        }
        
        // UI is not hung
        if( m_stateUI == UIHealthStatus.RESPONDING )
        {
            // Show different images based on the Server state
            switch( this.m_stateServer )
            {
                case IDLE:
                    m_state = HealthStatus.READY;
                    m_tooltip = SERVER_READY_AND_UI_READY_TOOLTIP;
                    break;
                case BUSY:
                    m_state = HealthStatus.WORKING;
                    m_tooltip = SERVER_WORKING_AND_UI_READY_TOOLTIP;
                    break;
                case DISCONNECTED:
                    m_state = HealthStatus.NOT_READY;
                    m_tooltip = SERVER_DISCONNECTED_AND_UI_READY_TOOLTIP;
                    break;
                default:
                    m_state = HealthStatus.READY;
                    m_tooltip = SERVER_READY_AND_UI_READY_TOOLTIP;
                    break;
            }
        }
        else if( m_stateUI == UIHealthStatus.NOT_RESPONDING )
        {
            // When UI is not responding, show hung icon
            switch( this.m_stateServer )
            {
                case IDLE:
                    m_state = HealthStatus.NOT_READY;
                    m_tooltip = SERVER_READY_AND_UI_HUNG_TOOLTIP;
                    break;
                case BUSY:
                    m_state = HealthStatus.NOT_READY;
                    m_tooltip = SERVER_WORKING_AND_UI_HUNG_TOOLTIP;
                    break;
                case DISCONNECTED:
                    m_state = HealthStatus.NOT_READY;
                    m_tooltip = SERVER_DISCONNECTED_AND_UI_HUNG_TOOLTIP;
                    break;
                default:
                    m_state = HealthStatus.NOT_READY;
                    m_tooltip = SERVER_READY_AND_UI_HUNG_TOOLTIP;
                    break;
            }
        }
        
        // Before the tray item exists this call does nothing, but the stored state is still used
        // when the item is created.
        update();
    }

    /**
     * Check out the embedded jetty enabled or not
     * @return Jetty is enabled unless the configured port (default 8999) is -1.
     *          Return true, if jetty is enabled; otherwise, false.
     */
    private boolean getIsJettyEnabled()
	{
    	boolean isJettyEnabled = false;
    	// Read from the site_specific registry with a default of 8999; only -1 disables Jetty, so
    	// 0 or any other value still enables it.
    	int jettyPort = Registry.getRegistry( "site_specific" ).getInt( "JettyHttpPort", 8999 );
    	if( jettyPort != -1 )
    	{
    		isJettyEnabled = true;
    	}
		return isJettyEnabled;
	}

	/**
	 * Asks the server to start the walker and opens the returned address with a comlog request as
	 * an HTML page.
	 */
	public static void launchDBWalker()
    {
		try
		{
			final TCUserService tcUserService = OSGIUtil.getService(Activator.getDefault(), TCUserService.class);
			Integer flag = Integer.valueOf(0);
			
			// The response's string form is used as the base URL; for example, a base of X becomes
			// X/?request=comlog.
			Object startAsResponse = tcUserService.call("AIE_start_dbwalker", new Integer[]{flag});
			String comlogUrl = startAsResponse.toString() + "/?request=comlog";
			AIFShell shell = new AIFShell("text/html", comlogUrl);
			shell.setFileExtension(".html");
			shell.start();
		}
		catch (final TCException ex)
		{
			// Only TCException is caught, and the error dialog is queued on the default display
			// rather than the tray display.
			Display.getDefault().asyncExec(new Runnable()
			{

				@Override
				public void run()
				{
					// Shows the exception text in a modal error box under the DB walker title.
					MessageBox mb = new MessageBox(ex.toString(), dbWalker_errorTitle, MessageBox.ERROR);
					mb.setModal(true);
					mb.setVisible(true);
				}
			});
		}
    }
}
