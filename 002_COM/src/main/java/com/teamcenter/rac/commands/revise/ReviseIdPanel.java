package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.commands.newalternateid.NewAlternateIdDialog;
import com.teamcenter.rac.commands.newalternateid.NewAlternateIdPanel;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The wizard of revising an alternate id: the new revision identifier goes to the revision chosen
 * in the command step.
 */
public class ReviseIdPanel extends NewAlternateIdPanel
{
    public ReviseIdPanel(Frame frame, TCSession session, NewAlternateIdDialog dialog)
    {
        super(frame, session, dialog);
    }

    public TCComponentItemRevision getRevision()
    {
        return getSelectedItemRevision();
    }
}
