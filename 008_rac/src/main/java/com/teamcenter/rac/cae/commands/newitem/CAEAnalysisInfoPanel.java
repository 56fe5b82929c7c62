package com.teamcenter.rac.cae.commands.newitem;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The info step for a CAE analysis item: the generic item information (id, revision, name,
 * description, unit of measure) is all an analysis item needs.
 */
public class CAEAnalysisInfoPanel extends ItemInfoPanel
{
    public CAEAnalysisInfoPanel(Frame parent, TCSession session, AbstractNewItemPanel itemPanel)
    {
        super(parent, session, itemPanel);
    }
}
