/*
 * In process designer or viewer applications, runs the registered command on the successor task
 * template of the line selected in the task flow view. When that line is a failure line, three
 * steps come first. The condition handler for the predecessor is updated through a ConditionPanel.
 * The predecessor is moved from the successor's fail-predecessor list to its normal predecessor
 * list. The cached condition text for the node pair is reset. If the move fails, the removal is
 * undone where possible, the error is shown, and the command is skipped.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.common.AbstractFlowNode;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;
import com.teamcenter.rac.workflow.common.FailureFlowLine;
import com.teamcenter.rac.workflow.common.FlowLine;
import com.teamcenter.rac.workflow.common.condition.ConditionFlowLine;
import com.teamcenter.rac.workflow.common.condition.ConditionPanel;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

public class SetCustomAction
	extends AbstractAIFAction
{

	public SetCustomAction(AbstractAIFUIApplication application, String sActionName)
	{
		super(application, sActionName);
	}

	public void run()
	{        
		// In any other application type this action does nothing.
		if( application instanceof IProcessDesignerApplication ||
			(application instanceof IProcessViewerApplication ) )
		{
		    FlowLine        flowLine = null;
		    
		    AbstractProcessApplicationPanel processPanel = (AbstractProcessApplicationPanel) 
		                ( (AbstractAIFUIApplication) application ).getApplicationPanel();
		                
			// With no selected line there is nothing to work on, so the method returns without a
			// message.
			flowLine = processPanel.taskFlowView.getSelectedLine();		
			
			if ( flowLine == null )
			{
				return;
			}
			     
			AbstractFlowNode succ = flowLine.getSuccessorNode();
			AbstractFlowNode pred = flowLine.getPredecessorNode();
			// Both templates are read before the line type is checked, because the command below
			// always receives the successor template.
			TCComponentTaskTemplate taskSucc = succ.getTaskDefinitionComponent();
			TCComponentTaskTemplate taskPred = pred.getTaskDefinitionComponent();
			                
			if ( flowLine instanceof FailureFlowLine )
			{
			    //ensure that the condition from the validate task is removed
			    //for the task being set to custom
			    boolean allConditions = false;
			    boolean okAction      = true;
			    // The panel is built for the successor template with allConditions false and
			    // okAction true. Here it is used only to call updateHandler with the predecessor's
			    // node name.
			    ConditionPanel cp     = new ConditionPanel( taskSucc, allConditions, okAction );
			    
                cp.updateHandler( pred.getNodeName(), true );
                TCComponentTaskTemplate[] pred_s = new TCComponentTaskTemplate[1];
                pred_s[0] = taskPred;
                // Tracks whether the removal succeeded, so the catch block knows whether there is
                // anything to put back.
                boolean removed = false;
                try
                {
                    // The predecessor is removed first and then added. If either call fails, the
                    // fail predecessor is put back, the error is shown, and the command is not run.
                    taskSucc.removeFailPredecessors( pred_s );
                    // Set only after removeFailPredecessors returns. If that call throws, removed
                    // stays false and no restore is tried.
                    removed = true;
                    taskSucc.addPredecessors( pred_s );
                } 
                catch (Exception e3)
                {
                    Debug.println("Failed to set failure path.");
                    if ( removed )
                    {
                        try
                        {
                            taskSucc.addFailPredecessors( pred_s );
                        }
                        catch (Exception e4)
                        {
                            // A failed restore is only logged. The original exception is still the
                            // one shown to the user.
                            Debug.println("Failed to restore failure path.");
                        }
                    }
                    MessageBox messagebox = new MessageBox(parent, e3);
                    messagebox.setModal(true);
                    messagebox.setVisible(true);
                    return;
                }
                
                // Reached only after both list calls succeed. The cache is reset so that condition
                // text computed for this node pair before the change is not reused.
                ConditionFlowLine.resetConditionStringCache( pred, succ );
			}    
		    
		    try 
		    {
			    String key  = getCommandKey();	    

				// For lines that are not failure lines, this is the only step: the command gets
				// the parent frame and the successor template, with no change to predecessor
				// lists.
				AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand) registry.newInstanceFor(key, new Object[] { parent,  taskSucc } );
				abstractaifcommand.executeModal();
			}
		    catch (Exception exception)
		    {
				MessageBox messagebox = new MessageBox(parent, exception);
				messagebox.setModal(true);
				messagebox.setVisible(true);
			}		    
		}		
	}
}
