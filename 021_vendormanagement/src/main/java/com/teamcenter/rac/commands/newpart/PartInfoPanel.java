package com.teamcenter.rac.commands.newpart;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The information step of the New Part wizard: ID, revision, name and description of the part,
 * always with its unit of measure, and the quantity when the dialog asks for it.
 */
public class PartInfoPanel extends ItemInfoPanel
{
    private static final long serialVersionUID = 1L;

    public PartInfoPanel(Frame frame, TCSession session, AbstractNewItemPanel itemPanel, boolean isStringUOM)
    {
        super(frame, session, itemPanel, isStringUOM, true, itemPanel.getDialog().showQuantity);
    }
}
