/*
 * Job listener that, when the job is done, starts the tool for the shell's selected dataset with
 * the stored action code and then cleans up the AE session.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class PreActionShell extends JobChangeAdapter
{
	private AEShell	appShell;
	private int		actionCode;

	public PreActionShell(AEShell apShell, int actCode)
	{
		appShell = apShell;
		actionCode = actCode;

	}

	@Override
	public void done(IJobChangeEvent event)
	{
		TCComponentDataset dataset = appShell.askSelectedDataset();
		try
		{
			dataset.toolStartUp(appShell, actionCode);
		}
		catch (TCException err)
		{
			MessageBox.post(err);
		}
		// A separate try, so cleanup still runs after the tool start has failed.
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
