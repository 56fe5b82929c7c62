package com.teamcenter.rac.schedule.commands.expandall;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * <code>ExpandAllCommand</code> implements the command for the menu item that expands all in the schedule view
 * @see ExpandAllOperation
 */

public class ExpandAllCommand extends AbstractAIFCommand
{

/**
 * Creates an instance of this command
 * @param session the session for this command
 * @see AbstractAIFSession
 */
public ExpandAllCommand(AbstractAIFSession session)
{
    this.session = session;
}

/**
 * Executes this command, called by the framework
 * @throws Exception thrown to indicate an abnormal condition occured
 */

protected void executeCommand() throws Exception
{
    // A new operation is built on every run, and the session set by the constructor must be
    // non-null or this call throws.
    session.performOperation(new ExpandAllOperation());
}
/**
 * Set only by the constructor and read by executeCommand.
 */
AbstractAIFSession session;
}
