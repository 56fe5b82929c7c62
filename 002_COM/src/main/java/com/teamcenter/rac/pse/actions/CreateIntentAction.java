/*
 * Builds a dialog for creating an intent from the viewer application's session and the action's
 * parent frame, and runs it.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.revisionrules.CreateIntentDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class CreateIntentAction extends AbstractAIFAction
{
    /**
     * Kept with its viewer type so run can get the session.
     */
    private final AbstractBOMLineViewerApplication pseApp;

    public CreateIntentAction(AbstractBOMLineViewerApplication viewerApplication, String actionName)
    {
        super(viewerApplication, viewerApplication.getDesktop(), actionName);

        pseApp = viewerApplication;
    }

    @Override
    public void run()
    {
        new CreateIntentDialog(pseApp.getSession(), parent).run();
    }

}
