package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Command for the menu item which opens content in Excel Live.
 * The current BOM window is used when the application has one,
 * otherwise the selected objects are used.
 *
 */
public class OpenExcelLiveAction extends AbstractAIFAction
{

	

    public OpenExcelLiveAction(AbstractAIFUIApplication application, String label)
    {
        super(application, label);
    }

    public OpenExcelLiveAction(AbstractAIFApplication application, Frame parent, String label)
    {
        super(application, parent, label);
    }

    /**
     * Dispatches the command registered for this action, passing
     * either the current BOM window or the selected objects.
     */
    @Override
	public void run()
    {
        try
        {
			AbstractAIFCommand command = null;
			InterfaceAIFComponent targets[] = null;
			String commandKey = getCommandKey();
			// A missing command key ends the action silently, with no message to the user.
			if (commandKey == null)
				return;	// Not one we support

			// A BOM window takes precedence over the selection, and it is only looked up in
			// Teamcenter applications.
			if (application instanceof AbstractTCApplication)
			{
				AbstractTCApplication app = (AbstractTCApplication)application;
				TCComponentBOMWindow ABVSelectedWindow = app.getBOMWindow();
				
				if (ABVSelectedWindow != null)
				{
					// This constructor takes the frame, the window and the session, whereas the
					// fallback below takes the frame and the target array.
					command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
							parent, ABVSelectedWindow, (TCSession)application.getSession() });
				}
			}
			// This path is used when there is no BOM window. A null or empty target array is
			// passed on as is, with no warning to the user.
			if (command == null)
			{
				// Try just the normal way
				targets = application.getTargetComponents();
				command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
						parent, targets });
			}
			if (command != null)
				command.executeModal();
			
        }
        catch(Exception e)
        {
            // Failures from both building and executing the command end up here.
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }

}
