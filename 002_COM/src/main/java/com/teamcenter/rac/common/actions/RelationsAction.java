/*
 * Runs the command registered for this action's key on the selected components, passing the parent
 * frame and the selection. Unlike the neighbouring actions, it makes no selection check, so a null
 * or empty selection reaches the command as it is. Errors are reported through MessageBox.post
 * instead of a box built here.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class RelationsAction extends AbstractAIFAction
{

    public RelationsAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public RelationsAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targetComponents[] = getTargetComponents();
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent, targetComponents
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(parent, exception);
        }
    }
}
