package com.teamcenter.rac.cae.commands.revise;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.revise.ReviseCommand;
import com.teamcenter.rac.commands.revise.ReviseDialog;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The revise dialog for CAE load and boundary condition items: its wizard also asks where the new
 * revision's data is kept.
 */
public class ReviseCAEDialog extends ReviseDialog
{
    public ReviseCAEDialog(ReviseCommand command)
    {
        super(command);
    }

    @Override
    protected AbstractNewItemPanel createDialogPanel(Frame frame, TCSession session, NewItemDialog dialog)
    {
        return new ReviseCAEPanel(frame, session, (ReviseDialog) dialog);
    }
}
