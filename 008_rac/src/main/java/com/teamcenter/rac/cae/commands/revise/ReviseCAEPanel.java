package com.teamcenter.rac.cae.commands.revise;

import com.teamcenter.rac.commands.revise.ReviseDialog;
import com.teamcenter.rac.commands.revise.RevisePanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The revise wizard for CAE load and boundary condition items: its info step also asks where the
 * new revision's data is kept.
 */
public class ReviseCAEPanel extends RevisePanel
{
    public ReviseCAEPanel(Frame frame, TCSession session, ReviseDialog dialog)
    {
        super(frame, session, dialog);
    }

    /**
     * Builds the generic revise steps and puts the CAE info step in place of the generic one:
     * the boundary condition variant for "CAEBCItem", the load variant otherwise.
     */
    @Override
    public void loadPanels()
    {
        super.loadPanels();
        int infoStep = stepPanels.indexOf(itemInfoPanel);
        if ("CAEBCItem".equals(((ReviseDialog) dialog).getItemType()))
        {
            itemInfoPanel = new ReviseCAEBCInfoPanel(parentFrame, session, this);
        }
        else
        {
            itemInfoPanel = new ReviseCAELoadInfoPanel(parentFrame, session, this);
        }
        if (infoStep >= 0)
        {
            stepPanels.set(infoStep, itemInfoPanel);
        }
    }
}
