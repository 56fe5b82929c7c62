/*
 * Opens the rules based restore command for the session, ignoring the selection. run builds the
 * command from the action's command key with the parent frame and the session, runs it modally,
 * and shows any exception in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class RulesBasedRestoreAction extends AbstractAIFAction {

	public RulesBasedRestoreAction(AbstractAIFApplication app,Frame frame,String compName) 
	{
		super(app,frame,compName);
	}

	public RulesBasedRestoreAction(AbstractAIFUIApplication app, String compName) 
	{
		super(app,compName);
	}

	public void run()
	{
		try
		{
            String commandKey = getCommandKey();
            // Only the parent frame and the session reach the command; no selection is read.
            AbstractAIFCommand command = (AbstractAIFCommand) registry.
            newInstanceFor(commandKey, new Object[]{ parent, getSession() });
            command.executeModal();
		}
		catch (Exception ex) 
		{
		  MessageBox msgBox = new MessageBox(parent, ex);
		  msgBox.setModal(true);
		  msgBox.setVisible(true);
		}  
	}
}
