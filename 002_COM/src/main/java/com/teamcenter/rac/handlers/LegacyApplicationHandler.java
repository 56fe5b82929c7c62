/*
 * Runs a named action of a legacy application's aspect UI service from an Eclipse command. The
 * declaration data supplies the action and application ids. execute resolves the application's
 * perspective definition, fetches the IAspectUIService matching that perspective's service filter,
 * and hands the action to the Swing event thread.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/**
 * This is a convenience handler for executing perspective actions directly
 * without going thru the UI. It's merely an eclipse Handler which gets mapped
 * to the Aspect UI guy.
 */
public class LegacyApplicationHandler extends AbstractHandler implements IExecutableExtension
{
    private static Logger logger = Logger.getLogger(LegacyApplicationHandler.class);
    /**
     * Both fields come from data of the form action:applicationId; while either is null, execute
     * only logs an error.
     */
    private String actionCommand;
    private String applicationID;;

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        if(this.actionCommand == null || this.applicationID == null) {
        	logger.error("Ivalid argument either the actionCommand or application is null");
        	return null;
        }
        
        logger.info("performAction for " + this.actionCommand + " on application " + this.applicationID);
        
        IPerspectiveDefService pdService;
        pdService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        // An application id with no perspective definition makes the command do nothing, and
        // nothing is logged.
        IPerspectiveDef appPerspDef = pdService.findByLegacyAppId(this.applicationID);
        if(appPerspDef != null) {
        	// The perspective's service filter selects which registered IAspectUIService serves
        	// this application.
        	IAspectUIService aspectUIService = (IAspectUIService) OSGIUtil.getService(
        			AifrcpPlugin.getDefault(),
        			IAspectUIService.class.getName(), appPerspDef.getServiceFilter());
        	// The action is queued on the Swing event thread, so execute returns before it runs
        	// and its errors never reach the caller.
        	SwingUtilities.invokeLater(new IC_Worker(aspectUIService, this.actionCommand));        	
        }
        return null;
    }
    /* (non-Javadoc)
     * called upon creation
     * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org.eclipse.core.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
     */
    @Override
    public void setInitializationData (final IConfigurationElement conf, final String propertyName, 
            final Object data) throws CoreException {
        // The data must split into exactly two parts, such as someAction:someApp; any other count
        // fails the assertion, which throws AssertionFailedException and leaves both fields null.
        final String[] clipIn = data.toString().split(":");
        Assert.isTrue(clipIn.length == 2);
        this.actionCommand = clipIn[0];
        this.applicationID = clipIn[1];
    }
    
    
   /**
    * Runnable that performs one action on one aspect UI service; any exception is logged under its
    * class name instead of propagating to the event thread.
    */
   public static class IC_Worker implements Runnable
    {
    	private IAspectUIService aspectUIService;
    	private String action;
    	public IC_Worker(IAspectUIService aspectUISvc, String cmd)
    	{
    		this.aspectUIService = aspectUISvc;
    		this.action = cmd;
    	}

    	@Override
    	public void run() {
    		try {
    			aspectUIService.performAction(action);
    		} catch (Exception e) {
    			logger.error(e.getClass().getName(), e);
    		}
    	}
    }
    
    
}
