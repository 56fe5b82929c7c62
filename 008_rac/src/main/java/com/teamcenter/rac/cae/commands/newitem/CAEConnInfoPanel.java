package com.teamcenter.rac.cae.commands.newitem;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The info step for a CAE connection item: the generic item information (id, revision, name,
 * description, unit of measure) is all a connection item needs.
 */
public class CAEConnInfoPanel extends ItemInfoPanel
{
    public CAEConnInfoPanel(Frame parent, TCSession session, AbstractNewItemPanel itemPanel)
    {
        super(parent, session, itemPanel);
    }
}
