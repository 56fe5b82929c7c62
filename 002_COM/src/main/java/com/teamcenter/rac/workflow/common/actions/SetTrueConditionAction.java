/*
 * Marks the flow line selected in a process designer or viewer as a true (success) path between
 * two task templates. run reads the selected line's predecessor and successor nodes and clears the
 * successor's custom-path flag. It then builds a ConditionPanel for the successor template and
 * updates its handler with the predecessor's name and true. Next it moves the predecessor from the
 * successor's fail predecessors to its regular predecessors. Last, it resets the cached condition
 * string for that node pair.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.common.AbstractFlowNode;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;
import com.teamcenter.rac.workflow.common.FlowLine;
import com.teamcenter.rac.workflow.common.condition.ConditionFlowLine;
import com.teamcenter.rac.workflow.common.condition.ConditionPanel;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

public class SetTrueConditionAction extends AbstractAIFAction {

    ConditionPanel         condPanel;
    /**
     * Both templates are set by run from the selected line's nodes and stay on the action after
     * run returns.
     */
    TCComponentTaskTemplate succTemplate, predTemplate;
    boolean                runtime  = false;
    boolean                editable = true;

    public SetTrueConditionAction(AbstractAIFUIApplication app, String menu) {
        super(app, menu);
    }

    public void run() {
        AbstractAIFUIApplication theApp = (AbstractAIFUIApplication) application;

        // Get the selected TCComponentTaskTemplates from flow line
        if (theApp instanceof IProcessDesignerApplication || theApp instanceof IProcessViewerApplication) {
            FlowLine selectedLine = ((AbstractProcessApplicationPanel) theApp.getApplicationPanel()).taskFlowView
                    .getSelectedLine();
            // With no line selected the action returns without touching any template or cache.
            if (selectedLine == null) {
                return;
            }

            AbstractFlowNode predNode = selectedLine.getPredecessorNode();
            AbstractFlowNode succNode = selectedLine.getSuccessorNode();
            succNode.setIsCustomPath(false);

            succTemplate = succNode.getTaskDefinitionComponent();
            predTemplate = predNode.getTaskDefinitionComponent();
            condPanel = new ConditionPanel(succTemplate, false, true);
            condPanel.updateHandler(predNode.getNodeName(), true);

            // set the flowline to true
            TCComponentTaskTemplate predVector[] = new TCComponentTaskTemplate[1];
            predVector[0] = predTemplate;
            try {
            // The fail link is removed first and the plain predecessor link added second; if the
            // removal throws, the add is skipped and the catch below handles it.
            succTemplate.removeFailPredecessors(predVector);
            succTemplate.addPredecessors(predVector);
          }
        catch (Exception e) {
          // A failure is written to the debug log and shown to the user. The cache reset
          // below still runs.
          Debug.println("Failed to set failure path.");
          MessageBox.post(e);
        }

            // This sits outside the try, so the cache for this predecessor/successor pair is
            // cleared even when the template update failed.
            ConditionFlowLine.resetConditionStringCache(predNode, succNode);
        }
    }
}
