/*
 * Opens the registered importObjTemplateCommand without blocking, passing the parent frame, the
 * application's current targets, its session and the fixed template type MSWordObjTemplate. There
 * is no selection check, so whatever getTargetComponents returns, empty or null, reaches the
 * command unchanged. Any exception from the lookup or start is shown in a dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ImportObjTemplateAction extends AbstractAIFAction
{

    public ImportObjTemplateAction(AbstractAIFUIApplication app, String actionId)
    {
        super(app, actionId);
    }

    public ImportObjTemplateAction(AbstractAIFApplication app, Frame parent, String actionId)
    {
        super(app, parent, actionId);
    }

    public void run()
    {
        AbstractAIFCommand command = null;
        try
        {
            // The command key is a literal rather than getCommandKey, so the action name does not
            // decide which command runs.
            command = (AbstractAIFCommand)registry.newInstanceFor("importObjTemplateCommand", new Object[] {
                parent, application.getTargetComponents(), application.getSession(), "MSWordObjTemplate"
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
