/*
 * Validates occurrence conditions for the selected BOM lines and shows the outcome. execute adapts
 * every selected component to a BOM line, builds a ValidateOccConditionOperation over them and
 * queues it on the session of the first line. A listener reads the results when the operation ends
 * and either reports that there were no errors or collects each partial error into parallel
 * message and line arrays for a ValidateResultDialog. The frame captured in setInitializationData
 * is used only to show exceptions raised while setting up or queuing the operation.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.dialogs.ValidateResultDialog;
import com.teamcenter.rac.pse.operations.ValidateOccConditionOperation;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.soa.client.model.ErrorStack;

import java.awt.Frame;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class OnDemandValidateHandler extends AbstractHandler implements IExecutableExtension {
    private static final Logger logger = Logger.getLogger(OnDemandValidateHandler.class);
    /**
     * Parent frame for the error message box in execute, set from the active desktop when the
     * extension is initialised.
     */
    protected Frame parent;

    public OnDemandValidateHandler() {
    }

    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
        this.parent = AIFDesktop.getActiveDesktop();
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShell(event);
        // getCurrentSelectionChecked throws ExecutionException, rather than returning null, when
        // the event carries no selection.
        ISelection sel = HandlerUtil.getCurrentSelectionChecked(event);
        InterfaceAIFComponent aifComps[] = SelectionHelper.getTargetComponents(sel);
        if (aifComps.length > 0) {
            TCComponentBOMLine topLines[] = new TCComponentBOMLine[aifComps.length];
            // Every selected component must adapt to a BOM line. One that does not aborts the
            // whole command with the invalid-selection message, so topLines never reaches the
            // operation with a null slot.
            for (int i = 0; i < aifComps.length; i++) {
                Object adapter2 = AdapterUtil.getAdapter(aifComps[i], TCComponentBOMLine.class);
                if (adapter2 != null) {
                    topLines[i] = (TCComponentBOMLine) adapter2;
                } else {
                    MessageBox.post(shell, Messages.OnDemandValidateHandler_invalidSelectionMessage,
                            Messages.OnDemandValidateHandler_invalidSelectionTitle, 4);
                    return null;
                }
            }

            final ValidateOccConditionOperation op = new ValidateOccConditionOperation(
                    Messages.OnDemandValidateHandler_validatingMessage, topLines);
            try {
                // Results are read in the listener's endOperation rather than right after
                // queueOperation, and a null result shows nothing at all.
                op.addOperationListener(new InterfaceAIFOperationListener() {
                    public void startOperation(String commandName) {
                    }

                    public void endOperation() {
                        ServiceData results = op.getValidateResults();
                        if (results != null) {
                            if (results.sizeOfPartialErrors() == 0) {
                                MessageBox.post(shell, Messages.OnDemandValidateHandler_noErrorMessage,
                                        Messages.OnDemandValidateHandler_title, 2);
                                return;
                            }
                            // Each partial error fills one slot in both arrays. For example, a
                            // partial error whose messages are "A" and "B" gives the text
                            // "A\nB\n", paired with its associated object cast to a BOM line.
                            final int numOfPartialErrors = results.sizeOfPartialErrors();
                            final String errorMsg [] = new String[numOfPartialErrors];
                            final TCComponentBOMLine errorObjs[] = new TCComponentBOMLine[numOfPartialErrors];
                            for (int i = 0; i < numOfPartialErrors; i++) {
                                StringBuilder sbMessage = new StringBuilder();
                                ErrorStack partialError = results.getPartialError(i);
                                String messages[] = partialError.getMessages();
                                // A null message array leaves an empty string for that error.
                                for (int j = 0; messages != null && j < messages.length; j++) {
                                    sbMessage.append(messages[j]).append("\n");
                                }
                                errorMsg[i] = sbMessage.toString();
                                errorObjs[i] = (TCComponentBOMLine) partialError.getAssociatedObject();
                            }

                            // The dialog is opened through Display.asyncExec so that it is built
                            // on the SWT user-interface thread, whatever thread ends the
                            // operation.
                            Display.getDefault().asyncExec(new Runnable() {
                                public void run() {
                                    new ValidateResultDialog(shell, errorMsg, errorObjs, getTreeTable())
                                            .open();
                                }
                            });

                        }
                    }
                });
                // The session of the first selected line runs the operation for all of the lines.
                topLines[0].getSession().queueOperation(op);
            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
                MessageBox box = new MessageBox(parent, e);
                box.setModal(true);
                box.setVisible(true);
            }
            return null;
        } else {
            MessageBox.post(shell, Messages.OnDemandValidateHandler_invalidSelectionMessage,
                    Messages.OnDemandValidateHandler_invalidSelectionTitle, 4);
            return null;
        }
    }

    /**
     * Reads the viewable tree table of the active desktop's current application, which must be an
     * AbstractBOMLineViewerApplication because of the cast. The result dialog uses this table
     * together with the failing lines.
     */
    protected BOMTreeTable getTreeTable() {
        AbstractBOMLineViewerApplication appl = (AbstractBOMLineViewerApplication) AIFDesktop.getActiveDesktop()
                .getCurrentApplication();
        BOMTreeTable treetable = appl.getViewableTreeTable();
        return treetable;
    }
}
