package com.teamcenter.rac.schedule.commands.zoomfactor.quaterly;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * This Class is used to perform QuaterlyOperation.
 * 
 * 
 */
public class QuaterlyCommand extends AbstractAIFCommand 
{

	/**
	 * member variable.
	 */
	AbstractAIFSession session;
	
	/**
	 * Constructor for QuaterlyCommand.
	 * @param session - AbstractAIFSession.
	 */
	public QuaterlyCommand(AbstractAIFSession session) 
	{
		this.session = session;
	}
	
	/**
	 * overiding executeCommand.
	 */
	protected void executeCommand() throws Exception
	{
		// Runs QuaterlyOperation through the session, which sets the Gantt chart zoom factor to 1
		// when a chart exists.
		session.performOperation(new QuaterlyOperation());
	}

}
