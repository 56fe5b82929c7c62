package com.teamcenter.rac.schedule.commands.zoomfactor.yearly;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * This Class is used to perform YearlyOperation.
 * 
 * 
 */
public class YearlyCommand extends AbstractAIFCommand
{
	/**
	 * member variable.
	 */
	AbstractAIFSession session;

	/**
	 * Constructor for YearlyCommand.
	 * 
	 * @param session
	 *            - AbstractAIFSession.
	 */
	public YearlyCommand(AbstractAIFSession session)
	{
		this.session = session;
	}

	/**
	 * overiding executeCommand.
	 */
	protected void executeCommand() throws Exception
	{
		// Runs YearlyOperation through the session, which sets the Gantt chart zoom factor to 0
		// when a chart exists.
		session.performOperation(new YearlyOperation());
	}

}
