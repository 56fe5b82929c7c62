package com.teamcenter.rac.schedule.commands.costs;

import org.eclipse.jface.wizard.Wizard;

/**
 * A wizard with no finish action: performFinish always returns true, so finishing just closes it.
 */
public class SchedTaskCostsDlgWizard extends Wizard
{

    public SchedTaskCostsDlgWizard()
    {

    }

    @Override
    public boolean performFinish()
    {
        return true; // we don't do anything with this wizard
    }

}
