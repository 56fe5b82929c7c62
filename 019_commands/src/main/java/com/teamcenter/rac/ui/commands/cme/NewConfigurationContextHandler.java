/*
 * Launches the new configuration context wizard through NewBOHandler, taking the title from this
 * package's NLS message field.
 */
package com.teamcenter.rac.ui.commands.cme;

import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewConfigurationContextHandler extends NewBOHandler
{

    public NewConfigurationContextHandler()
    {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // Set before delegating, because the inherited execute runs with the current wizardId.
        wizardId = "com.teamcenter.rac.ui.commands.create.bo.NewConfigurationContextWizard";
        return super.execute(event);
    }

    @Override
    public String getWizardTitle()
    {
        return Messages.NewConfigurationContextHandler_wizard_title;
    }

}
