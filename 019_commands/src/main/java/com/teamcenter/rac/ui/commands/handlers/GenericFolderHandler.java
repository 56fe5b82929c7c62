/*
 * Reuses NewBOHandler's create flow with the generic folder wizard and the folder wizard title.
 */
package com.teamcenter.rac.ui.commands.handlers;

import com.teamcenter.rac.ui.commands.Messages;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * The Class GenericFolderHandler.
 */
public class GenericFolderHandler extends NewBOHandler {



    @Override
    public Object execute(ExecutionEvent p_event) throws ExecutionException {

        // Assigned before super.execute so getWizard resolves this id rather than the default
        // NewBOWizard id.
        wizardId = "com.teamcenter.rac.ui.commands.create.bo.GenericFolderWizard";

        return super.execute(p_event);
    }

    @Override
    public String getWizardTitle() {
        return Messages.getString("NewFolderWizard.TITLE");
    }

}
