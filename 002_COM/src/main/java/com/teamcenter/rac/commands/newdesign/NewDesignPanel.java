/*
 * NewDesignPanel reuses the new-item wizard and changes only its type page: createTypePanel
 * returns a DesignTypePanel. Both constructors pass their arguments straight on to NewItemPanel.
 */
package com.teamcenter.rac.commands.newdesign;

import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The new-item wizard for designs: its type page offers only design types.
 */
public class NewDesignPanel extends NewItemPanel
{
    public NewDesignPanel(Frame frame, TCSession session, NewItemDialog dialog)
    {
        super(frame, session, dialog);
    }

    public NewDesignPanel(Frame frame, TCSession session, NewItemDialog dialog, Boolean closeOnFinish)
    {
        super(frame, session, dialog, closeOnFinish);
    }

    @Override
    public ItemTypePanel createTypePanel(Frame frame, TCSession session, boolean flag)
    {
        // The wizard itself is passed as the owner of the type page, and the flag is handed
        // through unchanged.
        return new DesignTypePanel(frame, session, this, flag);
    }
}
