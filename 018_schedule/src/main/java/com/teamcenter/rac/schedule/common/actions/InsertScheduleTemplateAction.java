/*
 * Looks up the insert-template command by the action's command key, builds it with the application
 * session, and runs it modally. This happens only for the name "insertScheduleTemplateAction".
 * Exceptions are shown in a modal dialog built from the exception itself.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class InsertScheduleTemplateAction extends AbstractAIFAction {


	public InsertScheduleTemplateAction(AbstractAIFUIApplication app, String name) {
		super(app, name);		
	}
	
	public void run() {
		try {

	        String commandKey = getCommandKey();
	        if(commandKey == null)
	            return;
	        AbstractAIFCommand command = null;
	        // Only this exact action name produces a command; other names fall through with
	        // command null.
	        if(actionName.equals("insertScheduleTemplateAction"))
	            command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
	                application.getSession()
	            });
	        if(command != null)
	            command.executeModal();
	    }
	    catch(Exception exception)
	    {
	        // No registry text is used here; the dialog is built from the exception alone, and
	        // setModal comes before setVisible so the dialog blocks until it is closed.
	        MessageBox messagebox = new MessageBox(parent, exception);
	        messagebox.setModal(true);
	        messagebox.setVisible(true);
	    }
	}
}
