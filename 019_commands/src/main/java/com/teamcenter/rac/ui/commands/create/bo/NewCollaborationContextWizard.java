package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.util.SWTUIUtilities;

/**
 * Specializes the NewBOWizard to close the wizard dialog after a successful finish.
 */
public class NewCollaborationContextWizard extends NewBOWizard {

    public NewCollaborationContextWizard(String wizardTitle) {
        super(wizardTitle);
    }

    @Override
    protected void postSuccessfulFinish()
    {
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                // Closes the dialog after a successful finish instead of resetting the pages for
                // another create.
                getWizardDialog().close();
            }
        });
    }
}
