package com.teamcenter.rac.mechatronics.dialogs;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.NewItemCommand;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The dialog that creates a new signal: a new-item dialog whose wizard is the signal panel.
 */
public class CreateNewPSSignalDialog extends NewItemDialog
{
    public CreateNewPSSignalDialog(NewItemCommand command)
    {
        super(command);
    }

    @Override
    protected AbstractNewItemPanel createDialogPanel(Frame frame, TCSession session, NewItemDialog dialog)
    {
        return new NewPSSignalPanel(frame, session, (CreateNewPSSignalDialog) dialog);
    }

    /**
     * Closes the dialog for good, as the panel's Close does after cleaning up.
     */
    public void disposeDialog()
    {
        setVisible(false);
        dispose();
    }
}
