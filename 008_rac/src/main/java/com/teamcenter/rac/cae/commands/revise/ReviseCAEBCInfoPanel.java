package com.teamcenter.rac.cae.commands.revise;

import com.teamcenter.rac.commands.revise.RevisePanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The info step for revising a CAE boundary condition item; it asks the same as for a load item.
 */
public class ReviseCAEBCInfoPanel extends ReviseCAELoadInfoPanel
{
    public ReviseCAEBCInfoPanel(Frame frame, TCSession session, RevisePanel revisePanel)
    {
        super(frame, session, revisePanel);
    }
}
