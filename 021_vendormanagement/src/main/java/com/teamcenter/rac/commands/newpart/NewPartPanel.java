package com.teamcenter.rac.commands.newpart;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The New Part wizard: the new item wizard whose type step offers part types and whose
 * information step always shows the unit of measure of the part.
 */
public class NewPartPanel extends NewItemPanel
{
    private static final long serialVersionUID = 1L;

    public NewPartPanel(Frame frame, TCSession session, NewItemDialog dialog)
    {
        super(frame, session, dialog);
    }

    public NewPartPanel(Frame frame, TCSession session, NewItemDialog dialog, Boolean closeOnFinish)
    {
        super(frame, session, dialog, closeOnFinish);
    }

    @Override
    public ItemTypePanel createTypePanel(Frame frame, TCSession session, boolean configItemSelectionEnabled)
    {
        return new PartTypePanel(frame, session, this, configItemSelectionEnabled);
    }

    @Override
    public ItemInfoPanel createInfoPanel(Frame frame, TCSession session, boolean isStringUOM)
    {
        return new PartInfoPanel(frame, session, this, isStringUOM);
    }
}
