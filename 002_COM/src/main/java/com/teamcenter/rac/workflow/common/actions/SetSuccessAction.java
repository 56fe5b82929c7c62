/*
 * Turns the line selected in a process designer or viewer into a success path. For path type 1 it
 * moves the predecessor template from the successor's fail-predecessor list to its predecessor
 * list. For path type 3 it moves it from the refail list to the restart list. Both cases then
 * strip check-condition handlers from the successor when the predecessor is a validate task. It
 * clears the successor node's custom-path flag and records the pair through
 * putFlowlineRelationship with false. Like SetFailureAction, it registers a one-shot listener when
 * the predecessor follows the start node.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponentRule;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.common.AbstractFlowNode;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;
import com.teamcenter.rac.workflow.common.FlowLine;
import com.teamcenter.rac.workflow.common.StartFlowNode;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

import java.util.Vector;

public class SetSuccessAction
	extends AbstractAIFAction
{
    /**
     * Action codes passed one by one to getRules. All rules for every listed code are searched.
     */
    private final int[] EPMActions = new int[]{
            1,
            2,
            4,
            5,
            6,
            7,
            8,
            9,
            100
    };
    
    private static final String checkConditionHandler = "EPM-check-condition";
    
    public SetSuccessAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }
   
    /**
     * Runs only when the predecessor's type is EPMValidateTaskTemplate. Unlike the failure action,
     * it removes every check-condition handler that has at least one argument, whatever those
     * arguments say, across all rules for all listed action codes.
     */
    private void removeSetConditionHandler(FlowLine fl) {
        TCComponentTaskTemplate successorTask =
            fl.getSuccessorNode().getTaskDefinitionComponent();
        TCComponentTaskTemplate predecessorTask =
            fl.getPredecessorNode().getTaskDefinitionComponent();
        
        // when the predecessor is a validate task, removes the successor's
        // check-condition handlers that have arguments.
        
        if ( predecessorTask.getType().equals("EPMValidateTaskTemplate"))
        {
            TCComponentRule[]        rulesArray    = null;
            TCComponentRuleHandler[] handlersArray = null;
            String[]                 argArray      = null;
            boolean removed = false;
            
            try
            {
                TCComponentTaskTemplate tempTemplate = successorTask;
                if ( tempTemplate != null )
                {
                    for ( int k = 0; k < EPMActions.length; k++ )
                    {
                        rulesArray = tempTemplate.getRules( EPMActions[k]);
                        
                        for ( int j = 0; j < rulesArray.length; j++ )
                        {
                            handlersArray = rulesArray[j].getRuleHandlers();
                            for ( int i = 0; i < handlersArray.length; i++ )
                            {
                                argArray = handlersArray[i].getArguments();
            
                                if ( handlersArray[i].toString().equals(checkConditionHandler) )
                                {
                                    // Check-condition handlers with no arguments are kept.
                                    if ( argArray.length > 0 )
                                    {
                                        successorTask
                                        .removeRuleHandler( rulesArray[j],
                                                            handlersArray[i], 
                                                            true );
                                    }
                                }
                            }
                            if ( removed )
                            {
                                break;
                            }
                        }
                        if ( removed )
                        {
                            break;
                        }
                    }
                }
            }
            catch ( TCException tce )
            {
                // A TCException is shown in a message box here and not rethrown, so the catch
                // block in run never sees it.
                new MessageBox( tce ).setVisible(true);
            }
        }
    }

    /**
     * Returns true when any of the node's flow lines has a StartFlowNode as its predecessor node.
     */
    private boolean isSuccessorOfStart(AbstractFlowNode node) {
      Vector flowLines = node.getFlowLines();
      for (int i=0; i < flowLines.size(); i++) {
        AbstractFlowNode predeNode =
          ((FlowLine)flowLines.elementAt(i)).getPredecessorNode();
        if (predeNode instanceof StartFlowNode) {
          return true;
        }
      }
      return false;
    }
    
    public void run()
    {        
        if(application instanceof IProcessDesignerApplication || (application instanceof IProcessViewerApplication ))
        {
                
            FlowLine flowLine = ((AbstractProcessApplicationPanel)((AbstractAIFUIApplication)application).getApplicationPanel()).taskFlowView.getSelectedLine();
            if (flowLine == null) {
                return;
            }
            AbstractFlowNode startNode = flowLine.getPredecessorNode();
            AbstractFlowNode endNode = flowLine.getSuccessorNode();
            // The flag is cleared before the list changes, so it stays cleared even if they fail.
            endNode.setIsCustomPath(false);

            TCComponentTaskTemplate taskSucc = endNode.getTaskDefinitionComponent();
            // Declared final so the listener below can capture it. Each listener therefore resets
            // its own template, not a shared field.
            final TCComponentTaskTemplate taskPred = startNode.getTaskDefinitionComponent();
            TCComponentTaskTemplate[] pred_s = new TCComponentTaskTemplate[1];
            pred_s[0] = taskPred;
            // The key joins the node names, so nodes "A" and "B" give "AB". False is passed here,
            // and SetFailureAction passes true for the same key.
            String key = startNode.getNodeName()+endNode.getNodeName();
            taskPred.putFlowlineRelationship(key, false); 
            
            if (isSuccessorOfStart(startNode)) {
              // once a task template's children change, re-add the predecessors
              // of the task that follows the start node
              application.getSession().addAIFComponentEventListener(new InterfaceAIFComponentEventListener() {
                public void processComponentEvents(AIFComponentEvent[] aifComponentEvents) {
                  for(AIFComponentEvent event : aifComponentEvents) {
                    if( event instanceof AIFComponentChildCountChangeEvent) {
                      if( event.getComponent() instanceof TCComponentTaskTemplate) {
                        try {
                          // The remove-then-add pass is applied to the predecessor list and then
                          // to the fail-predecessor list. A null or empty list is skipped.
                          TCComponentTaskTemplate[] predecessors = taskPred.getPredecessors();
                          if (predecessors != null && predecessors.length > 0) {
                            taskPred.removePredecessors(predecessors);
                            taskPred.addPredecessors(predecessors);
                          }
                          predecessors = taskPred.getFailPredecessors();
                          if (predecessors != null && predecessors.length > 0) {
                            taskPred.removeFailPredecessors(predecessors);
                            taskPred.addFailPredecessors(predecessors);
                          }
                        } catch (TCException e) {
                          // A failure is only logged. The listener is still removed in the lines
                          // after this block.
                          Debug.println("Failed to reset the task to start.");
                        }
                        // The listener is removed after the first child-count change,
                        // whether or not the lists are empty.
                        application.getSession().removeAIFComponentEventListener(this);
                      }
                    }
                  }  
                }
              });
            }

            try
            {
                // Path types other than 1 and 3 change no lists, although the relationship and the
                // listener have already been applied.
                if(flowLine.getPathType() == Integer.parseInt("1") )
                {
                    taskSucc.removeFailPredecessors(pred_s);
                    taskSucc.addPredecessors(pred_s);
                    // Handler removal runs only after both list calls succeed. An exception in
                    // either call skips it.
                    this.removeSetConditionHandler( flowLine );
                }
                else if ( flowLine.getPathType() == Integer.parseInt("3") )
                {
                  taskSucc.removeRefailPredecessors(pred_s);
                  taskSucc.addRestartPredecessors(pred_s);
                  this.removeSetConditionHandler( flowLine );                    
                }
            } 
            catch(Exception e2) 
            {
                // Any exception here, including one from the handler removal, is logged and shown.
                Debug.println("Failed to set failure path.");
                MessageBox.post(e2);

            }
        }
    }

}
