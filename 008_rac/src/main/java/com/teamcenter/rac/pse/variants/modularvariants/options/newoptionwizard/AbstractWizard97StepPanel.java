package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import javax.swing.Box;

public abstract class AbstractWizard97StepPanel
{
    private AbstractWizardPanel wizardPanel;

    public AbstractWizard97StepPanel(AbstractWizardPanel wizardPanel)
    {
        this.wizardPanel = wizardPanel;
    }

    public static Box createIndentedBox()
    {
        return null;
    }

    public static void createVerticalStrut()
    {
    }
}
