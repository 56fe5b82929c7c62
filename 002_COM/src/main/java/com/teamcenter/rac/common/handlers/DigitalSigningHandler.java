/*
 * Signs the selected components through the application launcher in a background job. execute
 * gathers the components with setObjects, which also records them for getTargets, and then queues
 * a DigitalSigningJob through the operation service. The job passes the components to
 * AppLauncherServiceHelper and, from its worker thread, shows any returned message or error on the
 * display thread. Failures before queuing are posted in a message box under the registry title.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.services.util.AppLauncherServiceHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class DigitalSigningHandler extends AbstractHandler{
	private static final Logger logger = Logger.getLogger(DigitalSigningHandler.class);
	private DigitalSigningJob m_job;
	private TCComponent m_digitalSigningComps[];
	/**
	 * Filled by setObjects and exposed through getTargets.
	 */
	private final List<TCComponent> m_targets = new ArrayList<TCComponent>();
	private final Registry m_reg = Registry.getRegistry(DigitalSigningHandler.class);
	
	public List<TCComponent> getTargets(){
		return m_targets;
	}

	@Override	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try{
		  // setObjects must run before the job is created, because its result is the job's input.
		  m_digitalSigningComps = setObjects(event);
		  logger.debug("Create digital signing job");
		  m_job = new DigitalSigningJob(m_reg.getString("DigitalSigningHandler.CreateJob"), m_digitalSigningComps);
		  IOperationService operationService = OSGIUtil.getService(Activator.getDefault(),
                    IOperationService.class);
		  operationService.queueOperation(m_job);
		}catch(Exception e){
			 MessageBox.post(e, m_reg.getString("DigitalSigningHandler.Title"));
		}
		return null;	
	}
	
    public TCComponent[] setObjects(ExecutionEvent event){
		ISelection iss = HandlerUtil.getCurrentSelection(event);
		AIFComponentContext targetContexts[] = SelectionHelper.getTargetContexts(iss);
		// Each selected context contributes one component, cast to TCComponent, in selection
		// order.
		TCComponent[] digitalSigningComps = new TCComponent[targetContexts.length];
		for(int i=0;i<targetContexts.length;i++)
		{
			digitalSigningComps[i] = (TCComponent) targetContexts[i].getComponent();
			m_targets.add(digitalSigningComps[i]);
		}
		return digitalSigningComps;
	}
	
	/**
	 * Async job for performing the Application launch.
	 * 
	 */
	private class DigitalSigningJob extends Job{
		private final TCComponent m_jobComps[];
		public DigitalSigningJob(String name, TCComponent[] comps){
			super(name);
			// This assigns the job's own field, which the job reads in run.
			m_jobComps = comps;
		}
		@Override
		protected IStatus run(IProgressMonitor monitor) {
			logger.debug("Begin run Digital Signing job");
			try {
				AppLauncherServiceHelper helper  = AppLauncherServiceHelper.getInstance();
				// A non-empty message from the helper is shown to the user; a null or empty one
				// shows nothing.
				String message = helper.digitalSignWithAppLauncher(m_jobComps);
				if (message != null && !message.isEmpty()) {
					// This runs on a job thread, so the dialog is posted through asyncExec, and it
					// appears only when a current shell exists.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							Shell shell = PlatformHelper.getCurrentShell();
							if (shell != null) {
								MessageBox.post(shell, message, m_reg.getString("DigitalSigningHandler.Title"), 2);
							}
						}
						});
				}
			}catch(final Exception e){
				logger.error("Exception error: " + e.getMessage());
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						Shell shell = PlatformHelper.getCurrentShell();
						if (shell != null) {
							MessageBox.post(shell, e, true);
						}
					}
					});
					// A thrown exception ends the job with CANCEL_STATUS after the error is queued
					// for display; otherwise the job returns OK_STATUS, including when a message
					// was shown.
					return Status.CANCEL_STATUS;
			}
			logger.debug("Exit run Digital Signing job");
			return Status.OK_STATUS;
		}
		
	}
}
