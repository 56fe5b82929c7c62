/*
 * Checks that exactly one item revision is selected, then opens the assign participants command
 * modally. The command receives the parent frame, the single target context and a fixed action
 * name. Each rejected selection shows a warning or error box and returns before any command is
 * created. Exceptions from creating or running the command are shown in a message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * This action opens the assign participants command for a single selected
 * item revision.
 */
public class AssignParticipantsAction extends AbstractAIFAction
{
    /**
     * Passed to the command as its action name on every run.
     */
    public static final String ASSIGN_PARTICIPANTS_ACTION = "AssignParticipantsAction";
    
    
    /**
     * Holds this class's own registry, which supplies the error text for a non-revision target.
     * The empty and multiple-selection messages come from the inherited registry instead.
     */
    private Registry r = null;

    public AssignParticipantsAction(AbstractAIFUIApplication application, String commandId)
    {
        super(application, commandId);
        r = Registry.getRegistry(this);
    }

    public AssignParticipantsAction(AbstractAIFApplication application, Frame frame, String commandId)
    {
        super(application, frame, commandId);
        r = Registry.getRegistry(this);
    }

    public void run()
    {
        AbstractAIFCommand command = null;
        String sTitle = "";
        try
        {
            String actionName = ASSIGN_PARTICIPANTS_ACTION;
            AIFComponentContext targets[] = getTargetContexts();
            if(targets == null || targets.length == 0)
            { 	
                MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected") , registry.getString("assignParticipantsNoSelection.TITLE"), MessageBox.WARNING);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            // Reaching the else branch means exactly one target, so the loop below checks only
            // that single context.
            if(targets.length > 1){
            	MessageBox messageBox = new MessageBox(parent, registry.getString("singleRevisionAllowed.MESSAGE") , registry.getString("singleRevisionAllowed.TITLE"), MessageBox.WARNING);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;	
            }else{
            	for (int i=0;i < targets.length;i++)
                {
            		
            		// If the one selected component is not a TCComponentItemRevision, an error is
            		// posted and no command is created.
            		if(!(targets[i].getComponent() instanceof TCComponentItemRevision))
            		{
	                	MessageBox.post(parent, r.getString("assignParticipantsAction.ERRORMSG"), r.getString("assignParticipantsAction.ERROR"), 4);
	        			return;                 		
            		}

                }
            }
            String classKey = getCommandKey();
            // A missing command key ends the action silently, with no message.
            if(classKey == null)
                return;
            command = (AbstractAIFCommand)registry.newInstanceFor(classKey, new Object[] { parent, targets, actionName });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox messageBox = new MessageBox(parent, exception);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }
}
