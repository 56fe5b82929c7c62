/*
 * Bridges Eclipse workbench callbacks into the client event dispatcher. The OSGi event admin calls
 * handleEvent for each window-created event. That call attaches perspective, page, part and
 * selection listeners to the new window. The first time a given workbench is seen, it also
 * attaches workbench, window and activity manager listeners to that workbench. Each listener turns
 * its callback into a fireEventNow call with a null first argument, an org/eclipse/ui topic, and
 * the callback arguments as key and value pairs. The only shared state is the registeredWorkbench
 * field, which only handleEvent writes; the nested listener classes have no fields.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.util.event.ClientEventDispatcher;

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
 * Eclipse workbench events service, registers for various UI events from eclipse,
 * through event admin bundle and posts corresponding events to RAC client event dispatcher 
 *
 */
public class EclipseEventService implements EventHandler {

    /**
     * Workbench that last received the workbench-level listeners, compared by reference so that
     * later windows of the same workbench add none of them again; null until the first window
     * event arrives.
     */
    private IWorkbench registeredWorkbench;
	
    /**
     * Handles only the window-created topic, so the handler must be subscribed to that topic
     * alone. Every other topic throws. Each new window gets fresh listeners on itself. The
     * workbench, window and activity manager listeners are added only once per workbench, so each
     * of those events is forwarded once.
     */
    @Override
    public void handleEvent(Event event) {
        // The topic comparison is exact and case-sensitive, so a topic that differs only in letter
        // case takes the exception branch.
        if (event.getTopic().equals("org/eclipse/ui/Window/Created")) {
            // The new window is read from the event property keyed by the interface's fully
            // qualified class name; if that property is absent, window is null and the next line
            // throws a NullPointerException.
            IWorkbenchWindow window= (IWorkbenchWindow) event.getProperty(IWorkbenchWindow.class.getName());
            final IWorkbench iWorkbench = window.getWorkbench();
            // A second window of the same workbench skips this block. A different workbench object
            // gets its own set of three listeners and then becomes the registered one.
            if (registeredWorkbench != iWorkbench) {
                iWorkbench.addWorkbenchListener(new WorkbenchListener());
                iWorkbench.addWindowListener(new WindowListener());
                iWorkbench.getActivitySupport().getActivityManager()
                        .addActivityManagerListener(new ActivityManagerListener());
                // Recorded only after all three listeners are added, so if one of the add calls
                // throws, the next window event runs the whole block again.
                registeredWorkbench = iWorkbench;
            }
            // Window-level listeners are added on every window event, so each window reports its
            // own perspective, page, part and selection changes through a fresh set of listener
            // objects.
            window.addPerspectiveListener(new PerspectiveListener());
            window.addPageListener(new PageListener());
            window.getPartService().addPartListener(new PartListener());
            window.getSelectionService().addSelectionListener(new SelectionListener());
        } else {
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Activity manager listener
     *
     */
    private final static class ActivityManagerListener implements IActivityManagerListener {

        @Override
        public void activityManagerChanged(ActivityManagerEvent event) {
            // The raw ActivityManagerEvent is the only payload, stored under its class key, and is
            // sent on every activity manager change.
            ClientEventDispatcher.fireEventNow(null,"org/eclipse/ui/activities/Changed", ActivityManagerEvent.class, event);
        }
        
    }
    /**
     * Page listener
     *
     */
      private final static class PageListener implements IPageListener {
        /**
         * Each page callback publishes the page under the IWorkbenchPage key; only the topic
         * suffix Opened, Activated or Closed tells the three callbacks apart.
         */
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
       * Part listener
       *
       */
    private static class PartListener implements IPartListener2 {
        /**
         * All eight part callbacks send the part reference under its class key plus the
         * reference's id under "partId", so subscribers can filter by part id.
         */
        @Override
        public void partOpened(IWorkbenchPartReference partRef) {
            ClientEventDispatcher.fireEventNow(null,"org/eclipse/ui/Part/Opened", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
        }
        @Override
        public void partClosed(IWorkbenchPartReference partRef) {
            ClientEventDispatcher.fireEventNow(null,"org/eclipse/ui/Part/Closed", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
        }
        @Override
        public void partVisible(IWorkbenchPartReference partRef) {
            ClientEventDispatcher.fireEventNow(null,"org/eclipse/ui/Part/Visible", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
        }
        @Override
        public void partHidden(IWorkbenchPartReference partRef) {
            ClientEventDispatcher.fireEventNow(null,"org/eclipse/ui/Part/Hidden", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
        }
        @Override
        public void partActivated(IWorkbenchPartReference partRef) {
            ClientEventDispatcher.fireEventNow(null,"org/eclipse/ui/Part/Activated", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
        }
        @Override
        public void partDeactivated(IWorkbenchPartReference partRef) {
            ClientEventDispatcher.fireEventNow(null,"org/eclipse/ui/Part/Deactivated", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
        }
        @Override
        public void partBroughtToTop(IWorkbenchPartReference partRef) {
            ClientEventDispatcher.fireEventNow(null,"org/eclipse/ui/Part/BroughtToTop", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
        }
        @Override
        public void partInputChanged(IWorkbenchPartReference partRef) {
            ClientEventDispatcher.fireEventNow(null,"org/eclipse/ui/Part/InputChanged", IWorkbenchPartReference.class, partRef, "partId", partRef.getId());
        }
    }
    /**
     * Perspective listener
     *
     */
    private static class PerspectiveListener implements IPerspectiveListener4 {
        @Override
        public void perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor descriptor) {
            // Perspective topics carry the page, the descriptor and the descriptor's id under
            // "perspectiveId"; the id is read before firing, so a null descriptor throws here.
            ClientEventDispatcher.fireEventNow(null,
                    "org/eclipse/ui/Perspective/Opened", IWorkbenchPage.class, page,
                    IPerspectiveDescriptor.class, descriptor, "perspectiveId", descriptor.getId());
        }
        @Override
        public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor descriptor) {
            ClientEventDispatcher.fireEventNow(null,
                    "org/eclipse/ui/Perspective/Activated", IWorkbenchPage.class, page,
                    IPerspectiveDescriptor.class, descriptor, "perspectiveId", descriptor.getId());
        }
        @Override
        public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor descriptor, String changeId) {
            // The change id becomes an extra topic level: for example, changeId "viewShow" yields
            // org/eclipse/ui/Perspective/Changed/viewShow, giving each kind of change its own
            // topic.
            ClientEventDispatcher.fireEventNow(null,
                    "org/eclipse/ui/Perspective/Changed" + '/' + changeId, IWorkbenchPage.class, page, IPerspectiveDescriptor.class, descriptor, "perspectiveId", descriptor.getId());
        }
        @Override
        public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor descriptor,
                IWorkbenchPartReference partRef, String changeId) {
            // Uses the same topic scheme as the three-argument variant, with the affected part
            // reference added under its class key.
            ClientEventDispatcher.fireEventNow(null,
                    "org/eclipse/ui/Perspective/Changed" + '/' + changeId, IWorkbenchPage.class, page,
                    IPerspectiveDescriptor.class, descriptor, IWorkbenchPartReference.class, partRef, "perspectiveId", descriptor.getId());
        }
        /**
         * Eclipse calls this before the perspective is deactivated, so subscribers see the
         * PreDeactivate topic ahead of Deactivated.
         */
        public void perspectivePreDeactivate(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
            ClientEventDispatcher.fireEventNow(null,
                    "org/eclipse/ui/Perspective/PreDeactivate", IWorkbenchPage.class, page,
                    IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
        }
        @Override
        public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
            ClientEventDispatcher.fireEventNow(null,
                    "org/eclipse/ui/Perspective/Deactivated", IWorkbenchPage.class, page,
                    IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
        }
        @Override
        public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
            ClientEventDispatcher.fireEventNow(null,
                    "org/eclipse/ui/Perspective/Closed", IWorkbenchPage.class, page,
                    IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
        }
        @Override
        public void perspectiveSavedAs(IWorkbenchPage page, IPerspectiveDescriptor oldPerspective,
                IPerspectiveDescriptor newPerspective) {
            // Two descriptors share one event, so the old one is keyed by the interface name plus
            // ":old" and the new one by the plain class key; no perspectiveId is sent on this
            // topic.
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/SavedAs",
                    IWorkbenchPage.class, page, IPerspectiveDescriptor.class.getName() + ":old",
                    oldPerspective, IPerspectiveDescriptor.class, newPerspective);
        }
        }
    /**
     * Selection listener
     *
     */
    private static class SelectionListener implements ISelectionListener {

        @Override
        public void selectionChanged(IWorkbenchPart part, ISelection selection) {
            // Sent for selection changes reported by this window's selection service, with the
            // part that owns the selection and the selection itself.
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Selection/Changed", IWorkbenchPart.class, part, ISelection.class, selection);
        }

    }
    /**
     * Workbench Window listener
     *
     */
    private static class WindowListener implements IWindowListener {
        /**
         * Registered once per workbench rather than per window, so each open, activation,
         * deactivation and close of any window is published once.
         */
        @Override
        public void windowOpened(IWorkbenchWindow window) {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Opened",
                    IWorkbenchWindow.class, window);
        }
        @Override
        public void windowActivated(IWorkbenchWindow window) {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Activated",
                    IWorkbenchWindow.class, window);
        }
        @Override
        public void windowDeactivated(IWorkbenchWindow window) {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Deactivated",
                    IWorkbenchWindow.class, window);
        }
        @Override
        public void windowClosed(IWorkbenchWindow window) {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Closed",
                    IWorkbenchWindow.class, window);
        }
    }
    /**
     * Workbench listener
     *
     */
    private final static class WorkbenchListener implements IWorkbenchListener {
        @Override
        public boolean preShutdown(IWorkbench workbench, boolean forced) {
            // Any Throwable raised while publishing is caught and turned into false, which tells
            // Eclipse to veto the shutdown; a normal return of true lets the shutdown go on.
            try{
                // The forced flag is published under "shutdown_forced" next to the workbench.
                ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Workbench/PreShutdown", IWorkbench.class, workbench, "shutdown_forced", forced);
            }catch(Throwable ex){
                
                return false;
            }
            return true;
        }
        @Override
        public void postShutdown(IWorkbench workbench) {
            // This call is not wrapped in a try block, so an exception thrown while publishing
            // here propagates to the workbench.
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Workbench/PostShutdown", IWorkbench.class, workbench);
        }
    }

}
