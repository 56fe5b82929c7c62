/*
 * Bundle activator that keeps a static reference to the running plugin, exposed through
 * getDefault, and acts once the workbench has started. On the post-startup event it activates an
 * author-license UI context for logged-in users whose license_level is zero. It then schedules a
 * background job that activates a no-calendar context when the logged-in user has no resource
 * calendar. resetUserCalendarContext later switches that context, tracked in calendarNotAvailable,
 * on or off as the calendar becomes missing or available. Images from this bundle are served
 * through the image registry and cached on first creation.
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
 * The Class Activator.
 */
public class Activator extends AbstractRACPlugin implements EventHandler {
    
    /** The plugin. */
    private static Activator plugin;
	/**
	 * Activation handle of the no-calendar context; null means that context is not active through
	 * this field.
	 */
	private IContextActivation calendarNotAvailable;
    
    /**
     * Instantiates a new activator.
     */
    public Activator() {
        // The static reference is set at construction, so getDefault works before start. stop
        // clears it, after which getDefault returns null.
        plugin = this;
    }
    
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
	    	
		// Only the PostStartup topic is registered, which is why handleEvent treats every other
		// topic as an error.
		ClientEventDispatcher.addEventHandler(this, "org/eclipse/ui/Workbench/PostStartup");
    }
    
    public void handleEvent(Event clientEvent) {
        if ("org/eclipse/ui/Workbench/PostStartup".equals(clientEvent.getTopic())) {
        	try {
        		// Both steps share this try. An exception other than TCException from the
        		// author-license step therefore skips the calendar step, and only a log entry
        		// remains.
        		enableAuthorLicenseContext((TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName()));
                enableCalendarContext();
            } catch (Exception e) {
            	 Logger.getLogger(Activator.class).error(e.getLocalizedMessage(), e);
            }
        	return;
        } 
        // Any topic other than PostStartup throws IllegalArgumentException.
        throw new IllegalArgumentException("Unexcepted event: " + clientEvent);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception
    {
        super.stop(context);
    	plugin = null;
    	}
    
    /**
     * Gets the default.
     *
     * @return the default
     */
    public static Activator getDefault()
    {
        return plugin;
    }    

    /* (non-Javadoc)
     * @see com.teamcenter.rac.kernel.AbstractRACPlugin#getLogicService()
     */
	@Override
	public IAspectService getLogicService() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.kernel.AbstractRACPlugin#getUIService()
	 */
	@Override
	public IAspectUIService getUIService() {
		return null;
	}
    
    private void enableAuthorLicenseContext(TCSession session) {
        try {
            // The context is activated only when the session is logged in and the user's
            // license_level property is 0; otherwise nothing changes.
            if (session.isLoggedIn() && session.getUser().getIntProperty("license_level") == 0) {
                IContextService contextService = (IContextService) PlatformUI.getWorkbench().getAdapter(
                        IContextService.class);
                if (contextService != null) {
                    contextService.activateContext("com.teamcenter.rac.common.AuthorLicenseContext");
                }
            }
        } catch (TCException e) {
            Logger.getLogger(Activator.class).error(e.getLocalizedMessage(), e);
        }
    }        
    
    private void enableCalendarContext() {
        //Determine whether the calendar is available
    	IC_SetCalendarContextJob caljob = new IC_SetCalendarContextJob();
		// DECORATE is the lowest job priority and a system job stays hidden from the progress UI.
		// The operation job rule keeps the job from running alongside other jobs holding that
		// rule, and schedule(5000) delays its start by five seconds.
		caljob.setPriority(Job.DECORATE);
		caljob.setSystem(true);
		caljob.setRule(((IOperationService)OSGIUtil.getService(this,IOperationService.class)).getOperationJobRule());
		caljob.schedule(5000);
    }
    
    //To reset the context when user change the calendar from preference
    public void resetUserCalendarContext()
    {
        try
        {
        	TCSession session=(TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
            if (session.isLoggedIn())
            {
                TCComponentTCCalendar calInfo = CalendarHelper.getResourceCalendar(session.getUser(), session);
                IContextService contextService;
                contextService = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);

                if (contextService != null)
                {
                    // There are two transitions. A found calendar with an active no-calendar
                    // context deactivates and clears it. A missing calendar with no active context
                    // activates one and keeps its handle. Every other combination leaves the state
                    // as it is, so repeated calls do not stack activations.
                    if ((calendarNotAvailable != null) && (calInfo != null))
                    {
                        //deactivate the no-calendar context in order to activate the calendar context
                    	contextService.deactivateContext(calendarNotAvailable);
                    	calendarNotAvailable = null;
                    }
                    else if (calInfo == null && calendarNotAvailable == null)
                    {
                        //activate no-calendar context for the first time
                    	calendarNotAvailable = contextService
                                .activateContext("com.teamcenter.rac.common.CalendarNotAvailableContext");
                    }
                }
            }
        }
        catch (Exception e)
        {
        	Logger.getLogger(Activator.class).error(e.getLocalizedMessage(), e);
        }
    }
    
    public class IC_SetCalendarContextJob extends Job{

		public IC_SetCalendarContextJob() {
			super("");
		}

		protected IStatus run(IProgressMonitor monitor) {
			try{
				// This runs on a job thread, so the calendar lookup happens off the UI thread.
				// Only the context change is posted to the display thread through asyncExec.
				TCSession  session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
				if (session.isLoggedIn()){
					final TCComponentTCCalendar calInfo = CalendarHelper.getResourceCalendar(session.getUser(), session);
									
					Display.getDefault().asyncExec(new Runnable() 
					{

						@Override
						public void run() 
						{
							IContextService contextService;
							contextService = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
							
							// Only the missing-calendar case acts here; when a calendar exists,
							// the job leaves the contexts alone.
							if (contextService != null && calInfo == null) 
							{
								//activate no-calendar context for the first time
							  	calendarNotAvailable = contextService
							 			.activateContext("com.teamcenter.rac.common.CalendarNotAvailableContext");
							}
						}
					});
				}
			} catch (Exception e) {
				Logger.getLogger(Activator.class).error(e.getLocalizedMessage(), e);
			}
			// The job reports OK even when the lookup fails; failures are only logged.
			return Status.OK_STATUS;
		}
		
    }

    /**
     * Find an image associated with the symbolic name of this plugin. If an
     * image has already been determined for this key then the existing image
     * is returned.
     * 
     * @param display
     *            the display object against which to return the image.
     * @param key
     *            the path to the image.
     * @return the image associated with the key, or <code>null</code> if
     *         no image could be created for the key.
     */
    public Image getImage(Display display, String key)
    {
        ImageRegistry reg = getImageRegistry();
        // A cached image for this key is returned directly, without touching the plugin resources.
        Image img = reg.get(key);

        if (img == null)
        {
            // The key is resolved as a resource path inside this bundle. If no descriptor or image
            // results, null is returned and nothing is cached, so a later call tries again.
            ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(this.getBundleSymbolicName(), key);
            img = (desc != null) ? desc.createImage(display) : null;

            if (img != null)
                reg.put(key, img);
        }

        return img;
    }

}
