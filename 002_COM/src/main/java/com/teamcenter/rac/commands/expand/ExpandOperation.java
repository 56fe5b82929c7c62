/*
 * Expands the application's current view, either one step or everything below, according to the
 * flag given at construction, while the session shows a matching status message.
 */
package com.teamcenter.rac.commands.expand;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.util.Registry;

public class ExpandOperation extends AbstractAIFOperation
{
	private final AbstractAIFUIApplication m_application;

	private final boolean m_bExpandBelow;

	public ExpandOperation(AbstractAIFUIApplication application, boolean expandBelow)
	{
		this.m_application = application;
		this.m_bExpandBelow = expandBelow;
	}

	public void executeOperation() throws Exception
	{
        Registry registry = Registry.getRegistry(ExpandOperation.class);

        String statusMsg;
        // expandBelowStatus.MSG pairs with expandBelow and expandStatus.MSG with expand, so the
        // status line names the action about to run.
        if (this.m_bExpandBelow)
        {
            statusMsg = registry.getString("expandBelowStatus.MSG");
        }
        else
        {
            statusMsg = registry.getString("expandStatus.MSG");
        }

        AbstractAIFSession session = this.m_application.getSession();

        session.setStatus(statusMsg);

        if (this.m_bExpandBelow)
        {
            this.m_application.expandBelow();
        }
        else
        {
            this.m_application.expand();
        }

        // Puts the session back to its ready status once the expansion call returns.
        session.setReadyStatus();
    }
}
