/*
 * Command that, when executed, passes a new AssignmentsOperation to the session given at
 * construction; that operation reports the selected tasks' resource assignments in a message box.
 */
package com.teamcenter.rac.schedule.commands.assignments;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class AssignmentsCommand extends AbstractAIFCommand {

    AbstractAIFSession session;

    public AssignmentsCommand(AbstractAIFSession session) {
        this.session = session;
    }

    @Override
    protected void executeCommand() throws Exception {
        session.performOperation(new AssignmentsOperation());
    }
}
