/*
 * Opens the registered importSpecTemplateCommand without blocking, with the parent frame, the
 * application's current targets, its session and the fixed template type MSWordSpecTemplate. The
 * target list is not checked before the call. Any exception from the registry lookup or the
 * command start is shown in a dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ImportSpecTemplateAction extends AbstractAIFAction
{

    public ImportSpecTemplateAction(AbstractAIFUIApplication app, String actionId)
    {
        super(app, actionId);
    }

    public ImportSpecTemplateAction(AbstractAIFApplication app, Frame parent, String actionId)
    {
        super(app, parent, actionId);
    }

    public void run()
    {
        AbstractAIFCommand command = null;
        try
        {
            // A literal command key is used here, so this action always opens the same command
            // whatever its action name.
            command = (AbstractAIFCommand)registry.newInstanceFor("importSpecTemplateCommand", new Object[] {
                parent, application.getTargetComponents(), application.getSession(), "MSWordSpecTemplate"
            });
            command.executeModeless();
        }
        catch(Exception e)
        {
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
