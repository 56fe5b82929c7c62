package com.teamcenter.rac.schedule.commands.findinmainview;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * <code>FindInMainViewCommand</code> implements the command for the Find in Main View menu item
 * @see FindInMainViewOperation
 */

public class FindInMainViewCommand extends AbstractAIFCommand
{
/**
 * Creates an instance of this command
 * @param session the session for this command
 * @see AbstractAIFSession
 */
public FindInMainViewCommand (AbstractAIFSession session)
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
    // FindInMainViewOperation has an empty executeOperation, so this command currently has no
    // effect. The stored session must be non-null.
    session.performOperation(new FindInMainViewOperation());
}
AbstractAIFSession session;
}
