/*
 * Runs the publish command on the current selection. run first checks that at least one component
 * is selected and shows a modal warning when the array is null or empty. Otherwise the registry
 * builds the command for the action's command key from the parent frame and the selected
 * components, and the command is executed modally. Any exception on the way, including one thrown
 * by the command, is shown in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class PublishAction extends AbstractAIFAction
{

    public PublishAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public PublishAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targetComponents[] = getTargetComponents();
            String commandKey = getCommandKey();
            if(targetComponents == null || targetComponents.length == 0)
            {
                MessageBox box = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("publishNoSelection.TITLE"), MessageBox.WARNING);
                box.setModal(true);
                box.setVisible(true);
                return;
            }
            // The arguments are passed with the parent first, then the selection array.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent, targetComponents
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox box = new MessageBox(parent, exception);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
