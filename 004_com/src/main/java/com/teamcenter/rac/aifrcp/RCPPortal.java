package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AIFClient;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPopupMenu;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;

/**
 * <p>
 * RCPPortal is the implementation of the {@link AIFPortal} and the
 * {@link IPortalService}.
 * <p>
 * Class implements {@link IPortalService#getDisplay()} by creating the
 * display using {@link PlatformUI#createDisplay()}, instead of the default
 * behavior of creating a "Default" {@link Display}.
 * 
 */
public class RCPPortal 
	extends AIFPortal 
	implements IPortalService {
	// ------------------------------------------------------------------------------------------------------
	// members
	// ------------------------------------------------------------------------------------------------------
	private Display m_display;
	private String[] m_commandLines;
	private ISessionService m_sessionSvc;

	/**
	 * <p>
	 * Activates the portal and initializes it. Also installs the look and feels.
	 * 
	 */
	public void activate() {
		// Initialize base portal.
		super.activate(false);

		/*
		 * Do not initialize for headless mode
		 */
		if (!GraphicsEnvironment.isHeadless()) {
			installLookAndFeels();

			/*
			 * Make sure popups are consistently associated with the parent
			 * frame where the popup-trigger occurred.
			 */
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);

			//
			// Set the current display for SWT which is used by TC UI.
			//
			setDisplay(PlatformUI.createDisplay());

			//
			// Set Swing fonts.
			//
			try {
				// A failure here is only logged, so activate still completes with the display
				// already set.
				AIFPortal.setSwingFonts();
			} catch (Throwable e) {
				TcLogger.getLogger(RCPPortal.class).error(e.getLocalizedMessage(), e);
			}
		} else {
			// Without an AWT head the workbench still runs on the SWT display: it belongs to this thread before
			// anything else (a component started by the login) asks for the default display.
			setDisplay(PlatformUI.createDisplay());
		}
	}

	public void setSessionService(ISessionService service) {
		this.m_sessionSvc = service;
	}

	// ------------------------------------------------------------------------------------------------------
	// IPortalService Interface
	// ------------------------------------------------------------------------------------------------------
	@Override
	public AIFDesktop runPortal() {
		return runPortal(null);
	}

	@Override
	public AIFDesktop runPortal(String cmd) {
		final AIFDesktop desktop = getDesktop();

		try {
			if (desktop == null) {
				// The first call processes the command line, with null treated as empty, and
				// returns whatever getDesktop gives afterwards, possibly null. Later calls open a
				// new desktop that shares the existing desktop manager.
				processCommandLine((cmd == null) ? "" : cmd);
				return getDesktop();
			}
			return new AIFDesktop(desktop.getDesktopManager());
		} catch (final Exception exp) {
			TcLogger.getLogger(RCPPortal.class).error(exp.getLocalizedMessage(), exp);
		}

		// Reached only on failure; returns the desktop seen before the call, which is null on a
		// first call.
		return desktop;
	}

	/**
	 * Gets the map of extension id to extension data {@link IConfigurationElement}.
	 * <p>
	 * The key to the map is the extension id and the value is a
	 * {@link IConfigurationElement} object used to get the extension points
	 * description for the extension.
	 * 
	 * @param extensionPointId
	 *            The extension point id
	 * @param keyAttributeName
	 *            The attribute name. If <code>null</code> or empty, then the
	 *            attribute name will be "id".
	 * @return A {@link Map} of id mapped to {@link IConfigurationElement}.
	 */
	public static Map<String, IConfigurationElement> getExtensionPoint(String extensionPointId, String keyAttributeName) {
		final IExtensionRegistry exRegistry = Platform.getExtensionRegistry();
		final Map<String, IConfigurationElement> elementMap = new HashMap<String, IConfigurationElement>();
		final IExtensionPoint extensionPoint = exRegistry.getExtensionPoint(extensionPointId);
		// An unknown extension point id gives an empty map.
		if (extensionPoint == null) {
			return elementMap;
		}
		final IExtension[] extensions = extensionPoint.getExtensions();

		if (keyAttributeName == null || keyAttributeName.trim().isEmpty()) {
			keyAttributeName = "id";
		}

		for (final IExtension extension : extensions) {
			final IConfigurationElement[] elements = extension.getConfigurationElements();

			// Get the the extensions.
			for (final IConfigurationElement element : elements) {
				try {
					final String id = element.getAttribute(keyAttributeName);
					// An element without the key attribute is stored under the null key. A later
					// element with the same key replaces the earlier one.
					elementMap.put(id, element);
				} catch (final Exception ex) {
					TcLogger.getLogger(RCPPortal.class).error(ex.getLocalizedMessage(), ex);
				}
			}
		}

		return elementMap;
	}

	@Override
	public Display getDisplay() {
		return m_display;
	}

	@Override
	public void setDisplay(Display display) {
		m_display = display;
	}

	@Override
	public boolean login() {
		try {
			// Any exception, including one from an unset session service, counts as not logged in.
			return m_sessionSvc.getSession("com.teamcenter.rac.kernel.TCSession", true).isLoggedIn();
		}
		catch (Exception e) {
			TcLogger.getLogger(RCPPortal.class).error(e.getLocalizedMessage(), e);
		}
		
		return false;
	}

	@Override
	public void setCommandLineArgs(String[] args) {
		if (args != null) {
			m_commandLines = args;
		} else {
			m_commandLines = new String[0];
		}
		
		//Initialize AIFClient 
		AIFClient.main(m_commandLines);
		
		// Only the first argument starting with "debug" is used. The text after "debug" and one
		// more character is passed on, so "debug=all" gives "all" and a bare "debug" gives "".
		for (String arg : m_commandLines) {
			if (arg.startsWith("debug")) {
				Debug.on(arg.substring(Math.min(arg.length(), "debug".length() + 1)));
				break;
			}
		}
		
	}

	@Override
	public String[] getCommandLineArgs() {
		return m_commandLines;
	}

	@Override
	public boolean initializeRAC(String[] args) {
		setCommandLineArgs(args);
		if (!login()) {
			return false;
		}

		return true;
	}

	@Override
	public void initializeRACUI(IWorkbenchWindow window) {
		final Display display = Display.getCurrent();
		// SWT.error throws an SWTException here, so this method must run on a thread that owns a
		// Display.
		if(display == null) {
			SWT.error(SWT.ERROR_THREAD_INVALID_ACCESS);
		}
		
		runPortal();
		IWorkbench workbench = PlatformUI.getWorkbench();
		IContextService service = workbench.getAdapter(IContextService.class);
		final String context = "com.teamcenter.rac.aifrcp.rac";
		// The returned activation is not kept, so this code never deactivates the context.
		service.activateContext(context);
	}
	
}
