/*
 * Runs the single file recovery command when exactly one object is selected. run warns on an empty
 * selection and warns with tooManyObjects when more than one object is selected. Otherwise it
 * builds the command from the action's command key with the parent frame, the selection array and
 * the application. Every message, including exceptions, is shown as a modal box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class SingleFileRecoveryAction extends AbstractAIFAction
{

    public SingleFileRecoveryAction(AbstractAIFApplication app, Frame frame, String compName)
    {
        super(app, frame, compName);
    }

    public SingleFileRecoveryAction(AbstractAIFUIApplication app, String compName)
    {
        super(app, compName);
    }

    public void run()
        {
        try
        {
            InterfaceAIFComponent[] aifcomponent = getTargetComponents();
            // A null or empty selection gets the no-selection message.
            if (aifcomponent == null || aifcomponent.length == 0)
            {
                MessageBox noSelectionBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("propertiesNoSelection.TITLE"), MessageBox.WARNING);
                noSelectionBox.setModal(true);
                noSelectionBox.setVisible(true);
                return;
            }
            // The command still receives the whole array, which here holds exactly one element.
            if (aifcomponent.length == 1)
            {
                String commandKey = getCommandKey();
                AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    parent, aifcomponent, application
                });
                command.executeModal();
            }
            else
            {
                // The multiple-selection warning uses a different title key than the
                // empty-selection warning.
                MessageBox tooManyBox = new MessageBox(parent, registry.getString("tooManyObjects"), registry.getString("singlefilerecoveryNoSelection.TITLE"), MessageBox.WARNING);
                tooManyBox.setModal(true);
                tooManyBox.setVisible(true);
            }
        }
        catch (Exception exception)
        {
            // Exceptions from the registry lookup or from running the command are shown here.
            MessageBox errorBox = new MessageBox(parent, exception);
            errorBox.setModal(true);
            errorBox.setVisible(true);
        }
    }
}
