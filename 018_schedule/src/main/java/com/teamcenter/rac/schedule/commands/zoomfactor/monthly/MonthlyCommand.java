package com.teamcenter.rac.schedule.commands.zoomfactor.monthly;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * This Class is used to perform MonthlyOperation.
 * 
 * 
 */
public class MonthlyCommand extends AbstractAIFCommand
{
	/**
	 * member variable.
	 */
	AbstractAIFSession session;

	/**
	 * Constructor for MonthlyCommand.
	 * 
	 * @param session
	 *            - AbstractAIFSession.
	 */
	public MonthlyCommand(AbstractAIFSession session)
	{
		this.session = session;
	}

	/**
	 * overiding executeCommand.
	 */
	protected void executeCommand() throws Exception
	{
		// Runs MonthlyOperation through the session, which sets the Gantt chart zoom factor to 2
		// when a chart exists.
		session.performOperation(new MonthlyOperation());
	}

}
