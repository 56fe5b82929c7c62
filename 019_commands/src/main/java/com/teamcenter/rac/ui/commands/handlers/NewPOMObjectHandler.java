/*
 * Runs NewBOHandler's create flow with the POM object wizard but keeps the parent's generic wizard
 * title key.
 */
package com.teamcenter.rac.ui.commands.handlers;

import com.teamcenter.rac.ui.commands.Messages;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Class for creating POM Objects.
 *
 */
public final class NewPOMObjectHandler extends NewBOHandler
{
    @Override
    public Object execute(ExecutionEvent p_event) throws ExecutionException {

        // Set before super.execute so getWizard does not fall back to the default id.
        wizardId = "com.teamcenter.rac.ui.commands.create.bo.NewPOMObjectWizard";

        return super.execute(p_event);
    }

    @Override
    public String getWizardTitle()
    {
        return Messages.getString("wizard.TITLE");
    }

}
