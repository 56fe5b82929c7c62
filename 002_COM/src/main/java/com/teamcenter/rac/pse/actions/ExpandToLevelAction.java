/*
 * Shows the expand-below dialog for the viewer application. Any exception from building or showing
 * it goes to a message box.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.dialogs.ExpandBelowDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

public class ExpandToLevelAction extends AbstractAIFAction {

    public ExpandToLevelAction(AbstractBOMLineViewerApplication bomLineViewerApplication, String actionName) {
        super(bomLineViewerApplication, bomLineViewerApplication.getDesktop(), actionName);
    }

    @Override
    public void run() {
        try {
            // The cast holds because the only constructor takes an
            // AbstractBOMLineViewerApplication.
            ExpandBelowDialog expandBelowDialog =
                    new ExpandBelowDialog((AbstractBOMLineViewerApplication) application);
            expandBelowDialog.setVisible(true);
        } catch (Exception ex) {
            MessageBox.post(ex, true);
        }
    }
}
