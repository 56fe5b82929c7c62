package com.teamcenter.rac.cae.commands.saveas;

import com.teamcenter.rac.commands.saveas.SaveAsItemRevDialog;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The save-as wizard for CAE load and boundary condition item revisions: its info step also asks
 * where the new item's data is kept.
 */
public class SaveAsCAEPanel extends SaveAsItemRevPanel
{
    public SaveAsCAEPanel(Frame frame, TCSession session, SaveAsItemRevDialog dialog)
    {
        super(frame, session, dialog);
    }

    /**
     * Builds the generic save-as steps and puts the CAE info step in place of the generic one.
     */
    @Override
    public void loadPanels()
    {
        super.loadPanels();
        int infoStep = stepPanels.indexOf(itemInfoPanel);
        itemInfoPanel = new SaveAsCAEInfoPanel(parentFrame, session, this);
        if (infoStep >= 0)
        {
            stepPanels.set(infoStep, itemInfoPanel);
        }
    }
}
