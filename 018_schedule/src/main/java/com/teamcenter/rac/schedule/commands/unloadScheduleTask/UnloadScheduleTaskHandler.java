/*
 * Handles the command without doing any work: execute returns null, the no-result value for
 * Eclipse handlers.
 */
package com.teamcenter.rac.schedule.commands.unloadScheduleTask;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class UnloadScheduleTaskHandler extends AbstractHandler
{
    
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        
        return null;
    }
}
