/*
 * Keeps the session it is given and, when executed, asks that session to perform a new
 * LinkOperation.
 */
package com.teamcenter.rac.schedule.commands.link;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class LinkCommand extends AbstractAIFCommand
{
    AbstractAIFSession session;
    
    public LinkCommand(final AbstractAIFSession session) {
        this.session = session;
    }
    
    protected void executeCommand() throws Exception {
        this.session.performOperation(new LinkOperation());
    }
}
