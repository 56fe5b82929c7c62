/*
 * Runs the schedule outdent action by handing a new OutdentTaskOperation to the session given at
 * construction.
 */
package com.teamcenter.rac.schedule.commands.outdenttask;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class OutdentTaskCommand extends AbstractAIFCommand {
   AbstractAIFSession session;

public OutdentTaskCommand(AbstractAIFSession session) {
	this.session = session;
}

protected void executeCommand() throws Exception {
	session.performOperation(new OutdentTaskOperation());
}
}
