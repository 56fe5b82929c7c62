/*
 * Configures each workbench window and ties it to a portal desktop. The constructor joins the
 * launch arguments into one command-line string and registers for the internal post-startup event.
 * preWindowOpen sets the window's bars, and postWindowCreate adds the toolbar context menu and the
 * navigation pane to the model. The desktop starts with that string in restoreState for a restored
 * window, or else in postWindowOpen, which then gives it the navigation pane. postWindowClose
 * removes the desktop on the Swing thread, and handleEvent unregisters the event handler after its
 * first delivery.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AIFClient;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFDesktopManager;
import com.teamcenter.rac.aif.parts.LeftHandNavigationPart;
import com.teamcenter.rac.aif.parts.PartConstants;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.internal.util.PrefUtil;
import org.eclipse.ui.menus.IMenuService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This window advisor configures the workbench window and starts the portal desktop for it.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor implements EventHandler
{

    private static final String UGII_CHECKING_LEVEL = "UGII_CHECKING_LEVEL";
    private static final String CheckingLevelEnabled = "CheckingLevelEnabled";

    private static final String CTX_ID_AIFRCP_RAC = "com.teamcenter.rac.aifrcp.rac";

    /**
     * Null when there were no arguments or reading the argument file failed; otherwise the joined,
     * decoded arguments.
     */
    private String          m_commandLine;
    private ApplicationActionBarAdvisor m_actionbarAdvisor;
    private AIFDesktop m_desktop;

    /**
     * Kept so handleEvent can unregister this advisor after the first internal post-startup event.
     */
    private ServiceRegistration m_serviceRegistration;

    public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer, String[] commandLineArgs) 
    {
        super(configurer);
        if (commandLineArgs != null && commandLineArgs.length > 0) 
        {
            // When the first argument is a readable file, its lines come first, each prefixed by a
            // space, and the remaining arguments follow; otherwise all arguments are joined with
            // single spaces. A file holding lines a and b plus the argument -x gives " a b -x",
            // while arguments -u and -p give "-u -p". Every piece passes through
            // AIFClient.decodeParameter.
            m_commandLine = "";
            BufferedReader reader = null;
            // the first argument may name a readable file holding further arguments, one per line
            int startIndex = 0;
            try 
            {
                File file = new File(commandLineArgs[0]);
                if (file.canRead()) 
                {
                    startIndex = 1;
                    reader = new BufferedReader(new FileReader(file));
                    String line = null;
                    m_commandLine = "";
                    while ((line = reader.readLine()) != null) 
                    {
                        m_commandLine += " " + AIFClient.decodeParameter(line);
                    }
                }
            } 
            catch (IOException e) 
            {
                // On a read or close failure the string becomes null, so the loop below adds
                // nothing and the portal is later started with null.
                m_commandLine = null;
            } 
            finally 
            {
                if (reader != null) 
                {
                    try 
                    {
                        reader.close();
                    } 
                    catch (IOException ioe) 
                    {
                        m_commandLine = null;
                    }
                }
            }
            for (int i = startIndex; m_commandLine != null && i < commandLineArgs.length; i++) 
            {
                String arg = commandLineArgs[i];
                // Index 0 only occurs when no file was read, and gets no leading space.
                m_commandLine += (i == 0 ? "" : " ") + AIFClient.decodeParameter(arg);
            }
        }

        m_serviceRegistration = ClientEventDispatcher.addEventHandler(this, "org/eclipse/ui/Workbench/PostStartupInternal");
    }

    @Override
    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
        m_actionbarAdvisor = new ApplicationActionBarAdvisor(configurer);
        return m_actionbarAdvisor;
    }

    @Override
    public void postWindowCreate()
    {
        PlatformHelper.adjustOOTBTrim();
        addContextMenu();
        addNavigationPane();
        super.postWindowCreate();
    }
    
    @Override
    public void postWindowOpen()
    {
        // restoreState has already started the desktop for a restored window, so this starts it
        // only for a fresh one.
        if (m_desktop == null)
        {
            IPortalService portalService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPortalService.class);
            m_desktop = portalService.runPortal( m_commandLine );
        }
        // The desktop's navigation pane is the one the navigation part shows.
        MPart navigationPart = PlatformHelper.findPart(PartConstants.LHN_PART_ID);
        // The pane is handed over only when the part exists and holds a LeftHandNavigationPart.
        if (navigationPart != null && navigationPart.getObject() instanceof LeftHandNavigationPart)
        {
            m_desktop.setLeftHandNavigationPane(((LeftHandNavigationPart) navigationPart.getObject()).getLeftHandNavigationPane());
        }
 
        IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
        // Turns on the client's own context, so bindings and handlers tied to it apply in this
        // window.
        contextService.activateContext(ApplicationWorkbenchWindowAdvisor.CTX_ID_AIFRCP_RAC);

        super.postWindowOpen();
    }

    @Override
    public IStatus restoreState(IMemento memento)
    {
        IPortalService portalService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPortalService.class );
        // Sets m_desktop before postWindowOpen, whose null check then skips a second start.
        m_desktop = portalService.runPortal( m_commandLine );
        
        return super.restoreState(memento);
    }
    
    @Override
    public void preWindowOpen() {
        super.preWindowOpen();
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        configurer.setShowCoolBar(true);
        configurer.setShowStatusLine(true);
        configurer.setShowProgressIndicator(true);
        configurer.setShowPerspectiveBar(false);
        
        IPreferenceStore apiPreferenceStore = PrefUtil.getAPIPreferenceStore();
        // The memory monitor is shown only when isCheckingLevelEnabled says so, and the value is
        // written, not defaulted, each time a window opens.
        apiPreferenceStore.setValue("SHOW_MEMORY_MONITOR", isCheckingLevelEnabled());
        
        ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Window/Created", IWorkbenchWindow.class, configurer.getWindow());
    }

    @Override
    public void postWindowClose() {
        IPortalService portalService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPortalService.class );
        AIFDesktopManager desktopManager = portalService.getDesktopManager();
        // Without a manager or an active desktop nothing is removed.
        if (desktopManager == null || desktopManager.getActiveDesktop() == null) {
            return;
        }
        // The desktop is removed on the Swing event thread, and the manager is looked up again
        // there when the task runs.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                portalService.getDesktopManager().removeAIFDesktop(m_desktop);
                return;
            }
        });
    }

    @Override
    public void handleEvent(Event event) {
        // Only the internal post-startup topic is registered; the handler unregisters itself and
        // sets up placeholders for sticky views, and any other topic is rejected with an
        // IllegalArgumentException.
        if (event.getTopic().equals("org/eclipse/ui/Workbench/PostStartupInternal")) {
            if (m_serviceRegistration != null) {
                ClientEventDispatcher.removeEventHandler(m_serviceRegistration);
                PlatformHelper.initPlaceHoldersForStickyViews();
            }
            
            return;
        }

        throw new IllegalArgumentException("Unexpected event: "+event);
    }

    /**
     * Adds the navigation pane to the window, left of the perspectives and about a fifth of its width: the part
     * LeftHandNavigationPart, shared by the window, shown through its placeholder. A window whose model already
     * holds the placeholder keeps it.
     */
    private void addNavigationPane()
    {
        EModelService modelService = PlatformHelper.getEModelService();
        MWindow window = getWindowConfigurer().getWindow().getService(MWindow.class);
        if (!modelService.findElements(window, PartConstants.LHN_MPLACEHOLDER_ID, MPlaceholder.class, null).isEmpty())
        {
            return;
        }
        MPart part = modelService.createModelElement(MPart.class);
        part.setElementId(PartConstants.LHN_PART_ID);
        // The bundleclass URI names this plugin's bundle and the part class, so the framework
        // builds a LeftHandNavigationPart when the placeholder is rendered.
        part.setContributionURI("bundleclass://" + AifrcpPlugin.getDefault().getBundle().getSymbolicName() + "/"
                + LeftHandNavigationPart.class.getName());
        // The part lives among the window's shared elements and is shown only through the
        // placeholder that references it.
        window.getSharedElements().add(part);
        MPlaceholder placeholder = modelService.createModelElement(MPlaceholder.class);
        placeholder.setElementId(PartConstants.LHN_MPLACEHOLDER_ID);
        placeholder.setRef(part);
        // Container data is a layout weight relative to the placeholder's siblings.
        placeholder.setContainerData("2000");
        // The first perspective stack found is used; inserting at index 0 of its parent puts the
        // placeholder before the stack.
        MPerspectiveStack perspectives = modelService.findElements(window, null, MPerspectiveStack.class, null).get(0);
        perspectives.getParent().getChildren().add(0, placeholder);
    }

    /**
     * Attaches the toolbar popup menu, filled from the same popup location
     * ApplicationActionBarAdvisor uses, to the widget of the first trim bar with the main toolbar
     * id; that bar must already be rendered, as it is by postWindowCreate.
     */
    private void addContextMenu()
    {
        MApplication application = PlatformHelper.getApplication();

        EModelService elementService = (EModelService) application.getContext().get(EModelService.class.getName());

        MTrimBar bar = elementService.findElements(application, "org.eclipse.ui.main.toolbar", MTrimBar.class, null).get(0);
        Composite composite = (Composite) bar.getWidget();

        IWorkbenchWindow window = getWindowConfigurer().getWindow();
        IMenuService menuService = window.getService(IMenuService.class);

        MenuManager manager = new MenuManager();
        menuService.populateContributionManager(manager, "popup:com.teamcenter.rac.toolbar.popup");
        Menu menu = manager.createContextMenu(composite);
        composite.setMenu(menu);
    }

    /**
     * A set CheckingLevelEnabled system property always decides, true only for "true" in any
     * letter case; otherwise the UGII_CHECKING_LEVEL environment variable must be exactly "1".
     */
    public boolean isCheckingLevelEnabled()
    {
        String enabled = System.getProperty( CheckingLevelEnabled );
        if( enabled != null )
        {
            return Boolean.parseBoolean( enabled );
        }
        
        String level = System.getenv( UGII_CHECKING_LEVEL );
        if( level != null && "1".equals( level ) )
        {
            return true;
        }

        return false;
    }
}
