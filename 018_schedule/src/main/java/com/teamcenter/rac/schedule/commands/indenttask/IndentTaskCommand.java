package com.teamcenter.rac.schedule.commands.indenttask;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * Command to perform indentation of the selected schedule tasks.
 */

public class IndentTaskCommand extends AbstractAIFCommand
{

    AbstractAIFSession session;

    /**
     * This session runs each IndentTaskOperation. The operation reads the selection and the tree
     * from the schedule view application, not from this command.
     */
    public IndentTaskCommand(AbstractAIFSession session)
    {
        this.session = session;
    }
    
    /** 
     * Performs the indentation by running an IndentTaskOperation on the session.
     * @exception Exception 
     */
    protected void executeCommand() throws Exception 
    {

        // Invoke operation for performing indentation on the TreeLine sub objects.

        session.performOperation(new IndentTaskOperation());
    }
}
