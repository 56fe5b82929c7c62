package com.teamcenter.rac.cae.commands.saveas;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevCommand;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevDialog;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The save-as dialog for CAE load and boundary condition item revisions: its wizard also asks
 * where the new item's data is kept.
 */
public class SaveAsCAEItemRevDialog extends SaveAsItemRevDialog
{
    public SaveAsCAEItemRevDialog(SaveAsItemRevCommand command)
    {
        super(command);
    }

    @Override
    protected AbstractNewItemPanel createDialogPanel(Frame frame, TCSession session, NewItemDialog dialog)
    {
        return new SaveAsCAEPanel(frame, session, (SaveAsItemRevDialog) dialog);
    }
}
