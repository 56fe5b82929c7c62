/*
 * Runs a NoconstrainOperation through the session given to the constructor each time the command
 * executes.
 */
package com.teamcenter.rac.schedule.commands.noconstrain;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * Command that performs a {@link NoconstrainOperation} in the session.
 */
public class NoconstrainCommand extends AbstractAIFCommand {
    AbstractAIFSession session;

    public NoconstrainCommand(AbstractAIFSession session)
    {
        this.session = session;
    }

    protected void executeCommand() throws Exception {
        // A new operation is created per execution and handed to the session, which performs it.
        NoconstrainOperation noconstrainOperation = new NoconstrainOperation();
        session.performOperation(noconstrainOperation);
    }
}
