/*
 * Runs the application's collapse-below action as a background operation, showing a
 * registry-supplied status message on the session while it runs and putting the session back to
 * its ready status when it finishes.
 */
package com.teamcenter.rac.commands.collapse;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.util.Registry;

public class CollapseOperation extends AbstractAIFOperation
{

	public CollapseOperation(AbstractAIFUIApplication root)
	{
		application = root;
	}

	public void executeOperation()
		throws Exception
	{
		String s = Registry.getRegistry(this).getString("collapseBelowStatus.MSG");
		AbstractAIFSession abstractaifsession = application.getSession();
		abstractaifsession.setStatus(s);
		application.collapseBelow();
		abstractaifsession.setReadyStatus();
	}

	private AbstractAIFUIApplication application;
}
