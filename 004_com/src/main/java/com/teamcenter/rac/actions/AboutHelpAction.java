/*
 * Passes the about command on to a listener that is looked up by the key aboutAction in the common
 * actions registry, so this class holds none of the dialog logic itself.
 */
package com.teamcenter.rac.actions;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.Registry;

import java.awt.event.ActionListener;

import org.eclipse.jface.action.IAction;

public class AboutHelpAction extends AbstractTCAction
{
	
     private static final String ABOUT_HELP_ACTION = "aboutAction";
    
    public AboutHelpAction()
    {
        super("", IAction.AS_PUSH_BUTTON);
                        
        setChecked(false);
    }
    
    public void run(IAction action)
	{
		try
		{
		    ActionListener aboutListener = AIFUtility.getAction(ABOUT_HELP_ACTION, Registry.getRegistry("com.teamcenter.rac.aif.common.actions.actions"));

		    if (aboutListener != null)
		    {
		        // The listener gets a null event; if the lookup returned null, nothing happens.
		        aboutListener.actionPerformed(null);
		    }
		}
		catch (Exception e)
		{
			// Exceptions from the lookup or the listener are printed, not thrown, so the workbench
			// call still returns normally.
			e.printStackTrace();
		
		}
	}
}
