package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Keeps the workbench from ending up empty. Closing the last view or editor closes its
 * perspective. Closing the last perspective shows a dialog and reopens the navigator perspective.
 */
public class EmptyPerspectiveListener implements EventHandler {

	private static Logger logger = Logger.getLogger(EmptyPerspectiveListener.class);

	private IPerspectiveDescriptor currentPerspective;

	public EmptyPerspectiveListener() {

	}

	public void handleEvent(Event event) {

		String topic = event.getTopic();

		if (topic.equals("org/eclipse/ui/Perspective/Closed")) {

			final IWorkbenchPage page = (IWorkbenchPage) event.getProperty(IWorkbenchPage.class.getName());

			// The dialog blocks until dismissed. The perspective switch is queued, so it runs
			// after the current event has finished.
			if (isLastPerspective(page)) {
				showLastPerspectiveDialog();
				showPerspective(page.getWorkbenchWindow(), "com.teamcenter.rac.ui.perspectives.navigatorPerspective");
			}
			else {
				logger.debug("perspectiveClosed(): " + page.getViewReferences().length);

				// Forget any perspective remembered when the last open 'part' was closed, so the
				// pending close in the asyncExec below is skipped.
				currentPerspective = null;
			}
		}
		else if (topic.equals("org/eclipse/ui/Perspective/Changed/viewHide") || topic.equals("org/eclipse/ui/Perspective/Changed/editorClose")) {

			final IWorkbenchPage page = (IWorkbenchPage) event.getProperty(IWorkbenchPage.class.getName());

			// Counts both views and editors, so a page with only an editor open is not treated as
			// empty.
			if (isLastView(page)) {
				logger.debug("partClosed(): " + page.getViewReferences().length);

				// Remember the perspective of the last closed 'part' and close it asynchronously,
				// after the pending UI events from this source are complete.
				currentPerspective = page.getPerspective();

				if (currentPerspective != null) {

					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							// Last part was closed, so now close the last perspective. If the UI has
							// also closed the last perspective, then the currentPerspective
							// will be set to 'null', and we should not do the close perspective.
							IPerspectiveDescriptor tempPerpsective = PlatformHelper.getCurrentPerspective();

							// Closes only if the remembered perspective is still current. If the
							// user switched perspective, or a perspective close cleared the field
							// before this ran, nothing is closed.
							if (currentPerspective != null && tempPerpsective.getId().equals(currentPerspective.getId())) {
								page.closePerspective(currentPerspective, true, true);
							}
						}
					});
				}
			}
		}
		else {
			// Only the three topics above are accepted. Subscribing this handler to any other
			// topic makes it throw.
			throw new IllegalArgumentException("Unexcepted event: "+event);
		}
	}

	private void showPerspective(final IWorkbenchWindow window, final String perspectiveID) {

		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					window.getWorkbench().showPerspective(perspectiveID, window);
				}
				catch (WorkbenchException e) {
					logger.error(e.getClass().getName(), e);
				}
			}
		});
	}

	private boolean isLastPerspective(IWorkbenchPage page) {
		// True only when no perspective at all remains open on the page.
		return page.getOpenPerspectives().length < 1;
	}

	private boolean isLastView(IWorkbenchPage page) {
		int viewCount = page.getViewReferences().length;
		int editorCount = page.getEditorReferences().length;

		return viewCount <= 0 && editorCount <= 0;
	}

	/**
	 * Show dialog notifying the user that they have just closed the last perspective. The dialog is owned by the
	 * 'Display's active shell.
	 */
	private void showLastPerspectiveDialog() {

		Shell shell = Display.getDefault().getActiveShell();

		Registry registry = Registry.getRegistry(EmptyPerspectiveListener.class);
		MessageDialog.openInformation(shell, registry.getString("EmptyPerspectiveListener.LastPerspectiveDialogTitle"), registry
				.getString("EmptyPerspectiveListener.LastPerspectiveDialogMsg"));
	}
}
