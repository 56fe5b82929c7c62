package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Launches the offline package import command. No selection is read; the command receives only the
 * parent.
 */
public class ImportFromOfflinePackageAction extends AbstractAIFAction
{
	/**
	 * @param abstractaifuiapplication
	 *            - The parent application
	 * @param sActionName
	 *            - The name of the action
	 */
	public ImportFromOfflinePackageAction(AbstractAIFUIApplication abstractaifuiapplication, String sActionName) 
	{
        super(abstractaifuiapplication, sActionName);
    }
	
	/**
	 * @param abstractaifapplication
	 *            - The parent application
	 * @param frame
	 *            - The main frame
	 * @param sActionName
	 *            - The name of the action
	 */
	public ImportFromOfflinePackageAction(AbstractAIFApplication abstractaifapplication, Frame frame, String sActionName) 
	{
		super(abstractaifapplication, frame, sActionName);
	}
	
    public void run()
    {
       	try
        {
       		AbstractAIFCommand command  = null;
            // A missing command key ends the action silently, without an alert.
            String commandKey = getCommandKey();
            if(commandKey == null)
                return;
            
			 // Create the command.
			command  = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {parent});
			// A null command from the registry is skipped without any message.
			if(command != null)
			{
				command.executeModal();
			}
		}
        catch(Exception exception)
        {
        	// Display an alert.
			MessageBox mBox = new MessageBox(parent, exception);
			mBox.setModal(true);
			mBox.setVisible(true);
        }

    }
}
