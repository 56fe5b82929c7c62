/*
 * Job listener that cleans up its shell's AE session when the job is done, showing any exception
 * in a message box instead of throwing it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class PostActionShell extends JobChangeAdapter
{
	private AEShell	appShell;

	public PostActionShell(AEShell apShell)
	{
		appShell = apShell;
	}

	@Override
	public void done(IJobChangeEvent event)
	{
		try
		{
			appShell.cleanupAESession();
		}
		catch (Exception pExp)
		{
			MessageBox.post(pExp);
		}

	}
}
