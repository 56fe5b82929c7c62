/*
 * Runs NewBOHandler's create flow with the table row wizard id and a title specific to table rows.
 */
package com.teamcenter.rac.ui.commands.handlers;

import com.teamcenter.rac.ui.commands.Messages;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler class for the New Table Row command
 *
 *
 */
public final class NewTableRowHandler extends NewBOHandler
{

    @Override
    public Object execute(ExecutionEvent p_event) throws ExecutionException {

        // Assigned on each execution before delegating, since the parent's getWizard resolves
        // whatever wizardId holds.
        wizardId = "com.teamcenter.rac.ui.commands.create.bo.NewTableRowWizard"; //$NON-NLS-1$

        return super.execute(p_event);
    }

    @Override
    public String getWizardTitle()
    {
        return Messages.getString("NewTableRowWizard.TITLE"); //$NON-NLS-1$
    }
}
