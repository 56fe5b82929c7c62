/*
 * Refuses a null or empty selection with a modal message, then builds the command registered for
 * this action's key from the parent frame and the selection and runs it modally. It follows the
 * same steps and uses the same no-selection title as the default-ODS unpublish action, so only the
 * registered command key tells the two apart. Exceptions are shown in an error dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class UnpublishFromDefaultOdsDotDotDotAction extends AbstractAIFAction
{
    public UnpublishFromDefaultOdsDotDotDotAction(AbstractAIFApplication app, Frame frame, String s)
    {
        super(app, frame, s);
    }

    public UnpublishFromDefaultOdsDotDotDotAction(AbstractAIFUIApplication app, String s)
    {
        super(app, s);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targets[] = getTargetComponents();
            // The key is read before the selection check, so it is fetched even when the action
            // ends early.
            String commandKey = getCommandKey();
            if(targets == null || targets.length == 0)
            {
                MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("unpublishNoSelection.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            // The registry creates the command by key with the parent frame and the selection, and
            // any failure lands in the catch.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent, targets
            });
            command.executeModal();
        }
        catch(Exception e)
        {
            MessageBox messageBox = new MessageBox(parent, e);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }
}
