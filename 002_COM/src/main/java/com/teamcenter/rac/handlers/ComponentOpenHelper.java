package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;

/**
 * Opens components through the IOpenService of a perspective. If that service is not registered
 * yet, it waits for the registration. Only one pending selection is held at a time.
 */
public class ComponentOpenHelper {
	private static Logger 	logger = Logger.getLogger(ComponentOpenHelper.class); 
	private ServiceListener openListener;
	private InterfaceAIFComponent[] selectedCmps;
	private Plugin plugin;
	
	public ComponentOpenHelper(Plugin openingPlugin){
		this.plugin = openingPlugin;
	}
	/**
	 * Will attempt to get IOpenService via the perspectiveId 
	 * @param Perspective Id
	 */
	public void openComponents(String perspectiveId, InterfaceAIFComponent[] openComponents) {
		this.selectedCmps = openComponents;
		// The listener is added before the lookup, so a registration that happens between the two
		// is still caught. If the lookup succeeds, the listener is removed at once.
		listenForOpenService(perspectiveId);
		IOpenService openService = getOpenService(perspectiveId);
		if(openService != null) {
			plugin.getBundle().getBundleContext().removeServiceListener(this.openListener);
			openSelectedComponents(openService);
		}			
	}	
	/**
	 * Set up a listener to get the IOpenService when it's registered. This is to handle the case
	 * where the service is not already registered.
	 * @param perspectiveId
	 */
	private void listenForOpenService(String perspectiveId) {
		BundleContext ctx = plugin.getBundle().getBundleContext();
		// Matches every IOpenService registration. The tracker checks the perspective definition
		// again to see whether the one it needs has arrived.
		String filterStr = "(objectclass=" + IOpenService.class.getName() + ")";
		// A new listener is built for each call and keeps the perspective id it must look up. The
		// previous listener is removed first.
		if(this.openListener != null) {
			ctx.removeServiceListener(this.openListener);
		}
		this.openListener= new IC_ServiceTracker(perspectiveId);
		try {
			ctx.addServiceListener(this.openListener,filterStr);			
		} catch (InvalidSyntaxException e) {
			logger.error(e.getMessage(), e);
		}
	}
	private IOpenService getOpenService(String perspectiveId) {
		IOpenService thisOpenService = null;
		IPerspectiveDefService pdService;
		pdService = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
		IPerspectiveDef pDef =  pdService.findByPerspectiveId(perspectiveId);
		if(pDef != null)
		{
			thisOpenService = pDef.getOpenService();
		}
		return thisOpenService;
	}
	private void openSelectedComponents(final IOpenService thisOpenSvc)
	{
	    // A null or empty selection schedules no job.
	    if(selectedCmps== null ||this.selectedCmps.length == 0) {
	    	return;
	    }
	    final InterfaceAIFComponent[] cmps = this.selectedCmps;
		Job job = new Job(AIFHandlerMessages.getString("ComponentOpenHelper.OpeningComponents"))
		{
			@Override
			protected IStatus run(IProgressMonitor monitor) {
	            try
	            {
	            	// One component uses the single-component open call; two or more use the array
	            	// call.
	            	if(cmps.length == 1){
	            		if(thisOpenSvc != null && thisOpenSvc.open(cmps[0])) {
	            			return Status.OK_STATUS;
	            		}
	            	}		
	            	else if (thisOpenSvc != null && thisOpenSvc.open(cmps))
	                    return Status.OK_STATUS;
	            }
	            catch (Exception e)
	            {
	            	logger.error(e.getLocalizedMessage(), e);
	            }
	            finally {
					// The selection is cleared after every attempt, success or failure, unless a newer
					// one has replaced it. A later REGISTERED event then finds nothing left to open.
					if(ComponentOpenHelper.this.selectedCmps == cmps) {
						ComponentOpenHelper.this.selectedCmps = null;
					}
	            }
	            // Reached when open returns false or throws.
	            return Status.CANCEL_STATUS;
			}
		};
		job.schedule();
	}
	
	private class IC_ServiceTracker implements ServiceListener
	{
		private String m_perspectiveId;
		
		public IC_ServiceTracker(String perspectiveId)
		{
			m_perspectiveId = perspectiveId;
		}
		
		public void serviceChanged(ServiceEvent event)
		{
		    switch (event.getType())
		    {
		    	// Only registrations matter. After the first successful lookup the listener
		    	// removes itself.
		    	case ServiceEvent.REGISTERED:
		    		IOpenService thisOpenSvc = getOpenService(m_perspectiveId);
		    		if(thisOpenSvc != null ) {
		    			openSelectedComponents(thisOpenSvc);
		    			plugin.getBundle().getBundleContext().removeServiceListener(this);
		    		}
		        	break;
		    			
		    	default: 
		    		break;
		    }
		}
	}


}
