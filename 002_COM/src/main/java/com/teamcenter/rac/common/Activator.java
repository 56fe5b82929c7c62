/*
 * Plug-in activator that keeps a static shared instance and, once the workbench reports
 * post-startup, turns on UI contexts that depend on the logged-in user. On that event it activates
 * an author-license context for users whose license_level is 0. It then schedules a background job
 * that looks up the user's resource calendar and, if there is none, activates a
 * calendar-not-available context on the display thread. The activation handle is kept in
 * calendarNotAvailable, so resetUserCalendarContext can later switch that context off or on
 * without activating it twice. It also loads bundle images by file name and caches them.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractRACPlugin implements EventHandler
{

    // The shared instance
    private static Activator plugin;

    /**
     * Handle of the calendar-not-available activation, or null when this class holds none; the
     * job's UI runnable and resetUserCalendarContext both write it.
     */
    private IContextActivation calendarNotAvailable;

    public Activator()
    {
        // The shared instance is set here and cleared in stop, so getDefault returns null before
        // construction and after the bundle stops.
        plugin = this;
    }

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        // Only the post-startup topic is subscribed; handleEvent throws for any other topic it
        // receives.
        ClientEventDispatcher.addEventHandler(this, "org/eclipse/ui/Workbench/PostStartup");
    }

    public void handleEvent(Event event)
    {
        final String eventTopic = event.getTopic();

        if("org/eclipse/ui/Workbench/PostStartup".equals(eventTopic))
        {
            try
            {
                // If the session lookup yields null, the resulting exception escapes
                // enableAuthorLicenseContext, which catches only TCException, and the calendar
                // step after it is skipped; the error is only logged.
                final TCSession theSession = (TCSession)getDefault().getSessionService().getSession(TCSession.class.getName());
                enableAuthorLicenseContext(theSession);
                enableCalendarContext();
            }
            catch(Exception e)
            {
                Logger.getLogger(Activator.class).error(e.getLocalizedMessage(), e);
            }
            
        }
        else
        {
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }
    
    
    @Override
    public void stop(BundleContext context) throws Exception
    {
        super.stop(context);
        plugin = null;
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static Activator getDefault()
    {
        return plugin;
    }

    @Override
    public IAspectService getLogicService()
    {
        // No aspect services are provided; both getters return null.
        return null;
    }

    @Override
    public IAspectUIService getUIService()
    {
        return null;
    }
    
    private void enableAuthorLicenseContext(TCSession theSession)
    {
        try
        {
            // The context is activated only for a logged-in user whose license_level property
            // reads 0. A TCException while reading the property is logged and leaves the context
            // inactive.
            if (theSession.isLoggedIn() && theSession.getUser().getIntProperty("license_level") == 0) 
            {
                IContextService cs = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                if (cs != null)
                {
                    cs.activateContext("com.teamcenter.rac.common.AuthorLicenseContext");
                }
            }
        }
        catch (TCException e)
        {
            Logger.getLogger(com.teamcenter.rac.common.Activator.class)
                    .error(e.getLocalizedMessage(), e);
        }
    }
    
    private void enableCalendarContext()
    { 
        IC_SetCalendarContextJob  calendarContextJob = new IC_SetCalendarContextJob();
        // The job runs at decorate priority, as a system job and under the operation service's job
        // rule, so Eclipse will not run it alongside jobs holding a conflicting rule. It starts no
        // sooner than 5000 ms after scheduling.
        calendarContextJob.setPriority(Job.DECORATE);
        calendarContextJob.setSystem(true);
        IOperationService opSrv = OSGIUtil.getService(this, IOperationService.class);
        ISchedulingRule savejobRule = opSrv.getOperationJobRule();
        calendarContextJob.setRule(savejobRule);
        calendarContextJob.schedule(5000L);        
    }
 
    public class IC_SetCalendarContextJob extends Job
    {
        public IC_SetCalendarContextJob()
        {
            // A system job is not shown in the progress views, so it needs no display name.
            super("");
        }

        @Override
        protected IStatus run(final IProgressMonitor monitor)
        {
            try
            {
                TCSession session = (TCSession) getDefault().getSessionService().getSession(TCSession.class.getName());
                if (session.isLoggedIn())
                {
                    // The calendar lookup runs on the job thread; only the context change is sent
                    // to the display thread below.
                    final TCComponentTCCalendar resourceCalendar = CalendarHelper.getResourceCalendar(
                            session.getUser(), session);
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            IContextService cs = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                            // Only the missing-calendar case does anything; when a calendar is
                            // found, the context is left as it is.
                            if (cs != null && resourceCalendar == null)
                            {
                                calendarNotAvailable = cs
                                        .activateContext("com.teamcenter.rac.common.CalendarNotAvailableContext");
                            }
                        }
                    });
                }
            }
            catch (Exception e)
            {
                Logger.getLogger(Activator.class).error(e.getLocalizedMessage(), e);
            }
            // OK is returned even after a logged failure, so the job never reports an error
            // status.
            return Status.OK_STATUS;
        }
    }
    
    /**
     * Re-evaluates the calendar context of the logged in user: the
     * "calendar not available" context is deactivated when the user has a
     * resource calendar, and activated when the user has none.
     * The logic is the same as in IC_SetCalendarContextJob, but runs immediately.
     */
    public void resetUserCalendarContext() {
        try {
            TCSession session = (TCSession) getDefault().getSessionService().getSession(TCSession.class.getName());
            if (session.isLoggedIn()) {
                final TCComponentTCCalendar resourceCalendar = CalendarHelper.getResourceCalendar(session.getUser(),
                        session);
                IContextService cs = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                if (cs != null) {
                    // Four cases: a held handle with a calendar found is deactivated and cleared;
                    // no handle and no calendar activates the context; a held handle with no
                    // calendar, or no handle with a calendar, already match and nothing changes.
                    if (calendarNotAvailable != null && resourceCalendar != null) {
                        cs.deactivateContext(calendarNotAvailable);
                        calendarNotAvailable = null;
                    } else if (resourceCalendar == null && calendarNotAvailable == null) {
                        calendarNotAvailable = cs
                                .activateContext("com.teamcenter.rac.common.CalendarNotAvailableContext");
                    }
                }
            }
        } catch (Exception e) {
            Logger.getLogger(Activator.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Returns the image with the specified icon name from this plug-in,
     * creating and caching it in the image registry if needed.
     *
     * @param     iconName String - The name of the icon to be loaded,
     *                              including the file extension.
     * 
     * @return Image
     */
    public Image getImage(Display display, String iconName)
    {
        ImageRegistry imageRegistry = getImageRegistry();
        Image image = imageRegistry.get(iconName);
        if (image == null)
        {
            ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(getBundleSymbolicName(), iconName);
            // A missing file gives a null descriptor and a null return. Nothing is cached then, so
            // a later call tries the bundle again.
            image = (desc != null) ? desc.createImage(display) : null;
            if (image != null)
            {
                // Once in the registry the image belongs to it and is disposed with it, so callers
                // must not dispose the returned image.
                imageRegistry.put(iconName, image);
            }

        }

        return image;
    }
}
