package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Command for organization menu item
 *
 *
 */
public class OrganizationAction extends AbstractAIFAction
{

	/**
	 * constructor
	 * @param application - application
	 * @param parent - parent frame
	 * @param label - label for messsage
	 */
	public OrganizationAction(AbstractAIFApplication application, Frame parent, String label)
	{
		super(application, parent, label);
	}

	/**
	 * constructor
	 * @param application - application
	 * @param label - label for message
	 */
	public OrganizationAction(AbstractAIFUIApplication application, String label)
	{
		super(application, label);
	}

	/**
	 * Create and display an organization dialog.
	 */
	@Override
	public void run()
	{
		try
		{
            String commandKey = getCommandKey();
			// The session comes first and the frame second. A session that is not a TCSession
			// fails the cast, and that failure is reported by the handler below.
			AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
				(TCSession)application.getSession(), parent
			});
			command.executeModal();
		}
		catch(Exception e)
		{
			// Every failure, including a missing key or a failed cast, is shown in a modal dialog
			// instead of being thrown.
			MessageBox msgbox = new MessageBox(parent, e);
			msgbox.setModal(true);
			msgbox.setVisible(true);
		}
	}
}
