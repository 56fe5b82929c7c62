/*
 * Help button that asks the current application to run its own applicationHelpAction, so what is
 * shown depends on which application is active.
 */
package com.teamcenter.rac.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

import org.eclipse.jface.action.IAction;

public class ApplicationHelpAction extends AbstractTCAction
{
    private static final String APPLICATION_HELP_ACTION = "applicationHelpAction";
    
    public ApplicationHelpAction()
    {
        super("", IAction.AS_PUSH_BUTTON);
                        
        setChecked(false);
    }
    
    public void run(IAction action)
	{
	    AbstractAIFUIApplication app = getCurrentApplication();
	    
	    // With no active desktop or application, the click does nothing.
	    if(app != null)
		{
		    app.performAction(APPLICATION_HELP_ACTION);
		}
	}
}
