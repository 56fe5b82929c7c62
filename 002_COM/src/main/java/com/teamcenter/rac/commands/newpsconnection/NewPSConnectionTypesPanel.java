package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The type step of the connection wizard: the connection types under the dialog's object type.
 */
public class NewPSConnectionTypesPanel extends ItemTypePanel
{
    private static final long serialVersionUID = 1L;

    public NewPSConnectionTypesPanel(Frame frame, TCSession session, AbstractNewItemPanel wizardPanel)
    {
        super(frame, session, wizardPanel);
    }
}
