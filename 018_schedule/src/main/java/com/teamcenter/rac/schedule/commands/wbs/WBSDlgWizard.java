/*
 * Wizard whose finish always succeeds; validation and saving are left to the dialog that hosts it.
 */
package com.teamcenter.rac.schedule.commands.wbs;

import org.eclipse.jface.wizard.Wizard;

/**
 * The Class WBSDlgWizard.
 */
public class WBSDlgWizard extends Wizard
{
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish()
    {
        return true;
    }
}
