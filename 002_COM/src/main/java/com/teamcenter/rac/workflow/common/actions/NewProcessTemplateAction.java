package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;

/**
 * Opens the new process template dialog through the registry command for this action's key.
 */
@SuppressWarnings("serial")
public class NewProcessTemplateAction extends AbstractAIFAction
{
    /**
     * Ctor.
     * 
     * @param application
     *            the <code>AIFApplication</code> invoking this action.
     * @param cmdKey
     *            the translator registry command key for the action.
     */
    public NewProcessTemplateAction(AbstractAIFUIApplication application, String cmdKey)
    {
        super(application, cmdKey);
    }

    /**
     * Run the New Process Template command.
     */
    public void run()
    {
        // This catch covers only getting the session and queueing the operation; exceptions from
        // processDialogRequest leave executeOperation and go to whatever runs the queued
        // operation.
        try
        {
            // Open the dialog from a queued operation on the active session
            TcappsPlugin.getSessionService().getActivePerspectiveSession()
                    .queueOperation(new AbstractAIFOperation("") {
                public void executeOperation() throws Exception
                {
                    processDialogRequest();
                }
            });
        }
        catch (Exception exception)
        {
            MessageBox msgBox = new MessageBox(parent, exception);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
    
    /**
     * Built with (parent, session) and run modeless, so the caller does not wait for the dialog to
     * close.
     */
    private void processDialogRequest() throws Exception
    {
        String cmdKey = getCommandKey();
        AbstractAIFCommand cmd =
                (AbstractAIFCommand) registry.newInstanceFor(cmdKey, new Object[] {
                        parent, application.getSession()
                });
        cmd.executeModeless();
    }
}
