/*
 * Opens a component in response to a command, reading it from the evaluation context variable
 * "OpenTCComponent" and handing it to the current open service. When that service is an
 * AbstractAIFUIApplication, the handler first asks it to reopen the component. If that fails, it
 * falls back to open on the current application. Static helpers give subclasses the perspective
 * definition service and a fixed default perspective id.
 */
package com.teamcenter.rac.ui.commands.open;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;

public class DefaultOpenHandler extends AbstractHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IEvaluationContext context = (IEvaluationContext)event.getApplicationContext();
		// The variable may be absent, so component can be null; on the application path a null
		// component leads to no open call at all.
		TCComponent component = (TCComponent)context.getVariable("OpenTCComponent");
		
		IOpenService openApp = AIFUtility.getCurrentOpenService();
		
		if(openApp != null)
		{
			if(openApp instanceof AbstractAIFUIApplication)
			{
				openByApplicationOpenMethod( (AbstractAIFUIApplication) openApp, component);
			}
			else
			{
				openApp.open(component);
			}
		}
		return null;
	}
  
	public boolean openByApplicationOpenMethod(AbstractAIFUIApplication app, TCComponent component)
	{    
		boolean success = false;
		
		if(app != null && component != null)
		{
			success = app.reopen(component);
		}
		//If it failed to open using app or app passed to is null, use current instead.
		if(!success)
		{
			AbstractAIFUIApplication currentApp = AIFUtility.getCurrentApplication(); 
			
			// The identity check stops the same application being tried twice: if reopen already
			// returned false on the current application, open is not attempted.
			if(currentApp != app && currentApp != null && component != null)
			{
				success = currentApp.open(component);
			}
		}
	    
	    return success;
	}

	protected static IPerspectiveDefService getPerspectiveDefService()
	{
		return (IPerspectiveDefService)OSGIUtil.getService(RACUICommandsActivator.getDefault(), IPerspectiveDefService.class);
	}
	
	protected static String getDefaultPerspectiveId()
	{
		return "com.teamcenter.rac.ui.perspectives.navigatorPerspective";
	}
}
