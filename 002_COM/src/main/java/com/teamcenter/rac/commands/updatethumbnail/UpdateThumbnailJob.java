/*
 * Runs one thumbnail update for one target on a background job. The constructor stores the target
 * and the user's choice. run sends them as a single input to the thumbnail service, passes any
 * returned service data to handleServiceData, and then refreshes the target. Any exception is
 * logged and shown in an error box on the UI thread, and the job ends with cancel status.
 * handleServiceData joins every partial-error message into one text and picks the box title and
 * icon from the error levels.
 */
package com.teamcenter.rac.commands.updatethumbnail;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.core.ThumbnailService;
import com.teamcenter.services.internal.rac.core._2009_10.Thumbnail;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class UpdateThumbnailJob extends Job
{
	private TCComponent 		m_targetComp;;
	private boolean 			m_autoselectChoice;
	private boolean 			m_noneChoice;
	private TCComponent 		m_newSrcDataset;
	private ServiceData 		m_sData;
	private String 				m_message = ""; //$NON-NLS-1$;
	private String 				m_titleMessage = ""; //$NON-NLS-1$;
	private int 				m_msgType = SWT.NONE;
	private static final Logger m_logger = Logger.getLogger(UpdateThumbnailJob.class);
	
	/**
	 * Levels compared with ErrorValue.getLevel(): 3 selects the error title and icon, 2 the
	 * warning ones, and any other level leaves both as they were.
	 */
	private static final int 	ERROR_severity_error = 3;
	private static final int 	ERROR_warning_error  = 2;

	/**
	 * newSrcDataset is passed to the service as the thumbnail source unchanged, including null
	 * when the auto-select or remove choice was made.
	 */
	public UpdateThumbnailJob(String jobName, TCComponent target, TCComponent newSrcDataset, boolean autoSelectChoice, boolean noneChoice)
	{
		super(jobName);
		m_targetComp 			= target;
		m_newSrcDataset 		= newSrcDataset;
		m_autoselectChoice 		= autoSelectChoice;
		m_noneChoice 			= noneChoice;
	}

	protected IStatus run(IProgressMonitor monitor)
	{
		ServiceData data = null;
		try
		{
			TCSession session = m_targetComp.getSession();
			// The service takes parallel arrays, so the single target at index 0 pairs with the
			// single input at index 0.
			TCComponent[] theTC = new TCComponent[1];
			theTC[0] = m_targetComp;
			ThumbnailService thumbNailSrv = ThumbnailService.getService(session);
			Thumbnail.UpdateThumbnailInputs[] updateThumbnailInputs = new Thumbnail.UpdateThumbnailInputs[1];
			Thumbnail.UpdateThumbnailInputs theInput = new Thumbnail.UpdateThumbnailInputs();
			theInput.isAutoSelect 	= m_autoselectChoice;
			theInput.isNone 		= m_noneChoice;
			theInput.thumbnailSource = m_newSrcDataset;
			updateThumbnailInputs[0] = theInput;
			m_sData = thumbNailSrv.updateThumbnail(theTC, updateThumbnailInputs);
			if (m_sData != null)
				handleServiceData(m_sData);
			// The refresh comes after the service call so the client reloads the target's updated
			// state; it is skipped if anything above throws.
			theTC[0].refresh();
		}
		catch (final Exception e)
		{
			m_logger.error(e.getClass().getName(), e);
			// SWT widgets may only be created on the UI thread, so the box is posted there rather
			// than opened from the job thread.
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					Shell shell = PlatformUI.getWorkbench()	.getActiveWorkbenchWindow().getShell();
					if(shell != null)
					{
						MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
						box.setMessage(e.toString());
						box.open();
					}
				}
			});
			return Status.CANCEL_STATUS;
		}
		return Status.OK_STATUS;
	}

	public void handleServiceData(ServiceData data)
	{
		final Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.updatethumbnail.updatethumbnail"); //$NON-NLS-1$;
		for (int ii = 0; ii < data.sizeOfPartialErrors(); ii++)
		{
			ErrorStack eStk = data.getPartialError(ii);
			ErrorValue[] eVal = eStk.getErrorValues();
			String[] message = eStk.getMessages();
			for (int jj = 0; message != null && jj < message.length; jj++)
			{
				m_message 	+= (message[jj] + "\n"); //$NON-NLS-1$;
				// Error values are paired with messages by index. For example, levels 3 then 2
				// leave the warning title and icon, because the last match wins.
				int level 	= eVal[jj].getLevel();

				if(level == ERROR_severity_error )
				{
					m_titleMessage = registry.getString("UpdatingThumbnailError.TITLE"); //$NON-NLS-1$;
					m_msgType = SWT.ICON_ERROR;
				}

				if(level == ERROR_warning_error )
				{
					m_titleMessage = registry.getString("UpdatingThumbnailWarning.TITLE"); //$NON-NLS-1$;
					m_msgType = SWT.ICON_WARNING;
				}
			}
		}
		if (data.sizeOfPartialErrors() > 0 && m_message != null && m_message.length() > 0)
		{
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					if(shell != null)
					{
						// If no level was 2 or 3, m_msgType is still SWT.NONE and the title is
						// empty, so the box shows no icon.
						MessageBox box = new MessageBox(shell, SWT.OK | m_msgType);
						box.setMessage(m_message);
						box.setText(m_titleMessage);
						box.open();
					}
				}
			});
		}
	}
}
