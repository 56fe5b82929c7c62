/*
 * Exports the selected component contexts by building the registry command for the action's
 * command key with the parent frame and the contexts, then running it modally. A null key does
 * nothing, a null or empty selection shows a warning, and exceptions appear in a message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class RemoteExportOrgAction extends AbstractAIFAction
{
    public RemoteExportOrgAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public RemoteExportOrgAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public void run()
    {
        try
        {
            String cmdName = getCommandKey();
            if(cmdName == null)
                return;
            // Contexts are passed rather than bare components, so the command receives each
            // selection together with its parent.
            AIFComponentContext ctxToExport[] = getTargetContexts();
            if(ctxToExport == null || ctxToExport.length == 0)
            {
                MessageBox msgBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("exportObjectsNoSelection.TITLE"), MessageBox.WARNING);
                msgBox.setModal(true);
                msgBox.setVisible(true);
                return;
            }
            AbstractAIFCommand cmd = (AbstractAIFCommand)registry.newInstanceFor(cmdName, new Object[] {
                parent, ctxToExport
            });
            // A null command is skipped without any message.
            if(cmd != null)
                cmd.executeModal();
        }
        catch(Exception ex)
        {
            MessageBox msgBox = new MessageBox(parent, ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
}
