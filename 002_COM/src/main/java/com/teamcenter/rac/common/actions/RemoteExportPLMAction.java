/*
 * Exports either the current BOM window or the selected components through the registry command
 * for the action's key. With a TC application and an open BOM window, the command is built from
 * the parent frame, the window and the session. Otherwise the selected components are passed, and
 * a null or empty selection shows a warning. The command runs modally, and exceptions appear in a
 * message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class RemoteExportPLMAction extends AbstractAIFAction
{
    public RemoteExportPLMAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public RemoteExportPLMAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public void run()
    {
        try
        {
            AbstractAIFCommand cmd = null;
            String cmdName = getCommandKey();
            if(cmdName == null)
                return;
            if(application instanceof AbstractTCApplication)
            {
                // Neither unsaved edits nor the selection are checked here; an open window alone
                // decides the window-based constructor.
                TCComponentBOMWindow window = ((AbstractTCApplication)application).getBOMWindow();
                if(window != null)
                    cmd = (AbstractAIFCommand)registry.newInstanceFor(cmdName, new Object[] {
                        parent, window, (TCSession)application.getSession()
                    });
            }
            // Falls back to the selected components when there is no window or the registry
            // returned null for the window form.
            if(cmd == null)
            {
                InterfaceAIFComponent compsToExport[] = application.getTargetComponents();
                if(compsToExport == null || compsToExport.length == 0)
                {
                    MessageBox msgBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("exportObjectsNoSelection.TITLE"), MessageBox.WARNING);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                    return;
                }
                // A class that is not a command makes this cast throw ClassCastException, which
                // the catch shows.
                cmd = (AbstractAIFCommand)registry.newInstanceFor(cmdName, new Object[] {
                    parent, compsToExport
                });
            }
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
