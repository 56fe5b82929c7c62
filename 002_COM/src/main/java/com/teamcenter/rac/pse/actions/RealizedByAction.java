/*
 * Opens a realized-by view for the BOM lines selected in the viewer. run reads the selection from
 * the tree table. When any lines are selected, it runs the command named "realizedByCommand"
 * modelessly with the desktop and the lines. Otherwise it shows a modal message that no line is
 * selected.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class RealizedByAction extends AbstractAIFAction {
    public RealizedByAction(AbstractBOMLineViewerApplication application, Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    public RealizedByAction(AbstractBOMLineViewerApplication application, String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        AbstractBOMLineViewerApplication viewerApplication = (AbstractBOMLineViewerApplication) application;
        Registry registry = Registry.getRegistry(this);
        try {
            TCComponentBOMLine lines[] = null;
            // The selection is read only when the action has no parent frame; with a parent frame,
            // lines stays null and run returns without any message.
            if (parent == null) {
                lines = viewerApplication.getViewableTreeTable().getSelectedBOMLines();
            }
            if (lines == null) {
                return;
            }
            if (lines.length != 0) {
                // The command name is fixed here instead of coming from the action's command key,
                // and a null result is skipped.
                AbstractAIFCommand command = (AbstractAIFCommand) this.registry.newInstanceFor(
                        "realizedByCommand", new Object[]{viewerApplication.getDesktop(),
                        lines});
                if (command != null) {
                    // Modeless execution lets run return without waiting for the command to
                    // finish.
                    command.executeModeless();
                }
                return;
            }
            // Reached only when the selection array is empty.
            MessageBox messageBox = new MessageBox(viewerApplication.getDesktop(),
                    registry.getString("noLineSelected"), registry.getString("error.TITLE"), 1);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        } catch (Exception exception) {
            MessageBox errorBox = new MessageBox(viewerApplication.getDesktop(), exception);
            errorBox.setModal(true);
            errorBox.setVisible(true);
        }
    }
}
