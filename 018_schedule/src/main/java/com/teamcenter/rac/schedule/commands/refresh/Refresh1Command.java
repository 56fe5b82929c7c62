/*
 * Command that queues a Refresh1Operation on the given session, bound to the schedule view
 * application fetched when the command is built.
 */
package com.teamcenter.rac.schedule.commands.refresh;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

public class Refresh1Command extends AbstractAIFCommand
{
	private AbstractAIFUIApplication app = null;
	AbstractAIFSession session;

	public Refresh1Command(AbstractAIFSession session)
	{
		this.session = session;
		this.app = ScheduleViewApplication.getApplication();
	}

	protected void executeCommand() throws Exception
	{
		// Each run builds a new operation, so no selection or load state carries over between
		// refreshes.
		this.session.performOperation(new Refresh1Operation(this.app));
	}
}
