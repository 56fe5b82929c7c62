/*
 * Cancels the signing of the selected datasets in a background job. execute collects the datasets
 * through setObjects, which also adds them to the list returned by getTargets, and then queues a
 * CancelSigningJob through the operation service. The job calls the digital signature service from
 * a worker thread and reports failures back on the display thread. Errors raised before the job is
 * queued are shown directly in a message box.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.Messages;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.documentmanagement.DigitalSignatureService;
import com.teamcenter.soa.client.model.ServiceData;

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

public class CancelSigningHandler extends AbstractHandler
{
    private static final Logger logger = Logger.getLogger(CancelSigningHandler.class);
    private CancelSigningJob m_job;
    private TCComponentDataset m_cancelSigningComps[];
    /**
     * Filled by setObjects and exposed through getTargets.
     */
    private final List<TCComponentDataset> m_targets = new ArrayList<TCComponentDataset>();
    private final Registry m_reg = Registry.getRegistry(CancelSigningHandler.class);
    
    public List<TCComponentDataset> getTargets()
    {
        return m_targets;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
		try
		{
			// setObjects must run first, because its result is the array the job is built with.
			m_cancelSigningComps = setObjects(event);
			logger.debug("Create cancel signing job");
			m_job = new CancelSigningJob(m_reg.getString("CancelSigningHandler.CreateJob"), m_cancelSigningComps);
			IOperationService operationService = OSGIUtil.getService(Activator.getDefault(),
					IOperationService.class);
			// Queuing returns right away; the cancellation itself runs when the job is scheduled.
			operationService.queueOperation(m_job);
		}
		catch (Exception e)
		{
			// Any exception raised while building or queuing the job is posted here under the
			// registry title.
			MessageBox.post(e, m_reg.getString("CancelSigningHandler.Title"));
		}
		return null;
    }

	public TCComponentDataset[] setObjects(ExecutionEvent event) {
		ISelection iss = HandlerUtil.getCurrentSelection(event);
		AIFComponentContext targetContexts[] = SelectionHelper.getTargetContexts(iss);
		// The result has one slot per selected context, in selection order; only datasets are
		// placed in it and added to m_targets.
		TCComponentDataset[] digitalSigningComps = new TCComponentDataset[targetContexts.length];
		for(int i=0;i<targetContexts.length;i++)
		{
			TCComponent contextTarget = (TCComponent) targetContexts[i].getComponent();
			if(contextTarget instanceof TCComponentDataset)
			{
				digitalSigningComps[i] = (TCComponentDataset) contextTarget;
				m_targets.add(digitalSigningComps[i]);
			}
		}
		return digitalSigningComps;
	}

	/**
	 * Async job for cancelling the signing of the selected datasets.
	 * 
	 */
	private class CancelSigningJob extends Job{
		private final TCComponentDataset[] m_jobComps;
		public CancelSigningJob(String name, TCComponentDataset[] comps){
			super(name);
			// This keeps the datasets in the job's own field, which the job reads in run.
			m_jobComps = comps;
		}
		@Override
		protected IStatus run(IProgressMonitor monitor)
		{
			logger.debug("Begin run Cancel Signing job");
			try
			{
				ISessionService sessionService = Activator.getDefault().getSessionService();
				TCSession session = (TCSession) sessionService.getActivePerspectiveSession();
				// Without an active perspective session the job fails with a localized message
				// instead of calling the service.
				if (session == null){
					throw new Exception(Messages.getString("CancelSigningHandler.SessionError"));
				}
		
				DigitalSignatureService srv = DigitalSignatureService.getService(session);
				if(srv == null)
				{
					throw new Exception(Messages.getString("CancelSigningHandler.ServiceError"));
				}
				// All datasets go to the service in a single call; any exception thrown by the
				// partial-error check on the returned ServiceData is handled by the catch below.
				ServiceData serviceData  =  srv.cancelSign(m_jobComps);
				SoaUtil.checkPartialErrors(serviceData);
			}
			catch (final Exception e)
			{
				logger.error("Exception error: " + e.getMessage());
				// run executes off the UI thread, so the error dialog is posted through asyncExec,
				// and it appears only when a current shell exists.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						Shell shell = PlatformHelper.getCurrentShell();
						if (shell != null) {
							MessageBox.post(shell, e, true);
						}
					}
					});
					// A failed cancellation ends the job with CANCEL_STATUS; a successful one
					// returns OK_STATUS.
					return Status.CANCEL_STATUS;
				}
				logger.debug("Exit run Digital Signing job");
				return Status.OK_STATUS;
		}
	}
}
