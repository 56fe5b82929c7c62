package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AIFClient;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.log.Debug;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;

/**
 * SWT implementation of {@link IPortalService} to provide an entry point into
 * the application for {@link AIFClient}. RCPPortal extends AIFPortal to reuse
 * its initialization procedures.
 * 
 */
public class RCPPortal extends AIFPortal implements IPortalService {
    /**
     * The display for the UI
     */
    private Display m_display;
    /**
     * Stores the command line arguments passed during the RCP application
     * invocation
     */
    private String[] m_commandLines;
    /**
     * The session service instance used to obtain the default session
     */
    private ISessionService m_sessionSvc;

    /**
     * Activates the portal and, unless headless, prepares the Swing and SWT display.
     */
    public void activate() {
        super.activate(false);

        // Do not initialize display if headless. No UI is expected then.
        if (!GraphicsEnvironment.isHeadless()) {
            installLookAndFeels();
            // Heavyweight popups, so Swing menus are not drawn beneath native components.
            JPopupMenu.setDefaultLightWeightPopupEnabled(false);

            setDisplay(PlatformUI.createDisplay());

            // Set Swing fonts once the display has been created
            try {
                // A font failure is logged and does not stop activation.
                AIFPortal.setSwingFonts();
            } catch (final Throwable ex) {
                Logger.getLogger(RCPPortal.class).error(ex.getLocalizedMessage(), ex);
            }
        }
    }

    public void setSessionService(ISessionService sessionService) {
        this.m_sessionSvc = sessionService;
    }

    @Override
    public AIFDesktop runPortal() {
        return runPortal(null);
    }

    @Override
    public AIFDesktop runPortal(String userId) {

        AIFDesktop desktop = getDesktop();
        try {
            // The first call builds the desktop from the command line; later calls open another
            // desktop sharing the same desktop manager.
            if (desktop == null) {
                processCommandLine(userId == null ? "" : userId);
                desktop = getDesktop(); // set by processCommandLine
            } else {
                desktop = new AIFDesktop(desktop.getDesktopManager());
            }
        } catch (Exception e) {
            // Errors are logged and the current desktop is returned, which may be null.
            Logger.getLogger(RCPPortal.class).error(e.getLocalizedMessage(), e);
        }
        return desktop;
    }

    /**
     * Obtains a mapping for all the elements registered to the extension point
     * {@code extPoint}. The {@code idAttr} identifies the attribute that will
     * be used as the String key to enable an easy lookup of the element in the
     * map. Providing null or empty string for {@code idAttr} sets the ID
     * attribute ({@code id}) as the key
     * 
     * @param extPoint
     *            the extension point where the elements to be looked up are
     *            registered
     * @param idAttr
     *            the attribute whose value will be used as the string
     *            representation of the element registered into the extension
     *            point. If null or empty, set to "{@code id}"
     * @return a map of all the elements registered to the extension with the
     *         specified {@code id}. In case no registered elements were found,
     *         an empty map is returned
     */
    public static Map<String, IConfigurationElement> getExtensionPoint(String extPoint, String idAttr) {

        IExtensionRegistry registry = Platform.getExtensionRegistry();
        Map<String, IConfigurationElement> extMap = new HashMap<String, IConfigurationElement>();

        IExtensionPoint ep = registry.getExtensionPoint(extPoint);
        if (ep == null) {
            return extMap;
        }
        IExtension[] extensions = ep.getExtensions();

        if (idAttr == null || idAttr.trim().isEmpty()) {
            idAttr = "id";
        }

        // Elements lacking the key attribute are stored under the null key; with duplicate keys
        // the last element read wins.
        for (IExtension ext : extensions) {
            IConfigurationElement[] ce = ext.getConfigurationElements();

            for (IConfigurationElement cElement : ce) {
                try {
                    extMap.put(cElement.getAttribute(idAttr), cElement);
                } catch (Exception e) {
                    Logger.getLogger(RCPPortal.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return extMap;
    }

    @Override
    public Display getDisplay() {
        return this.m_display;
    }

    @Override
    public void setDisplay(Display display) {
        this.m_display = display;
    }

    @Override
    public boolean login() {
        try {
            // Any exception while getting the session is logged and reported as not logged in.
            return m_sessionSvc.getSession("com.teamcenter.rac.kernel.TCSession", true).isLoggedIn();
        } catch (Exception e) {
            Logger.getLogger(RCPPortal.class).error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    @Override
    public void setCommandLineArgs(String[] args) {
        if (args != null) {
            this.m_commandLines = args;
        } else {
            // Null becomes an empty array, so AIFClient.main and the loop below always get an
            // array.
            this.m_commandLines = new String[0];
        }
        AIFClient.main(this.m_commandLines);
        // Turn debug mode on if a debug argument was given
        for (String cmdStr : m_commandLines) {
            // Only the first argument starting with "debug" counts; the character after "debug" is
            // skipped, so "debug:all" passes "all" to Debug.on.
            if (cmdStr.startsWith("debug")) {
                Debug.on(cmdStr.substring(Math.min(cmdStr.length(), "debug".length() + 1)));
                break;
            }
        }
    }

    @Override
    public String[] getCommandLineArgs() {
        return this.m_commandLines;
    }

    @Override
    public boolean initializeRAC(String[] args) {
        setCommandLineArgs(args);
        return login();
    }

    /**
     * Runs the portal on the UI thread and activates the RAC key binding
     * context.
     */
    @Override
    public void initializeRACUI(IWorkbenchWindow workbenchWindow) {
        // Must be called on the SWT UI thread; otherwise SWT.error throws an invalid thread access
        // exception.
        if (Display.getCurrent() == null) {
            SWT.error(SWT.ERROR_THREAD_INVALID_ACCESS);
        }

        runPortal();
        final IContextService contextService = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
       contextService.activateContext("com.teamcenter.rac.aifrcp.rac");
    }
}
