/*
 * Imports remote objects into the structure from BOM lines. The lines come from the constructor
 * argument when one is given, and otherwise from the viewer's current selection. If the first line
 * is a remote BOM line, every line is wrapped as a context and passed to the import command, and
 * each line the command reports as imported has its sync state property cleared. Otherwise the
 * publication records of the lines are fetched, the user picks among them in a selection dialog,
 * and the picked records are imported instead.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.SelectDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.pse.commands.PSEImportRemoteCommand;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class PSEImportRemoteAction extends AbstractAIFAction {
    /**
     * Lines fixed at construction; when this is null, run reads the selection from the viewer tree
     * table at run time.
     */
    private TCComponentBOMLine selectedBOMLines[];

    public PSEImportRemoteAction(AbstractBOMLineViewerApplication application, String sActionName) {
        super(application, sActionName);
        selectedBOMLines = null;
    }

    public PSEImportRemoteAction(AbstractAIFUIApplication application, String s,
                                 TCComponentBOMLine bomLines[]) {
        super(application, s);
        selectedBOMLines = null;
        selectedBOMLines = bomLines;
    }

    public void run() {
        try {
            // This local registry supplies the message text, while the inherited registry field
            // creates the import command.
            Registry registry = Registry.getRegistry(this);
            Object unused = null;
            AIFDesktop desktop = AIFDesktop.getActiveDesktop();
            TCComponentBOMLine lines[] = null;
            // Stored lines take priority, and the selection is read only when none were given and
            // the application is a viewer, so a non-viewer application must pass lines through the
            // second constructor.
            if (selectedBOMLines == null && (application instanceof AbstractBOMLineViewerApplication)) {
                AbstractBOMLineViewerApplication viewerApplication = (AbstractBOMLineViewerApplication) application;
                lines = viewerApplication.getViewableTreeTable().getSelectedBOMLines();
                if (lines.length == 0) {
                    MessageBox.post(viewerApplication.getDesktop(),
                            registry.getString("noObjectsSelected"), registry.getString("error.TITLE"), 1);
                    return;
                }
            } else {
                lines = selectedBOMLines;
            }
            // Only the first line decides the branch, so the whole array is handled as remote or
            // as local according to its first element.
            if (lines[0] instanceof TCComponentRemoteBOMLine) {
                AIFComponentContext contexts[] = new AIFComponentContext[lines.length];
                for (int i = 0; i < lines.length; i++) {
                    // Each context has a null parent, and the line itself is the component.
                    contexts[i] = new AIFComponentContext(null, lines[i], "context");
                }

                PSEImportRemoteCommand command = (PSEImportRemoteCommand) this.registry
                        .newInstanceFor("PSEImportRemoteCommand", new Object[]{desktop, contexts});
                // The command exposes its dialog through dia; when dia is null nothing is executed
                // and no sync state is touched.
                if (command.dia != null) {
                    command.executeModal();
                    // This is read after executeModal returns, so it reflects the result of the
                    // finished dialog.
                    TCComponent successComponents[] = command.dia.getSucessComponents();
                    if (successComponents != null) {
                        TCComponent components[] = successComponents;
                        int count = successComponents.length;
                        for (int index = 0; index < count; index++) {
                            TCComponent component = components[index];
                            TCComponentRemoteBOMLine remoteLine = (TCComponentRemoteBOMLine) component;
                            // Each success component is cast to a remote line, and its sync state
                            // property is set to the empty string.
                            remoteLine.setStringProperty(TCComponentRemoteBOMLine.PROP_RBL_SYNC_STATE,
                                    "");
                        }

                    }
                }
            } else {
                TCComponentBOMLineType bomLineType = (TCComponentBOMLineType) lines[0].getTypeComponent();
                // Publication records for the non-remote lines; an empty result means nothing
                // selected has a remote counterpart, and the user is told so.
                TCComponent records[] = bomLineType.getRemoteObjectPublicationRecords(lines);
                if (records.length != 0) {
                    SelectDialog dialog = new SelectDialog(parent, records, true,
                            registry.getString("select.TITLE"));
                    dialog.setVisible(true);
                    // Cancelling or choosing nothing leaves selectedChildren null or empty, and
                    // the action ends without importing.
                    if (dialog.selectedChildren() != null && dialog.selectedChildren().length > 0) {
                        TCComponent chosen[] = dialog.selectedChildren();
                        AIFComponentContext chosenContexts[] = new AIFComponentContext[chosen.length];
                        for (int k = 0; k < chosen.length; k++) {
                            chosenContexts[k] = new AIFComponentContext(null, chosen[k], "context");
                        }

                        PSEImportRemoteCommand importCommand = (PSEImportRemoteCommand) this.registry
                                .newInstanceFor("PSEImportRemoteCommand", new Object[]{desktop, chosenContexts});
                        if (importCommand.dia != null) {
                            importCommand.executeModal();
                        }
                    }
                } else {
                    MessageBox.post(parent, registry.getString("nonRemotesSelected"), registry.getString("error.TITLE"),
                            1);
                    return;
                }
            }
        } catch (Exception exception) {
            // Any failure, including one from the dialogs or the property updates, is shown on the
            // application's desktop.
            MessageBox.post(((AbstractAIFUIApplication) application).getDesktop(), exception);
        }
    }
}
