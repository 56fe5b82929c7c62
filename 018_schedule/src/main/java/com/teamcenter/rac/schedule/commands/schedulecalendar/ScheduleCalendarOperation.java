package com.teamcenter.rac.schedule.commands.schedulecalendar;

import com.teamcenter.rac.aif.AbstractAIFOperation;

/**
 * Operation for editing calendar values; it currently performs no work.
 */
public class ScheduleCalendarOperation extends AbstractAIFOperation
{

    /**
     * Empty body: running this operation changes nothing.
     */
    public void executeOperation() throws Exception
    {

    }
}
