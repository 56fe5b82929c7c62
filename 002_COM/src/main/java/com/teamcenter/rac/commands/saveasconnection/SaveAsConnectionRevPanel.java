package com.teamcenter.rac.commands.saveasconnection;

import com.teamcenter.rac.commands.saveas.SaveAsItemRevDialog;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The save-as wizard of a connection revision: the item revision save-as steps, with the
 * connection's information step.
 */
public class SaveAsConnectionRevPanel extends SaveAsItemRevPanel
{
    public SaveAsConnectionRevPanel(Frame parentFrame, TCSession session, SaveAsItemRevDialog dialog)
    {
        super(parentFrame, session, dialog);
    }

    @Override
    public void loadPanels()
    {
        super.loadPanels();
        itemInfoPanel = new SaveAsConnectionInfoPanel(parentFrame, session, this);
        stepPanels.set(getItemInfoStep(), itemInfoPanel);
    }
}
