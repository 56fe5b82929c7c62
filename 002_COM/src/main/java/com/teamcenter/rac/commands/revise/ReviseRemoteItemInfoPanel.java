package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The item step of revising a replica: the revision is made at the owning site under the item's
 * name there, so only the revision id is entered.
 */
public class ReviseRemoteItemInfoPanel extends ReviseItemInfoPanel
{
    public ReviseRemoteItemInfoPanel(Frame frame, TCSession session, RevisePanel revisePanel)
    {
        super(frame, session, revisePanel);
        getNameField().setEnabled(false);
    }

    @Override
    public boolean isPerformable()
    {
        boolean valid = getItemID().trim().length() > 0 && getItemRev().trim().length() > 0;
        if (controlWizardPanel.step == revisePanel.getItemInfoStep())
        {
            controlWizardPanel.getNextButton().setEnabled(valid);
        }
        return valid;
    }
}
