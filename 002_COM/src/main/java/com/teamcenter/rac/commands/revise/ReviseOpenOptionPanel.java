package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The open options of the revise wizard. The item exists already, so only the new revision's id
 * can become the display default.
 */
public class ReviseOpenOptionPanel extends OpenOptionPanel
{
    public ReviseOpenOptionPanel(Frame frame, TCSession session, AbstractNewItemPanel parent)
    {
        super(frame, session, parent);
        idCheckBox.setSelected(false);
        idCheckBox.setVisible(false);
    }
}
