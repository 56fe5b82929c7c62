/*
 * Help button that asks the current application to run frameworkHelpAction, so the active
 * application decides what help it shows.
 */
package com.teamcenter.rac.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

import org.eclipse.jface.action.IAction;

public class FrameworkHelpAction extends AbstractTCAction
{
    private static final String FRAMEWORK_HELP_ACTION = "frameworkHelpAction";
    
    public FrameworkHelpAction()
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
		    app.performAction(FRAMEWORK_HELP_ACTION);
		}
	}
    
}
