/*
 * Marks the selected components for a pending cut by running the cut command. run requires a
 * non-empty selection in which every context has a parent. It then checks the shared application
 * clipboard: when the clipboard is not in append mode and already holds the same BOM lines, the
 * action returns because that cut is already recorded; otherwise a non-empty clipboard is cleared.
 * In a BOM window in redlining mode, cutting a line whose item is a process or an operation asks
 * for confirmation first. The command receives the contexts, the parent frame and two flags.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentMEOP;
import com.teamcenter.rac.kernel.TCComponentMEProcess;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.Vector;

public class PendingCutAction extends AbstractAIFAction {
    public PendingCutAction(AbstractAIFApplication application, Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    public PendingCutAction(AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        try {
            // Each context pairs a selected component with its parent, and the parent is checked
            // below.
            AIFComponentContext contexts[] = getTargetContexts();
            if (contexts == null || contexts.length == 0) {
                MessageBox.post(parent, registry.getString("noObjectsSelected"),
                        registry.getString("cutNoSelection.TITLE"), 4);
                return;
            }
            AIFComponentContext parentCheckContexts[] = contexts;
            int parentCheckCount = contexts.length;
            for (int index = 0; index < parentCheckCount; index++) {
                AIFComponentContext context = parentCheckContexts[index];
                // A component with no parent cannot be cut here, and one such context blocks the
                // whole selection.
                if (context.getParentComponent() == null) {
                    MessageBox.post(parent, registry.getString("noParent"), registry.getString("cutNoParent.TITLE"),
                            4);
                    return;
                }
            }

            AIFClipboard clipboard = AIFPortal.getClipboard();
            // In append mode, or when the clipboard is empty, the clipboard is left untouched and
            // no already-cut comparison is made.
            if (!clipboard.isAppendMode() && !clipboard.isEmpty()) {
                // The already-cut shortcut is tried only when the counts match and the first
                // selected component is a BOM line; for example, three selected lines against four
                // clipboard entries skips straight to clearing.
                if (contexts.length == clipboard.toVector().size()
                        && (contexts[0].getComponent() instanceof TCComponentBOMLine)) {
                    List list = null;
                    Transferable transferable = clipboard.getContents(this);
                    boolean alreadyCut = true;
                    if (transferable != null) {
                        try {
                            // The clipboard contents are read as a Vector flavor, and a failure
                            // here shows the error and abandons the cut.
                            list = (List) transferable.getTransferData(new DataFlavor(Vector.class,
                                    "AIF Vector"));
                        } catch (Exception transferException) {
                            MessageBox messageBox = new MessageBox(transferException);
                            messageBox.setModal(true);
                            messageBox.setVisible(true);
                            return;
                        }
                    }
                    AIFComponentContext clipboardCheckContexts[] = contexts;
                    int clipboardCheckCount = contexts.length;

                    for (int index = 0; index < clipboardCheckCount; index++) {
                        AIFComponentContext context = clipboardCheckContexts[index];
                        // Any selected BOM line missing from the clipboard list marks this as a
                        // new cut; contexts that are not BOM lines are not compared.
                        if ((context.getComponent() instanceof TCComponentBOMLine)
                                && !list.contains((TCComponentBOMLine) context.getComponent())) {
                            alreadyCut = false;
                            break;
                        }
                    }

                    // The same lines are already on the clipboard as a cut
                    if (alreadyCut) {
                        return;
                    }
                }
                // Reached whenever the clipboard is non-empty outside append mode and the
                // selection is not already on it, so the old contents are dropped before the new
                // cut.
                clipboard.clearClipboard();
            }
            if (contexts[0].getComponent() instanceof TCComponentBOMLine) {
                // Redlining mode is read from the window of the first selected line only.
                TCComponentBOMWindow bomWindow = ((TCComponentBOMLine) contexts[0]
                        .getComponent()).window();
                if (bomWindow.getRedliningMode()) {
                    AIFComponentContext redlineContexts[] = contexts;
                    int redlineCount = contexts.length;
                    for (int index = 0; index < redlineCount; index++) {
                        AIFComponentContext context = redlineContexts[index];
                        if (context.getComponent() instanceof TCComponentBOMLine) {
                            TCComponentItem item = ((TCComponentBOMLine) context
                                    .getComponent()).getItem();
                            if ((item instanceof TCComponentMEProcess)
                                    || (item instanceof TCComponentMEOP)) {
                                // Only the first process or operation line triggers the dialog,
                                // and the break after it means a single confirmation covers the
                                // whole selection.
                                int answer = ConfirmationDialog.post(parent, registry.getString("remove.TITLE"),
                                        registry.getString("removeBOP.MSG"));
                                // An answer of 1 abandons the cut without running the command, and
                                // any other answer continues.
                                if (answer == 1) {
                                    return;
                                }
                                break;
                            }
                        }
                    }

                }
            }
            String commandKey = getCommandKey();
            // The command is built by reflection, so these four arguments must match its
            // constructor in order: contexts, parent frame, then FALSE and TRUE.
            AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[]{
                    contexts, parent, Boolean.FALSE, Boolean.TRUE});
            command.executeModal();
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
        }
    }
}
