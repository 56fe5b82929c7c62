/*
 * Runs as an Eclipse background job that asks the thumbnail service to update the thumbnail of one
 * target component, using a chosen source dataset, an auto-select flag or a "none" flag, and then
 * refreshes the target. Partial errors in the returned service data are collected by
 * handleServiceData into a message, a title and an icon held in fields, and shown on the display
 * thread in a message box. Any exception thrown while updating is logged and shown in an error
 * box, and the job then ends with a cancel status instead of an OK status.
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

/**
 * Background job that updates the thumbnail of a component through the
 * thumbnail service and reports any partial errors to the user.
 */
public class UpdateThumbnailJob extends Job
{
	private TCComponent m_targetComp; 
	private boolean m_autoselectChoice;
	private boolean m_noneChoice;
	private TCComponent m_newSrcDataset;
	private ServiceData m_sData;
	/**
	 * Compared against ErrorValue.getLevel(): level 3 selects the error title and icon, level 2
	 * the warning ones, and any other level leaves both as they were.
	 */
	private static final int ERROR_severity_error = 3;
	private static final int ERROR_warning_error = 2;
	/**
	 * These three fields are never reset, so a second call to handleServiceData appends to the
	 * earlier text; a type of 0 adds no icon bit to the box style.
	 */
	private String m_message = "";
	private String m_titleMessage = "";
	private int m_msgType =0;
	private static final Logger m_logger = Logger.getLogger(UpdateThumbnailJob.class);


    public UpdateThumbnailJob( String name, TCComponent targetComp, TCComponent src, boolean autoselect, boolean none)
    {
        super( name );
        m_targetComp = targetComp;
        m_newSrcDataset = src;
        m_autoselectChoice = autoselect;
        m_noneChoice = none;
    }

    //This method is external method of job in which comes to operation to perform.
    protected IStatus run( IProgressMonitor monitor )
    { 
        try
        {	
        	TCSession session = m_targetComp.getSession();
        	// The service pairs targetComps[i] with thumbInputs[i], so both arrays hold exactly
        	// one entry here.
        	TCComponent[] targetComps = new TCComponent[1];
        	targetComps[0] = m_targetComp;
        	
	        ThumbnailService thumbnailSvc = ThumbnailService.getService(session);
	
	        Thumbnail.UpdateThumbnailInputs[] thumbInputs = new Thumbnail.UpdateThumbnailInputs[1];
	        Thumbnail.UpdateThumbnailInputs thumbInput = new Thumbnail.UpdateThumbnailInputs();
	        thumbInput.isAutoSelect = m_autoselectChoice;
	        thumbInput.isNone = m_noneChoice;
	        thumbInput.thumbnailSource = m_newSrcDataset;
	        
	        //Now create the input structure
	        thumbInputs[0] = thumbInput; 
	
	        //Now call the updateThumbnail method.
	        m_sData = thumbnailSvc.updateThumbnail( targetComps, thumbInputs );
	        if (m_sData != null)
	        {
	        	handleServiceData(m_sData);
	        }
	        // Runs even when partial errors were reported, so the client copy of the target is
	        // reloaded after every call that did not throw.
	        targetComps[0].refresh();
		}
		catch ( Exception e )
		{
			m_logger.error(e.getClass().getName(), e);

		    // A final copy lets the anonymous Runnable capture the exception.
		    final Exception errMsg = e;
		    // The job runs off the UI thread, and SWT widgets must be created on the display
		    // thread, so the box is queued there.
		    Display.getDefault().asyncExec(new Runnable() {
		    	public void run() {
		    			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		    	        if(shell!=null)
		    	        {
		    	        	MessageBox mb = new MessageBox(shell, SWT.OK | SWT.ICON_ERROR);
		    	        	mb.setMessage(errMsg.toString());
		    	        	mb.open();
		    	        }
		    	}
		    });
		    
			// The failure reaches the job framework as a cancellation, not as an error status.
			return Status.CANCEL_STATUS;
		}
        return Status.OK_STATUS;
    }

	/**
	 * Each message in each partial error stack is appended with a newline, and the level at the
	 * same index picks the title and icon, with the last level-2 or level-3 entry winning; for
	 * messages A (level 3) then B (level 2) the text is "A\nB\n" with the warning title and icon.
	 */
	public void handleServiceData(ServiceData sd)
	{
		Registry reg = Registry.getRegistry("com.teamcenter.rac.commands.updatethumbnail.updatethumbnail");
	
		for (int i = 0; i < sd.sizeOfPartialErrors(); i++)
		{
			ErrorStack es = sd.getPartialError(i);
	
			ErrorValue[] err = es.getErrorValues();
			int errorLevel = 0;
	
			String[] s = es.getMessages();
			for (int j = 0; s != null && j < s.length; j++)
			{
				m_message = m_message + s[j] +"\n";
				// Expects the error value array to have at least as many entries as the message
				// array.
				errorLevel = err[j].getLevel();
				if (errorLevel == ERROR_severity_error)
				{
					m_titleMessage = reg.getString("UpdatingThumbnailError.TITLE");
					m_msgType = SWT.ICON_ERROR;
				}
				if (errorLevel == ERROR_warning_error)
					{
					m_titleMessage = reg.getString("UpdatingThumbnailWarning.TITLE");
					m_msgType = SWT.ICON_WARNING;
					}
			}// loop for all messages in a error stack
		}		//loop for all error stacks

		// The box is shown only when partial errors exist and some message text was gathered.
		if (sd.sizeOfPartialErrors() > 0 && (m_message != null && m_message.length() > 0 ))
		{
		    Display.getDefault().asyncExec(new Runnable() {
		    	public void run() {
		    			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		    	        if(shell!=null)
		    	        {
		    	        	// m_msgType and the texts are read when the Runnable runs, not when it
		    	        	// is queued.
		    	        	MessageBox mb = new MessageBox(shell, SWT.OK |  m_msgType);
		    	        	mb.setMessage(m_message);
		    	        	mb.setText(m_titleMessage);
		    	        	mb.open();
		    	        }
		    	}
		    });
		}
	}
	
	
	
    
}
