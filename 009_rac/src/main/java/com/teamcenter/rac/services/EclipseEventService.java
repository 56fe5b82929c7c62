/*
 * Turns Eclipse workbench callbacks into client events. handleEvent reacts to the window-created
 * OSGi event by registering listeners, and each listener republishes what it hears through
 * ClientEventDispatcher.fireEventNow under an "org/eclipse/ui/..." topic. Listeners for the
 * workbench, its windows and its activity manager are added once per workbench, tracked through
 * hookedWorkbench, while perspective, page, part and selection listeners are added to every window
 * reported. Nothing here removes a listener. Most republished events pass their source object
 * keyed by its interface Class, plus an id string where one exists.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;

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

public class EclipseEventService
    implements EventHandler
{

    /**
     * The workbench whose listeners were last added. Comparing against it keeps workbench-level
     * listeners from being added again for each new window of the same workbench.
     */
    private IWorkbench hookedWorkbench;

    public EclipseEventService()
    {
    }

    /**
     * Expects only the window-created topic: the service must be subscribed to that topic alone,
     * because any other topic throws IllegalArgumentException.
     */
    public void handleEvent(Event event)
    {
        if(!event.getTopic().equals("org/eclipse/ui/Window/Created"))
        {
            throw new IllegalArgumentException("Unexcepted event: " + event);
        } else
        {
            // The window comes from the event property named after the IWorkbenchWindow interface;
            // that property must be present, since the result is dereferenced at once.
            IWorkbenchWindow window = (IWorkbenchWindow)event.getProperty(org.eclipse.ui.IWorkbenchWindow.class.getName());
            IWorkbench wb = window.getWorkbench();
            // On the first event hookedWorkbench is null, so this is true; for a second window of
            // the same workbench it is false, and only the per-window listeners below are added.
            boolean hookWorkbench = wb != hookedWorkbench;
            // Updated before any listener is added, so the comparison on the next event sees this
            // workbench.
            hookedWorkbench = wb;
            if(hookWorkbench)
            {
                wb.addWorkbenchListener(new WorkbenchListener());
                wb.addWindowListener(new WindowListener());
            }
            // Window-level listeners are attached for every created window, so events from each
            // window reach the dispatcher.
            window.addPerspectiveListener(new PerspectiveListener());
            window.addPageListener(new PageListener());
            window.getPartService().addPartListener(new PartListener());
            window.getSelectionService().addSelectionListener(new SelectionListener());
            if(hookWorkbench)
                wb.getActivitySupport().getActivityManager().addActivityManagerListener(new ActivityManagerListener());
            return;
        }
    }

    /**
     * Republishes activity manager changes, with the event object keyed by ActivityManagerEvent.
     */
    private static final class ActivityManagerListener
        implements IActivityManagerListener
    {

        public void activityManagerChanged(ActivityManagerEvent activityManagerEvent)
        {
            // The first argument to fireEventNow is null in every call in this class. After the
            // topic come alternating keys, either a Class or a property name, each followed by its
            // value.
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/activities/Changed", ActivityManagerEvent.class, activityManagerEvent);
        }

        private ActivityManagerListener()
        {
        }

    }

    /**
     * Republishes page open, activate and close, each under its own topic, with the page keyed by
     * IWorkbenchPage.
     */
    private static final class PageListener
        implements IPageListener
    {

        public void pageOpened(IWorkbenchPage page)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Page/Opened", IWorkbenchPage.class, page);
        }

        public void pageActivated(IWorkbenchPage page)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Page/Activated", IWorkbenchPage.class, page);
        }

        public void pageClosed(IWorkbenchPage page)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Page/Closed", IWorkbenchPage.class, page);
        }

        private PageListener()
        {
        }

    }

    /**
     * Added per window through that window's selection service, so it reports selection changes
     * there, carrying both the part and the selection.
     */
    private static class SelectionListener
        implements ISelectionListener
    {

        public void selectionChanged(IWorkbenchPart part, ISelection selection)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Selection/Changed", IWorkbenchPart.class, part, org.eclipse.jface.viewers.ISelection.class, selection);
        }

        private SelectionListener()
        {
        }

    }

    /**
     * Each part callback publishes the part reference plus its id under "partId", so the id
     * travels as a plain string property beside the reference.
     */
    private static class PartListener
        implements IPartListener2
    {

        public void partOpened(IWorkbenchPartReference partReference)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Opened", IWorkbenchPartReference.class, partReference, "partId", partReference.getId());
        }

        public void partClosed(IWorkbenchPartReference partReference)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Closed", IWorkbenchPartReference.class, partReference, "partId", partReference.getId());
        }

        public void partVisible(IWorkbenchPartReference partReference)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Visible", IWorkbenchPartReference.class, partReference, "partId", partReference.getId());
        }

        public void partHidden(IWorkbenchPartReference partReference)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Hidden", IWorkbenchPartReference.class, partReference, "partId", partReference.getId());
        }

        public void partActivated(IWorkbenchPartReference partReference)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Activated", IWorkbenchPartReference.class, partReference, "partId", partReference.getId());
        }

        public void partDeactivated(IWorkbenchPartReference partReference)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/Deactivated", IWorkbenchPartReference.class, partReference, "partId", partReference.getId());
        }

        public void partBroughtToTop(IWorkbenchPartReference partReference)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/BroughtToTop", IWorkbenchPartReference.class, partReference, "partId", partReference.getId());
        }

        public void partInputChanged(IWorkbenchPartReference partReference)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Part/InputChanged", IWorkbenchPartReference.class, partReference, "partId", partReference.getId());
        }

        private PartListener()
        {
        }

    }

    /**
     * Perspective callbacks add the descriptor's id under "perspectiveId", the same property name
     * used by IServiceConstants.PERSPECTIVE and its LDAP filter.
     */
    private static class PerspectiveListener
        implements IPerspectiveListener4
    {

        public void perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Opened", org.eclipse.ui.IWorkbenchPage.class, page, org.eclipse.ui.IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
        }

        public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Activated", org.eclipse.ui.IWorkbenchPage.class, page, org.eclipse.ui.IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
        }

        public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Changed", org.eclipse.ui.IWorkbenchPage.class, page, org.eclipse.ui.IPerspectiveDescriptor.class, perspective, "changeId", changeId, "perspectiveId", perspective.getId());
        }

        /**
         * Shares the Perspective/Changed topic with the three-argument overload; only this
         * overload adds the part reference, so that key is present only for changes reported with
         * a part.
         */
        public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, IWorkbenchPartReference partReference, String changeId)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Changed", org.eclipse.ui.IWorkbenchPage.class, page, org.eclipse.ui.IPerspectiveDescriptor.class, perspective, org.eclipse.ui.IWorkbenchPartReference.class, partReference, "changeId", changeId, 
                "perspectiveId", perspective.getId());
        }

        public void perspectivePreDeactivate(IWorkbenchPage page, IPerspectiveDescriptor perspective)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/PreDeactivate", org.eclipse.ui.IWorkbenchPage.class, page, org.eclipse.ui.IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
        }

        public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Deactivated", org.eclipse.ui.IWorkbenchPage.class, page, org.eclipse.ui.IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
        }

        public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspective)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/Closed", org.eclipse.ui.IWorkbenchPage.class, page, org.eclipse.ui.IPerspectiveDescriptor.class, perspective, "perspectiveId", perspective.getId());
        }

        public void perspectiveSavedAs(IWorkbenchPage page, IPerspectiveDescriptor oldPerspective, IPerspectiveDescriptor newPerspective)
        {
            // Both descriptors have the IPerspectiveDescriptor type, so the old one is keyed by
            // the class name plus ":old" to keep it apart from the new one, which uses the Class
            // key. No perspectiveId is added here.
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Perspective/SavedAs", org.eclipse.ui.IWorkbenchPage.class, page, org.eclipse.ui.IPerspectiveDescriptor.class.getName() + ":old", oldPerspective, org.eclipse.ui.IPerspectiveDescriptor.class, newPerspective);
        }

        private PerspectiveListener()
        {
        }

    }

    /**
     * Registered on the workbench rather than on a window, so it sees open, activate, deactivate
     * and close for all of the workbench's windows.
     */
    private static class WindowListener
        implements IWindowListener
    {

        public void windowOpened(IWorkbenchWindow window)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Opened", org.eclipse.ui.IWorkbenchWindow.class, window);
        }

        public void windowActivated(IWorkbenchWindow window)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Activated", org.eclipse.ui.IWorkbenchWindow.class, window);
        }

        public void windowDeactivated(IWorkbenchWindow window)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Deactivated", org.eclipse.ui.IWorkbenchWindow.class, window);
        }

        public void windowClosed(IWorkbenchWindow window)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Window/Closed", org.eclipse.ui.IWorkbenchWindow.class, window);
        }

        private WindowListener()
        {
        }

    }

    private static final class WorkbenchListener
        implements IWorkbenchListener
    {

        /**
         * Publishes the event first, with the forced flag boxed as a Boolean, then returns true so
         * shutdown goes ahead.
         */
        public boolean preShutdown(IWorkbench workbench, boolean forced)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Workbench/PreShutdown", org.eclipse.ui.IWorkbench.class, workbench, "forced", Boolean.valueOf(forced));
            return true;
        }

        public void postShutdown(IWorkbench workbench)
        {
            ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Workbench/PostShutdown", org.eclipse.ui.IWorkbench.class, workbench);
        }

        private WorkbenchListener()
        {
        }

    }

}
