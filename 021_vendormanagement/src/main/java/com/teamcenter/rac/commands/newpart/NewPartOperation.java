package com.teamcenter.rac.commands.newpart;

import com.teamcenter.rac.commands.newitem.NewItemOperation;

/**
 * Creates the part the New Part dialog (or command) describes, as the new item operation does.
 */
public class NewPartOperation extends NewItemOperation
{
    public NewPartOperation()
    {
    }

    public NewPartOperation(NewPartCommand command)
    {
        super(command);
    }

    public NewPartOperation(NewPartDialog dialog)
    {
        super(dialog);
    }
}
