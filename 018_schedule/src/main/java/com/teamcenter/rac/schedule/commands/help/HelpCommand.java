package com.teamcenter.rac.schedule.commands.help;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * The session is kept from construction, and each executeCommand run hands it a fresh
 * HelpOperation.
 */
public class HelpCommand extends AbstractAIFCommand {
	
	AbstractAIFSession session;

	public HelpCommand(AbstractAIFSession session)
	{
		this.session = session;
	}
	/**
	 * Performs command operation by running a HelpOperation on the session.
	 */
	protected void executeCommand() throws Exception 
	{
		session.performOperation(new HelpOperation());
	}

}
