/*
 * Runs a collapse of the schedule view by handing a CollapseAllOperation to the session held from
 * construction.
 */
package com.teamcenter.rac.schedule.commands.collapseall;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class CollapseAllCommand extends AbstractAIFCommand
{

	AbstractAIFSession session;
	
	public CollapseAllCommand(AbstractAIFSession session) {
		this.session = session;
	}

	@Override
	protected void executeCommand() throws Exception
	{
		session.performOperation(new CollapseAllOperation());

	}

}
