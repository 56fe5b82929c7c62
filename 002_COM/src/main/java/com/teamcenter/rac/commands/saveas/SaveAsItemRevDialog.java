package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.revise.ReviseDialog;

/**
 * The save-as wizard of an item revision: the revise wizard's steps with the item master form,
 * giving a new item with its first revision based on the target.
 */
public class SaveAsItemRevDialog extends ReviseDialog
{
    public SaveAsItemRevDialog(SaveAsItemRevCommand command)
    {
        super(command);
    }
}
