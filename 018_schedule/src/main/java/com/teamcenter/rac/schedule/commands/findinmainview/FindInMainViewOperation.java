package com.teamcenter.rac.schedule.commands.findinmainview;

import com.teamcenter.rac.aif.AbstractAIFOperation;

/**
 * <code>FindInMainViewOperation</code> is the operation run by <code>FindInMainViewCommand</code>;
 * it currently performs no action.
 * @see FindInMainViewCommand
 */

public class FindInMainViewOperation extends AbstractAIFOperation
{

/**
 * Executes this operation; does nothing
 * @throws Exception thrown to indicate an abnormal condition occured
 */

public void executeOperation() throws Exception
{
}
}
