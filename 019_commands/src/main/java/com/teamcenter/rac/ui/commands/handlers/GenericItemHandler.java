/*
 * Runs NewBOHandler's create flow with the generic item wizard and item title, and turns off user
 * relation selection.
 */
package com.teamcenter.rac.ui.commands.handlers;

import com.teamcenter.rac.ui.commands.Messages;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * The Class GenericItemHandler.
 */
public class GenericItemHandler extends NewBOHandler
{
    @Override
    public Object execute(ExecutionEvent p_event) throws ExecutionException {

        wizardId = "com.teamcenter.rac.ui.commands.create.bo.GenericItemWizard";

        return super.execute(p_event);
    }

    @Override
    public String getWizardTitle()
    {
        return Messages.getString("NewItemWizard.TITLE");
    }

    @Override
    protected boolean useDefaultRelations() {
        // False makes initWizardModel disallow relation selection when the event carries no
        // relOtherTypeInfo parameter.
        return false;
    }

}
