package com.teamcenter.rac.schedule.commands.zoomfactor.weekly;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * This Class is used to perform WeeklyOperation.
 * 
 * 
 */
public class WeeklyCommand extends AbstractAIFCommand 
{

	/**
	 * member variable.
	 */
	AbstractAIFSession session;
	
	/**
	 * Constructor for WeeklyCommand.
	 * @param session - AbstractAIFSession.
	 */
	public WeeklyCommand(AbstractAIFSession session) 
	{
		this.session = session;
	}
	
	/**
	 * overiding executeCommand.
	 */
	protected void executeCommand() throws Exception
	{
		// Runs WeeklyOperation through the session, which sets the Gantt chart zoom factor to 3
		// when a chart exists.
		session.performOperation(new WeeklyOperation());
	}

}
