package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Dialog holding the wizard that adds subgroups to a group; the wizard's Close button disposes it.
 */
public class OrgGroupWizardDialog extends AbstractAIFDialog
{
    public OrgGroupWizardDialog(Frame parent, TCComponentGroup targetGroup)
    {
        super(parent, Registry.getRegistry(OrgGroupWizardDialog.class).getString("groupWizard.TITLE"), false);
        getContentPane().add(new OrgGroupWizardPanel(parent, targetGroup, this));
        pack();
        centerToScreen(1.0, 1.0);
    }
}
