/*
 * Wraps TaskLinksOperation in a command: the constructor keeps the session, and executeCommand
 * hands that session a new operation to run.
 */
package com.teamcenter.rac.schedule.commands.tasklinks;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * Command that runs a {@link TaskLinksOperation} on the given session.
 */
public class TaskLinksCommand extends AbstractAIFCommand
{
    AbstractAIFSession session;
    
    public TaskLinksCommand(final AbstractAIFSession session)
    {
        this.session = session;
    }
    
    @Override
    protected void executeCommand() throws Exception
    {
        this.session.performOperation(new TaskLinksOperation());
    }
}
