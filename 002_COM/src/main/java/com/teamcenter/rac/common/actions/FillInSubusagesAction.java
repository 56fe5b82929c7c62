/*
 * Runs the fill-in-subusages command on exactly one selected component. run takes the
 * application's target components and warns and stops when there are none or more than one. It
 * then instantiates the command registered under the action's command key with that selection and
 * runs it modally. Exceptions from lookup or execution are shown in a modal message box instead of
 * propagating.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class FillInSubusagesAction extends AbstractAIFAction
{

    public FillInSubusagesAction(AbstractAIFApplication app, Frame f, String action)
    {
        super(app, f, action);
    }

    public FillInSubusagesAction(AbstractAIFUIApplication app, String action)
    {
        super(app, action);
    }

    /**
     * Performs the Fill-In-Subusages function
     */
    @Override
    public void run()
    {
        try
        {
            // Obtain the selection from the application.
            InterfaceAIFComponent targetComps[] = application.getTargetComponents();
            // Null and empty selections give the same noObjectsSelected warning under the
            // fill-in-subusage title.
            if(targetComps == null || targetComps.length == 0)
            {
                // Display an alert.
                MessageBox mBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("fillInSubusage.TITLE"), MessageBox.WARNING);
                mBox.setModal(true);
                mBox.setVisible(true);
                return;
            }
            // only a single selection is supported
            if(targetComps.length > 1)
            {
                // Display an alert.
                MessageBox mBox = new MessageBox(parent, registry.getString("multipleSelectionError"), registry.getString("fillInSubusage.TITLE"), MessageBox.WARNING);
                mBox.setModal(true);
                mBox.setVisible(true);
                return;
            }

            // The key is read only after both selection checks, so an invalid selection is
            // reported even when no command is configured; a missing key then ends the action
            // silently.
            String commandKey = getCommandKey();
            if(commandKey == null)
            {
                return;
            }
            // The whole array, holding exactly one component at this point, is the command's
            // single constructor argument, not the component itself.
            AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[]
                            { targetComps });
            if(command != null)
            {
                command.executeModal();
            }
        }
        catch(Exception exception)
        {
            // Display an alert.
            MessageBox mBox = new MessageBox(parent, exception);
            mBox.setModal(true);
            mBox.setVisible(true);
        }
    }

}
