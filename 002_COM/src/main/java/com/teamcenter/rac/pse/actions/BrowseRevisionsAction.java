/*
 * Maps the invoked action's name to a browse direction code and asks the application's GBC dialog
 * to browse revisions in that direction. The action name given at construction is compared against
 * four registry strings in turn, and the first match picks the code passed to
 * browseToNewRevisions.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.gbc.GBCApplicationDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

import org.eclipse.core.runtime.Assert;

/**
 * Browse to new revisions of the current component in GBC display.
 */
public class BrowseRevisionsAction extends AbstractAIFAction
{

    public BrowseRevisionsAction(AbstractBOMLineViewerApplication application, String lAction)
    {
        super(application, application.getDesktop(), lAction);
    }

    @Override
    public void run()
    {
        GBCApplicationDialog lGBCDialog = ((AbstractBOMLineViewerApplication) application).getGBCDialog();
        // With no GBC dialog open, the action does nothing.
        if (lGBCDialog != null)
        {
            // 0 = first, 1 = previous, 2 = next, 3 = latest
            if (actionName.equals(registry.getString("firstBrowseAction.NAME"))) {
                lGBCDialog.browseToNewRevisions(0);

            }
            else if (actionName.equals(registry.getString("previousBrowseAction.NAME")))
            {
                lGBCDialog.browseToNewRevisions(1);

            }
            else if (actionName.equals(registry.getString("nextBrowseAction.NAME"))) {
                lGBCDialog.browseToNewRevisions(2);

            }
            else if (actionName
                    .equals(registry.getString("latestBrowseAction.NAME"))) {
                lGBCDialog.browseToNewRevisions(3);

            }
            else
            {
                // An action name that matches none of the four registry strings fails an Eclipse
                // assertion, which throws instead of returning silently.
                Assert.isTrue(false, "Unsupported action name");
            }
        }
    }
}
