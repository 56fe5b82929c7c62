package com.teamcenter.rac.schedule.commands.expandall;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

/**
 * <code>ExpandAllOperation</code> the operation that does an expand all in the <code>ScheduleViewApplication</code>
 */

public class ExpandAllOperation extends AbstractAIFOperation
{
/**
 * Executes this operation; does an expand all in the application, if there is one
 * @throws Exception an exception thrown to indicate that an abnormal condition occured in this operation
 * @see ScheduleViewApplication
 */

    public void executeOperation()
            throws Exception
    {
    // When getApplication() returns null, the operation does nothing. It is called twice: once to
    // test and once to expand.
    if (ScheduleViewApplication.getApplication() != null)
        ScheduleViewApplication.getApplication().expand();
}
}
