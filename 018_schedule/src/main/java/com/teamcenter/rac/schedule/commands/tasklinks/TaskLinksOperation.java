package com.teamcenter.rac.schedule.commands.tasklinks;

import com.teamcenter.rac.aif.AbstractAIFOperation;

/**
 * Created fresh by TaskLinksCommand on every execution and run through the session.
 */
public class TaskLinksOperation extends AbstractAIFOperation
{

    @Override
    public void executeOperation() throws Exception
    {
        
    }
    
}
