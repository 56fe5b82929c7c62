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

/**
 * Makes the selected flow line a custom path and then runs the registered command on the successor
 * task template.
 */
public class SetCustomAction
	extends AbstractAIFAction
{

	public SetCustomAction(AbstractAIFUIApplication application, String s)
	{
		super(application, s);
	}

	public void run()
	{        
		// Only the process designer and viewer have a task flow view. In any other application
		// this action does nothing.
		if( application instanceof IProcessDesignerApplication ||
			(application instanceof IProcessViewerApplication ) )
		{
		    FlowLine        flowLine = null;
		    
		    AbstractProcessApplicationPanel processPanel = (AbstractProcessApplicationPanel) 
		                ( (AbstractAIFUIApplication) application ).getApplicationPanel();
		                
			flowLine = processPanel.taskFlowView.getSelectedLine();		
			
			if ( flowLine == null )
			{
				return;
			}
			     
			AbstractFlowNode succ = flowLine.getSuccessorNode();
			AbstractFlowNode pred = flowLine.getPredecessorNode();
			TCComponentTaskTemplate taskSucc = succ.getTaskDefinitionComponent();
			TCComponentTaskTemplate taskPred = pred.getTaskDefinitionComponent();
			                
			// For a failure line, the predecessor moves from the successor's fail-predecessor list
			// to its normal list before the command runs.
			if ( flowLine instanceof FailureFlowLine )
			{
			    //ensure that the condition from the validate task is removed
			    //for the task being set to custom
			    boolean allConditions = false;
			    boolean okAction      = true;
			    ConditionPanel cp     = new ConditionPanel( taskSucc, allConditions, okAction );
			    
                cp.updateHandler( pred.getNodeName(), true );
                TCComponentTaskTemplate[] pred_s = new TCComponentTaskTemplate[1];
                pred_s[0] = taskPred;
                try
                {
                    // The predecessor is removed first and then added. A failure in either call is
                    // only logged, and the command below still runs.
                    taskSucc.removeFailPredecessors( pred_s );
                    taskSucc.addPredecessors( pred_s );
                } 
                catch (Exception e3)
                {
                    Debug.println("Failed to set failure path.");
                }
                
                // Drops the cached condition string for this node pair, which the predecessor
                // changes above have made stale.
                ConditionFlowLine.resetConditionStringCache( pred, succ );
			}    
		    
		    try 
		    {
			    String key  = getCommandKey();	    

				// The command is built with (parent, successor template). Any exception, including
				// a missing command, ends in the modal box below.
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
