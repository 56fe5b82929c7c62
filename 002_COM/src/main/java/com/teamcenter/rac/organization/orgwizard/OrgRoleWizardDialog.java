package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Dialog holding the wizard that adds roles to a group; the wizard's Close button disposes it.
 */
public class OrgRoleWizardDialog extends AbstractAIFDialog
{
    public OrgRoleWizardDialog(Frame parent, TCComponentGroup targetGroup)
    {
        super(parent, Registry.getRegistry(OrgRoleWizardDialog.class).getString("roleWizard.TITLE"), false);
        getContentPane().add(new OrgRoleWizardPanel(parent, targetGroup, this));
        pack();
        centerToScreen(1.0, 1.0);
    }
}
