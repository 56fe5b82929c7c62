package com.teamcenter.rac.schedule.commands.fixed;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

/**
 * <code>FixedOperation</code> is the operation run by <code>FixedCommand</code>;
 * it currently performs no action.
 * @see FixedCommand
 */

public class FixedOperation extends AbstractSchedulingOperation
{

/**
 * Executes this operation; does nothing
 * @throws Exception thrown to indicate an abnormal condition occured
 */

public void executeOperation() throws Exception
{
}
}
