package com.teamcenter.rac.mechatronics.operations;

import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemOperation;

/**
 * Creates a signal from the new-signal wizard. A signal is an item, so it is created, given its
 * alternate ids and master forms, pasted and opened as any new item is.
 */
public class CreateNewPSSignalOperation extends NewItemOperation
{
    public CreateNewPSSignalOperation(NewItemDialog dialog)
    {
        super(dialog);
    }
}
