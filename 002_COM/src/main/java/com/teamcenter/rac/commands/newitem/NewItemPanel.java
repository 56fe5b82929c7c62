package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The new-item wizard with its standard steps: type, item information, master forms, files,
 * workflow, alternate ids, projects and open options.
 */
public class NewItemPanel extends AbstractNewItemPanel
{
    public NewItemPanel(Frame frame, TCSession session, NewItemDialog dialog)
    {
        super(frame, session, dialog);
    }

    public NewItemPanel(Frame frame, TCSession session, NewItemDialog dialog, Boolean closeOnFinish)
    {
        super(frame, session, dialog, closeOnFinish);
    }
}
