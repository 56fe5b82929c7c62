package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The last step of the connection wizard: whether the new connection is opened and checked out.
 */
public class PSConnectionOpenOptionPanel extends OpenOptionPanel
{
    private static final long serialVersionUID = 1L;

    public PSConnectionOpenOptionPanel(Frame frame, TCSession session, AbstractNewItemPanel wizardPanel)
    {
        super(frame, session, wizardPanel);
    }
}
