package com.teamcenter.rac.schedule.commands.fixed;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * <code>FixedCommand</code> implements the command for the Fixed menu item
 * @see FixedOperation
 */

public class FixedCommand extends AbstractAIFCommand
{

/**
 * Creates an instance of this command
 * @param session the session for this command
 * @see AbstractAIFSession
 */
public FixedCommand(AbstractAIFSession session)
{
    this.session = session;
}

/**
 * Executes this command, called by the framework
 * @throws Exception thrown to indicate an abnormal condition occured
 */

protected void executeCommand()
    throws Exception
{
    // FixedOperation has an empty executeOperation, so running this command changes nothing. The
    // session must be non-null.
    session.performOperation(new FixedOperation());
}
AbstractAIFSession session;
}
