package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemOperation;

/**
 * Creates the connection of the connection wizard: the new-item steps (id and revision check,
 * creation, master forms, alternate ids) for the connection type chosen in the dialog.
 */
public class NewPSConnectionOperation extends NewItemOperation
{
    public NewPSConnectionOperation(NewItemDialog dialog)
    {
        super(dialog);
    }
}
