/*
 * Copies the target components of a data bean as an Eclipse job that the user can see. It records
 * one activity detail for each target and passes the activity to the activity service when it
 * holds any details. run sets up the progress and calls processCopied, which runs the copy command
 * for each target and records either success or the exception it caught.
 */
package com.teamcenter.rac.ui.commands.copy;

import com.teamcenter.rac.activity.IActivityService;
import com.teamcenter.rac.activity.TCActivity;
import com.teamcenter.rac.activity.TCActivityDetail;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.copy.CopyCommand;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.OSGIUtil;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CopyJob extends Job implements ClipboardOwner
{
	private AIFDataBean	m_copyDataBean;
	private TCActivity	m_activity;

	/**
	 * @param copyDataBean
	 */
	public CopyJob(AIFDataBean copyDataBean)
	{
		super("Copying Objects...");
		m_copyDataBean = copyDataBean;
		// Marks the job as started by the user, so the platform shows its progress.
		this.setUser(true);
		m_activity = new TCActivity("copyAction");
	}

	/**
	 * @param targets
	 */
	public CopyJob(InterfaceAIFComponent[] targets)
	{
		super("Copying Objects...");
	}

	@Override
	protected IStatus run(IProgressMonitor monitor)
	{
		InterfaceAIFComponent[] targets = m_copyDataBean.getTargetComponents();
		if(targets != null)
		{
			monitor.beginTask("Copying Objects", targets.length);

			try
			{
				processCopied(targets, monitor);
				// An empty target array adds no details, so no activity is reported.
				if(m_activity.getNumActivityDetails() > 0)
				{
					IActivityService activityService = OSGIUtil.getService(RACUICommandsActivator.getDefault(),
							IActivityService.class);
					activityService.addActivity(m_activity);
				}
			}
			catch(Exception e)
			{
				Logger.getLogger(CopyJob.class).error(e.getClass().getName(), e);
			}
			monitor.done();
		}
		// Returns OK even when the copy threw, because errors are only logged.
		return Status.OK_STATUS;
	}

	/**
	 * @param targets
	 * @param monitor
	 * @throws TCException
	 */
	private void processCopied(InterfaceAIFComponent[] targets, IProgressMonitor monitor) throws TCException
	{
		// The command is built once from the whole array and executed on each pass; targets[i]
		// only feeds the progress text and the detail.
		CopyCommand copyCommand = new CopyCommand(targets);
		for(int i = 0; i < targets.length; i++)
		{
			TCActivityDetail activityDetail = null;
			try
			{
				monitor.subTask(new StringBuilder("Copying ").append(targets[i].toString()).toString());
				activityDetail = new TCActivityDetail(targets[i], null);
				copyCommand.executeModal();
				monitor.worked(1);
			}
			catch(Exception ex)
			{
				// Exceptions that are not TCException are wrapped in one, so every detail holds
				// the same error type.
				activityDetail = new TCActivityDetail(targets[i], ex instanceof TCException ? (TCException) ex : new TCException(ex.getMessage()));
				Logger.getLogger(CopyJob.class).error(ex.getClass().getName(), ex);
			}
			finally
			{
				// Adding the detail in finally gives each target exactly one detail, with a null
				// error on success.
				m_activity.addActivityDetail(activityDetail);
			}
		}

	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}

}
