/*
 * Bridges Eclipse workbench notifications into ClientEventDispatcher events by attaching listeners
 * when a window-created event arrives. Each listener method re-fires its notification through
 * fireEventNow under an org/eclipse/ui/... topic, passing the Eclipse objects as key-value pairs
 * keyed by a Class or a String name. Workbench, window and activity listeners are added once per
 * workbench, tracked by hookedWorkbench, while perspective, page, part and selection listeners are
 * added to every created window. When application startup completes, it fires one
 * Perspective/Activated event for the current perspective. Any other topic throws
 * IllegalArgumentException.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.TcLogger;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener4;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.activities.ActivityManagerEvent;
import org.eclipse.ui.activities.IActivityManagerListener;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Used as a handler which listens to the event broadcast of Eclipse, and re-broadcast to the events listener of Teamcenter.
 *
 */
public class EclipseEventService implements EventHandler {
	/**
	 * Starts null, so the first window always hooks its workbench; it is compared by reference
	 * with each new window's workbench.
	 */
	private IWorkbench hookedWorkbench;

	@Override
	public void handleEvent(Event event) {
		String topic = event.getTopic();
		if (topic.equals("org/eclipse/ui/Window/Created")) {
			if (TcLogger.getLogger(EclipseEventService.class).isDebugEnabled())
				TcLogger.getLogger(EclipseEventService.class).debug("== EclipseEventService: received WINDOW_CREATED");
			// The window is read from the property named by the IWorkbenchWindow class name; if
			// that property is absent, getWorkbench throws NullPointerException.
			IWorkbenchWindow window = (IWorkbenchWindow) event.getProperty(IWorkbenchWindow.class.getName());
			IWorkbench workbench = window.getWorkbench();
			// Workbench-wide listeners are attached here because the workbench is reached through
			// the window carried by this event; they are attached once, not again for each window.
			if (workbench != hookedWorkbench) {
				hookedWorkbench = workbench;
				workbench.addWorkbenchListener(new WorkbenchListener());
				workbench.addWindowListener(new WindowListener());
				workbench.getActivitySupport().getActivityManager().addActivityManagerListener(new ActivityManagerListener());
			}
			// These four are added for every created window, so a second window gets its own set
			// and its events are reported too.
			window.addPerspectiveListener(new PerspectiveListener());
			window.addPageListener(new PageListener());
			window.getPartService().addPartListener(new PartListener());
			window.getSelectionService().addSelectionListener(new SelectionListener());
		} else if (topic.equals("org/eclipse/e4/ui/LifeCycle/appStartupComplete")) {
			if (TcLogger.getLogger(EclipseEventService.class).isDebugEnabled())
				TcLogger.getLogger(EclipseEventService.class).debug("== EclipseEventService: received APP_STARTUP_COMPLETE 1");
			// The event uses the same topic and the same page, perspective and perspectiveId
			// entries as PerspectiveListener.perspectiveActivated, so subscribers can handle both
			// the same way.
			SWTUIUtilities.asyncExec(new Runnable() {
                @Override
                public void run() {
                    if (TcLogger.getLogger(EclipseEventService.class).isDebugEnabled())
                        TcLogger.getLogger(EclipseEventService.class).debug("== EclipseEventService: received APP_STARTUP_COMPLETE 2 : fire PERSPECTIVE_ACTIVATED");
                    // fire the initial PERSPECTIVE_ACTIVATED event for the current perspective
                    IWorkbenchPage currentPage = PlatformHelper.getCurrentPage();
                    IPerspectiveDescriptor currentPerspective = PlatformHelper.getCurrentPerspective();
                    ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Activated", IWorkbenchPage.class, currentPage, IPerspectiveDescriptor.class,
                            currentPerspective, "perspectiveId", currentPerspective.getId());
                }
            });
		} else {
			// Only the window-created and startup-complete topics are handled; the registration of
			// this handler must not subscribe it to anything else.
			throw new IllegalArgumentException("Unexcepted event: " + event);
		}
	}

	/**
	 * Forwards each activity manager change with the event itself as the only payload entry.
	 */
	static private final class ActivityManagerListener implements IActivityManagerListener {
		@Override
		public void activityManagerChanged(ActivityManagerEvent activityManagerEvent) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/activities/Changed", ActivityManagerEvent.class, activityManagerEvent);
		}
	}

	/**
	 * Each page callback maps to its own topic with the page keyed by IWorkbenchPage.
	 */
	static private final class PageListener implements IPageListener {
		@Override
		public void pageOpened(IWorkbenchPage page) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Page/Opened", IWorkbenchPage.class, page);
		}

		@Override
		public void pageActivated(IWorkbenchPage page) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Page/Activated", IWorkbenchPage.class, page);
		}

		@Override
		public void pageClosed(IWorkbenchPage page) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Page/Closed", IWorkbenchPage.class, page);
		}
	}

	/**
	 * Every part topic carries the part id under "partId" as well as the reference, so subscribers
	 * can filter on the id without resolving the part.
	 */
	static private class PartListener implements IPartListener2 {
		@Override
		public void partOpened(IWorkbenchPartReference partRef) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Opened", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
		}

		@Override
		public void partClosed(IWorkbenchPartReference partRef) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Closed", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
		}

		@Override
		public void partVisible(IWorkbenchPartReference partRef) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Visible", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
		}

		@Override
		public void partHidden(IWorkbenchPartReference partRef) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Hidden", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
		}

		@Override
		public void partActivated(IWorkbenchPartReference partRef) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Activated", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
		}

		@Override
		public void partDeactivated(IWorkbenchPartReference partRef) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Deactivated", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
		}

		@Override
		public void partBroughtToTop(IWorkbenchPartReference partRef) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/BroughtToTop", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
		}

		@Override
		public void partInputChanged(IWorkbenchPartReference partRef) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/InputChanged", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
		}
	}

	/**
	 * Each perspective topic carries the perspective id under "perspectiveId", except SavedAs.
	 */
	static private class PerspectiveListener implements IPerspectiveListener4 {
		@Override
		public void perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Opened", IWorkbenchPage.class, page, 
			        IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
		}

		@Override
		public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Activated", IWorkbenchPage.class, page, 
            IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
		}

		@Override
		public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
			// The change id is appended to the topic; for example, changeId "reset" gives the
			// topic "org/eclipse/ui/Perspective/Changed/reset".
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Changed/" + changeId, IWorkbenchPage.class, page, 
                    IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
		}

		@Override
		public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, IWorkbenchPartReference partRef, String changeId) {
			// Same topic as the overload above, with the part reference added under the
			// IWorkbenchPartReference key.
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Changed/" + changeId, IWorkbenchPage.class, page, IPerspectiveDescriptor.class, perspective,
					IWorkbenchPartReference.class, partRef, "perspectiveId", perspective.getId());
		}

		@Override
		public void perspectivePreDeactivate(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/PreDeactivate", IWorkbenchPage.class, page, 
                    IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
		}

		@Override
		public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Deactivated", IWorkbenchPage.class, page, 
                    IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
		}

		@Override
		public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Closed", IWorkbenchPage.class, page, 
                    IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
		}

		@Override
		public void perspectiveSavedAs(IWorkbenchPage page, IPerspectiveDescriptor oldPerspective, IPerspectiveDescriptor newPerspective) {
			// Both descriptors share a type, so the old one is keyed by the string
			// "org.eclipse.ui.IPerspectiveDescriptor:old" to keep it from clashing with the new
			// one's Class key.
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/SavedAs", IWorkbenchPage.class, page,
					IPerspectiveDescriptor.class.getName() + ":old", oldPerspective, IPerspectiveDescriptor.class, newPerspective); // no perspectiveId here
		}
	}

	/**
	 * Forwards each selection change of this window's selection service, with the source part and
	 * the selection.
	 */
	static private class SelectionListener implements ISelectionListener {
		@Override
		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Selection/Changed", IWorkbenchPart.class, part, ISelection.class, selection);
		}
	}

	/**
	 * These topics differ from the Window/Created topic that handleEvent consumes; Window/Opened
	 * comes from this listener.
	 */
	static private class WindowListener implements IWindowListener {
		@Override
		public void windowOpened(IWorkbenchWindow window) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Opened", IWorkbenchWindow.class, window);
		}

		@Override
		public void windowActivated(IWorkbenchWindow window) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Activated", IWorkbenchWindow.class, window);
		}

		@Override
		public void windowDeactivated(IWorkbenchWindow window) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Deactivated", IWorkbenchWindow.class, window);
		}

		@Override
		public void windowClosed(IWorkbenchWindow window) {
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Closed", IWorkbenchWindow.class, window);
		}
	}

	static private final class WorkbenchListener implements IWorkbenchListener {
	    @Override
	    public boolean preShutdown(IWorkbench workbench, boolean forced) {
	        try {
	            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Workbench/PreShutdown", IWorkbench.class, workbench, "shutdown_forced", forced);
	            return true; // yes, it is ok to close the Eclipse client
	        } catch (Throwable e) {
	           return false; // at least one listener has thrown; prevents the client from closing
	        }
	    }

		@Override
		public void postShutdown(IWorkbench workbench) {
			// Unlike preShutdown, there is no catch here, so an exception from firing propagates
			// to the workbench.
			ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Workbench/PostShutdown", IWorkbench.class, workbench);
		}
	}
}
