/*
 * Command whose execution passes a new ScrollIntoViewOperation to the performOperation method of
 * the session given to its constructor.
 */
package com.teamcenter.rac.schedule.commands.scrollintoview;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class ScrollIntoViewCommand extends AbstractAIFCommand
{

    AbstractAIFSession session;

    public ScrollIntoViewCommand(AbstractAIFSession session1)
    {
        session = session1;
    }

    protected void executeCommand()
        throws Exception
    {
        // A new operation is built on every execution, so nothing carries over between runs.
        session.performOperation(new ScrollIntoViewOperation());
    }
}
