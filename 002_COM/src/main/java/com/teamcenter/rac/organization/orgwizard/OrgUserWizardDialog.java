package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Dialog holding the add-user wizard for a role of a group; the wizard's Close button disposes it.
 */
public class OrgUserWizardDialog extends AbstractAIFDialog
{
    public OrgUserWizardDialog(Frame parent, TCComponentGroup targetGroup, TCComponentRole targetRole)
    {
        super(parent, Registry.getRegistry(OrgUserWizardDialog.class).getString("userWizard.TITLE"), false);
        getContentPane().add(new OrgUserWizardPanel(parent, targetGroup, targetRole, this));
        pack();
        centerToScreen(1.0, 1.0);
    }
}
