/*
 * Packs the BOM lines selected in the viewer tree table. Before creating the command, run rejects
 * an empty selection, any GDE line and any line marked as a pending cut, each with its own message
 * and without running the command. The command then receives the whole selected array and runs
 * modally.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class PackAction extends AbstractAIFAction {

    public PackAction(AbstractBOMLineViewerApplication application, String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        try {
            Registry registry = Registry.getRegistry(this);
            AbstractBOMLineViewerApplication viewerApplication = (AbstractBOMLineViewerApplication) application;
            // With no viewer application or no tree table, the action does nothing and shows no
            // message.
            if (viewerApplication != null && viewerApplication.getViewableTreeTable() != null) {
                TCComponentBOMLine lines[] = viewerApplication.getViewableTreeTable()
                        .getSelectedBOMLines();
                if (lines.length == 0) {
                    MessageBox.post(viewerApplication.getDesktop(),
                            registry.getString("noObjectsSelected"), registry.getString("error.TITLE"), 1);
                    return;
                }
                TCComponentBOMLine gdeCheckLines[] = lines;
                int gdeCheckCount = lines.length;
                // The whole selection is checked for GDE lines before the cut check, so a
                // selection holding both kinds reports only the GDE error.
                for (int index = 0; index < gdeCheckCount; index++) {
                    TCComponentBOMLine line = gdeCheckLines[index];
                    if (line instanceof TCComponentGDELine) {
                        MessageBox.post(parent, registry.getString("packGDELineAction.ERRORMSG"),
                                registry.getString("packGDELineAction.ERROR"), 4);
                        return;
                    }
                }

                TCComponentBOMLine cutCheckLines[] = lines;
                int cutCheckCount = lines.length;
                for (int index = 0; index < cutCheckCount; index++) {
                    TCComponentBOMLine line = cutCheckLines[index];
                    // A line awaiting a pending cut cannot be packed, and one such line blocks the
                    // whole selection.
                    if (line.getPendingCut()) {
                        MessageBox.post(viewerApplication.getDesktop(),
                                registry.getString("packNotAllowedOnCut"), registry.getString("error.TITLE"), 1);
                        return;
                    }
                }
                // The command key picks the command class, and the argument array holds only the
                // selected lines.
                AbstractAIFCommand command = (AbstractAIFCommand) this.registry.newInstanceFor(getCommandKey(),
                        new Object[]{lines});
                command.executeModal();
            }
        } catch (Exception exception) {
            // Exceptions from the checks or from the command are shown on the viewer's desktop.
            MessageBox.post(((AbstractBOMLineViewerApplication) application).getDesktop(), exception);
        }
    }
}
