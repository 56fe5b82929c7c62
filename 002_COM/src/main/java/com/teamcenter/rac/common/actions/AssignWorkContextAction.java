/*
 * Opens the work context assignment command modally for the selected components, passing it the
 * parent frame and the target array. An empty selection posts an error instead. Exceptions from
 * creating or running the command are posted in a message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class AssignWorkContextAction extends AbstractAIFAction
{

    public AssignWorkContextAction(AbstractAIFApplication application, Frame frame, String commandId)
    {
        super(application, frame, commandId);
    }

    public AssignWorkContextAction(AbstractAIFUIApplication application, String commandId)
    {
        super(application, commandId);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targets[] = application.getTargetComponents();
            // Both a null array and a zero-length array count as "nothing selected". Either case
            // posts the error and returns before the command key is looked up.
            if(targets == null || targets.length == 0)
            {
            	MessageBox.post(parent, registry.getString("noObjectsSelected"), registry.getString("workContextErrorDialog.TITLE"), 4);
            	return;
            }
            String commandStr = getCommandKey();
            // The command is built with the parent frame first and the full target array second;
            // any number of targets of one or more is passed on.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandStr, new Object[] {
                parent, targets
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(parent, exception);
        }
    }
}
