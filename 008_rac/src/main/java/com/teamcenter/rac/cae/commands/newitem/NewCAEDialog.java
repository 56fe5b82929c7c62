package com.teamcenter.rac.cae.commands.newitem;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.NewItemCommand;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The new-item dialog for CAE items: its wizard is the CAE panel, whose type and info steps know
 * the CAE item kinds.
 */
public class NewCAEDialog extends NewItemDialog
{
    public NewCAEDialog(NewItemCommand command)
    {
        super(command);
    }

    @Override
    protected AbstractNewItemPanel createDialogPanel(Frame frame, TCSession session, NewItemDialog dialog)
    {
        return new NewCAEPanel(frame, session, (NewCAEDialog) dialog);
    }
}
