package com.teamcenter.rac.commands.newpart;

import com.teamcenter.rac.commands.newitem.NewItemDialog;

import java.awt.Frame;

/**
 * The New Part dialog: the new item dialog for the Part type and its subtypes.
 */
public class NewPartDialog extends NewItemDialog
{
    private static final long serialVersionUID = 1L;

    public NewPartDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
        objectType = NewPartCommand.PART_TYPE;
    }

    public NewPartDialog(NewPartCommand command)
    {
        super(command);
    }
}
