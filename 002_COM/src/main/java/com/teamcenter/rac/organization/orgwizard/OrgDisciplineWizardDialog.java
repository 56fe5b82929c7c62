package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Dialog holding the wizard that adds disciplines to a group; the wizard's Close button disposes
 * it.
 */
public class OrgDisciplineWizardDialog extends AbstractAIFDialog
{
    public OrgDisciplineWizardDialog(Frame parent, TCComponentGroup targetGroup, TCComponentDiscipline targetDiscipline)
    {
        super(parent, Registry.getRegistry(OrgDisciplineWizardDialog.class).getString("disciplineWizard.TITLE"), false);
        getContentPane().add(new OrgDisciplineWizardPanel(parent, targetGroup, targetDiscipline, this));
        pack();
        centerToScreen(1.0, 1.0);
    }
}
