package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.text.MessageFormat;

/**
 * Project action

 *
 */

public class ProjectAction extends AbstractAIFAction
{
    public static final String ASSIGN_TO_PROJECT = "AssignToProject";	//$NON-NLS-1$
	public static final String REMOVE_FROM_PROJECT = "RemoveFromProject";	//$NON-NLS-1$

    /**
     * Constructor
     * @param application - application
     * @param label - label for message
     */
	public ProjectAction(AbstractAIFUIApplication application, String label)
	{
        super(application, label);
	}

    /**
     * Constructor
     * @param application - application
     * @param parent - parent frame
     * @param label - label for message
     */
	public ProjectAction(AbstractAIFApplication application, Frame parent, String label)
	{
        super(application, parent, label);
	}

	/**
     * Examines the selected target contexts for the current application and
     * dispatches the project command with them, in assign or remove mode
     * depending on the action name. GDE objects are rejected.
     *
	 */
    @Override
	public void run()
    {
        // Registry for this class. GDE error texts come from it, while the other messages use the
        // inherited registry field.
        Registry reg = Registry.getRegistry(this);
		// The mode stays empty when actionName matches neither name, and it is still passed to the
		// command.
		String projectDialogMode = ""; //$NON-NLS-1$
        try
        {
			// A null actionName throws here, and the handler below reports it.
			if (actionName.equals("assignToProjectAction")) //$NON-NLS-1$
			{
				projectDialogMode = ASSIGN_TO_PROJECT;
			}
			else if (actionName.equals("removeFromProjectAction")) //$NON-NLS-1$
			{
				projectDialogMode = REMOVE_FROM_PROJECT;
			}

            // Contexts are used rather than components, and the command receives the whole context
            // array.
            AIFComponentContext targets[] = getTargetContexts();
            if(targets == null || targets.length == 0)
            {
				MessageBox msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("projectNoSelection.TITLE"), 4);
				msgbox.setModal(true);
				msgbox.setVisible(true);
				return;
			}
	
            // A single GDE object anywhere in the selection aborts the whole action, so nothing is
            // assigned or removed.
            for(int i = 0; i < targets.length; i++)
            {	
				// Project actions are not allowed for GDE objects
				if ((targets[i].getComponent() instanceof TCComponentGDELine) ||
					(targets[i].getComponent() instanceof TCComponentGDE))
				{
					// The project type's display name is inserted into both the message text and
					// the title.
					Object args[] = {TCComponentProject.getDisplayName((TCSession)application.getSession())};
					MessageBox.post(parent, MessageFormat.format(reg.getString("projectGDELineAction.ERRORMSG"), args),
					MessageFormat.format(reg.getString("projectGDELineAction.ERROR"), args), 4);

					return;
				}
			}

            String commandKey = getCommandKey();
    		// A missing key ends the action silently, after the selection checks have already
    		// passed.
    		if (commandKey == null)
    			return;
    			// The arguments are the frame, the context array and the mode, in that order.
    			AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {parent, targets, projectDialogMode});
    		
    		if (command != null)
    			command.executeModal();
    		
         }
        catch(Exception e)
        {
			MessageBox msgbox = new MessageBox(parent, e);
			msgbox.setModal(true);
			msgbox.setVisible(true);
        }
    }

}
