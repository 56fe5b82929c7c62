/*
 * In process designer or viewer applications, turns the selected line into a success path. It
 * clears the successor's custom-path flag and updates the condition handler through a
 * ConditionPanel with false. It then moves the predecessor template from the successor's
 * fail-predecessor list to its predecessor list. The condition cache for the node pair is reset
 * whether or not the move succeeded.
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

public class SetFalseConditionAction extends AbstractAIFAction
{
    /**
     * Instance fields are overwritten on each run and hold the templates and panel for the most
     * recently selected line.
     */
    TCComponentTaskTemplate succTemplate;
    TCComponentTaskTemplate predTemplate;
    ConditionPanel condPanel;
    /**
     * Passed to the ConditionPanel constructor as its runtime and editable arguments.
     */
    boolean runtime = false;
    boolean editable = true;
    
    public SetFalseConditionAction(AbstractAIFUIApplication application, String s)
    {
        super(application, s);
    }

    public void run()
    {

        if(application instanceof IProcessDesignerApplication || (application instanceof IProcessViewerApplication ))
        {
            AbstractProcessApplicationPanel processPanel = (AbstractProcessApplicationPanel)((AbstractAIFUIApplication)application).getApplicationPanel();
            // The action name is stored as the panel's new-task-template registry key name even
            // when no line is selected.
            processPanel.setNewTaskTemplateRegistryKeyName( this.actionName );
            FlowLine flowLine = processPanel.taskFlowView.getSelectedLine();
            if(flowLine != null)
            {
                AbstractFlowNode startNode = flowLine.getPredecessorNode();
                AbstractFlowNode endNode = flowLine.getSuccessorNode();
                // The flag is cleared before any template change, so it stays cleared even if the
                // move below fails.
                endNode.setIsCustomPath(false);
                succTemplate = endNode.getTaskDefinitionComponent();
                predTemplate = startNode.getTaskDefinitionComponent();

                condPanel = new ConditionPanel(succTemplate, runtime, editable);                   
                // Called with false, where SetCustomAction passes true for the same predecessor
                // node name.
                condPanel.updateHandler(startNode.getNodeName(), false);                
                TCComponentTaskTemplate[] pred = new TCComponentTaskTemplate[1];
                pred[0] = predTemplate;
                try
                {
                    // move the predecessor from the failure path to the success path
                    succTemplate.removeFailPredecessors(pred);
                    succTemplate.addPredecessors(pred);
                }
                catch(Exception e2)
                {
                    // Logged and shown to the user. The condition cache is still reset below.
                    Debug.println("Failed to set failure path.");
                    MessageBox.post(e2);
                }

                ConditionFlowLine.resetConditionStringCache(startNode, endNode);
                
            }
        }
    }

}
