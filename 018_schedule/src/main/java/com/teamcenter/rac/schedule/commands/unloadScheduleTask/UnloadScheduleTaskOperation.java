/*
 * Scheduling operation whose executeOperation has an empty body, so running it changes nothing.
 */
package com.teamcenter.rac.schedule.commands.unloadScheduleTask;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

public class UnloadScheduleTaskOperation extends AbstractSchedulingOperation
{
    
    @Override
    public void executeOperation() throws Exception
    {
        
    }
    
}
