/*
 * Command that, when executed, passes a new AsSoonAsPossibleOperation to the performOperation
 * method of the session it was given at construction.
 */
package com.teamcenter.rac.schedule.commands.assoonaspossible;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class AsSoonAsPossibleCommand extends AbstractAIFCommand
{
    AbstractAIFSession session;
    
    public AsSoonAsPossibleCommand(AbstractAIFSession session) 
    {
        this.session = session;
    }
    
    protected void executeCommand() throws Exception 
    {
		session.performOperation(new AsSoonAsPossibleOperation());
	}
}
