/*
 * Opens a modal command for the successor task template of the flow line selected in a process
 * designer or viewer. run finds the selected line and takes the task definition of its successor
 * node. It then asks the registry to build the command registered under this action's command key,
 * passing the parent frame and that template. Any exception from creating or running the command
 * is shown in a modal message box.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.common.AbstractFlowNode;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;
import com.teamcenter.rac.workflow.common.FlowLine;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

/**
 * This class is responsible to loading the validate condition actions.
 */

public class SetValidateAction extends AbstractAIFAction {
    public SetValidateAction(AbstractAIFUIApplication app, String menu) {
        super(app, menu);
    }

    public void run() {
        AbstractAIFUIApplication theApp = (AbstractAIFUIApplication) application;

        // Get the selected TCComponentTaskTemplates from flow line
        if (theApp instanceof IProcessDesignerApplication || theApp instanceof IProcessViewerApplication) {
            FlowLine selectedLine = ((AbstractProcessApplicationPanel) theApp.getApplicationPanel()).taskFlowView
                    .getSelectedLine();
            // No selected line means there is no template to pass, so the action returns silently.
            if (selectedLine == null) {
                return;
            }

            AbstractFlowNode succNode = selectedLine.getSuccessorNode();
            TCComponentTaskTemplate succTemplate = succNode.getTaskDefinitionComponent();

            // open the Set Validate panel
            try {
                // The key comes from this action, so which command opens is decided by the
                // registry entry, not by this class.
                String ID_STR = getCommandKey();
                AbstractAIFCommand cmdSetValidate = (AbstractAIFCommand) registry.newInstanceFor(ID_STR,
                        new Object[] { parent, succTemplate });
                cmdSetValidate.executeModal();
            }
            catch (Exception e) {
                MessageBox msg = new MessageBox(parent, e);
                msg.setModal(true);
                msg.setVisible(true);
            }
        }
    }
}
