/*
 * Command that, when executed, has the session given at construction perform a new
 * RelinkTaskOperation, so that session must not be null.
 */
package com.teamcenter.rac.schedule.commands.relinktask;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class RelinkTaskCommand extends AbstractAIFCommand{
	
	AbstractAIFSession session;
	
	public RelinkTaskCommand(AbstractAIFSession session) {
		this.session = session;
	}

	@Override
	protected void executeCommand() throws Exception {

		session.performOperation(new RelinkTaskOperation());
		
	}	


}
