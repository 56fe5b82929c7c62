/*
 * Background job that copies the components held by an AIFDataBean through CopyCommand, with one
 * unit of progress per component. Each component also gets a TCActivityDetail on a TCActivity
 * named copyAction. After the loop, the activity goes to the IActivityService if it holds at least
 * one detail. Errors are logged, and the job still ends with an OK status.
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

public class CopyJob extends Job implements ClipboardOwner {
	private AIFDataBean   m_copyDataBean;
	private TCActivity    m_activity;
	
	public CopyJob( AIFDataBean copyDataBean ){
		super("Copying Objects...");
		m_copyDataBean = copyDataBean;
		// Marks the job as user-initiated, so the platform shows its progress to the user.
		setUser(true);
		m_activity = new TCActivity( "copyAction" );
	}
	
	public CopyJob( InterfaceAIFComponent[] targetComponents ) {
		super("Copying Objects...");
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
	
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// A null target array skips all work and still returns OK.
		InterfaceAIFComponent[] components = m_copyDataBean.getTargetComponents();
		if ( components != null ){
			// Total work equals the component count. It is matched by one worked(1) for each
			// successful copy in processCopied.
			monitor.beginTask( "Copying Objects", components.length );
			try {
				processCopied( components, monitor );
				if(m_activity.getNumActivityDetails() > 0){
					IActivityService activitySvc = (IActivityService)OSGIUtil.getService( RACUICommandsActivator.getDefault() ,IActivityService.class );
					activitySvc.addActivity(m_activity);
				}			
			} catch ( Exception e) {
				Logger.getLogger(CopyJob.class).error(e.getClass().getName(), e);
			}
			monitor.done();			
		}
		return Status.OK_STATUS;
  }
  
	private void processCopied( InterfaceAIFComponent[] targetComponents, IProgressMonitor monitor ) throws TCException{
		CopyCommand copyCommand = new CopyCommand(targetComponents);
		for ( int ii = 0; ii < targetComponents.length; ii++ ){
		  TCActivityDetail activityDetail = null;
		  try {
			monitor.subTask("Copying " + targetComponents[ii].toString());
			activityDetail = new TCActivityDetail(targetComponents[ii], null);
			copyCommand.executeModal();
			monitor.worked(1);
		  } catch (Exception e) {
			Logger.getLogger(CopyJob.class).error(e.getClass().getName(), e);
		  } finally{
			  // The detail is added in finally so that every pass of the loop records one, even
			  // when the copy throws.
			  m_activity.addActivityDetail(activityDetail);
		  }
		}
	}
}
