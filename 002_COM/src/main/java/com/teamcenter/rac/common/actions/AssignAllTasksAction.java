package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * This action opens the command that assigns all tasks of the single
 * selected object; it requires exactly one selected object.
 */
public class AssignAllTasksAction extends AbstractAIFAction
{

    /**
     * Construct an AssignAllTasksAction with settings for the frame.
     *
     * @param application the application in which this action is to be run
     * @param frame       the existing frame in which this dialog is
     *                    to be rooted
     * @param actionName  the name of the action
     *
     */
    public AssignAllTasksAction(AbstractAIFApplication application, Frame frame, String actionName)
    {
        super(application, frame, actionName);
    }

    public AssignAllTasksAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targetComponents[] = application.getTargetComponents();
            AbstractAIFCommand assignGlobalTaskHandlersDialog = null;
            String classKey = getCommandKey();
            // Exactly one selected component is required; both null and several targets are
            // refused with the same warning, which has no parent frame.
            if(targetComponents == null || targetComponents.length != 1)
            {
                MessageBox messageBox = new MessageBox(registry.getString("selectOneObjectMessage"), registry.getString("actionWarning.TITLE"), MessageBox.WARNING);
                messageBox.setModal(true);
                messageBox.setVisible(true);
            } else
            {
                TCSession session = (TCSession)application.getSession();
                // Argument order is session, parent, targets; the array passed holds exactly one
                // element.
                assignGlobalTaskHandlersDialog = (AbstractAIFCommand)registry.newInstanceFor( classKey, new Object[] { session, parent, targetComponents });
                assignGlobalTaskHandlersDialog.executeModal();
            }
        }
        catch(Exception exception)
        {
            MessageBox messageBox = new MessageBox(parent, exception);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }

}
