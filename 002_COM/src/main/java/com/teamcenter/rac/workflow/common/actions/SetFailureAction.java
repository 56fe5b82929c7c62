/*
 * Turns the line selected in a process designer or viewer into a failure path. For path type 0 it
 * moves the predecessor template from the successor's predecessor list to its fail-predecessor
 * list. For path type 2 it moves it from the restart list to the refail list. In both cases it
 * then drops the successor's check-condition handler that names a condition-task predecessor. The
 * node pair is also recorded on the predecessor through putFlowlineRelationship with true. If the
 * predecessor directly follows the start node, a one-shot session listener re-applies that
 * template's predecessor lists after the next child-count change on a task template.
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

public class SetFailureAction
    extends AbstractAIFAction
{
  /**
   * Each rule handler's toString value is compared with this name to find check-condition
   * handlers.
   */
  private static final String checkConditionHandler = "EPM-check-condition";

  /**
   * Written by run just before a listener is registered and read only when an event arrives. Each
   * run overwrites it, so every listener this instance registers resets whichever template was
   * stored last.
   */
  private TCComponentTaskTemplate resetStartTaskDef;
  
  public SetFailureAction(AbstractAIFUIApplication application, String s)
    {
      super(application, s);

    }
   
    /**
     * Runs only when the predecessor's type is EPMConditionTaskTemplate. It searches the
     * successor's rules for action code 2 and removes a check-condition handler whose -source_task
     * argument matches the predecessor's name, ignoring case.
     */
    private void removeCheckConditionHandler(FlowLine fl) {
      TCComponentTaskTemplate successorTask =
        fl.getSuccessorNode().getTaskDefinitionComponent();
      TCComponentTaskTemplate predecessorTask =
        fl.getPredecessorNode().getTaskDefinitionComponent();
      
      // when the predecessor is a condition task, removes the successor's
      // check-condition handlers whose source task is that predecessor.
      String predecessorTaskType = predecessorTask.getType();
      if ( predecessorTaskType.equals("EPMConditionTaskTemplate"))
      {
        TCComponentRule[]        rulesArray    = null;
        TCComponentRuleHandler[] handlersArray = null;
        String[]                 argArray      = null;
        String tname = null;
        String key = "-source_task";
        String[]      splitTag    = null;
        
       try 
       {
        TCComponentTaskTemplate tmpl1 = successorTask;
        if ( tmpl1 != null )
          {
            // Only rules returned for action code 2 are searched here.
            rulesArray = tmpl1.getRules( 2 );
            
            for ( int j = 0; j < rulesArray.length; j++ )
            {
              handlersArray = rulesArray[j].getRuleHandlers();
              for ( int i = 0; i < handlersArray.length; i++ )
              {
                argArray = handlersArray[i].getArguments();

                     
                	if ( handlersArray[i].toString().equals(checkConditionHandler) )
                	{
                	tname = null;
                	// Walks every argument of the handler, so if several are -source_task
                	// arguments, the last one wins. tname is reset first so a value cannot carry
                	// over from the previous handler.
                	for ( int l = 0; l < argArray.length; l++ )
                	{
                		// The limit of 2 splits only at the first "=". For example, "-source_task=
                		// Cond1" gives "-source_task" and " Cond1", and the trim makes tname
                		// "Cond1".
                		splitTag = argArray[l].split( "=", 2 );
                		// Arguments whose name is not -source_task, compared without case, are
                		// skipped.
                		if(splitTag != null && !splitTag[0].equalsIgnoreCase(key))
                		{
                		  continue;
                		}
                		else
                		{
                		  tname = splitTag[1].trim();
                		}
                	}
                	if (argArray.length > 0 && tname != null && tname.equalsIgnoreCase(predecessorTask.getName()))
                    {
                  	   successorTask.removeRuleHandler( rulesArray[j], handlersArray[i], 
                                  true );
                       // After one removal, the break leaves this rule's handler loop. Later rules
                       // are still searched and may lose a matching handler as well.
                       break;
                     }
                  }
                }
              }
            }            
        }
       catch ( TCException tce)
       {
         // A TCException is only logged, so it does not undo or report the path change made
         // earlier in run.
         Debug.println(tce);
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

            TCComponentTaskTemplate taskSucc = endNode.getTaskDefinitionComponent();
            TCComponentTaskTemplate taskPred = startNode.getTaskDefinitionComponent();
            TCComponentTaskTemplate[] pred_s = new TCComponentTaskTemplate[1];
            pred_s[0] = taskPred;
            // The key joins the two node names, so nodes "A" and "B" give "AB". Failure passes
            // true here, and SetSuccessAction passes false for the same key.
            String key = startNode.getNodeName()+endNode.getNodeName();
            taskPred.putFlowlineRelationship(key, true);       
            
            // The check is made on the predecessor node, so the listener resets the template that
            // directly follows the start node.
            if (isSuccessorOfStart(startNode)) {
              // once a task template's children change, re-add the predecessors
              // of the task that follows the start node
              resetStartTaskDef = taskPred; // set the field used in the listener
              application.getSession().addAIFComponentEventListener(new InterfaceAIFComponentEventListener() {
                public void processComponentEvents(AIFComponentEvent[] aifComponentEvents) {
                  for(AIFComponentEvent event : aifComponentEvents) {
                    if( event instanceof AIFComponentChildCountChangeEvent) {
                      if( event.getComponent() instanceof TCComponentTaskTemplate) {
                        try {
                          // The field is read when the event arrives, not when the listener is
                          // created.
                          TCComponentTaskTemplate[] predecessors = resetStartTaskDef.getPredecessors();
                          if (predecessors != null && predecessors.length > 0) {
                            // The same list is removed and then added back. A null or empty list
                            // is skipped.
                            resetStartTaskDef.removePredecessors(predecessors);
                            resetStartTaskDef.addPredecessors(predecessors);
                          }
                          predecessors = resetStartTaskDef.getFailPredecessors();
                          if (predecessors != null && predecessors.length > 0) {
                            resetStartTaskDef.removeFailPredecessors(predecessors);
                            resetStartTaskDef.addFailPredecessors(predecessors);
                          }
                        } catch (TCException e) {
                          Debug.println("Failed to reset the task to start.");
                        } finally {
                          // The listener removes itself after handling the first child-count
                          // change on a task template, whatever the outcome.
                          application.getSession().removeAIFComponentEventListener(this);
                        }
                      }
                    }
                  }  
                }
              });
            }

            try
            {
                // Path types other than 0 and 2 change no lists, although the relationship and the
                // listener above have already been applied.
                if(flowLine.getPathType() == Integer.parseInt("0") )
                {
                    taskSucc.removePredecessors( pred_s );
                    taskSucc.addFailPredecessors( pred_s );
                    // Handler removal runs only after both list calls succeed. An exception in
                    // either call skips it.
                    this.removeCheckConditionHandler( flowLine );
                }
                else if ( flowLine.getPathType() == Integer.parseInt("2") )
                {
                	taskSucc.removeRestartPredecessors(pred_s);
                	taskSucc.addRefailPredecessors(pred_s);
                  this.removeCheckConditionHandler( flowLine );
                }
            } 
            catch(TCException e2) 
            {
                // A TCException from the list calls is logged and posted. Errors inside
                // removeCheckConditionHandler are caught there and do not reach this block.
                Debug.println("Failed to set failure path.");
                MessageBox.post(e2);

            }
        }
    }

}
