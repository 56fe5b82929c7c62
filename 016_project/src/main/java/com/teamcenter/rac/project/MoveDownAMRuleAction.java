/*
 * Command handler that reads the current targets from the ProjectManager singleton and runs a
 * MoveAMRuleCommand modally on them with direction code 2. Any exception from the command is
 * logged under its class name instead of being rethrown, and execute always returns null.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.accessmanager.commands.moverule.MoveAMRuleCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.project.common.ProjectManager;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

// Executes the move command modally for the ACL move down action

public class MoveDownAMRuleAction extends AbstractHandler {
	
	private static final Logger logger = Logger.getLogger(MoveDownAMRuleAction.class);
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ProjectManager pManager = ProjectManager.getInstance();
		AIFComponentContext nodes[] = pManager.getTargets();
		// 2 = move down
		MoveAMRuleCommand command = new MoveAMRuleCommand(nodes, 2);		

		try {			
			command.executeModal();
		} catch (Exception ce) {
			// The failure is not turned into an ExecutionException, so the caller sees a normal
			// return.
			logger.error(ce.getClass().getName(), ce);
		}		
		return null;
	}

}
