package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;

/**
 * Runs the registry command for this action's key, only from a process designer.
 */
public class ExportTemplateAction extends AbstractAIFAction
{
    /**
     * Ctor.
     * 
     * @param application
     *            the <code>AIFApplication</code> invoking this action.
     * @param cmdKey
     *            the translator registry command key for the action.
     */
    public ExportTemplateAction(AbstractAIFUIApplication application, String cmdKey)
    {
        super(application, cmdKey);
    }

    /**
     * Run the Export command.
     */
    public void run()
    {
        //
        // Make sure we have a Process Designer
        //
        if (!(application instanceof IProcessDesignerApplication))
            return;

        // Any failure while building or running the command is shown in a modal box owned by
        // parent instead of propagating.
        try
        {
            String cmdKey = getCommandKey();
            // The constructor arguments are (parent, session), not the application itself.
            AbstractAIFCommand cmd =
                    (AbstractAIFCommand) registry.newInstanceFor(cmdKey, new Object[] {
                            parent, application.getSession()
                    });
            cmd.executeModal();
        }
        catch (Exception exception)
        {
            MessageBox msgBox = new MessageBox(parent, exception);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
}
