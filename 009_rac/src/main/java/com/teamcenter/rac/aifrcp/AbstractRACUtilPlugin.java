/*
 * Base plugin class with UI helpers for refreshing command UI elements, loading images, opening
 * components and switching perspectives. Workbench work is moved onto the SWT UI thread. The
 * refresh helpers always post asynchronously, while openPerspective runs inline when it is already
 * on a UI thread. Before opening a perspective, the code asks the perspective-definition service,
 * looked up through AifrcpPlugin, whether one of that type is already active, so
 * AifrcpPlugin.getDefault() must be non-null when it runs.
 */
package com.teamcenter.rac.aifrcp;

import java.io.InputStream;

import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.handlers.ComponentOpenHelper;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AbstractRACUtilPlugin extends AbstractUIPlugin {
	/**
	 * Posts the refresh to the UI thread so callers on any thread may use it. A null filter map
	 * refreshes every element bound to the command, and a missing command service makes the call
	 * do nothing.
	 */
	public static void refreshElements(final String commandId) {
		Runnable runnable = new Runnable() {
			public void run() {
				ICommandService commandService = (ICommandService) PlatformUI.getWorkbench().getService(
						ICommandService.class);
				if (commandService == null) {
					return;
				}
				commandService.refreshElements(commandId, null);
			}
		};
		Display.getDefault().asyncExec(runnable);
	}

	/**
	 * Works like the single-command variant but walks every defined command, so its cost grows
	 * with the number of registered commands.
	 */
	public static void refreshElements() {
		Runnable runnable = new Runnable() {
			public void run() {
				ICommandService commandService = (ICommandService) PlatformUI.getWorkbench().getService(
						ICommandService.class);
				if (commandService == null) {
					return;
				}
				Command[] commands = commandService.getDefinedCommands();
				for (Command command : commands) {
					commandService.refreshElements(command.getId(), null);
				}
			}
		};
		Display.getDefault().asyncExec(runnable);
	}

	public String getBundleSymbolicName() {
		return getBundle().getSymbolicName();
	}

	public ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(getBundleSymbolicName(), path);
	}

	/**
	 * Loads from the class loader of the runtime class rather than the bundle, so subclasses
	 * resolve paths in their own loader. Returns null for an empty path or on any failure, and
	 * failures are logged. A missing resource yields a null stream, which the Image constructor
	 * rejects and the catch logs. The caller owns a returned Image and must dispose it.
	 */
	public Image getImage(String path) {
		Image image = null;

		if (path.length() > 0) {
			// Class loader resource names use forward slashes and no leading slash, so
			// "\icons\a.png" becomes "/icons/a.png" and then "icons/a.png".
			if (path.contains("\\")) {
				path = path.replace('\\', '/');
			}
			if (path.charAt(0) == '/') {
				path = path.substring(1);
			}
			try (InputStream stream = getClass().getClassLoader().getResourceAsStream(path)) {
				image = new Image(Display.getDefault(), stream);
			} catch (Exception e) {
				Logger.getLogger(getClass()).error("Error getting image " + path, e);
			}
		}
		return image;
	}

	public void openComponents(String openWith, InterfaceAIFComponent[] comps) {
		new ComponentOpenHelper(this).openComponents(openWith, comps);
	}

	public void openPerspective(final String perspectiveId) {
		Runnable runnable = new Runnable() {
			public void run() {
				IWorkbench wb = PlatformUI.getWorkbench();

				if (wb != null) {
					IWorkbenchWindow win = wb.getActiveWorkbenchWindow();

					if (win != null) {
						IWorkbenchPage page = win.getActivePage();
						boolean openPers = true;
						IAdaptable input = null;
						// With no active page, the perspective opens with null input. Otherwise it
						// is skipped when a perspective of its type is already active, and it
						// reuses the page's input when none is.
						if (page != null) {
							IPerspectiveDefService perspDefService = (IPerspectiveDefService) OSGIUtil.getService(
									AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
							if (perspDefService.isTypeOfPerspectiveActive(perspectiveId)) {
								openPers = false;
							} else {
								input = page.getInput();
							}
						}
						if (openPers) {
							try {
								wb.showPerspective(perspectiveId, win, input);
							} catch (WorkbenchException e) {
								Logger.getLogger(getClass()).error(e.getClass().getName(), e);
							}
						}
					}
				}
			}
		};
		// Display.getCurrent() is non-null only on a UI thread, so the runnable runs inline there
		// and is queued from any other thread.
		if (Display.getCurrent() != null) {
			runnable.run();
		} else {
			Display.getDefault().asyncExec(runnable);
		}
	}
}
