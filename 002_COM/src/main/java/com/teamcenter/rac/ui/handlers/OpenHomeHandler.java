/*
 * Resolves the session user's home folder and hands it to the open service of a perspective
 * definition. The extension-point manager judges, from the folder's type and the current
 * application ID, whether the current perspective definition stays. A false answer swaps in the
 * definition found by legacy app ID. A false result from open brings up an information dialog,
 * while any exception is only logged.
 */
package com.teamcenter.rac.ui.handlers;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.navigationpane.impl.OpenObjectInAppExtPointmanager;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenHomeHandler extends AbstractHandler
{
    /**
	 * The constructor.
	 */
	public OpenHomeHandler() {
	}

	/**
	 * Opens the current user's home folder in the current perspective,
	 * or in the navigator perspective if the current one cannot open it.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
	    try {
	        // If getTCSession returns null, this call throws a NullPointerException, which the
	        // catch below logs.
	        TCComponent homeFolder =  getTCSession().getUser().getHomeFolder();
	        IPerspectiveDef tempPerspectiveDef = AIFUtility.getCurrentPerspectiveDef();
	        String applicationId = AIFUtility.getCurrentApplication().getApplicationId();
	        String nxcorePerspectiveId = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";
	        String homeFolderType = null;
	        
	        // A null home folder leaves the type null, and that null is what the manager receives.
	        if(homeFolder!=null)
	            homeFolderType = homeFolder.getType();    
	        
	        if(OpenObjectInAppExtPointmanager.getInstance().tcOpenInCurrentPerspective(homeFolderType, applicationId)==false)
	        {
	            IPerspectiveDefService defService = OSGIUtil.getService(RACUIPlugin.getDefault(), IPerspectiveDefService.class );        
	            tempPerspectiveDef = defService.findByLegacyAppId(nxcorePerspectiveId);
	        }
	       
	        
		    // With no perspective definition, nothing opens and no message is shown.
		    if(tempPerspectiveDef != null) {
	            IOpenService openService = tempPerspectiveDef.getOpenService();
	            boolean handled = false;
	            if(openService != null) {
	                handled = openService.open(homeFolder);
	            }
	    		
	    		// A definition without an open service also counts as not handled, so the dialog
	    		// appears.
	    		if(!handled) {
	    		    showMessage(event);        		   
	    		}
		    }
	    }
		catch (Exception e) 
		{
		    // The log message is just the exception's class name; the stack trace goes with it.
		    logger.error(e.getClass().getName(), e);
		}
		return null;
	}


	protected void showMessage(ExecutionEvent event)
	{
	    MessageDialog.openInformation(HandlerUtil.getActiveShell(event), com.teamcenter.rac.ui.Messages.getString("problem.TITLE"), com.teamcenter.rac.ui.Messages.getString("problem.MSG"));
	}
	
	/**
	 * Fetches the session from the common plugin's session service by class name; any failure is
	 * logged and null is returned.
	 */
	protected static TCSession getTCSession()
	{
	    TCSession  session = null;
	    try
        {
            session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
	    
	    return session;
	}
	
    private static final Logger logger = Logger.getLogger(OpenHomeHandler.class);
}
