package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.NewItemCommand;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The new-item dialog for a connection: it runs the connection wizard (connection types, the
 * connection's master forms, alternate ids, projects and open options) for the command's type.
 */
public class NewPSConnectionDialog extends NewItemDialog
{
    private static final long serialVersionUID = 1L;

    public NewPSConnectionDialog(NewItemCommand command)
    {
        super(command);
    }

    @Override
    protected AbstractNewItemPanel createDialogPanel(Frame frame, TCSession session, NewItemDialog dialog)
    {
        return new NewPSConnectionPanel(frame, session, (NewPSConnectionDialog) dialog);
    }
}
